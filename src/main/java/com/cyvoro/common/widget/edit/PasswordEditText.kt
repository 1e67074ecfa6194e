/*
 * Password field with an eye icon at its end. A release in the icon's strip toggles between masked
 * and visible text through showPassword. That method sets the input type and dims the icon while
 * the password is hidden. The constructor starts it in the masked state.
 */
package com.cyvoro.common.widget.edit

import android.annotation.SuppressLint
import android.content.Context
import android.text.InputType
import android.util.AttributeSet
import android.view.MotionEvent
import androidx.appcompat.widget.AppCompatEditText
import androidx.core.content.ContextCompat

/**
 * Password field with an eye button at its end that shows or hides the password.
 */
open class PasswordEditText @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = androidx.appcompat.R.attr.editTextStyle
) : AppCompatEditText(context, attrs, defStyleAttr) {

    /**
     * mutate() gives this view its own drawable state, so changing the alpha does not reach other
     * users of the same resource.
     */
    private val eyeIcon = ContextCompat.getDrawable(context, android.R.drawable.ic_menu_view)!!.mutate().apply {
        val size = (textSize * 1.2f).toInt()
        setBounds(0, 0, size, size)
    }
    private var passwordVisible = false

    init {
        showPassword(false)
    }

    private fun showPassword(visible: Boolean) {
        passwordVisible = visible
        // Setting inputType can move the cursor, so the end of the selection is saved and restored
        // afterwards. It is clamped to the text length; -1, meaning no selection, is left alone.
        val selection = selectionEnd
        inputType = InputType.TYPE_CLASS_TEXT or
            if (visible) InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD else InputType.TYPE_TEXT_VARIATION_PASSWORD
        eyeIcon.alpha = if (visible) 255 else 110
        val d = compoundDrawablesRelative
        setCompoundDrawablesRelative(d[0], d[1], eyeIcon, d[3])
        if (selection >= 0) setSelection(selection.coerceAtMost(length()))
    }

    @SuppressLint("ClickableViewAccessibility")
    override fun onTouchEvent(event: MotionEvent): Boolean {
        // The strip is checked on every release, because the eye icon is always set.
        if (event.action == MotionEvent.ACTION_UP && event.x >= width - paddingEnd - eyeIcon.bounds.width()) {
            showPassword(!passwordVisible)
            return true
        }
        return super.onTouchEvent(event)
    }
}
