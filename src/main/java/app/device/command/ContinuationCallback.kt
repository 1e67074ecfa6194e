/*
 * Turns a command's send failure or timeout into an exception that resumes the suspended
 * coroutine.
 */
package app.device.command

import com.clj.fastble.exception.BleException
import e9.Command
import exception.BleTimeoutException
import exception.CommandFailure
import kotlinx.coroutines.CancellableContinuation
import kotlin.coroutines.resumeWithException

/**
 * 命令发送失败或响应超时时以异常结束协程；成功结果由命令的解析回调恢复
 */
class ContinuationCallback<T>(private val cont: CancellableContinuation<T>) : Command.Listener {
    override fun onEvent(cmd: Command?, ex: BleException?) {
        // The isActive check skips a continuation that is already resumed or cancelled, since
        // resuming twice throws. A null cmd makes the message start with "null".
        if (cont.isActive) {
            cont.resumeWithException(CommandFailure(cmd?.cmdDetail + "命令发送失败", ex))
        }
    }

    override fun onTimeout(cmd: Command?) {
        if (cont.isActive) {
            cont.resumeWithException(BleTimeoutException(cmd?.cmdDetail + "命令响应超时"))
        }
    }
}
