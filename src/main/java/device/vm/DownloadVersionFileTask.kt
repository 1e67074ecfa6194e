/*
 * Downloads one firmware version into the view model's file for that version. It publishes
 * progress on the main dispatcher while the download runs. It then installs the result or reports
 * an OTA error.
 */
package device.vm

import app.rxhttp.RequestBuilder
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import app.state.ScanProgressState
import app.download.toDownload
import java.io.File

class DownloadVersionFileTask(
    private val viewModel: DeviceViewModel,
    private val version: Int,
    private val fileUrl: String,
    private val isAutoUpdate: Boolean
) {
    suspend fun run() {
        val file = viewModel.getVersionFileForVersion(version)
        // Deleting the stale file first means an existing file afterwards can only come from this
        // download.
        if (file.exists()) file.delete()
        // Resets progress on the existing state object in place, without assigning a new value.
        viewModel.progressState.value?.progress = 0
        val request = RequestBuilder.requestBuilder(fileUrl)
        val result = request.toDownload(file.absolutePath) { progress ->
            // Progress is published on the main thread
            withContext(Dispatchers.Main) {
                val ps = viewModel.progressState.value
                // Uses the same status rule as the other updaters, so status 2 moves to 3 on the
                // first tick.
                val progressUpdate = if (ps != null && (ps.status == 2 || ps.type != 0)) {
                    ScanProgressState.create().apply { status = 3 }
                } else {
                    ScanProgressState().apply { status = 2 }
                }
                progressUpdate.message = "下载固件版本中..."
                progressUpdate.progress = progress.progress
                progressUpdate.total = 100
                progressUpdate.error = null
                viewModel.progressState.value = progressUpdate
            }
        }.await()
        // Success is judged only by whether the path returned after await exists.
        if (File(result).exists()) {
            // Auto updates apply the cached firmware. Manual updates send the downloaded file's
            // data.
            if (isAutoUpdate) viewModel.applyCachedFirmware() else viewModel.sendOtaFileData(file)
        } else {
            viewModel.handleOtaError()
        }
    }
}
