package com.cyvoro.common.util

import android.content.Context
import android.util.TypedValue

object ColorUtils {
    /** The colour a theme attribute resolves to in context's theme; 0 if the theme has none. */
    fun getThemeColor(context: Context, attr: Int): Int {
        val value = TypedValue()
        if (!context.theme.resolveAttribute(attr, value, true)) return 0
        return if (value.resourceId != 0) context.getColor(value.resourceId) else value.data
    }
}
