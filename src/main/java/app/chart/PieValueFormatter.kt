package app.chart

import com.github.mikephil.charting.formatter.ValueFormatter
import java.text.DecimalFormat

/**
 * Shows a pie slice's percent value with at most one decimal, e.g. 25f as "25%" and 12.5f as "12.5%".
 */
class PieValueFormatter : ValueFormatter() {
    private val format = DecimalFormat("0.#")

    override fun getFormattedValue(value: Float): String = format.format(value) + "%"
}
