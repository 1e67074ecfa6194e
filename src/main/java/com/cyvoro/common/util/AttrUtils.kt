package com.cyvoro.common.util

import android.content.Context
import android.util.TypedValue
import androidx.annotation.AttrRes
import androidx.core.content.ContextCompat

/**
 * Values of the current theme's attributes.
 */
object AttrUtils {

    /** The colour the theme gives attr, whether it holds a colour or points at a colour resource. */
    fun getColor(context: Context, @AttrRes attr: Int): Int {
        val value = TypedValue()
        context.theme.resolveAttribute(attr, value, true)
        return if (value.resourceId != 0) ContextCompat.getColor(context, value.resourceId) else value.data
    }
}
