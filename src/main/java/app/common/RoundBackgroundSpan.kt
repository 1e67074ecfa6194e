/*
 * Draws a span of text as white 12sp text on a rounded rectangle in backgroundColor. getSize
 * reserves the text width measured with the incoming paint plus DensityUtils.sp(10), and draw uses
 * the same width for the rectangle, so layout and drawing agree.
 */
package app.common

import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.graphics.RectF
import android.graphics.Typeface
import android.text.style.ReplacementSpan
import app.util3.DensityUtils

class RoundBackgroundSpan(private val backgroundColor: Int, private val radius: Int) : ReplacementSpan() {
    override fun draw(
        canvas: Canvas,
        text: CharSequence?,
        start: Int,
        end: Int,
        x: Float,
        top: Int,
        y: Int,
        bottom: Int,
        paint: Paint
    ) {
        // The rectangle is measured before the text size is changed, so its width comes from the
        // incoming paint; the text drawn at 12sp is then centered inside it.
        val rect = RectF(x, top.toFloat(), x + paint.measureText(text, start, end) + DensityUtils.sp(10), bottom.toFloat())
        paint.setColor(backgroundColor)
        // 绘制圆角矩形，第二个参数是x半径，第三个参数是y半径
        canvas.drawRoundRect(rect, radius.toFloat(), radius.toFloat(), paint)
        // 文本颜色
        paint.setColor(Color.WHITE)
        // These calls change the shared paint passed in by the layout, so its color, typeface and
        // size stay changed after this span draws.
        paint.setTypeface(Typeface.DEFAULT)
        paint.setTextSize(DensityUtils.sp(12).toFloat())
        if (text != null) {
            val textWidth = paint.measureText(text, start, end)
            val textX = x + (rect.width() - textWidth) / 2
            // Centers vertically on the glyph box; e.g. top 0, height 40, ascent -12, descent 4
            // gives 20 - (-8)/2 = 24 as the baseline.
            val textY = top + rect.height() / 2f - (paint.descent() + paint.ascent()) / 2
            canvas.drawText(text, start, end, textX, textY, paint)
        }
    }

    override fun getSize(
        paint: Paint,
        text: CharSequence?,
        start: Int,
        end: Int,
        fm: Paint.FontMetricsInt?
    ): Int {
        return paint.measureText(text, start, end).toInt() + DensityUtils.sp(10)
    }
}
