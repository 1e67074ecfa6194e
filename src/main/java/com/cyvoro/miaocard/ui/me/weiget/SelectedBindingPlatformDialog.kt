/*
 * A bottom sheet that offers two platform rows and reports the tapped one to a listener as an
 * index, 0 or 1. A caller builds it, attaches a listener with the chainable setter, and shows it.
 * onCreate routes both rows to this object's onClick, which closes the sheet first and then
 * reports the choice.
 */
package com.cyvoro.miaocard.ui.me.weiget

import android.content.Context
import android.view.View
import app.listener.PlatformListener
import com.cyvoro.miaocard.R
import com.lxj.xpopup.core.BottomPopupView
import com.lxj.xpopup.core.PopupInfo

class SelectedBindingPlatformDialog(context: Context) : BottomPopupView(context), View.OnClickListener {

    /**
     * This is nullable, so a tap with no listener attached still closes the sheet but reports
     * nothing.
     */
    private var platformListener: PlatformListener? = null

    override fun getImplLayoutId(): Int {
        return R.layout.dialog_selected_binding_platform_layout
    }

    init {
        // These popup options are set in the constructor, before the sheet is shown. Dragging is
        // off, the view is torn down on dismiss, and an outside touch or the back key closes it.
        popupInfo = PopupInfo().apply {
            enableDrag = false
            isDestroyOnDismiss = true
            animationDuration = 1
            isDismissOnTouchOutside = true
            isDismissOnBackPressed = true
            isMoveUpToKeyboard = false
            isRequestFocus = true
            hasShadowBg = true
        }
    }

    override fun onCreate() {
        super.onCreate()

        val platformMiaoBi = findViewById<View>(R.id.layout_platform_miaobi)
        val platformZxhx = findViewById<View>(R.id.layout_platform_zxhx)

        platformMiaoBi.setOnClickListener(this)
        platformZxhx.setOnClickListener(this)
    }

    override fun onClick(v: View?) {
        // The sheet is dismissed before the listener call. A view id other than the two rows only
        // closes the sheet.
        dismiss()
        when (v?.id) {
            R.id.layout_platform_miaobi -> {
                platformListener?.onPlatformSelected(0)
            }

            R.id.layout_platform_zxhx -> {
                platformListener?.onPlatformSelected(1)
            }
        }
    }

    /**
     * This returns this, so the setter can be chained after construction. Passing null clears the
     * listener.
     */
    fun setPlatformListener(platformListener: PlatformListener?): SelectedBindingPlatformDialog {
        this.platformListener = platformListener
        return this
    }
}
