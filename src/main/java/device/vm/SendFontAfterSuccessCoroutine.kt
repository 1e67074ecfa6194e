/*
 * After a font transfer succeeds, deletes its temp file on the IO dispatcher, then applies the
 * cached firmware.
 */
package device.vm

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

suspend fun DeviceViewModel.sendFontAfterSuccessCoroutine(absolutePath: String) {
    withContext(Dispatchers.IO) {
        deleteFontTempFile(absolutePath)
    }
    applyCachedFirmware()
}
