/*
 * Shows short toasts from the application context and skips null or empty text; show does the same
 * as showToast.
 */
package app.util3

import android.widget.Toast
import app.base.appContext

object ToastUtils {
    /** Empty text shows nothing. */
    fun showToast(message: CharSequence?) {
        if (message.isNullOrEmpty()) return
        Toast.makeText(appContext, message, Toast.LENGTH_SHORT).show()
    }

    fun show(message: CharSequence?) = showToast(message)
}
