package app.chart

import com.github.mikephil.charting.data.BarDataSet
import com.github.mikephil.charting.data.BarEntry

/**
 * One study state's bars over the last seven days, drawn in that state's colour.
 */
class DayGraspingDataSet(entries: List<BarEntry>, label: String, color: Int) : BarDataSet(entries, label) {
    init {
        this.color = color
    }
}
