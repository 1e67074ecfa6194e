/*
 * Shows study statistics: three counters and two charts, a line chart of study time and a grouped
 * bar chart. initData styles both charts once. onViewCreated, and onReload through it, asks the
 * view model for data. The results arrive through three LiveData streams observed in initListener,
 * and each stream feeds one update method, which sets the chart's y-axis ceiling from the data,
 * assigns the data and redraws. Both charts turn an x value into a date label by asking
 * viewModel.getDateLabel for index x minus one.
 */
package com.cyvoro.miaocard.ui.card.activity

import android.app.Activity
import android.graphics.Color
import android.os.Bundle
import android.view.View
import com.cyvoro.miaocard.R
import com.cyvoro.miaocard.bean.card.StudyStatistics
import com.cyvoro.miaocard.databinding.ActivityLearnDataStatisticsLayoutBinding
import com.github.mikephil.charting.components.Legend
import com.github.mikephil.charting.components.XAxis
import com.github.mikephil.charting.data.Entry
import com.github.mikephil.charting.data.LineData
import com.github.mikephil.charting.formatter.ValueFormatter
import com.github.mikephil.charting.highlight.Highlight
import com.github.mikephil.charting.listener.OnChartValueSelectedListener
import app.base.SimpleBaseActivity
import app.cardpack.LearnDataStatisticsVM
import app.chart.BarHighlightRenderer
import app.chart.LineHighlightRenderer
import app.chart.MaxValueBarData
import app.chart.PriorityBarHighlighter
import app.chart.StudyTimeDataSet
import app.chart.StudyTimeMarkerView
import app.chart.ThreeStateMarkerView
import app.util3.AppUtils
import kotlin.math.ceil

class LearnDataStatisticsActivity : SimpleBaseActivity<LearnDataStatisticsVM, ActivityLearnDataStatisticsLayoutBinding>() {

    companion object {
        /**
         * With a calling activity the screen is started from it; without one, AppUtils starts it
         * as a new task.
         */
        fun start(activity: Activity? = null) {
            if (activity != null) {
                AppUtils.startActivityTo(activity, LearnDataStatisticsActivity::class.java)
            } else {
                AppUtils.startActivityNewTask(LearnDataStatisticsActivity::class.java)
            }
        }
    }

    private fun updateMasterChart(data: MaxValueBarData) {
        val chart = binding.chartMaster
        // The ceiling comes from the data's maxYValue and replaces the fixed 10000 set in
        // initMasterChart. initMasterChart already marked the maximum as custom through the
        // axisMaximum setter, so writing the field directly changes the bound.
        chart.axisLeft.mAxisMaximum = data.maxYValue.toFloat()
        chart.setData(data)
        // Grouping must follow setData because it moves the bars of the data just set. Groups
        // start at x=1, which matches the axis minimum of 1, with 0.4 of space between groups and
        // no space between bars inside a group.
        chart.groupBars(1f, 0.4f, 0f)
        chart.invalidate()
    }

    private fun updateStatistics(data: StudyStatistics) {
        binding.txtLearnNewCardCount.text = data.studyNewCardNum.toString()
        binding.txtLearnCardReviewCount.text = data.reviewCardNum.toString()
        // Total time is rounded up to a whole number, so 12.3 shows as 13 and 12.0 stays 12.
        binding.txtTotalLearnTime.text = ceil(data.studyTotalTime.toDouble()).toFloat().toInt().toString()
    }

    private fun updateLearnTimeChart(data: StudyTimeDataSet) {
        val chart = binding.chartLearnTime
        chart.axisLeft.mAxisMaximum = data.maxYValue.toFloat()
        // The single data set is wrapped in LineData; the ceiling is taken from the same set
        // before redrawing.
        chart.data = LineData(data)
        chart.invalidate()
    }

    override fun initData(savedInstanceState: Bundle?) {
        initLearnTimeChart()
        initMasterChart()
    }

    override fun getLoadLayout(): View {
        return binding.layoutState
    }

    override fun onViewCreated() {
        // The request returns nothing directly; results reach the screen only through the LiveData
        // observers registered in initListener.
        viewModel.requestStatisticsData()
    }

    override fun onReload() {
        onViewCreated()
    }

