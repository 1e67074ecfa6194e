/*
 * Bar data that carries a maxYValue and, when created, hides value labels and makes bars 0.2
 * x-units wide.
 */
package app.chart

import com.github.mikephil.charting.data.BarData
import com.github.mikephil.charting.interfaces.datasets.IBarDataSet

class MaxValueBarData(val maxYValue: Int, vararg dataSets: IBarDataSet) : BarData(*dataSets) {
    init {
        setDrawValues(false)
        barWidth = 0.2f
    }

}
