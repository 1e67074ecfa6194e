package com.cyvoro.common.util

import android.content.Context

object ColorUtils {
    /** The colour a theme attribute resolves to in context's theme; 0 if the theme has none. */
    fun getThemeColor(context: Context, attr: Int): Int = ThemeUtils.getAttrColor(context, attr)
}
