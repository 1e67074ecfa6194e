package app.callback

import app.config.R
import com.cyvoro.common.widget.loadsir.callback.Callback

/**
 * The error page; a tap on it reloads.
 */
class ErrorCallback : Callback() {
    override fun onCreateView(): Int = R.layout.state_error_layout
}
