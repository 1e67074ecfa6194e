package com.cyvoro.common.util

import android.view.ViewGroup
import androidx.core.view.ViewCompat

/**
 * Lets page content draw under a transparent status bar (the pages add the bar's height to their
 * title bar themselves).
 */
object StatusBarUtils {

    /** The page's own root view must not fit system windows, or the bar's height is added twice. */
    fun makeTransparent(decorView: ViewGroup) {
        val content = decorView.findViewById<ViewGroup>(android.R.id.content) ?: return
        if (content.childCount > 0) content.getChildAt(0).fitsSystemWindows = false
        ViewCompat.requestApplyInsets(decorView)
    }

    /** Lays the page out again after the window changed (keyboard hidden, focus regained). */
    fun adjustLayout(decorView: ViewGroup) {
        makeTransparent(decorView)
        decorView.requestLayout()
    }
}
