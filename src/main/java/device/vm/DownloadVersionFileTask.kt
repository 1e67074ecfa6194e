package device.vm

import app.rxhttp.b_2
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import model.ScanProgressState
import app.download.Q
import java.io.File

class DownloadVersionFileTask(
    private val viewModel: DeviceViewModel,
    private val version: Int,
    private val fileUrl: String,
    private val isAutoUpdate: Boolean
) {
    suspend fun run() {
        val file = viewModel.getVersionFile(version)
        if (file.exists()) file.delete()
        viewModel.progressState.f()?.progress = 0
        val request = b_2.D(fileUrl)
        val result = request.Q(file.absolutePath) { progress ->
            // Progress is published on the main thread
            withContext(Dispatchers.Main) {
                val ps = viewModel.progressState.f()
                val progressUpdate = if (ps != null && (ps.status == 2 || ps.type != 0)) {
                    ScanProgressState.create().apply { status = 3 }
                } else {
                    ScanProgressState().apply { status = 2 }
                }
                progressUpdate.message = "下载固件版本中..."
                progressUpdate.progress = progress.a().toInt()
                progressUpdate.total = progress.c().toInt()
                progressUpdate.error = null
                viewModel.progressState.q(progressUpdate)
            }
        }.d()
        if (File(result).exists()) {
            if (isAutoUpdate) viewModel.upgradeFile(file) else viewModel.sendOtaFile(file)
        } else {
            viewModel.showDefaultError()
        }
    }
}
