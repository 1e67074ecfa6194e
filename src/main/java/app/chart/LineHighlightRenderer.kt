/*
 * Replaces the line chart's highlight drawing with a filled dot at each highlighted point.
 * drawHighlighted turns each highlight into its entry and converts it to pixels. It records that
 * position for the marker and passes it to drawHighlightCircle.
 */
package app.chart

import android.graphics.Canvas
import android.graphics.Paint
import com.github.mikephil.charting.animation.ChartAnimator
import com.github.mikephil.charting.highlight.Highlight
import com.github.mikephil.charting.interfaces.dataprovider.LineDataProvider
import com.github.mikephil.charting.interfaces.datasets.ILineDataSet
import com.github.mikephil.charting.interfaces.datasets.ILineScatterCandleRadarDataSet
import com.github.mikephil.charting.renderer.LineChartRenderer
import com.github.mikephil.charting.utils.ViewPortHandler

class LineHighlightRenderer(
    chart: LineDataProvider,
    animator: ChartAnimator,
    viewPortHandler: ViewPortHandler
) : LineChartRenderer(chart, animator, viewPortHandler) {

    /**
     * The dot's radius is the data set's highlight line width. FILL is set on the shared highlight
     * paint and stays set for later drawing.
     */
    fun drawHighlightCircle(c: Canvas, x: Float, y: Float, dataSet: ILineScatterCandleRadarDataSet<*>) {
        mHighlightPaint.color = dataSet.highLightColor
        mHighlightPaint.style = Paint.Style.FILL
        c.drawCircle(x, y, dataSet.highlightLineWidth, mHighlightPaint)
    }
    override fun drawHighlighted(c: Canvas, indices: Array<Highlight>?) {
        val lineData =
            mChart.lineData

        for (high in indices!!) {
            val set =
                lineData.getDataSetByIndex(high.dataSetIndex) as ILineDataSet? ?: continue

            val dataSet = set
            if (!dataSet.isHighlightEnabled) continue
            val e = dataSet.getEntryForXValue(high.x, high.y)
            if (!isInBoundsX(e, dataSet)) continue

            val pix =
                mChart.getTransformer(dataSet.axisDependency)
                    .getPixelForValues(e.x, e.y * mAnimator.phaseY)
            high.setDraw(pix.x.toFloat(), pix.y.toFloat())

            // draw the highlight circle
            drawHighlightCircle(c, pix.x.toFloat(), pix.y.toFloat(), dataSet)
        }
    }
}
