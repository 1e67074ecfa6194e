/*
 * When unbinding fails, clears the view model's success flag and logs the full stack trace through
 * logRaw.
 */
package device.vm

import android.util.Log
import app.util3.logRaw

class UnbindDeviceErrorHandler(
    private val viewModel: DeviceViewModel
) : Function1<Throwable, Unit> {
    override fun invoke(it: Throwable) {
        viewModel.successFlag.value = false
        logRaw(Log.getStackTraceString(it))
    }
}
