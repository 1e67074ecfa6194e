/*
 * Deletes a temporary image file when it exists and skips missing paths.
 */
package device.vm

import java.io.File

fun deleteImageTempFile(absolutePath: String) {
    File(absolutePath).run {
        if (exists()) {
            delete()
        }
    }
}
