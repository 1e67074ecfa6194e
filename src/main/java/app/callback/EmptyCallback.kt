package app.callback

import app.config.R
import com.cyvoro.common.widget.loadsir.callback.Callback

/**
 * The empty page; its tip text sits in R.id.state_empty_tip.
 */
class EmptyCallback : Callback() {
    override fun onCreateView(): Int = R.layout.state_empty_layout
}