    fun initLearnTimeChart() {
        val chart = binding.chartLearnTime

        // 设置背景颜色为白色
        chart.setBackgroundColor(Color.WHITE)
        chart.description.isEnabled = false

        //设置是否可以触摸
        chart.setTouchEnabled(true)
        //是否可以拖拽
        chart.isDragEnabled = false
        //是否可以缩放
        chart.setScaleEnabled(false)
        chart.isScaleXEnabled = false
        chart.isScaleYEnabled = false
        chart.setPinchZoom(false)
        //没有数据的时候显示的文字
        chart.setNoDataText("暂无学习数据")
        chart.legend.isEnabled = false
        //不启用右侧的轴线
        chart.axisRight.isEnabled = false

        // A custom renderer and a custom marker replace the chart's defaults, so touching a point
        // both highlights it and shows the study-time marker.
        chart.renderer = LineHighlightRenderer(chart, chart.animator, chart.viewPortHandler)

        chart.setDrawMarkers(true)
        val mrLeft = StudyTimeMarkerView(this)
        mrLeft.setChartView(chart)
        chart.marker = mrLeft
        chart.animateX(1000)
        // 设置图表的外观
        val xAxis = chart.xAxis
        xAxis.axisLineColor = AppUtils.getColor(R.color.config_color_30_black)
        xAxis.axisLineWidth = 0.5f
        xAxis.position = XAxis.XAxisPosition.BOTTOM
        xAxis.isEnabled = true
        xAxis.setDrawGridLines(false)
        // The x range runs from 0 to 8, and the formatter shifts each value down by one, so x=1
        // asks for date label 0 and x=8 asks for label 7.
        xAxis.axisMaximum = 8f
        xAxis.axisMinimum = 0f
        xAxis.labelCount = 8
        xAxis.setAvoidFirstLastClipping(true)
        // The view model supplies the date text, so the labels follow whatever dates the view
        // model currently holds.
        xAxis.valueFormatter = object : ValueFormatter() {
            override fun getFormattedValue(value: Float): String {
                return viewModel.getDateLabel(value.toInt() - 1)
            }
        }

        // 画Y轴的网格线
        val yLeftAxis = chart.axisLeft
        yLeftAxis.axisLineColor = AppUtils.getColor(R.color.config_color_30_black)
        yLeftAxis.axisLineWidth = 0.5f
        yLeftAxis.gridColor = AppUtils.getColor(R.color.config_color_05_black)
        yLeftAxis.labelCount = 4
        yLeftAxis.axisMaximum = 60f
        yLeftAxis.axisMinimum = 0f
        // This second assignment replaces the 4 set above, so the left axis ends up with 7 labels.
        yLeftAxis.labelCount = 7
        // 添加一个选择监听器
        chart.setOnChartValueSelectedListener(object : OnChartValueSelectedListener {
            override fun onValueSelected(e: Entry?, h: Highlight?) {
            }

            override fun onNothingSelected() {
            }
        })

    }

    fun initMasterChart() {
        val chart = binding.chartMaster

        // 设置背景颜色为白色
        chart.setBackgroundColor(Color.WHITE)
        // 设置描述不显示
        chart.description.isEnabled = false

        // 设置是否可以触摸
        chart.setTouchEnabled(true)

        // 不可以拖拽操作
        chart.isDragEnabled = false
        // 关闭缩放操作
        chart.setScaleEnabled(false)
        chart.isScaleXEnabled = false
        chart.isScaleYEnabled = false
        chart.setPinchZoom(false)

        chart.legend.isEnabled = true
        chart.axisRight.isEnabled = false
        chart.animateY(1000)
        chart.renderer = BarHighlightRenderer(chart, chart.animator, chart.viewPortHandler)
        // The default highlighter is replaced, so which bar a touch selects is decided by
        // PriorityBarHighlighter.
        chart.setHighlighter(PriorityBarHighlighter(chart))

        chart.setDrawMarkers(true)
        val mrLeft = ThreeStateMarkerView(this)
        mrLeft.setChartView(chart)
        chart.marker = mrLeft

        val legend = chart.legend
        legend.orientation = Legend.LegendOrientation.HORIZONTAL
        legend.horizontalAlignment = Legend.LegendHorizontalAlignment.RIGHT
        legend.verticalAlignment = Legend.LegendVerticalAlignment.TOP

        // 设置图表的外观
        val xAxis = chart.xAxis
        xAxis.axisLineColor = AppUtils.getColor(R.color.config_color_30_black)
        xAxis.axisLineWidth = 0.5f
        xAxis.position = XAxis.XAxisPosition.BOTTOM
        xAxis.isEnabled = true
        xAxis.setDrawGridLines(false)
        xAxis.axisMaximum = 8f
        // The range runs from 1 to 8 with 7 labels, so there is one slot per group of bars.
        // groupBars in updateMasterChart places the groups starting at x=1.
        xAxis.axisMinimum = 1f
        xAxis.labelCount = 7
        xAxis.valueFormatter = object : ValueFormatter() {
            override fun getFormattedValue(value: Float): String {
                return viewModel.getDateLabel(value.toInt() - 1)
            }
        }
        // Centred labels hand the formatter mid-slot values. For example, 1.5 becomes 1 through
        // toInt, minus one gives date label 0, so each label sits under its group.
        xAxis.setCenterAxisLabels(true)

        // 画Y轴的网格线
        val yLeftAxis = chart.axisLeft
        yLeftAxis.axisLineColor = AppUtils.getColor(R.color.config_color_30_black)
        yLeftAxis.axisLineWidth = 0.5f
        yLeftAxis.gridColor = AppUtils.getColor(R.color.config_color_05_black)
        // This is a starting ceiling only; updateMasterChart overwrites it with the maximum of
        // each new data set.
        yLeftAxis.axisMaximum = 10000f
        yLeftAxis.axisMinimum = 0f
        yLeftAxis.labelCount = 5

        // 添加一个选择监听器
        chart.setOnChartValueSelectedListener(object : OnChartValueSelectedListener {
            override fun onValueSelected(e: Entry?, h: Highlight?) {
            }

            override fun onNothingSelected() {
            }
        })
    }

    override fun initListener() {
        // Each stream drives exactly one view: the counters, the study-time line chart, and the
        // grouped bar chart, which is fed by statusBarLiveData.
        viewModel.studyStatisticsLiveData.observe(this) { data: StudyStatistics -> updateStatistics(data) }
        viewModel.studyTimeLiveData.observe(this) { data: StudyTimeDataSet -> updateLearnTimeChart(data) }
        viewModel.statusBarLiveData.observe(this) { data: MaxValueBarData -> updateMasterChart(data) }
    }

    /**
     * The screen title is fixed text supplied to the base activity.
     */
    override fun getTitleText() = "数据统计"

}
