/*
 * Edit text with a clear icon at its end and an optional regex guard on edits. updateClearIcon
 * shows the icon only while the field has focus and text. It runs from the constructor, after each
 * text change and on each focus change. A release inside the icon's strip empties the text.
 * setInputRegex stores the pattern that the inner RegexFilter reads.
 */
package com.cyvoro.common.widget.edit

import android.annotation.SuppressLint
import android.content.Context
import android.text.Editable
import android.text.InputFilter
import android.text.Spanned
import android.text.TextWatcher
import android.util.AttributeSet
import android.view.MotionEvent
import androidx.appcompat.widget.AppCompatEditText
import androidx.core.content.ContextCompat

/**
 * Edit text with a clear button at its end, shown while it has focus and text. An input regex,
 * when set, refuses every edit whose result would not match it.
 */
open class ClearEditText @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = androidx.appcompat.R.attr.editTextStyle
) : AppCompatEditText(context, attrs, defStyleAttr), TextWatcher {

    /**
     * The icon is a square 1.2 times the text size, so 40 px text gives a 48 px icon. The bounds
     * must be set because setCompoundDrawablesRelative draws with the bounds as given.
     */
    private val clearIcon = ContextCompat.getDrawable(context, android.R.drawable.ic_menu_close_clear_cancel)!!.apply {
        val size = (textSize * 1.2f).toInt()
        setBounds(0, 0, size, size)
    }
    private var inputRegex: Regex? = null

    init {
        addTextChangedListener(this)
        updateClearIcon()
    }

    fun setInputRegex(regex: String) {
        inputRegex = Regex(regex)
        // Every earlier RegexFilter is dropped before one new one is appended. Repeated calls
        // therefore keep exactly one, and other filters stay in place.
        filters = filters.filter { it !is RegexFilter }.toTypedArray() + RegexFilter()
    }

    fun setRegex(regex: String) = setInputRegex(regex)

    private inner class RegexFilter : InputFilter {
        override fun filter(source: CharSequence, start: Int, end: Int, dest: Spanned, dstart: Int, dend: Int): CharSequence? {
            val regex = inputRegex ?: return null
            // The filter builds the text the edit would produce; typing "a" after "12" gives
            // "12a". Empty text or a match returns null, which accepts the edit. Otherwise the
            // replaced part of dest is returned, so the text is left unchanged.
            val result = StringBuilder(dest).replace(dstart, dend, source.subSequence(start, end).toString())
            return if (result.isEmpty() || regex.matches(result)) null else dest.subSequence(dstart, dend)
        }
    }

    private fun updateClearIcon() {
        val show = hasFocus() && !text.isNullOrEmpty()
        val d = compoundDrawablesRelative
        setCompoundDrawablesRelative(d[0], d[1], if (show) clearIcon else null, d[3])
    }

    override fun onFocusChanged(focused: Boolean, direction: Int, previouslyFocusedRect: android.graphics.Rect?) {
        super.onFocusChanged(focused, direction, previouslyFocusedRect)
        updateClearIcon()
    }

    @SuppressLint("ClickableViewAccessibility")
    override fun onTouchEvent(event: MotionEvent): Boolean {
        if (event.action == MotionEvent.ACTION_UP && compoundDrawablesRelative[2] != null) {
            // A width of 500 with paddingEnd 20 and a 48 px icon accepts releases at x of 432 or
            // more.
            val iconStart = width - paddingEnd - clearIcon.bounds.width()
            if (event.x >= iconStart) {
                text?.clear()
                return true
            }
        }
        return super.onTouchEvent(event)
    }

    override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}

    override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {}

    override fun afterTextChanged(s: Editable?) = updateClearIcon()
}
