/*
 * Frame layout that sweeps a semi-transparent white band over its children. The band repeats every
 * 1200 ms until stopShimmer runs or the view is detached. A progress of -1 means no band is drawn.
 */
package com.cyvoro.common.widget.shimmer

import android.animation.ValueAnimator
import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.LinearGradient
import android.graphics.Matrix
import android.graphics.Paint
import android.graphics.Shader
import android.util.AttributeSet
import android.widget.FrameLayout

/**
 * 在子 View 上扫过一道半透明的亮光；startShimmer 开始循环扫光，stopShimmer 停下并清除亮光。
 */
class ShimmerFrameLayout @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null
) : FrameLayout(context, attrs) {

    private val paint = Paint(Paint.ANTI_ALIAS_FLAG)
    private val shaderMatrix = Matrix()
    private var progress = -1f
    private var animator: ValueAnimator? = null

    fun startShimmer() {
        // A second start while the animator runs is ignored.
        if (animator?.isStarted == true) return
        animator = ValueAnimator.ofFloat(0f, 1f).apply {
            duration = 1200
            repeatCount = ValueAnimator.INFINITE
            addUpdateListener {
                progress = it.animatedValue as Float
                invalidate()
            }
            start()
        }
    }

    fun stopShimmer() {
        animator?.cancel()
        animator = null
        progress = -1f
        invalidate()
    }

    override fun dispatchDraw(canvas: Canvas) {
        super.dispatchDraw(canvas)
        // Drawing happens after the children, so the band lies over them. It is skipped when
        // stopped or before the view has a width.
        if (progress < 0f || width == 0) return
        val band = width / 3f
        paint.shader = LinearGradient(
            0f, 0f, band, 0f,
            intArrayOf(Color.TRANSPARENT, 0x66FFFFFF, Color.TRANSPARENT), null, Shader.TileMode.CLAMP
        ).also {
            // The band, a third of the width, slides from fully off the left edge to the right
            // edge. At width 300 the shift goes from -100 at progress 0 to 300 at progress 1.
            // CLAMP keeps everything outside the band transparent.
            shaderMatrix.setTranslate(-band + (width + band) * progress, 0f)
            it.setLocalMatrix(shaderMatrix)
        }
        canvas.drawRect(0f, 0f, width.toFloat(), height.toFloat(), paint)
    }

    override fun onDetachedFromWindow() {
        stopShimmer()
        super.onDetachedFromWindow()
    }
}
