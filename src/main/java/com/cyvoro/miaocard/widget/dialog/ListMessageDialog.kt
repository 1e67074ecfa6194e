/*
 * Shows a centered popup with an optional title, a numbered list of messages and up to two
 * buttons, cancel on the left and confirm on the right. Callers chain the setters, which only
 * store values in fields. onCreate reads those fields once, when the popup content is built, so
 * values set after that point do not reach the views. A tap on either button dismisses the popup
 * and then calls the matching listener with the tapped view. Messages are copied into an internal
 * list and handed to ListMessageAdapter, which puts each one's one-based number in front of it.
 */
package com.cyvoro.miaocard.widget.dialog

import android.content.Context
import android.graphics.Color
import android.view.View
import android.widget.TextView
import androidx.annotation.ColorInt
import androidx.recyclerview.widget.RecyclerView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.cyvoro.common.util.ThemeUtils
import com.cyvoro.miaocard.R
import com.lxj.xpopup.core.CenterPopupView
import com.lxj.xpopup.core.PopupInfo
import com.lxj.xpopup.enums.PopupType
import app.util3.AppUtils
import app.util3.RecyclerViewUtils

class ListMessageDialog(context: Context) : CenterPopupView(context) {
    private var confirmListener: ((View) -> Unit)? = null
    private var cancelListener: ((View) -> Unit)? = null
    private var title: CharSequence? = null
    private var titleColor: Int = AppUtils.getColor(R.color.font_color_primary)
    private val messages: MutableList<CharSequence> = ArrayList()
    private var messageColor: Int = AppUtils.getColor(R.color.font_color_explain)
    /**
     * Both button labels start non-empty, so each button shows unless its text is set to null or
     * an empty string.
     */
    private var cancelText: CharSequence? = "取消"
    private var cancelTextColor: Int = AppUtils.getColor(R.color.font_color_explain)
    private var confirmText: CharSequence? = "确认"
    /**
     * The confirm label color defaults to the theme's colorPrimary attribute, resolved from the
     * given context, while the other colors come from app color resources.
     */
    private var confirmTextColor: Int = ThemeUtils.getAttrColor(context, android.R.attr.colorPrimary)

    init {
        // The PopupInfo is built here so the setDismiss setters below have an object to change.
        // The popup is destroyed on dismiss and its animation duration is 1.
        popupInfo = PopupInfo().apply {
            popupType = PopupType.Center
            isRequestFocus = true
            isDestroyOnDismiss = true
            animationDuration = 1
            isDismissOnTouchOutside = true
            isDismissOnBackPressed = true
        }
    }

    private fun onConfirmClick(v: View) {
        // The popup is dismissed before the listener runs, so a listener does not need to close it
        // itself.
        dismiss()
        confirmListener?.invoke(v)
    }

    private fun onCancelClick(v: View) {
        dismiss()
        cancelListener?.invoke(v)
    }

    fun setDismissOnBackPressed(isDismissOnBackPressed: Boolean): ListMessageDialog {
        popupInfo?.isDismissOnBackPressed = isDismissOnBackPressed
        return this
    }

    fun setDismissOnTouchOutside(isDismissOnTouchOutside: Boolean): ListMessageDialog {
        popupInfo?.isDismissOnTouchOutside = isDismissOnTouchOutside
        return this
    }

    fun setCancelListener(cancelListener: ((View) -> Unit)?): ListMessageDialog {
        this.cancelListener = cancelListener
        return this
    }

    fun setCancelTextColor(@ColorInt color: Int): ListMessageDialog {
        cancelTextColor = color
        return this
    }

    fun setCancelText(cancelText: CharSequence?): ListMessageDialog {
        this.cancelText = cancelText
        return this
    }

    fun setMessages(message: List<CharSequence>): ListMessageDialog {
        messages.clear()
        messages.addAll(message)
        return this
    }

    fun setMessageColor(@ColorInt messageColor: Int): ListMessageDialog {
        this.messageColor = messageColor
        return this
    }

    fun setConfirmListener(confirmListener: ((View) -> Unit)?): ListMessageDialog {
        this.confirmListener = confirmListener
        return this
    }

