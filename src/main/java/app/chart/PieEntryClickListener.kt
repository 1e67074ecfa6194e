package app.chart

import com.github.mikephil.charting.data.Entry

/**
 * Told when the centre of a [com.cyvoro.miaocard.widget.chart.MyPieChart] is tapped, with the slice
 * selected at that moment (null when none is).
 */
fun interface PieEntryClickListener {
    fun onEntryClick(entry: Entry?)
}
