/*
 * Shows a bottom sheet of four operations on a card-pack directory node: new directory, rename,
 * move and delete. Whichever row is tapped closes the sheet and reports the node with an integer
 * code to the listener set through setOperateListener. That listener has to be set before a tap,
 * since a null listener drops the event.
 */
package com.cyvoro.miaocard.ui.card.widget.dialog

import android.content.Context
import android.view.View
import android.widget.TextView
import com.cyvoro.miaocard.R
import com.cyvoro.miaocard.ui.card.entity.CardPackDirNode
import com.lxj.xpopup.core.BottomPopupView
import com.lxj.xpopup.core.PopupInfo

class CardPackDirOperateDialog(context: Context) : BottomPopupView(context), View.OnClickListener {

    /**
     * Receives the node, which may be null when the one-argument constructor was used, and the
     * operation code from onClick.
     */
    private var operateListener: ((CardPackDirNode?, Int) -> Unit)? = null
    private var node: CardPackDirNode? = null

    init {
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

    override fun getImplLayoutId(): Int {
        return R.layout.dialog_card_pack_dir_operate_layout
    }

    /**
     * Stores the node that is shown in the header and passed back to the listener; the primary
     * constructor leaves it null.
     */
    constructor(context: Context, node: CardPackDirNode) : this(context) {
        this.node = node
    }

    override fun onCreate() {
        super.onCreate()
        // A missing node shows an empty title instead of failing.
        findViewById<TextView>(R.id.txt_dir_name).text = node?.name ?: ""
        findViewById<View>(R.id.layout_new_dir).setOnClickListener(this)
        findViewById<View>(R.id.layout_card_pack_dir_rename).setOnClickListener(this)
        findViewById<View>(R.id.layout_card_pack_dir_move).setOnClickListener(this)
        findViewById<View>(R.id.layout_card_pack_dir_dlt).setOnClickListener(this)
    }

    override fun onClick(v: View) {
        // The sheet is dismissed before the listener runs, so a listener that opens another popup
        // does not stack it on this one.
        dismiss()
        // 0: new dir, 1: rename, 2: move, 3: delete
        val type = when (v.id) {
            R.id.layout_new_dir -> {
                0
            }
            R.id.layout_card_pack_dir_rename -> {
                1
            }
            R.id.layout_card_pack_dir_move -> {
                2
            }
            R.id.layout_card_pack_dir_dlt -> {
                3
            }
            else -> -1
        }
        // Any view id not in the list produces -1, which is still passed to the listener.
        operateListener?.invoke(node, type)
    }

    /**
     * Returns the dialog itself so the call can be chained after construction.
     */
    fun setOperateListener(listener: ((CardPackDirNode?, Int) -> Unit)?) = this.apply {
        this.operateListener = listener
    }
}
