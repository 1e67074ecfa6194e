package util.log.sink

import android.util.Log
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.rules.TemporaryFolder

class FileLogSinkTest {

    @get:Rule
    val folder = TemporaryFolder()

    @Test
    fun fullFilesRollOverAndOnlyTheNewestAreKept() {
        val dir = folder.newFolder("logger")
        val sink = FileLogSink(dir, 100, 2)
        repeat(12) { sink.print(Log.ERROR, "Ble", "message number $it") }

        val names = dir.list()!!.sorted()
        assertEquals(2, names.size)
        val newest = dir.listFiles()!!.maxByOrNull { it.name.removePrefix("log_").removeSuffix(".txt").toInt() }!!
        val text = newest.readText()
        assertTrue(text, text.endsWith("ERROR/Ble: message number 11\n"))
        // the two newest files hold the last messages, the first ones are gone
        assertTrue(dir.listFiles()!!.none { it.readText().contains("message number 0\n") })
    }
}
