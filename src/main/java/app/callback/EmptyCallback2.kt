package app.callback

import android.content.Context
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.annotation.DrawableRes
import androidx.annotation.LayoutRes
import app.config.R
import com.cyvoro.common.widget.loadsir.callback.Callback

/**
 * The empty page of a list or layer: the tip in state_empty_tip, the icon in state_empty_img;
 * showBackground shows its background view.
 */
class EmptyCallback2(
    @LayoutRes private val layoutId: Int = R.layout.state_custom_empty_default,
    private val tip: String? = null,
    @DrawableRes private val iconRes: Int = 0,
    private val showBackground: Boolean = true,
) : Callback() {

    override fun onCreateView(): Int = layoutId

    override fun onViewCreate(context: Context, view: View) {
        tip?.let { view.findViewById<TextView>(R.id.state_empty_tip)?.text = it }
        if (iconRes != 0) view.findViewById<ImageView>(R.id.state_empty_img)?.setImageResource(iconRes)
        view.findViewById<View>(R.id.view_bg)?.visibility = if (showBackground) View.VISIBLE else View.GONE
    }
}
