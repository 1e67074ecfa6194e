package app.callback

import android.content.Context
import android.view.View
import android.widget.TextView
import androidx.annotation.LayoutRes
import app.config.R
import com.cyvoro.common.widget.loadsir.callback.Callback

/**
 * The error page of a list or layer; a tap on it reloads. showBackground shows its background view,
 * message replaces the default tip, showButton shows the retry button.
 */
class ErrorCallback2(
    @LayoutRes private val layoutId: Int = R.layout.state_custom_error_default,
    private val showBackground: Boolean = true,
    private val message: String? = null,
    private val showButton: Boolean = true,
) : Callback() {

    override fun onCreateView(): Int = layoutId

    override fun onViewCreate(context: Context, view: View) {
        view.findViewById<View>(R.id.view_bg)?.visibility = if (showBackground) View.VISIBLE else View.GONE
        message?.let { view.findViewById<TextView>(R.id.state_error_tip)?.text = it }
        view.findViewById<View>(R.id.state_error_retry)?.visibility = if (showButton) View.VISIBLE else View.GONE
    }
}
