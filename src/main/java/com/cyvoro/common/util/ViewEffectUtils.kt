package com.cyvoro.common.util

import android.annotation.SuppressLint
import android.view.MotionEvent
import android.view.View

/**
 * Press feedback: a view dims to 60% while a finger is down on it and comes back when it lifts.
 * The touch is not consumed, so clicks still reach the view.
 */
object ViewEffectUtils {

    @SuppressLint("ClickableViewAccessibility")
    fun applyPressEffect(view: View) {
        view.setOnTouchListener { v, event ->
            when (event.actionMasked) {
                MotionEvent.ACTION_DOWN -> v.alpha = 0.6f
                MotionEvent.ACTION_UP, MotionEvent.ACTION_CANCEL -> v.alpha = 1f
            }
            false
        }
    }

    fun applyPressEffects(vararg views: View) = views.forEach { applyPressEffect(it) }
}
