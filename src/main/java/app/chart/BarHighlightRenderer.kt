/*
 * Draws each bar highlight as a wide band that runs from zero up to the left axis maximum, not
 * just over the bar. drawHighlighted turns each highlight into its entry and sets the paint from
 * that data set. It then calls prepareBarHighlight, which fills the inherited mBarRect in pixels
 * before the band is drawn.
 */
package app.chart

import android.graphics.Canvas
import com.github.mikephil.charting.animation.ChartAnimator
import com.github.mikephil.charting.charts.BarChart
import com.github.mikephil.charting.data.BarEntry
import com.github.mikephil.charting.highlight.Highlight
import com.github.mikephil.charting.interfaces.dataprovider.BarDataProvider
import com.github.mikephil.charting.renderer.BarChartRenderer
import com.github.mikephil.charting.utils.Transformer
import com.github.mikephil.charting.utils.ViewPortHandler

class BarHighlightRenderer(
    chart: BarDataProvider,
    animator: ChartAnimator,
    viewPortHandler: ViewPortHandler,
) : BarChartRenderer(chart, animator, viewPortHandler) {
    override fun prepareBarHighlight(
        x: Float,
        y1: Float,
        y2: Float,
        barWidth: Float,
        trans: Transformer
    ) {
        // The caller passes half the bar width, so the band is six half-widths wide. With a bar
        // width of 0.2, lw is 0.3 and the band spans x-0.3 to x+0.3.
        val lw = barWidth * 3
        val left = x - lw
        val right = x + lw
        val top = y1
        val bottom = y2

        mBarRect.set(left, top, right, bottom)
        // A phase of 1.0 keeps the band at full height whatever the animation state is.
        trans.rectToPixelPhase(mBarRect, 1.0f)
    }

    override fun drawHighlighted(c: Canvas?, indices: Array<Highlight>?) {
        val barData = mChart.barData
        for (high in indices!!) {
            val set = barData.getDataSetByIndex(high.dataSetIndex)
            if (set == null || !set.isHighlightEnabled) continue
            val e = set.getEntryForXValue(high.x, high.y) as BarEntry? ?: continue
            if (!isInBoundsX(e, set)) continue
            val trans = mChart.getTransformer(set.axisDependency)
            mHighlightPaint.color = set.highLightColor
            mHighlightPaint.alpha = set.highLightAlpha
            val x = e.x
            val y1 = 0f
            // The provider must be a BarChart, because the axis maximum is read through this cast.
            val y2 = (mChart as BarChart).axisLeft.mAxisMaximum
            val barWidthHalf = barData.barWidth / 2f
            prepareBarHighlight(x, y1, y2, barWidthHalf, trans)
            val centerX = mBarRect.centerX()
            // The marker anchors at the band's center and the top of the content area, not at the
            // bar's value.
            high.setDraw(centerX, mChart.contentRect.top)
            c!!.drawRect(mBarRect, mHighlightPaint)
        }
    }
}
