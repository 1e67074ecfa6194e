/*
 * Signs a user in on a ServerUser, imports a bundled .apkg through HomeViewModel, and waits for
 * importResult to turn true. It then asks the server for the user's plan pack list. The single
 * studying pack must be named after the file, hold three cards and be of type 3.
 */
package app.home

import app.base.BaseApplication
import okhttp3.FormBody
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import server.ServerUser
import server.await
import java.io.File

/** 导入Anki卡包: the picked .apkg is uploaded and comes back as a question-and-answer pack, a card per note. */
@RunWith(RobolectricTestRunner::class)
@Config(application = BaseApplication::class)
class AnkiImportTest {
    /**
     * A new ServerUser is made for each test instance and stopped in tearDown.
     */
    private val remote = ServerUser()

    @After
    fun tearDown() {
        remote.stop()
    }

    @Test
    fun anApkgBecomesAPackOfItsNotes() {
        val token = remote.signIn("13800000001")
        val vm = HomeViewModel()
        vm.importAnkiFile(File("tools/start/words.apkg").absolutePath)
        assertEquals(true, await { vm.importResult.value })

        // Only the studying array of the reply's data is checked, since the imported pack is
        // expected there directly after import.
        val packs = remote.data(remote.call("/card/index/user/plan/cardPackList", token, FormBody.Builder().build())).asJsonObject["studying"].asJsonArray
        val pack = packs.single().asJsonObject
        assertEquals(listOf("words", "3", "3"), listOf(pack["name"].asString, pack["totalCardNum"].asString, pack["type"].asString))
    }
}
