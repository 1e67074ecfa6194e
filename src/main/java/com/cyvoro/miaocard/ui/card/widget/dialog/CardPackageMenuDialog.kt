/*
 * Shows a bottom popup menu of actions for one card pack. The init block fixes the popup settings.
 * onCreate then shows or hides rows and wires their clicks based on studyState and isEditable.
 * onClick dismisses the popup and passes each tap to the listener given through setListener,
 * except share, which goes straight to ShareHelper with cardPackId.
 */
package com.cyvoro.miaocard.ui.card.widget.dialog

import android.content.Context
import android.view.View
import android.widget.TextView
import com.cyvoro.miaocard.R
import com.lxj.xpopup.core.BottomPopupView
import com.lxj.xpopup.core.PopupInfo
import app.util3.setVisible as visible
import app.init.CacheStateTask
import app.share.ShareHelper

/**
 * 卡包menu
 */
class CardPackageMenuDialog constructor(
    context: Context,
    private val cardPackId: Long,
    private val studyState: Int?,
    private val isEditable: Boolean = false
) : BottomPopupView(context),
    View.OnClickListener {

    /**
     * Stays null until setListener is called, so taps then only dismiss the popup (share still
     * works).
     */
    private var listener: MenuActionListener? = null

    init {
        popupInfo = PopupInfo()
        popupInfo.enableDrag = false
        popupInfo.isDestroyOnDismiss = true
        popupInfo.animationDuration = 1
        popupInfo.isDismissOnTouchOutside = true
        popupInfo.isDismissOnBackPressed = true
        popupInfo.isMoveUpToKeyboard = false
        popupInfo.isRequestFocus = true
        popupInfo.hasShadowBg = true
    }

    /**
     * adjust, editInfo and editDir have empty default bodies, so an implementer must supply only
     * delete, stopStudy and addCard.
     */
    interface MenuActionListener {
        fun adjust() {}
        fun delete()
        fun stopStudy(studyState: Int?)
        fun addCard()
        fun editInfo() {}

        fun editDir() {}
    }

    override fun getImplLayoutId(): Int {
        return R.layout.dialog_card_package_menu_layout
    }

    override fun onCreate() {
        super.onCreate()
        val txtLearnStartOrStop = findViewById<TextView>(R.id.txt_learn_start_or_stop)
        // Only a studyState of 1 gives the start label; any other value, null included, gives the
        // stop label.
        txtLearnStartOrStop.text =
            if (studyState == 1) "开始学习" else "停止学习"
        findViewById<View>(R.id.layout_card_package_stop).setOnClickListener(this)

        findViewById<View>(R.id.layout_card_pack_share).apply {
            // Share is shown only while the card pack share switch (flag 64) is on, and it does not go
            // through the listener.
            visible(CacheStateTask.hasFlag(64))
            setOnClickListener(this@CardPackageMenuDialog)
        }
        // When not editable, these three rows keep their layout visibility and get no click
        // handler, so they never reach the listener.
        if (isEditable) {
            findViewById<View>(R.id.layout_card_pack_edit_info).apply {
                visible(true)
                setOnClickListener(this@CardPackageMenuDialog)
            }
            findViewById<View>(R.id.layout_card_package_add_card).apply {
                visible(true)
                setOnClickListener(this@CardPackageMenuDialog)
            }
            findViewById<View>(R.id.layout_card_pack_dir_edit).apply {
                visible(true)
                setOnClickListener(this@CardPackageMenuDialog)
            }
        }
        //停止学习状态无法手动调整
        findViewById<View>(R.id.layout_card_package_stop).setOnClickListener(this)
        val layoutAdjust = findViewById<View>(R.id.layout_card_package_adjust)
        val layoutDelete = findViewById<View>(R.id.layout_card_package_delete)
        // With studyState 1, adjust is hidden and delete is clickable; for any other value, null
        // included, adjust is clickable and delete is hidden.
        if (studyState == 1) {
            layoutAdjust.visible(false)
            layoutDelete.setOnClickListener(this)
        } else {
            layoutAdjust.setOnClickListener(this)
            layoutDelete.visible(false)
        }
    }

    override fun onClick(v: View) {
        // Dismissal comes before dispatch, and isDestroyOnDismiss is set, so listener work should
        // not rely on this popup's views.
        dismiss()
        when (v.id) {
            R.id.layout_card_package_stop -> {
                // Passes the state captured at construction so the caller can decide whether to
                // start or stop.
                listener?.stopStudy(studyState)
            }
            R.id.layout_card_package_add_card -> {
                listener?.addCard()
            }
            R.id.layout_card_package_adjust ->
                listener?.adjust()
            R.id.layout_card_package_delete -> {
                listener?.delete()
            }
            R.id.layout_card_pack_edit_info -> {
                listener?.editInfo()
            }
            R.id.layout_card_pack_dir_edit -> {
                listener?.editDir()
            }
            R.id.layout_card_pack_share -> {
                ShareHelper.share(cardPackId)
            }
        }
    }

    /**
     * Returns this so the call can be chained onto the constructor before the popup is shown.
     */
    fun setListener(listener: MenuActionListener): CardPackageMenuDialog {
        this.listener = listener
        return this
    }
}
