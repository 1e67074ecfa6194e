/*
 * Writes three small text files into the Music folder of Robolectric's external storage and asks
 * AudioTextFileScanViewModel for the texts matching one audio name. Only files whose base name
 * equals the audio's come back, here morning_b with either .lrc or .txt, while evening.lrc is left
 * out. Results are compared as sets, so their order is free.
 */
package app.listening2

import android.app.Application
import android.os.Environment
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import server.await
import java.io.File

@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class AudioTextFileScanViewModelTest {
    @Test
    fun anAudiosTextScanFindsOnlyTheTextsNamedAfterIt() {
        val music = File(Environment.getExternalStorageDirectory(), "Music").apply { mkdirs() }
        val texts = listOf("morning_b.lrc", "morning_b.txt", "evening.lrc").map { File(music, it).apply { writeText("x") } }
        val vm = AudioTextFileScanViewModel()
        vm.startScanAudioTextFile("morning_b.mp3")
        assertEquals(texts.take(2).map { it.absolutePath }.toSet(), await { vm.scanFinishLiveData.value }.toSet())
    }
}
