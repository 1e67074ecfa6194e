/*
 * Creates a listening pack with two audio entries on a ServerUser, then writes one text file named
 * after the first audio into the cache directory. It uploads that file through
 * AudioTextFileScanViewModel. Reading each audio back shows the text stored on unit1 only, while
 * unit2's textContent stays JSON null.
 */
package app.listening2

import app.base.BaseApplication
import okhttp3.MediaType.Companion.toMediaType
import okhttp3.RequestBody.Companion.toRequestBody
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.Config
import server.ServerUser
import server.await
import java.io.File

/** The pack's text scan uploads its texts to the pack: each is kept with the audio of the same name, and no other. */
@RunWith(RobolectricTestRunner::class)
@Config(application = BaseApplication::class)
class AudioTextUploadTest {
    private val remote = ServerUser()

    @After
    fun tearDown() {
        remote.stop()
    }

    @Test
    fun aTextGoesToTheAudioOfItsName() {
        val token = remote.signIn("13800000001")
        val json = "application/json".toMediaType()
        val pack = remote.data(remote.call("/hearingPackage/save", token, "{\"name\":\"听力\"}".toRequestBody(json))).asJsonObject["id"].asLong
        // The batch body is a JSON array with one object per file name, each tied to the pack's
        // id. The ids in the reply's data array are taken to be in the order sent.
        val audios = remote.data(remote.call("/hearing/saveBatch", token, listOf("unit1.mp3", "unit2.mp3")
            .joinToString(",", "[", "]") { "{\"hearingPackageId\":$pack,\"fileName\":\"$it\"}" }.toRequestBody(json))).asJsonArray.map { it.asLong }
        val text = File(RuntimeEnvironment.getApplication().cacheDir, "unit1.txt").apply { writeText("Unit 1") }

        val vm = AudioTextFileScanViewModel()
        // Only the text file's path is passed. Pairing it with unit1.mp3 by name is left to the
        // view model.
        vm.uploadListeningAudio(pack, listOf(text.path))
        assertTrue(await { vm.uploadSuccess.value })
        // Each audio is fetched back by its id, and the data objects are destructured in the same
        // order as the ids.
        val (first, second) = audios.map { remote.data(remote.call("/hearing/$it", token, null)).asJsonObject }
        assertEquals("Unit 1", first["textContent"].asString)
        assertTrue(second["textContent"].isJsonNull)
    }
}
