/*
 * Streams a file through MD5 in 8 KB chunks, so a large file is never held in memory.
 */
package digest

import java.io.File
import java.security.MessageDigest

/**
 * 文件的 MD5，32 位小写十六进制
 */
class Md5Helper {
    fun calculate(file: File): String {
        val digest = MessageDigest.getInstance("MD5")
        file.inputStream().use { input ->
            val buffer = ByteArray(8192)
            while (true) {
                val read = input.read(buffer)
                if (read < 0) break
                digest.update(buffer, 0, read)
            }
        }
        // %02x pads each byte to two digits, so 0x0a becomes 0a.
        return digest.digest().joinToString("") { "%02x".format(it) }
    }
}
