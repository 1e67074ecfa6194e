/*
 * After an image transfer succeeds, deletes its temp file on the IO dispatcher, then applies the
 * cached firmware.
 */
package device.vm

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

suspend fun DeviceViewModel.sendImageAfterSuccessCoroutine(absolutePath: String) {
    withContext(Dispatchers.IO) {
        deleteImageTempFile(absolutePath)
    }
    applyCachedFirmware()
}
