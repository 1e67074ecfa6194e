package app.callback

import android.content.Context
import android.view.View
import androidx.annotation.LayoutRes
import app.config.R
import com.cyvoro.common.widget.loadsir.callback.Callback

/**
 * The error page of a list or layer; a tap on it reloads. showBackground shows its background view.
 */
class ErrorCallback2(
    @LayoutRes private val layoutId: Int = R.layout.state_custom_error_default,
    private val showBackground: Boolean = true,
) : Callback() {

    override fun onCreateView(): Int = layoutId

    override fun onViewCreate(context: Context, view: View) {
        view.findViewById<View>(R.id.view_bg)?.visibility = if (showBackground) View.VISIBLE else View.GONE
    }
}
