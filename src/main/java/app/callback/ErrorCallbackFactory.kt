package app.callback

import app.config.R
import com.cyvoro.common.widget.loadsir.callback.Callback

/**
 * The loading page the base pages show while a request of loading type 2 runs.
 */
class ErrorCallbackFactory : Callback() {
    override fun onCreateView(): Int = R.layout.state_loading_layout

    // A tap while loading must not start the request again.
    override fun onReloadEvent(context: android.content.Context, view: android.view.View): Boolean = true
}
