package com.cyvoro.common.widget.layout

import android.graphics.Canvas
import android.graphics.Outline
import android.graphics.Paint
import android.graphics.RectF
import android.view.View
import android.view.ViewOutlineProvider
import kotlin.math.min

/**
 * Shape of the UI* views: corner radius (clipped through the outline), a border stroke drawn over
 * the content, and the alpha of the outline's shadow.
 */
class UILayoutHelper(private val owner: View) {
    private var radius = 0
    private var borderWidth = 0
    private var shadowAlpha = 1f
    private val borderPaint = Paint(Paint.ANTI_ALIAS_FLAG).apply { style = Paint.Style.STROKE }
    private val borderRect = RectF()

    init {
        owner.outlineProvider = object : ViewOutlineProvider() {
            override fun getOutline(view: View, outline: Outline) {
                outline.setRoundRect(0, 0, view.width, view.height, cornerRadius().toFloat())
                outline.alpha = shadowAlpha
            }
        }
    }

    /** A radius larger than half the short side (Int.MAX_VALUE included) gives round ends. */
    private fun cornerRadius() = min(radius, min(owner.width, owner.height) / 2)

    fun setRadius(radius: Int) {
        this.radius = radius
        owner.clipToOutline = radius > 0
        owner.invalidateOutline()
        owner.invalidate()
    }

    fun setBorderColor(color: Int) {
        borderPaint.color = color
        owner.invalidate()
    }

    fun setBorderWidth(width: Int) {
        borderWidth = width
        borderPaint.strokeWidth = width.toFloat()
        owner.invalidate()
    }

    fun setShadowAlpha(alpha: Float) {
        shadowAlpha = alpha
        owner.invalidateOutline()
    }

    /** Called after the owner has drawn its content. */
    fun drawBorder(canvas: Canvas) {
        if (borderWidth <= 0) return
        val half = borderWidth / 2f
        borderRect.set(half, half, owner.width - half, owner.height - half)
        val r = cornerRadius().toFloat()
        canvas.drawRoundRect(borderRect, r, r, borderPaint)
    }
}
