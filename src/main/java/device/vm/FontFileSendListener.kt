/*
 * Links a file-sync callback to a suspended coroutine. Each progress report becomes a new
 * ScanProgressState posted to the view model. Success resumes the continuation with Unit. Failure
 * or cancellation resumes it with a BusinessException that names the file, so the suspended sender
 * either continues or throws.
 */
package device.vm

import app.error.BusinessException
import app.state.ScanProgressState
import callback.SyncCallback
import kotlinx.coroutines.CancellableContinuation
import kotlin.coroutines.resumeWithException

class FontFileSendListener(
    private val viewModel: DeviceViewModel,
    private val fileName: String,
    private val startPercent: Int,
    private val weight: Double,
    private val continuation: CancellableContinuation<Unit>
) : SyncCallback {

    override fun onProgress(cur: Int, total: Int) {
        val flag = viewModel.progressState
        val value = ScanProgressState()
        // The branch is chosen from the new object's initial state, not from the previously posted
        // value.
        if (value.state == 0) {
            value.state = 2
        } else {
            value.state = 3
        }
        value.message = "${fileName}同步中..."
        // the part above startPercent is scaled by the weight
        value.progress =
            (startPercent + (cur.toDouble() / total) * ((100 - startPercent) * weight)).toInt()
        value.max = 100
        value.extra = null
        flag.value = value
    }

    override fun onSuccess() {
        continuation.resume(Unit, null)
    }

    override fun onFailure(throwable: Throwable?) {
        // Failure and cancellation give the same code "90001" and the same message, so callers
        // cannot tell them apart.
        continuation.resumeWithException(BusinessException("90001", "${fileName}传输失败"))
    }

    override fun onCancel() {
        continuation.resumeWithException(BusinessException("90001", "${fileName}传输失败"))
    }
}
