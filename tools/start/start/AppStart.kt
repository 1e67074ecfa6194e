package start

import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import java.io.File

/**
 * The start: `mvn -B -q test -Dtest=AppStart [-Dsteps=FILE]` runs the app as a phone would and prints the screen on
 * top after the launch, after the delayed work that follows it, and after each step of FILE
 * (`click ID`, `type ID TEXT`, `back`, `wait MS`, `launch`, `close`, `shortcut ID`, `open URI`, `sms ID MOBILE`, `file PATH [TEXT]`,
 * `pick PATH`, `server admin/PATH?K=V&...`, `code ID FLAG`, `app PACKAGE`, `push`, `notification TEXT`, one a line;
 * `#` starts a comment).
 */
@RunWith(RobolectricTestRunner::class)
class AppStart {
    @Test
    fun run() {
        val phone = Phone()
        val out = StringBuilder()
        phone.launch()
        out.append("== launch\n").append(phone.screen())
        phone.runDelayed(5000, out)
        System.getProperty("steps")?.takeIf { it.isNotBlank() }?.let { File(it).readLines() }.orEmpty()
            .map { it.trim() }.filter { it.isNotEmpty() && !it.startsWith("#") }
            .forEach { line ->
                val parts = line.split(Regex("\\s+"), limit = 3)
                when (parts[0]) {
                    "click" -> phone.click(parts[1])
                    "type" -> phone.type(parts[1], parts.getOrElse(2) { "" })
                    "back" -> phone.back()
                    "wait" -> phone.waitMs(parts[1].toLong())
                    "launch" -> phone.launch()
                    "close" -> phone.close()
                    "shortcut" -> phone.shortcut(parts[1])
                    "open" -> phone.open(parts[1])
                    "sms" -> phone.sms(parts[1], parts.getOrElse(2) { "" })
                    "file" -> phone.file(parts[1], parts.getOrElse(2) { "" })
                    "pick" -> phone.pick(parts[1])
                    "server" -> phone.server(parts.drop(1).joinToString(" "))
                    "code" -> phone.code(parts[1], parts.getOrElse(2) { "" })
                    "app" -> phone.app(parts[1])
                    "push" -> phone.push()
                    "notification" -> phone.notification(parts.drop(1).joinToString(" "))
                    else -> out.append("(unknown step: ").append(line).append(")\n")
                }
                out.append("== ").append(line).append('\n').append(phone.screen())
            }
        println(out)
    }
}
