package com.cyvoro.common.util

import android.content.Context
import android.text.style.ForegroundColorSpan
import android.util.TypedValue

object ThemeUtils {

    /** 当前主题里 attr 对应的颜色；主题未设置该属性时为 0 */
    fun getAttrColor(context: Context, attr: Int): Int {
        val value = TypedValue()
        if (!context.theme.resolveAttribute(attr, value, true)) return 0
        return if (value.resourceId != 0) context.getColor(value.resourceId) else value.data
    }

    fun getThemeColor(context: Context, attr: Int): Int = getAttrColor(context, attr)

    /** 主题里 attr 颜色的文字样式 */
    fun colorSpan(context: Context, attr: Int): ForegroundColorSpan =
        ForegroundColorSpan(getAttrColor(context, attr))
}
