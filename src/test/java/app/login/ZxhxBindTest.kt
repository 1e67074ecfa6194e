/*
 * Signs a user in, registers a Zxhx teacher account on the server through its admin path, and
 * binds it through UserVM. A wrong password yields a status message and leaves zxhxUserInfo empty,
 * and the right password fills it. Binding info and class info are then loaded and awaited in
 * turn, after which UserSession must show the user as both bound and a teacher.
 */
package app.login

import app.base.BaseApplication
import app.user.UserSession
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import server.ServerUser
import server.await

/** 智学 binding: the platform's account binds only with its password; once bound, the Me page reads it, and a teacher's makes the user a teacher. */
@RunWith(RobolectricTestRunner::class)
@Config(application = BaseApplication::class)
class ZxhxBindTest {
    private val remote = ServerUser()

    @After
    fun tearDown() {
        remote.stop()
    }

    @Test
    fun aTeachersAccountBindsWithItsPasswordOnly() {
        remote.signIn("13800000001")
        // teacher=1 in the admin query is what marks this account as a teacher's.
        remote.call("/admin/zxhx?username=T1&password=pw&realName=王老师&teacher=1", null, null)
        val vm = UserVM()

        vm.bindZxhxAccount("T1", "wrong")
        assertEquals("账号或密码错误", await { vm.events.statusEvent.value }.message)
        // A failed bind must not leave partial account info behind.
        assertNull(vm.zxhxUserInfo.value)

        vm.bindZxhxAccount("T1", "pw")
        assertEquals("王老师", await { vm.zxhxUserInfo.value }.realName)
        vm.loadBindingInfo()
        await { vm.bindingState.value }
        vm.loadUserClassInfo()
        await { vm.userClass.value }
        assertTrue(UserSession.hasBindingZxhx == true && UserSession.isTeacher)
    }
}
