package device.vm

import util.ExceptionFormatter
import util.logRaw

class UnbindDeviceErrorHandler(
    private val viewModel: DeviceViewModel
) : Function1<Throwable, Unit> {
    override fun invoke(it: Throwable) {
        viewModel.successFlag.q(false)
        logRaw(ExceptionFormatter.format(it))
    }
}
