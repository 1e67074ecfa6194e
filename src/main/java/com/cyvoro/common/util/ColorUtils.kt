package com.cyvoro.common.util

import android.content.Context
import android.graphics.Color
import androidx.core.content.ContextCompat

object ColorUtils {
    /** The colour a theme attribute resolves to in context's theme; 0 if the theme has none. */
    fun getThemeColor(context: Context, attr: Int): Int = ThemeUtils.getAttrColor(context, attr)

    @JvmStatic
    fun getColor(context: Context, id: Int): Int = ContextCompat.getColor(context, id)

    /** 按亮度判断深色：0.299R + 0.587G + 0.114B 低于 128 */
    @JvmStatic
    fun isColorDark(color: Int): Boolean =
        0.299 * Color.red(color) + 0.587 * Color.green(color) + 0.114 * Color.blue(color) < 128
}
