package com.cyvoro.common.util

import android.graphics.drawable.GradientDrawable
import android.os.Build
import android.view.View

/**
 * 用代码给 view 设置圆角、描边、填充色和阴影的背景。
 */
object ViewUtils2 {

    class Builder {
        internal var strokeWidth = 0
        internal var strokeColor = 0
        internal var cornerRadius = 0
        internal var solidColor = 0
        internal var shadowRadius = 0
        internal var shadowOffset = 0
        internal var shadowColor = 0

        fun strokeWidth(width: Int) = apply { strokeWidth = width }
        fun cornerRadius(radius: Int) = apply { cornerRadius = radius }
        fun solidColor(color: Int) = apply { solidColor = color }
        fun setShadowRadius(radius: Int) = apply { shadowRadius = radius }
        fun setShadowOffset(offset: Int) = apply { shadowOffset = offset }
        fun setShadowColor(color: Int) = apply { shadowColor = color }

        fun build(): GradientDrawable = GradientDrawable().apply {
            setColor(solidColor)
            cornerRadius = this@Builder.cornerRadius.toFloat()
            if (strokeWidth > 0) setStroke(strokeWidth, strokeColor)
        }
    }

    fun setBackground(view: View?, builder: Builder) {
        view?.background = builder.build()
    }

    /** 背景之外还按阴影半径抬高 view，阴影颜色在 API 28 起生效 */
    fun applyBuilder(view: View?, builder: Builder) {
        view ?: return
        setBackground(view, builder)
        view.elevation = (builder.shadowRadius + builder.shadowOffset).toFloat()
        if (Build.VERSION.SDK_INT >= 28 && builder.shadowColor != 0) {
            view.outlineSpotShadowColor = builder.shadowColor
            view.outlineAmbientShadowColor = builder.shadowColor
        }
    }
}
