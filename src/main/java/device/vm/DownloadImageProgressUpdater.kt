package device.vm

import jm.g_2
import model.ScanProgressState

class DownloadImageProgressUpdater(
    private val viewModel: DeviceViewModel,
    private val progress: g_2<String>
) {
    fun run() {
        val state = viewModel.progressState.f()
        val progressUpdate = if (state != null && (state.status == 2 || state.type != 0)) {
            ScanProgressState.create().apply { status = 3 }
        } else {
            ScanProgressState().apply { status = 2 }
        }
        progressUpdate.message = "下载图片资源中..."
        progressUpdate.progress = progress.b()
        progressUpdate.total = 100
        progressUpdate.error = null
        viewModel.progressState.q(progressUpdate)
    }
}
