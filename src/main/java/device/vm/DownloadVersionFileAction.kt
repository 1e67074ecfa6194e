/*
 * Publishes a firmware-download progress state to the view model, carrying the download's file
 * name, with progress fixed at 100 and no error.
 */
package device.vm

import progress.DownloadProgress
import app.state.ScanProgressState

class DownloadVersionFileAction(
    private val viewModel: DeviceViewModel,
    private val progress: DownloadProgress<String>
) {
    operator fun invoke() {
        // A fresh state is shown when no download is running yet; otherwise the running one moves on to status 3
        if (viewModel.progressState.value?.status != 2 &&
            (viewModel.progressState.value == null || viewModel.progressState.value?.progress == 0)
        ) {
            val obtain: ScanProgressState = ScanProgressState()
            obtain.status = 2
            obtain.message = "下载固件版本中..."
            obtain.fileName = progress.fileName
            obtain.progress = 100
            obtain.error = null
            viewModel.progressState.value = obtain
            return
        }
        // For example, a current state with status 2, or any state whose progress is nonzero such
        // as 50, lands here and is replaced by a status 3 state.
        val obtain2: ScanProgressState = ScanProgressState.obtain()
        obtain2.status = 3
        obtain2.message = "下载固件版本中..."
        obtain2.fileName = progress.fileName
        obtain2.progress = 100
        obtain2.error = null
        viewModel.progressState.value = obtain2
    }
}
