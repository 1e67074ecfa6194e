/*
 * Bar highlighter that prefers data set index 1 when several sets share the touched x value, and
 * otherwise keeps the default pick.
 */
package app.chart

import com.github.mikephil.charting.highlight.BarHighlighter
import com.github.mikephil.charting.highlight.Highlight
import com.github.mikephil.charting.interfaces.dataprovider.BarDataProvider

class PriorityBarHighlighter(chart: BarDataProvider) : BarHighlighter(chart) {
    override fun getHighlight(x: Float, y: Float): Highlight? {
        return super.getHighlight(x, y)
    }

    override fun getHighlightForX(xVal: Float, x: Float, y: Float): Highlight? {
        var highlight = super.getHighlightForX(xVal, x, y)
        if (highlight == null || highlight.dataSetIndex == 1) {
            return highlight
        }
        // The first highlight at this x with index 1 replaces the default. If none has that index,
        // or the list is empty, the default is returned.
        val highlights = getHighlightsAtXValue(xVal, x, y)
        if (highlights.isNullOrEmpty()) return highlight
        for (h in highlights) {
            if (h.dataSetIndex == 1) {
                highlight = h
                break
            }
        }

        return highlight
    }
}
