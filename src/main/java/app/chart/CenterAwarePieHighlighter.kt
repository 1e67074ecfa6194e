/*
 * Blocks slice selection for touches outside the pie, while touches inside the radius use the
 * normal slice lookup.
 */
package app.chart

import com.github.mikephil.charting.charts.PieChart
import com.github.mikephil.charting.highlight.Highlight
import com.github.mikephil.charting.highlight.PieHighlighter

class CenterAwarePieHighlighter(chart: PieChart) : PieHighlighter(chart) {

    override fun getHighlight(x: Float, y: Float): Highlight? {
        val distanceToCenter = mChart.distanceToCenter(x, y)
        if (distanceToCenter > mChart.radius) {
            // With radius 100 and selection shift 12, a touch at distance 105 falls in the shift
            // ring and gives no highlight. A touch at 130 gets a highlight with index -1.
            if (distanceToCenter <= mChart.radius + mChart.data.dataSet.selectionShift) {
                return null
            }
            //返回一个空的dataSetIndex,阻止弹出marker
            return Highlight(0f, 0f, -1)
        }
        return super.getHighlight(x, y)
    }

}
