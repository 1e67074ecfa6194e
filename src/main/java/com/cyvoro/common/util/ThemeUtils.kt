package com.cyvoro.common.util

import android.content.Context
import android.text.style.ForegroundColorSpan
import android.util.TypedValue

/**
 * Colours read from the current theme's attributes.
 */
object ThemeUtils {

    /** The colour that the theme gives the attribute (0 when the theme has none). */
    fun getAttrColor(context: Context, attr: Int): Int {
        val value = TypedValue()
        if (!context.theme.resolveAttribute(attr, value, true)) return 0
        return if (value.resourceId != 0) context.getColor(value.resourceId) else value.data
    }

    fun getThemeColor(context: Context, attr: Int): Int = getAttrColor(context, attr)

    /** A text span in the theme colour of the attribute. */
    fun colorSpan(context: Context, attr: Int): ForegroundColorSpan =
        ForegroundColorSpan(getAttrColor(context, attr))
}
