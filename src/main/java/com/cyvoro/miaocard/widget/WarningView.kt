/*
 * Draws a blurred rounded-rectangle outline and fades it in repeatedly while the view is visible.
 * Colour and stroke width are read from the WarningView styleable at construction and copied into
 * the paint. setColor2 changes the colour later. setVisibility drives the animation: VISIBLE
 * starts an endless 3000 ms alpha animation from 0 to 1 using WarningInterpolator, and any other
 * value cancels it. Alpha starts at 0, so nothing shows until the animation runs.
 */
package com.cyvoro.miaocard.widget

import android.animation.ObjectAnimator
import android.animation.ValueAnimator
import android.content.Context
import android.graphics.BlurMaskFilter
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.util.AttributeSet
import android.view.View
import androidx.annotation.ColorInt
import anim.WarningInterpolator
import res.R
import app.util3.dp

class WarningView @JvmOverloads constructor(
    context: Context, attrs: AttributeSet?=null, defStyleAttr: Int=0
): View(context, attrs, defStyleAttr) {
    private var color: Int = Color.RED
    private var strokeWidth: Int = 10

    private var animator: ObjectAnimator ?=null

    private val paint by lazy {
        Paint().apply {
            isAntiAlias = true
            style = Paint.Style.STROKE
            strokeWidth = this@WarningView.strokeWidth.toFloat()
            color = this@WarningView.color
            // SOLID blur keeps the stroke opaque and adds a 20 px glow outside it.
            maskFilter = BlurMaskFilter(20f, BlurMaskFilter.Blur.SOLID)
        }
    }

    init {
        context.obtainStyledAttributes(attrs, R.styleable.WarningView).run {
            // attribute indices within R.styleable.WarningView
            color = getColor(1, color)
            strokeWidth = getDimension(0, strokeWidth.toFloat()).toInt()

            recycle()
        }

        // The lazy paint is first built here, after the attributes have been read.
        paint.strokeWidth = strokeWidth.toFloat()
        paint.color = color

        alpha = 0f
    }

    private fun startAnimation(){
        // An animation that is still running is left alone, so repeated VISIBLE calls do not
        // restart the fade.
        if (animator == null || !animator!!.isRunning) {
            animator = ObjectAnimator.ofFloat(this, "alpha", 0f, 1f)
            animator!!.interpolator = WarningInterpolator()
            animator!!.duration = 3000
            animator!!.setRepeatCount(ValueAnimator.INFINITE)

            animator!!.start()
        }
    }

    private fun stopAnimation(){
        animator?.cancel()

        alpha = 0f
        visibility = GONE
    }

    /**
     * 动态设置颜色
     */
    fun setColor2(@ColorInt newColor: Int){
        // The same colour returns early and skips the redraw.
        if (color == newColor)
        return

        color = newColor
        paint.color = color

        postInvalidate()
    }

    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        // Resumes only when an animator already exists from an earlier setVisibility(VISIBLE).
        if (visibility == VISIBLE && animator != null) {
            startAnimation()
        }
    }

    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
        // Stops the endless animation while the view is off-window; alpha stays at whatever value
        // it had reached.
        animator?.cancel()
    }

    override fun onDraw(canvas: Canvas?) {
        super.onDraw(canvas)
        // Fills the full view bounds with a 10 dp corner radius on both axes.
        canvas?.drawRoundRect(0f, 0f, width.toFloat(), height.toFloat(), 10.dp.toFloat(), 10.dp.toFloat(), paint)
    }

    override fun setVisibility(visibility: Int) {
        // Unchanged visibility returns early, so the animator is neither restarted nor cancelled.
        if (getVisibility() == visibility)
        return

        super.setVisibility(visibility)
        if (visibility == VISIBLE){
            startAnimation()
        }else {
            animator?.cancel()
        }
    }
}
