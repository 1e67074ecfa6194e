/*
 * Draws a horizontal pill-shaped progress bar. onSizeChanged makes the track fill the whole view.
 * onDraw derives the progress rectangle from progress and max on every frame. Both the track and
 * the progress are painted in two layers: a solid colour from trackPaint, then a second colour
 * through progressPaint, whose inner blur gives a soft edge. Initial max, progress and colours
 * come from XML attributes. The setters call postInvalidate, so they can also be called off the UI
 * thread.
 */
package com.cyvoro.miaocard.widget.dialog

import android.content.Context
import android.graphics.BlurMaskFilter
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.graphics.RectF
import android.util.AttributeSet
import android.view.View
import com.cyvoro.miaocard.R

/**
 * 学习计划实现进度
 */
class LearnPlanProgressView @JvmOverloads constructor(
        context: Context,attrs:AttributeSet?=null
        ) : View(context,attrs) {
    /**
     * This carries the inner blur mask and draws the top layer of each shape.
     */
    private val progressPaint = Paint(Paint.ANTI_ALIAS_FLAG or Paint.DITHER_FLAG)
    private val trackPaint = Paint(Paint.ANTI_ALIAS_FLAG or Paint.DITHER_FLAG)
    private val trackRect = RectF()
    private val progressRect = RectF()
    private var highlightColor = Color.WHITE //外层高亮色
    private var trackColor = Color.parseColor("#CACACA") //轨道色
    private var max = 100
    /**
     * The attribute default of 100 replaces this value in setupAttributes.
     */
    private var progress = 1
    private var progressColorStart = Color.parseColor("#FFCA60") //进度起点色
    private var progressColorEnd = Color.parseColor("#D78F00") //进度终点色

    init {
        this.setupAttributes(context, attrs)
    }

    private fun setupAttributes(context: Context, attrs: AttributeSet?) {
        //设置软件渲染
        this.setLayerType(LAYER_TYPE_SOFTWARE, null)
        // The inner blur works inward from the shape's edge with radius 6 and adds nothing outside
        // the shape.
        val blurMaskFilter = BlurMaskFilter(6f, BlurMaskFilter.Blur.INNER)
        progressPaint.maskFilter = blurMaskFilter
        val typedArray = context.obtainStyledAttributes(attrs, R.styleable.LearnPlanProgressView)
        max = typedArray.getInteger(R.styleable.LearnPlanProgressView_max, 100)
        // Without the attribute, the bar starts full at 100.
        progress =
                typedArray.getInteger(R.styleable.LearnPlanProgressView_startProgress, 100)
        highlightColor =
                typedArray.getColor(R.styleable.LearnPlanProgressView_high_light_color, highlightColor)
        trackColor = typedArray.getColor(R.styleable.LearnPlanProgressView_track_color, trackColor)
        progressColorStart = typedArray.getColor(
                R.styleable.LearnPlanProgressView_progressColorStart,
                progressColorStart
        )
        progressColorEnd = typedArray.getColor(
                R.styleable.LearnPlanProgressView_progressColorEnd, progressColorEnd
        )
        typedArray.recycle()
    }

    /**
     * 设置最大进度
     *
     * @param max 最大进度值
     */
    fun setMax(max: Int) {
        this.max = max
        this.postInvalidate()
    }

    /**
     * 设置目前的进度
     *
     * @param progress 当前进度值
     */
    fun setProgress(progress: Int) {
        this.progress = progress
        this.postInvalidate()
    }

    /**
     * 设置目前的进度
     *
     * @param progress 当前进度
     * @param max      最大进度
     */
    fun setProgressAndMax(progress: Int, max: Int) {
        this.progress = progress
        this.max = max
        this.postInvalidate()
    }

    override fun onDraw(canvas: Canvas?) {
        super.onDraw(canvas)
        progressRect.left = trackRect.left
        // The right edge is scaled from the track width. For example, width 300 with progress 40
        // and max 100 gives 300*40/100 = 120. Because trackRect.left is 0, this equals the filled
        // length.
        progressRect.right = trackRect.right * progress / max
        // A bar shorter than the view height is widened to one height, so it becomes a circle. For
        // example, h 20 with right 12 becomes right 20, so small progress still shows a round dot.
        if (progressRect.width() < height) {
            progressRect.right = trackRect.left + height
        }
        progressRect.top = trackRect.top
        progressRect.bottom = trackRect.bottom

        //高亮图
        progressPaint.color = highlightColor
        // The track is drawn as solid trackColor, then overlaid with highlightColor through the
        // blurred paint. The corner radius is half the height, which gives round ends.
        trackPaint.color = trackColor

        //画高亮部分的轨道
        canvas?.drawRoundRect(
                trackRect,
                trackRect.height() / 2,
                trackRect.height() / 2,
                trackPaint
        )
        canvas?.drawRoundRect(
                trackRect,
                trackRect.height() / 2,
                trackRect.height() / 2,
                progressPaint
        )

        //高亮进度
        if (progress == 0) {
            // Zero progress shows only the track.
            return
        }

        // The progress uses the same layering: the end colour is solid underneath and the start
        // colour is blurred on top.
        trackPaint.color = progressColorEnd
        progressPaint.color = progressColorStart

        //画高亮部分的进度
        canvas?.drawRoundRect(
                progressRect,
                progressRect.height() / 2,
                progressRect.height() / 2,
                trackPaint
        )
        canvas?.drawRoundRect(
                progressRect,
                progressRect.height() / 2,
                progressRect.height() / 2,
                progressPaint
        )
    }

    override fun onSizeChanged(w: Int, h: Int, oldw: Int, oldh: Int) {
        super.onSizeChanged(w, h, oldw, oldh)
        // The Kotlin index-set operator calls RectF.set, giving left 0, top 0, right w and bottom
        // h.
        trackRect[0f, 0f, w.toFloat()] = h.toFloat()
    }
}
