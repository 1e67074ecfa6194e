/*
 * Marker popup for a three-set bar chart that shows a date and one labeled value per set, each
 * beside a dot in that set's color. refreshContent fills the views from the highlighted entry and
 * from the entries at the same position in the other two sets. getOffsetForDrawingAtPoint places
 * the popup beside the bar and keeps it inside the chart. The child views are looked up lazily
 * from the inflated layout.
 */
package app.chart

import android.content.Context
import android.graphics.Color
import android.graphics.drawable.GradientDrawable
import android.view.View
import android.widget.TextView
import app.util3.DensityUtils
import com.cyvoro.common.util.ViewUtils2
import com.cyvoro.miaocard.R
import com.github.mikephil.charting.charts.BarLineChartBase
import com.github.mikephil.charting.components.MarkerView
import com.github.mikephil.charting.data.BarDataSet
import com.github.mikephil.charting.data.BarEntry
import com.github.mikephil.charting.data.Entry
import com.github.mikephil.charting.highlight.Highlight
import com.github.mikephil.charting.interfaces.dataprovider.BarDataProvider
import com.github.mikephil.charting.utils.MPPointF
import com.noober.background.view.BLView

class ThreeStateMarkerView(context: Context) : MarkerView(context, R.layout.chart_master_marker_layout) {
    val container by lazy { findViewById<View>(R.id.layout_container) }
    val dateView by lazy { findViewById<TextView>(R.id.txt_date) }
    val forgetCountView by lazy { findViewById<TextView>(R.id.txt_forget_count) }
    val forgetDot by lazy { findViewById<BLView>(R.id.view_dot_forget) }
    val rememberCountView by lazy { findViewById<TextView>(R.id.txt_remember_count) }
    val rememberDot by lazy { findViewById<BLView>(R.id.view_dot_remember) }
    val familiarCountView by lazy { findViewById<TextView>(R.id.txt_familiar_count) }
    val familiarDot by lazy { findViewById<BLView>(R.id.view_dot_familiar) }
    /**
     * Reused and returned directly by every offset call, so its values change on the next call.
     */
    private val offset = MPPointF()
    private val dpOffset = DensityUtils.dpToPx(2)

    /**
     * Only GradientDrawable backgrounds are recolored, and any other background is left as it is.
     */
    fun setDotColor(dotView: View, color: Int) {
        val bg = dotView.background
        if (bg is GradientDrawable) {
            bg.setColor(color)
        }
    }

    fun setLabelText(labelView: TextView, text: String) {
        labelView.text = text
    }

    override fun refreshContent(e: Entry?, highlight: Highlight?) {
        if (chartView != null && e != null && chartView is BarLineChartBase<*>) {
            if (highlight != null) {
                ViewUtils2.applyBuilder(container, ViewUtils2.Builder().apply {
                    setShadowRadius(DensityUtils.dpToPx(4))
                    setShadowOffset(DensityUtils.dpToPx(4))
                    setShadowColor(Color.argb(30, 0, 0, 0))
                })
                val dataSets = chartView.data.dataSets
                // The three rows are filled only when the chart has exactly three data sets;
                // otherwise only the date updates.
                if (!dataSets.isNullOrEmpty() && dataSets.size == 3) {
                    setDotColor(forgetDot, dataSets[0].color)
                    setDotColor(rememberDot, dataSets[1].color)
                    setDotColor(familiarDot, dataSets[2].color)
                    val rememberHeightEntry = dataSets[1] as BarDataSet
                    // The entry is expected to belong to data set 1. Its position there picks the
                    // entries at the same position in sets 0 and 2.
                    val entryToIndex = rememberHeightEntry.values.indexOf(e)
                    val forgetHeightEntry = (dataSets[0] as BarDataSet).values[entryToIndex] as BarEntry
                    val familiarHeightEntry = (dataSets[2] as BarDataSet).values[entryToIndex] as BarEntry
                    val cbChartView = chartView as BarLineChartBase<*>
                    val yValueFormatter = cbChartView.axisLeft.valueFormatter
                    // Each row reads as label:value. The value is formatted by the left axis
                    // formatter, or left empty when there is no formatter.
                    setLabelText(forgetCountView, "${dataSets[0].label}:${yValueFormatter?.getFormattedValue(forgetHeightEntry.y) ?: ""}")
                    setLabelText(rememberCountView, "${dataSets[1].label}:${yValueFormatter?.getFormattedValue(e.y) ?: ""}")
                    setLabelText(familiarCountView, "${dataSets[2].label}:${yValueFormatter?.getFormattedValue(familiarHeightEntry.y) ?: ""}")
                }
            }
            val xValueFormatter = (chartView as BarLineChartBase<*>).xAxis.valueFormatter
            val dateString = xValueFormatter?.getFormattedValue(e.x)
            // Falls back to the raw x value when the x-axis formatter gives nothing.
            dateView.text = if (dateString.isNullOrEmpty()) e.x.toString() else dateString

        }
        super.refreshContent(e, highlight)
    }

    override fun getOffsetForDrawingAtPoint(posX: Float, posY: Float): MPPointF {
        offset.x = getOffset().x
        offset.y = getOffset().y
        val chartView = chartView

        if (chartView != null) {
            val barChart = chartView as BarDataProvider
            val barData = barChart.barData
            if (barData != null) {
                // The x offset is the content width divided by the label count, times the bar
                // width. With 600 px, 6 labels and a bar width of 0.2, that is 20 px. The chart
                // must be a BarDataProvider for the cast above.
                offset.x = barChart.contentRect.width() / chartView.xAxis.labelCount * barData.barWidth
            }
        }
        val width = width.toFloat()
        val height = height.toFloat()

        if (chartView != null && posX + width + offset.x > chartView.width) {
            // If the popup would run past the right edge, it moves to the left of the point by the
            // same gap. A 150 px wide popup with a 20 px offset gets -170.
            offset.x = -width - offset.x
        }
        // The popup is clamped vertically: its top is held at the chart's top, or its bottom at
        // the chart's bottom.
        if (posY + offset.y < 0) {
            offset.y = -posY
        } else if (chartView != null && posY + height + offset.y > chartView.height) {
            offset.y = chartView.height - posY - height
        }
        return offset
    }
}