    fun setConfirmTextColor(@ColorInt color: Int): ListMessageDialog {
        confirmTextColor = color
        return this
    }

    fun setConfirmText(confirmText: CharSequence?): ListMessageDialog {
        this.confirmText = confirmText
        return this
    }

    fun setTitle(title: CharSequence?): ListMessageDialog {
        this.title = title
        return this
    }

    fun setTitleColor(@ColorInt color: Int): ListMessageDialog {
        titleColor = color
        return this
    }

    override fun onCreate() {
        super.onCreate()
        val txt_title = findViewById<TextView>(R.id.txt_title)
        val txt_left = findViewById<TextView>(R.id.btn_txt_left)
        val txt_right = findViewById<TextView>(R.id.btn_txt_right)
        val view_line_v = findViewById<View>(R.id.view_line_v)
        val view_line_h = findViewById<View>(R.id.view_line_h)
        // A null or empty title hides the title view entirely instead of leaving an empty line.
        if (title == null || title!!.isEmpty()) {
            txt_title.visibility = GONE
        } else {
            txt_title.visibility = VISIBLE
            txt_title.text = title
            txt_title.setTextColor(titleColor)
        }
        // Hiding either button also hides the vertical divider, since it only separates two
        // visible buttons.
        if (cancelText == null || cancelText!!.isEmpty()) {
            txt_left.visibility = GONE
            view_line_v.visibility = GONE
        } else {
            txt_left.visibility = VISIBLE
            txt_left.text = cancelText
            txt_left.setTextColor(cancelTextColor)
            txt_left.setOnClickListener { v -> onCancelClick(v) }
        }
        if (confirmText == null || confirmText!!.isEmpty()) {
            txt_right.visibility = GONE
            view_line_v.visibility = GONE
        } else {
            txt_right.visibility = VISIBLE
            txt_right.text = confirmText
            txt_right.setTextColor(confirmTextColor)
            txt_right.setOnClickListener { v -> onConfirmClick(v) }
        }
        // The horizontal divider above the buttons stays only while at least one button is
        // visible. With both labels empty, the dialog ends with the message list.
        if (txt_left.visibility == GONE && txt_right.visibility == GONE) {
            view_line_h.visibility = GONE
        } else {
            view_line_h.visibility = VISIBLE
        }
        val recyclerView = findViewById<RecyclerView>(R.id.recyclerView)
        // With no messages the list is hidden. Otherwise it gets a vertical linear layout, a
        // transparent divider and a spacing of 10, and the adapter is attached inside the divider
        // configuration block.
        if (messages.isEmpty()) {
            recyclerView.visibility = GONE
        } else {
            recyclerView.visibility = VISIBLE
            RecyclerViewUtils.linear(recyclerView)
            RecyclerViewUtils.divider(recyclerView) {
                setDivider(10, true)
                setColor(Color.TRANSPARENT)
                val messageAdapter = ListMessageAdapter(messages)
                messageAdapter.setTextColor(messageColor)
                recyclerView.adapter = messageAdapter
            }
            RecyclerViewUtils.spacing(recyclerView, 10)
        }
    }

    override fun getImplLayoutId(): Int {
        return R.layout.dialog_list_message_layout
    }

    class ListMessageAdapter(messages: MutableList<CharSequence>) :
        BaseQuickAdapter<CharSequence, BaseViewHolder>(R.layout.item_ol_text_layout, messages) {
        /**
         * Defaults to the same explain color as the dialog, which overrides it with messageColor
         * before attaching the adapter.
         */
        private var textColor: Int = AppUtils.getColor(R.color.font_color_explain)
        fun setTextColor(textColor: Int) {
            this.textColor = textColor
        }

        fun getTextColor(): Int {
            return textColor
        }

        override fun convert(holder: BaseViewHolder, item: CharSequence) {
            // The number comes from the bound position plus one, so the first message shows 1
            // followed by the enumeration comma. The number and the text share one color.
            holder.setText(R.id.txt_ol, ("${holder.bindingAdapterPosition + 1}、"))
                .setTextColor(R.id.txt_ol, textColor)
                .setText(R.id.txt_msg, item)
                .setTextColor(R.id.txt_msg, textColor)
        }
    }
}
