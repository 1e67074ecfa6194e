/*
 * Builds a centered XPopup message dialog with an optional title, a message and up to two buttons.
 * Builder collects the texts, colors, typeface, dismiss flags and callbacks, and build() hands
 * them all to the private constructor, which sets popupInfo right away. When the popup is created,
 * onCreate binds the layout's views and shows or hides the title, each button and the two divider
 * lines based on those values. A button click dismisses the dialog and then runs that button's
 * action. onDismiss calls the optional dismiss listener.
 */
package com.cyvoro.common.widget.dialog

import android.content.Context
import android.graphics.Typeface
import android.view.View
import android.widget.TextView
import config.R
import app.util3.AppUtils
import app.util3.DensityUtils
import com.cyvoro.common.util.ColorUtils
import com.lxj.xpopup.core.CenterPopupView
import com.lxj.xpopup.core.PopupInfo
import com.lxj.xpopup.enums.PopupType
import com.lxj.xpopup.util.XPopupUtils

/**
 * The constructor is private, so instances come only from Builder. The constructor values are kept
 * in private fields and read later by onCreate and the click helpers. messageTextTypeface defaults
 * to null, which leaves the layout's typeface in place.
 */
class MessageDialog private constructor(
    context: Context,
    private var title: CharSequence?,
    private var titleTextColor:Int,
    private var message: CharSequence,
    private var messageTextColor:Int,
    private var messageTextTypeface: Typeface?=null,
    private var leftBtnText: CharSequence?,
    private var leftBtnTextColor:Int,
    private var leftBtnClickAction: ((View) -> Unit)?,
    private var rightBtnText: CharSequence?,
    private var rightBtnTextColor:Int,
    private var rightBtnClickAction: ((View) -> Unit)?,
    isDismissOnTouchOutside: Boolean,
    isDismissOnBackPressed: Boolean,
    private var onDismissListener: (() -> Unit)?
) : CenterPopupView(context) {


    /**
     * These view fields are lateinit and assigned only in onCreate, so reading them before
     * onCreate throws UninitializedPropertyAccessException.
     */
    private lateinit var txtTitle: TextView
    private lateinit var txtMessage: TextView
    private lateinit var txtLeft: TextView
    private lateinit var txtRight: TextView
    private lateinit var viewLineV: View
    private lateinit var viewLineH: View


    init {
        addInnerContent()
        // Popup options: centered dialog with the requested dismiss behaviour
        popupInfo = PopupInfo().apply {
            popupType =  PopupType.Center
            isDestroyOnDismiss = true
            hasShadowBg = true
            animationDuration = 1
            // The this. prefix targets the PopupInfo property, because the bare name refers to the
            // constructor parameter of the same name.
            this.isDismissOnTouchOutside = isDismissOnTouchOutside
            this.isDismissOnBackPressed = isDismissOnBackPressed
        }
    }

    override fun onDismiss() {
        super.onDismiss()
        // onDismissListener runs after super.onDismiss() on every onDismiss() call. It is skipped when the
        // listener is null.
        onDismissListener?.invoke()
    }

    override fun getImplLayoutId(): Int {
        return R.layout.dialog_message_layout
    }

    /**
     * The result is the app width less DensityUtils.dp(32). For example, 1080 and 96 give 984.
     */
    override fun getMaxWidth() = XPopupUtils.getAppWidth(context) - DensityUtils.dp(32)

    override fun onCreate() {
        super.onCreate()
        txtTitle = findViewById<TextView>(R.id.txt_title)
        txtMessage = findViewById<TextView>(R.id.txt_message)
        txtLeft = findViewById<TextView>(R.id.btn_txt_left)
        txtRight = findViewById<TextView>(R.id.btn_txt_right)
        viewLineV = findViewById<View>(R.id.view_line_v)
        viewLineH = findViewById<View>(R.id.view_line_h)

        // A null or empty title hides the title view, and titleTextColor is then never applied.
        if (title.isNullOrEmpty()) {
            txtTitle.visibility = View.GONE
        } else {
            txtTitle.visibility = View.VISIBLE
            txtTitle.text = title
            txtTitle.setTextColor(titleTextColor)
        }

        // The message view is never hidden, so an empty message still leaves its view in the
        // layout.
        txtMessage.text = message
        txtMessage.setTextColor(messageTextColor)
        // Without a typeface, the message keeps whatever typeface the layout gives it.
        messageTextTypeface?.let {
            txtMessage.setTypeface(it)
        }

        // Hiding either button also hides the vertical divider viewLineV, so the divider shows
        // only when both buttons have text. For example, a null leftBtnText with rightBtnText set
        // leaves a single right button and no vertical divider.
        if (leftBtnText.isNullOrEmpty()) {
            txtLeft.visibility = View.GONE
            viewLineV.visibility = View.GONE
        } else {
            txtLeft.visibility = View.VISIBLE
            txtLeft.text = leftBtnText
            txtLeft.setTextColor(leftBtnTextColor)
            // The click goes through onLeftClick, which dismisses this dialog before running
            // the caller's action.
            txtLeft.setOnClickListener {
                onLeftClick(this, it)
            }
        }

        if (rightBtnText.isNullOrEmpty()) {
            txtRight.visibility = View.GONE
            viewLineV.visibility = View.GONE
        } else {
            txtRight.visibility = View.VISIBLE
            txtRight.text = rightBtnText
            txtRight.setTextColor(rightBtnTextColor)
            // This follows the left button: the click dismisses the dialog, then runs
            // rightBtnClickAction if it is set.
            txtRight.setOnClickListener {
                onRightClick(this, it)
            }
        }

        // This reads the visibilities set in the two blocks above, so it must stay after them.
        // When neither button has text, the horizontal divider is hidden as well.
        if (txtLeft.visibility == View.GONE &&
            txtRight.visibility == View.GONE) {
            viewLineH.visibility = View.GONE
        } else {
            viewLineH.visibility = View.VISIBLE
        }
    }

    companion object {

        /**
         * These helpers live in the companion object, so they take the dialog as a parameter. They
         * can still read its private action fields.
         */
        private fun onLeftClick(messageDialog: MessageDialog, view: View) {
            // dismiss() runs first and the action second. A null action still reaches dismiss().
            messageDialog.dismiss()
            messageDialog.leftBtnClickAction?.invoke(view)
        }

        private fun onRightClick(messageDialog: MessageDialog, view: View) {
            messageDialog.dismiss()
            messageDialog.rightBtnClickAction?.invoke(view)
        }
    }

    /**
     * By default there is no title and the message is empty. Both buttons have labels, so both
     * show unless a text is set to null or empty.
     */
    class Builder(var context: Context) {
        private var title: CharSequence? = null
        private var titleTextColor: Int = AppUtils.getColor(R.color.config_color_85_black)
        private var message: CharSequence = ""
        private var messageTextColor: Int = AppUtils.getColor(R.color.config_color_45_black)
        private var messageTypeface: Typeface? = null
        /**
         * These default labels are non-empty, so a Builder that never sets button text shows both
         * buttons.
         */
        private var leftBtnText: CharSequence? = "取消"
        private var leftBtnClickAction: ((View) -> Unit)? = null
        private var leftBtnTextColor: Int = AppUtils.getColor(R.color.config_color_45_black)
        private var rightBtnText: CharSequence? = "确定"
        private var rightBtnClickAction: ((View) -> Unit)? = null
        /**
         * This color is read from the context theme's colorPrimary when the Builder is
         * constructed. setRightBtnTextColor replaces it.
         */
        private var rightBtnTextColor: Int = ColorUtils.getThemeColor(context, android.R.attr.colorPrimary)
        private var dismissOnTouchOutside: Boolean = true
        private var dismissOnBackPressed: Boolean = true
        private var onDismissListener: (() -> Unit)? = null

        fun setOnDismissListener(onDismissListener: (() -> Unit)?) = apply {
            this.onDismissListener = onDismissListener
        }

        fun setTitle(title: CharSequence?) = apply {
            this.title = title
        }

        fun setTitleTextColor(color: Int) = apply {
            titleTextColor = color
        }

        fun setMessage(message: CharSequence) = apply {
            this.message = message
        }

        fun setMessageTextColor(color: Int) = apply {
            messageTextColor = color
        }

        /**
         * The parameter is non-null, so once a typeface is set, this Builder cannot return to the
         * layout's typeface.
         */
        fun setMessageTypeface(typeface: Typeface) = apply {
            messageTypeface = typeface
        }

        fun setLeftBtnText(text: CharSequence?) = apply {
            leftBtnText = text
        }

        fun setLeftBtnTextColor(color: Int) = apply {
            leftBtnTextColor = color
        }

        fun setLeftBtnClickAction(listener: ((View) -> Unit)?) = apply {
            leftBtnClickAction = listener
        }

        fun setRightBtnText(text: CharSequence?) = apply {
            rightBtnText = text
        }

        fun setRightBtnTextColor(color: Int) = apply {
            rightBtnTextColor = color
        }

        fun setRightBtnClickAction(listener: ((View) -> Unit)?) = apply {
            rightBtnClickAction = listener
        }

        fun setDismissOnTouchOutside(isDismissOnTouchOutside: Boolean) = apply {
            dismissOnTouchOutside = isDismissOnTouchOutside
        }

        fun setDismissOnBackPressed(isDismissOnBackPressed: Boolean) = apply {
            dismissOnBackPressed = isDismissOnBackPressed
        }

        /**
         * These short-named setters forward to the Btn setters and return the same Builder, so the
         * two forms can be mixed in one chain.
         */
        fun setLeftText(text: CharSequence?) = setLeftBtnText(text)

        fun setLeftTextColor(color: Int) = setLeftBtnTextColor(color)

        fun setOnLeftClickListener(listener: ((View) -> Unit)?) = setLeftBtnClickAction(listener)

        fun setRightText(text: CharSequence?) = setRightBtnText(text)

        fun setOnRightClickListener(listener: ((View) -> Unit)?) = setRightBtnClickAction(listener)

        /**
         * create() is the same as build(), and each call produces a new dialog.
         */
        fun create(): MessageDialog = build()

        /**
         * Each call builds a new MessageDialog from the Builder's current fields. Reassigning a
         * field afterwards does not change dialogs that were already built.
         */
        fun build(): MessageDialog {
            return MessageDialog(
                context,
                title,
                titleTextColor,
                message,
                messageTextColor,
                messageTypeface,
                leftBtnText,
                leftBtnTextColor,
                leftBtnClickAction,
                rightBtnText,
                rightBtnTextColor,
                rightBtnClickAction,
                dismissOnTouchOutside,
                dismissOnBackPressed,
                onDismissListener
            )
        }
    }
}
