/*
 * Builds a fresh ScanProgressState for the font download on each run and publishes it to the view
 * model's progressState. The previous state picks the variant: a status of 2 or a nonzero type
 * gives create() with status 3.
 */
package device.vm

import app.progress.RxHttpProgress
import app.state.ScanProgressState

class DownloadFontProgressUpdater(
    private val viewModel: DeviceViewModel,
    private val progress: RxHttpProgress
) {
    fun run() {
        val state = viewModel.progressState.value
        // A null state therefore yields a plain instance with status 2.
        val progressUpdate = if (state != null && (state.status == 2 || state.type != 0)) {
            ScanProgressState.create().apply { status = 3 }
        } else {
            ScanProgressState().apply { status = 2 }
        }
        progressUpdate.message = "下载字体资源中..."
        progressUpdate.progress = progress.progress
        // Total is fixed at 100, whatever the download's real size.
        progressUpdate.total = 100
        progressUpdate.error = null
        viewModel.progressState.value = progressUpdate
    }
}
