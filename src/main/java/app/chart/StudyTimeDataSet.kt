/*
 * Sets up a study-time line data set with no value labels, a primary-colored line and white
 * circles with a colored hole; maxYValue is only stored here.
 */
package app.chart

import com.cyvoro.miaocard.R
import com.github.mikephil.charting.data.Entry
import com.github.mikephil.charting.data.LineDataSet
import app.util3.AppUtils

class StudyTimeDataSet(
    yValues: List<Entry>,
    val maxYValue: Int // y 轴最大值
) :
    LineDataSet(yValues, "学习时长") {

    init {
        disableDashedLine()

        setDrawValues(false)
        color = AppUtils.getColor(R.color.colorPrimary)
        setCircleColor(AppUtils.getColor(R.color.config_color_white))
        lineWidth = 1f
        circleRadius = 4f
        valueFormatter = null
        setDrawCircleHole(true)
        circleHoleRadius = 3f
        // Reads color after it was set above, so the hole and highlight line match the line.
        circleHoleColor = color
        highlightLineWidth = 5f
        highLightColor = circleHoleColor //高亮线的颜色
    }
}
