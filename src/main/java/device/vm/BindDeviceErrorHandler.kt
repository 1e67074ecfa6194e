package device.vm

import app.util3.ThrowableUtils
import app.util3.logRaw

/**
 * Marks the request as failed and logs the throwable's description.
 */
class BindDeviceErrorHandler(private val viewModel: DeviceViewModel) : (Throwable) -> Unit {

    override fun invoke(throwable: Throwable) {
        viewModel.successFlag.q(false)
        val message = ThrowableUtils.describe(throwable)
        logRaw(message)
    }
}
