/*
 * Image view that draws a UILayoutHelper border stroke over its image. The radius is never set
 * here, so its outline stays a plain rectangle with no clipping.
 */
package com.cyvoro.common.widget.layout

import android.content.Context
import android.graphics.Canvas
import android.util.AttributeSet
import androidx.appcompat.widget.AppCompatImageView

/**
 * Image view with an optional border drawn over the image.
 */
open class UIImageView @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0
) : AppCompatImageView(context, attrs, defStyleAttr) {
    private val helper = UILayoutHelper(this)

    fun setBorderColor(color: Int) = helper.setBorderColor(color)

    fun setBorderWidth(width: Int) = helper.setBorderWidth(width)

    override fun onDraw(canvas: Canvas) {
        // The border is drawn after super.onDraw so it lies on top of the image.
        super.onDraw(canvas)
        helper.drawBorder(canvas)
    }
}
