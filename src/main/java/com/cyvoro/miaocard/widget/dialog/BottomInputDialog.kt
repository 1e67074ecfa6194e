/*
 * A bottom-sheet text input popup built on XPopup's BottomPopupView. Each setter stores its value
 * in a field and also pushes it to the view if the view already exists. onCreate applies the
 * stored values once the layout is inflated, so the setters work before or after the popup is
 * shown. Back dismisses the dialog. Save reads the field's text and passes it, with the dialog
 * itself, to the submit listener. Save does not dismiss, so closing the dialog is left to the
 * listener.
 */
package com.cyvoro.miaocard.widget.dialog

import android.content.Context
import android.text.InputFilter
import android.view.View
import android.widget.EditText
import android.widget.TextView
import com.cyvoro.miaocard.R
import com.lxj.xpopup.core.BottomPopupView
import com.lxj.xpopup.core.PopupInfo
import app.util3.textString

class BottomInputDialog(context: Context) : BottomPopupView(context), View.OnClickListener{

    private var title = ""
    private var hint = "请输入"
    private var content = ""

    private var titleView: TextView? = null

    /**
     * Zero means no length limit. A LengthFilter is installed only for positive values, either
     * here in onCreate or later through setMaxLength.
     */
    private var maxLength: Int = 0

    var editText: EditText? = null

    private var onSubmitListener: ((String, BottomInputDialog) -> Unit)?  = null

    init {
        // The dialog is destroyed on dismiss, cannot be dragged closed, rises above the keyboard
        // and opens the soft input by itself.
        popupInfo = PopupInfo().apply {
            enableDrag = false
            isDestroyOnDismiss = true
            animationDuration = 1
            isMoveUpToKeyboard = true
            isRequestFocus = true
            hasShadowBg = true
            autoOpenSoftInput = true
        }
    }

    override fun getImplLayoutId(): Int {
        return R.layout.dialog_bottom_input_layout
    }

    override fun onCreate() {
        super.onCreate()
        titleView = findViewById(R.id.txt_title)
        titleView?.text = title
        findViewById<View>(R.id.layout_back).setOnClickListener(this)
        findViewById<View>(R.id.txt_save).setOnClickListener(this)
        editText = findViewById<EditText>(R.id.et_dir_name)
        // The filter is applied here only when setMaxLength was called before inflation. Later
        // calls set it directly on editText.
        if(maxLength > 0 && editText!=null){
            editText!!.filters = arrayOf<InputFilter>(InputFilter.LengthFilter(maxLength))
        }
        editText?.hint = hint
        // Preset text is filled in with the cursor at its end. For example, "abc" puts the
        // selection at 3. Empty content keeps the hint visible.
        if(content.length > 0){
            editText?.setText(content)
            editText?.setSelection(content.length)
        }
    }

    override fun onClick(v: View) {
            when(v.id){
                R.id.layout_back->dismiss() //点击返回
                R.id.txt_save->{    //点击保存
                    // The text is read through etDirName, which points at the same view id as
                    // editText. The dialog stays open after this.
                    val content = etDirName.textString()
                    onSubmitListener?.invoke(content,this)
                }

                else->{}
            }
    }

    /**
     * Resolved on first access and cached from then on.
     */
    val etDirName by lazy { findViewById<EditText>(R.id.et_dir_name) }

    fun setTitle(title: String): BottomInputDialog {
        this.title = title
        titleView?.text = title
        return this
    }

    fun setHint(hint: String): BottomInputDialog {
        this.hint = hint
        editText?.hint = hint
        return this
    }

    /**
     * Non-positive values are ignored, so any earlier limit stays in place.
     */
    fun setMaxLength(maxLength: Int): BottomInputDialog {
        if(maxLength > 0){
            this.maxLength = maxLength
            editText?.filters = arrayOf<InputFilter>(InputFilter.LengthFilter(this.maxLength))
        }
        return this
    }

    fun setContent(content: String): BottomInputDialog {
        this.content = content
        editText?.setText(content)
        editText?.setSelection(content.length)
        return this
    }

    fun setOnSubmitListener(listener: ((String, BottomInputDialog) -> Unit)?): BottomInputDialog {
        this.onSubmitListener = listener
        return this
    }

    /**
     * Alias of setOnSubmitListener.
     */
    fun onSubmit(listener: ((String, BottomInputDialog) -> Unit)?): BottomInputDialog = setOnSubmitListener(listener)

}
