/*
 * Shows a centered tip with an image sized to the app width and one button that closes the popup;
 * an outside tap does not close it, but back does.
 */
package com.cyvoro.miaocard.ui.card.widget.dialog

import android.content.Context
import android.view.View
import com.cyvoro.miaocard.R
import com.lxj.xpopup.core.CenterPopupView
import com.lxj.xpopup.util.XPopupUtils
import com.lxj.xpopup.core.PopupInfo
import com.lxj.xpopup.enums.PopupType
import app.util3.ClickUtils

class BuyDeviceTipDialog(context: Context) : CenterPopupView(context) {

    /**
     * Adds the inner content view before the popup settings are made; animationDuration 1 makes
     * opening and closing near-instant, and the view is destroyed on dismiss.
     */
    init {
        addInnerContent()
        val popupInfo = PopupInfo()
        this.popupInfo = popupInfo
        popupInfo.popupType = PopupType.Center
        popupInfo.isRequestFocus = true
        popupInfo.isDestroyOnDismiss = true
        popupInfo.animationDuration = 1
        popupInfo.isDismissOnTouchOutside = false
        popupInfo.isDismissOnBackPressed = true
    }

    override fun onCreate() {
        super.onCreate()
        findViewById<View>(R.id.img_buy_tip).run {
            // Sets the width to 68 percent of XPopupUtils.getAppWidth(context), truncated, e.g. 1080 gives 734.
            layoutParams.width = (XPopupUtils.getAppWidth(this@BuyDeviceTipDialog.context) * 0.68).toInt()
        }
        // Only btn_know is registered, and tapping it dismisses the dialog.
        ClickUtils.setOnClickListeners(arrayOf(findViewById<View>(R.id.btn_know))) {
            when (it.id) {
                R.id.btn_know -> {
                    dismiss()
                }
            }
        }
    }

    override fun getImplLayoutId(): Int {
        return R.layout.dialog_buy_device_tip_layout
    }
}
