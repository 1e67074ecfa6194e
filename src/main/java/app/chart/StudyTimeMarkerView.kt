/*
 * Draws a popup marker for a highlighted study-time point. refreshContent fills the date and
 * duration texts from the chart's axis formatters and tints the dot from the highlighted data set,
 * then the base refresh runs. getOffsetForDrawingAtPoint shifts the marker so it stays inside the
 * chart.
 */
package app.chart

import android.annotation.SuppressLint
import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.drawable.GradientDrawable
import android.view.View
import android.widget.TextView
import app.util3.DensityUtils
import com.cyvoro.common.util.ViewUtils2
import com.cyvoro.miaocard.R
import com.github.mikephil.charting.charts.BarLineChartBase
import com.github.mikephil.charting.components.MarkerView
import com.github.mikephil.charting.data.Entry
import com.github.mikephil.charting.highlight.Highlight
import com.github.mikephil.charting.utils.MPPointF
import com.noober.background.view.BLView

@SuppressLint("SetTextI18n")
class StudyTimeMarkerView(context: Context) :
    MarkerView(context, R.layout.chart_marker_study_time_layout) {

    /**
     * One instance is reused and returned on every call, with x and y reset each time.
     */
    private val offset = MPPointF()
    private val margin = DensityUtils.dpToPx(2)

    private val layoutContainer by lazy {
        findViewById<View>(R.id.layout_container)
    }

    /** 显示x轴标签数据 */
    private val dateView by lazy {
        findViewById<TextView>(R.id.txt_date)
    }

    /** 显示y轴数据 */
    private val timeView by lazy {
        findViewById<TextView>(R.id.txt_time)
    }

    private val dotView by lazy {
        findViewById<BLView>(R.id.view_dot)
    }

    override fun draw(canvas: Canvas?, posX: Float, posY: Float) {
        super.draw(canvas, posX, posY)
    }

    /**
     * Puts the marker margin px right of the point, centred vertically. Example: width 100 at posX
     * 950 in a 1000-wide chart overflows, so x becomes -100 - margin. Height 40 at posY 10 gives y
     * = -20, which goes above 0, so y becomes -10.
     */
    override fun getOffsetForDrawingAtPoint(posX: Float, posY: Float): MPPointF {

        offset.x = margin.toFloat()

        val parent = chartView

        val width = width.toFloat()
        val height = height.toFloat()
        offset.y = -height / 2

        if (parent != null && (posX + width + offset.x) > parent.width) {
            offset.x = -width - margin
        }

        if ((posY + offset.y) < 0) {
            offset.y = -posY
        } else if (parent != null && posY + height + offset.y > parent.height) {
            offset.y = parent.height - posY - height
        }

        return offset
    }

    override fun refreshContent(entry: Entry?, highlight: Highlight?) {
        // For a null entry or a chart that is not a BarLineChartBase, only the base refresh runs.
        if (chartView != null && entry != null && chartView is BarLineChartBase<*>) {

            val background = ViewUtils2.Builder()
            background.strokeWidth(DensityUtils.dpToPx(4))
            background.cornerRadius(DensityUtils.dpToPx(4))
            // Black at about 12% opacity: 0.12 × 255 = 30.6, truncated to alpha 30.
            background.solidColor(Color.argb((0.12f * 255).toInt(), 0, 0, 0))
            ViewUtils2.setBackground(layoutContainer, background)

            //高亮颜色
            if (highlight != null) {
                val highDataSets = chartView.data.dataSets
                // Guards against a negative or out-of-range dataSetIndex; in that case the dot
                // keeps its color.
                if (highDataSets != null &&
                    highDataSets.isNotEmpty() &&
                    highlight.dataSetIndex >= 0 && highDataSets.size > highlight.dataSetIndex
                ) {
                    val dataSet = highDataSets[highlight.dataSetIndex]

                    dotView.background?.apply {
                        if (this is GradientDrawable) {
                            setColor(dataSet.color)
                        }
                    }
                }
            }

            val chartView = (chartView) as BarLineChartBase<*>
            val xAxisFormatter = chartView.xAxis.valueFormatter
            val label = xAxisFormatter?.getFormattedValue(entry.x)
            // Uses the raw x value, e.g. 3.0, when there is no formatter or the label is empty.
            dateView.text = if (label.isNullOrEmpty()) entry.x.toString() else label

            val chartView2 = (this.chartView) as BarLineChartBase<*>
            val yAxisFormatter = chartView2.axisLeft.valueFormatter
            val yLabel = yAxisFormatter?.getFormattedValue(entry.y)

            timeView.text = "时长:${if (yLabel.isNullOrEmpty()) entry.y.toString() else yLabel}min"
        }
        super.refreshContent(entry, highlight)
    }
}
