package com.cyvoro.common.util

import android.content.Context
import android.view.View
import android.view.ViewTreeObserver
import android.view.Window
import android.view.inputmethod.InputMethodManager
import app.util3.SoftKeyboardHelper

/**
 * 软键盘高度监听与跟随键盘移动的 View；keyboardHeight 是最近一次量到的键盘高度（收起时为 0）。
 */
object KeyboardHelper {

    var keyboardHeight = 0
        private set

    private val listeners = HashMap<Pair<Window, View>, ViewTreeObserver.OnGlobalLayoutListener>()

    /** 键盘高度变化时回调 action(高度)，同一 window 与 view 只登记一次。 */
    fun addKeyboardHeightListener(window: Window, view: View, action: (Int) -> Unit) {
        val key = window to view
        if (listeners.containsKey(key)) return
        val last = intArrayOf(SoftKeyboardHelper.calculateKeyboardHeight(window))
        val listener = ViewTreeObserver.OnGlobalLayoutListener {
            val height = SoftKeyboardHelper.calculateKeyboardHeight(window)
            if (height != last[0]) {
                last[0] = height
                keyboardHeight = height
                action(height)
            }
        }
        listeners[key] = listener
        window.decorView.viewTreeObserver.addOnGlobalLayoutListener(listener)
    }

    fun removeKeyboardHeightListener(window: Window, view: View) {
        listeners.remove(window to view)?.let {
            window.decorView.viewTreeObserver.removeOnGlobalLayoutListener(it)
        }
    }

    /** 把 view 上移到键盘之上。 */
    fun moveAboveKeyboard(keyboardHeight: Int, view: View) {
        view.translationY = -keyboardHeight.toFloat()
    }

    fun resetViewPosition(view: View) {
        view.translationY = 0f
    }

    fun showSoftInput(view: View) {
        view.requestFocus()
        val imm = view.context.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
        imm.showSoftInput(view, InputMethodManager.SHOW_IMPLICIT)
    }
}
