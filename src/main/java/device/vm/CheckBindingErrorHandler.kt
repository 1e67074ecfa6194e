/*
 * Error callback for the binding check: it resets the success flag to false and logs the stack
 * trace.
 */
package device.vm

import android.util.Log
import app.util3.logRaw

class CheckBindingErrorHandler(private val viewModel: DeviceViewModel) : (Throwable) -> Unit {

    override fun invoke(throwable: Throwable) {
        viewModel.successFlag.value = false
        val message = Log.getStackTraceString(throwable)
        logRaw(message)
    }
}
