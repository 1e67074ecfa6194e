/*
 * Round progress view. updateProgress clamps the target and, when asked, animates shownProgress
 * toward it. onDraw paints a full track circle, a clockwise arc from the top for shownProgress
 * over max, and optional centred text from the formatter. Cancelling any running animation first
 * keeps a single animator driving shownProgress.
 */
package com.cyvoro.common.widget.progress

import android.animation.ValueAnimator
import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.graphics.RectF
import android.util.AttributeSet
import android.view.View
import kotlin.math.min

/**
 * Round progress bar: a track circle, an arc for the progress and, when a formatter is set, the
 * formatted progress text in the middle.
 */
open class UIProgressBar @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0
) : View(context, attrs, defStyleAttr) {

    fun interface ProgressTextFormatter {
        fun format(progressBar: UIProgressBar, value: Int, maxValue: Int): String
    }

    private val trackPaint = Paint(Paint.ANTI_ALIAS_FLAG).apply {
        style = Paint.Style.STROKE; color = Color.parseColor("#E0E0E0")
    }
    private val progressPaint = Paint(Paint.ANTI_ALIAS_FLAG).apply {
        style = Paint.Style.STROKE; strokeCap = Paint.Cap.ROUND; color = Color.parseColor("#3D7BFF")
    }
    private val textPaint = Paint(Paint.ANTI_ALIAS_FLAG).apply {
        color = Color.parseColor("#333333"); textAlign = Paint.Align.CENTER
        textSize = 14 * resources.displayMetrics.scaledDensity
    }
    private val arcRect = RectF()
    private var formatter: ProgressTextFormatter? = null
    private var animator: ValueAnimator? = null
    private var max = 100
    private var progress = 0
    private var shownProgress = 0

    init {
        // The default stroke is 4 dp, so 8 px at density 2.
        setStrokeWidth((4 * resources.displayMetrics.density).toInt())
    }

    fun setStrokeWidth(width: Int) {
        trackPaint.strokeWidth = width.toFloat()
        progressPaint.strokeWidth = width.toFloat()
        invalidate()
    }

    fun setMax(max: Int) {
        this.max = max
        invalidate()
    }

    fun setProgressTextFormatter(formatter: ProgressTextFormatter?) {
        this.formatter = formatter
        invalidate()
    }

    @JvmOverloads
    fun setProgress(progress: Int, animate: Boolean = true) = updateProgress(progress, animate)

    fun updateProgress(progress: Int, animate: Boolean) {
        animator?.cancel()
        // Progress is clamped to 0..max, so 150 with max 100 becomes 100.
        this.progress = progress.coerceIn(0, max)
        if (!animate) {
            shownProgress = this.progress
            invalidate()
            return
        }
        // The animation starts from the value currently shown, so an interrupted animation
        // continues from where it stopped.
        animator = ValueAnimator.ofInt(shownProgress, this.progress).apply {
            addUpdateListener {
                shownProgress = it.animatedValue as Int
                invalidate()
            }
            start()
        }
    }

    override fun onDraw(canvas: Canvas) {
        super.onDraw(canvas)
        val inset = progressPaint.strokeWidth / 2
        // The circle fits a square of the shorter padded side, centred, and is inset by half the
        // stroke so the stroke is not cut off. A 200x100 view with no padding and an 8 px stroke
        // gives size 100, left 50 and the rect 54,4,146,96.
        val size = min(width - paddingLeft - paddingRight, height - paddingTop - paddingBottom).toFloat()
        val left = paddingLeft + (width - paddingLeft - paddingRight - size) / 2
        val top = paddingTop + (height - paddingTop - paddingBottom - size) / 2
        arcRect.set(left + inset, top + inset, left + size - inset, top + size - inset)
        canvas.drawOval(arcRect, trackPaint)
        // The arc starts at -90 degrees, the top. 25 of 100 sweeps 90 degrees. With max 0 or less,
        // only the track is drawn.
        if (max > 0) canvas.drawArc(arcRect, -90f, 360f * shownProgress / max, false, progressPaint)
        formatter?.let {
            // Subtracting half of descent plus ascent centres the glyphs on the circle's middle.
            val y = arcRect.centerY() - (textPaint.descent() + textPaint.ascent()) / 2
            canvas.drawText(it.format(this, shownProgress, max), arcRect.centerX(), y, textPaint)
        }
    }
}
