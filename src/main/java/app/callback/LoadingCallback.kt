package app.callback

import android.content.Context
import android.view.View
import androidx.annotation.LayoutRes
import app.config.R
import com.cyvoro.common.widget.loadsir.callback.Callback

/**
 * The loading page of a list or layer; showBackground shows its background view.
 */
class LoadingCallback(
    @LayoutRes private val layoutId: Int = R.layout.state_custom_loading_default,
    private val showBackground: Boolean = true,
) : Callback() {

    override fun onCreateView(): Int = layoutId

    override fun onViewCreate(context: Context, view: View) {
        view.findViewById<View>(R.id.view_bg)?.visibility = if (showBackground) View.VISIBLE else View.GONE
    }
}
