/*
 * Exercises BookFileScanVM's folder scan and book upload against real files in a TemporaryFolder,
 * with server replies registered on the Answers rule. Both operations run as coroutine jobs that
 * the view model exposes. waitFor drains the main looper every 5 ms until the job is no longer
 * active or 5 seconds pass, then drains once more so values posted as the job ends are delivered.
 * uploads gathers the bodies of the requests whose path ends in importBook.
 */
package app.talvaza

import android.app.Application
import android.os.Looper
import kotlinx.coroutines.Job
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.rules.TemporaryFolder
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import server.Answers
import server.ok
import java.io.File

@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class BookFileScanVMTest {

    @get:Rule
    val folder = TemporaryFolder()

    @get:Rule
    val answers = Answers()

    private val uploads get() = answers.requests.filter { it.first.encodedPath.endsWith("importBook") }.map { it.second }

    private fun serve(freeSpace: Long) {
        // usedSpace is 0, so the whole maxSpace counts as free space.
        answers["getUserSpaceVo"] = ok("{\"maxSpace\":$freeSpace,\"usedSpace\":0}")
        answers["importBook"] = ok("true")
    }

    private fun waitFor(job: Job?) {
        val end = System.currentTimeMillis() + 5000
        // A null job is treated as already finished, so the loop is skipped and only the final
        // idle runs.
        while (job?.isActive == true && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle()
            Thread.sleep(5)
        }
        shadowOf(Looper.getMainLooper()).idle()
    }

    private fun file(path: String, text: String = "x") =
        File(folder.root, path).apply { parentFile!!.mkdirs(); writeText(text) }

    @Test
    fun scanFindsTheBooksInTheChosenFoldersAndReportsDone() {
        // Four files are created: the scan is expected to return the .txt, the upper-case .EPUB in
        // a nested folder and the .txt under Android, but not the .mp3.
        val book = file("books/a.txt")
        val epub = file("books/deep/b.EPUB")
        file("books/c.mp3")
        file("books/Android/d.txt")
        val vm = BookFileScanVM()
        vm.startScanBookFile(listOf(File(folder.root, "books").path))
        waitFor(vm.scanJob)
        assertEquals(setOf(book.absolutePath, epub.absolutePath, File(folder.root, "books/Android/d.txt").absolutePath),
            vm.fileList.value!!.toSet())
        // A scanCount of 100 is the value the test expects once the scan is done.
        assertEquals(100, vm.scanCount.value)
    }

    @Test
    fun uploadSendsTheFilesAndEndsInSuccess() {
        serve(1000)
        val vm = BookFileScanVM()
        // One real file, one empty path and one path to a file that does not exist. Only a.txt is
        // sent, and the upload still ends in state 4.
        vm.uploadBookFiles(listOf(file("a.txt", "hello").path, "", File(folder.root, "gone.txt").path))
        waitFor(vm.uploadJob)
        assertEquals(4, vm.uploadState.value!!.state)
        assertEquals(1, uploads.size)
        assertTrue(uploads[0].contains("filename=\"a.txt\"") && uploads[0].contains("hello"))
    }

    @Test
    fun uploadBeyondTheFreeSpaceFailsAsStorageFullWithoutSending() {
        // A 3-byte quota is smaller than the 5 bytes of "hello", so the upload must stop before
        // any importBook request is made.
        serve(3)
        val vm = BookFileScanVM()
        vm.uploadBookFiles(listOf(file("a.txt", "hello").path))
        waitFor(vm.uploadJob)
        assertEquals(5, vm.uploadState.value!!.state)
        assertEquals(1, vm.uploadState.value!!.type)
        assertEquals(0, uploads.size)
    }
}
