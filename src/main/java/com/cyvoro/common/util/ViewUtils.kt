package com.cyvoro.common.util

import android.annotation.SuppressLint
import android.graphics.Rect
import android.view.TouchDelegate
import android.view.MotionEvent
import android.view.View
import app.util3.setVisible

object ViewUtils {

    private const val PRESSED_SCALE = 0.95f
    private const val PRESSED_ALPHA = 0.6f

    /** true shows the view, false removes it from the layout (GONE). */
    fun setVisible(view: View?, visible: Boolean) {
        view?.setVisible(visible)
    }

    fun show(view: View?) = setVisible(view, true)

    fun hide(view: View?) = setVisible(view, false)

    /** Views shrink a little while pressed; null views are skipped. Clicks still reach them. */
    @SuppressLint("ClickableViewAccessibility")
    fun applyPressedViewScale(vararg views: View?) {
        views.forEach { view ->
            view?.setOnTouchListener { v, event ->
                when (event.actionMasked) {
                    MotionEvent.ACTION_DOWN -> { v.scaleX = PRESSED_SCALE; v.scaleY = PRESSED_SCALE }
                    MotionEvent.ACTION_UP, MotionEvent.ACTION_CANCEL -> { v.scaleX = 1f; v.scaleY = 1f }
                }
                false
            }
        }
    }

    /** The view dims while pressed. */
    @SuppressLint("ClickableViewAccessibility")
    fun setClickFeedback(view: View?) {
        view?.setOnTouchListener { v, event ->
            when (event.actionMasked) {
                MotionEvent.ACTION_DOWN -> v.alpha = PRESSED_ALPHA
                MotionEvent.ACTION_UP, MotionEvent.ACTION_CANCEL -> v.alpha = 1f
            }
            false
        }
    }

    /** Widens the view's touch area by [size] px on each side, through its parent's TouchDelegate. */
    fun expandTouchArea(view: View?, size: Int = app.util3.DensityUtils.dp(10)) {
        val parent = view?.parent as? View ?: return
        parent.post {
            val rect = Rect()
            view.getHitRect(rect)
            rect.inset(-size, -size)
            parent.touchDelegate = TouchDelegate(rect, view)
        }
    }
}
