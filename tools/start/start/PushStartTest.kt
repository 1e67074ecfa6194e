package start

import app.storage2.MessageReadStore
import cn.jpush.android.api.JPushInterface
import com.cyvoro.miaocard.ui.task.activity.MyTaskListActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import server.AppServer

/** The start's push channel: pushes that the server's operator sends reach the app as the phone's JPush delivers them. */
@RunWith(RobolectricTestRunner::class)
class PushStartTest {
    /** The operator's pushes reach the signed-in app over the phone's push channel: a custom message recounts the unread tasks, a tapped notification opens the task list. */
    @Test
    fun pushesReachTheAppOverThePushChannel() {
        val server = AppServer().apply { start(0) }
        System.setProperty("app.server", server.url())
        try {
            val phone = Phone()
            phone.signIn(server, "13800000003")
            phone.until { JPushInterface.currentAlias() != null }
            phone.server("admin/task?mobile=13800000003&taskName=背诵第一单元")
            phone.server("admin/push?mobile=13800000003&message=task")
            phone.push()
            phone.until { MessageReadStore.getUnreadCount(MessageReadStore.FLAG_MESSAGE) == 1 }
            assertEquals(1, MessageReadStore.getUnreadCount(MessageReadStore.FLAG_MESSAGE))

            phone.server("admin/push?mobile=13800000003&title=新任务&alert=王老师布置了任务&extras={\"status\":1}")
            phone.push()
            assertTrue(phone.screen(), phone.screen().contains("notification: 新任务 / 王老师布置了任务"))
            phone.notification("新任务")
            phone.until { phone.top is MyTaskListActivity }
            assertEquals(1, phone.top!!.intent.getIntExtra(MyTaskListActivity.KEY_TASK_STATE, 0))
            assertFalse(phone.screen().contains("notification: "))
        } finally {
            System.clearProperty("app.server")
            server.stop()
        }
    }
}
