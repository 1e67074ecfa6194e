/*
 * Deletes a temporary font file when it exists and skips missing paths.
 */
package device.vm

import java.io.File

fun deleteFontTempFile(absolutePath: String) {
    File(absolutePath).run {
        if (exists()) {
            delete()
        }
    }
}
