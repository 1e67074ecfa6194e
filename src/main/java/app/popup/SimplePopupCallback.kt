package app.popup

import com.lxj.xpopup.core.BasePopupView
import com.lxj.xpopup.interfaces.XPopupCallback

/**
 * A popup callback that does nothing; callers override only what they need.
 */
open class SimplePopupCallback : XPopupCallback {
    override fun onShow(popupView: BasePopupView?) {}

    override fun onDismiss(popupView: BasePopupView?) {}
}
