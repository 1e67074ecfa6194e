/*
 * Horizontal progress bar for page loads. start shows it and eases from 0 to 90 over three
 * seconds. complete runs from wherever it has reached to 100 in 200 ms. Each call cancels the
 * previous animation.
 */
package com.cyvoro.common.widget.progress.cool

import android.animation.ValueAnimator
import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.widget.ProgressBar

/**
 * A thin page-load bar: start() creeps towards 90%, complete() runs it to the end.
 */
class CoolIndicator @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null
) : ProgressBar(context, attrs, android.R.attr.progressBarStyleHorizontal) {

    private var animator: ValueAnimator? = null

    init {
        max = 100
    }

    fun start() {
        visibility = View.VISIBLE
        progress = 0
        animateTo(90, 3000)
    }

    fun complete() {
        // The bar is not hidden after reaching 100.
        animateTo(100, 200)
    }

    private fun animateTo(target: Int, duration: Long) {
        animator?.cancel()
        animator = ValueAnimator.ofInt(progress, target).setDuration(duration).apply {
            addUpdateListener { progress = it.animatedValue as Int }
            start()
        }
    }
}
