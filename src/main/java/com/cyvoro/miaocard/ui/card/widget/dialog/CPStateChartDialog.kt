/*
 * Shows a full-screen popup with a donut pie chart of a card package's entries, one slice per
 * supplied PieEntry, colored from pieColors. onCreate wires the close button and then calls
 * setupChart, which configures the chart and ends with updateChartData to build the data set and
 * the total-count center text. Selecting a slice swaps the center text for that slice's label,
 * percentage and count, and clearing the selection restores the total. An entry click, delivered
 * only when the chart is a MyPieChart, dismisses the popup and opens the package's card search for
 * that entry's state.
 */
package com.cyvoro.miaocard.ui.card.widget.dialog

import android.app.Activity
import android.content.Context
import android.graphics.Color
import android.graphics.Typeface
import android.text.SpannableString
import android.text.style.RelativeSizeSpan
import android.text.style.StyleSpan
import android.view.View
import android.view.ViewGroup
import app.chart.PieEntryClickListener
import app.chart.PieValueFormatter
import com.cyvoro.common.util.ViewUtils
import com.cyvoro.miaocard.R
import com.cyvoro.miaocard.bean.card.CardPackageInfo
import com.cyvoro.miaocard.ui.card.activity.SearchCardInPackageActivity
import com.cyvoro.miaocard.widget.chart.MyPieChart
import com.cyvoro.miaocard.widget.chart.data.CardPieEntry
import com.github.mikephil.charting.animation.Easing
import com.github.mikephil.charting.charts.PieChart
import com.github.mikephil.charting.components.Legend
import com.github.mikephil.charting.data.Entry
import com.github.mikephil.charting.data.PieData
import com.github.mikephil.charting.data.PieDataSet
import com.github.mikephil.charting.data.PieEntry
import com.github.mikephil.charting.highlight.Highlight
import com.github.mikephil.charting.listener.OnChartValueSelectedListener
import com.lxj.xpopup.impl.FullScreenPopupView
import com.lxj.xpopup.enums.PopupType
import com.lxj.xpopup.core.PopupInfo
import com.lxj.xpopup.util.XPopupUtils
import com.lxj.xpopup.animator.PopupAnimator
import com.lxj.xpopup.animator.ScaleAlphaAnimator
import com.lxj.xpopup.enums.PopupAnimation
import app.util3.AppUtils
import app.util3.DensityUtils

class CPStateChartDialog @JvmOverloads constructor(
    context: Context,
    val cpInfo: CardPackageInfo? = null,
    val data: List<PieEntry>? = null,
    val pieColors: List<Int>? = null
) : FullScreenPopupView(context), OnChartValueSelectedListener, PieEntryClickListener {

    /**
     * Resolved on first access, so it must not be touched before the popup layout is inflated;
     * onCreate is the earliest caller here.
     */
    private val chart by lazy { findViewById<PieChart>(R.id.pie_chart) }

    override fun getMaxHeight(): Int {
        return XPopupUtils.getAppHeight(context)
    }

    override fun getPopupWidth(): Int {
        return XPopupUtils.getScreenWidth(context)
    }

    override fun getPopupAnimator(): PopupAnimator {
        return ScaleAlphaAnimator(popupContentView, animationDuration, PopupAnimation.ScaleAlphaFromCenter)
    }

    // Centered popup, not dismissed by outside touches, with a dark shadow background
    init {
        popupInfo = PopupInfo().apply {
            popupType = PopupType.Center
            isRequestFocus = true
            isDestroyOnDismiss = true
            animationDuration = 1
            isDismissOnTouchOutside = false
            isDismissOnBackPressed = true
            hasStatusBar = false
            borderRadius = 0
            shadowBgColor = AppUtils.getColor(R.color.config_color_90_black)
        }
    }


    override fun onCreate() {
        super.onCreate()
        findViewById<View>(R.id.img_close).apply {
            // keep the close button below the status bar
            (layoutParams as? ViewGroup.MarginLayoutParams)?.also {
                it.topMargin = XPopupUtils.getStatusBarHeight() + DensityUtils.dp2px(16)
            }
            ViewUtils.expandTouchArea(this)
            setOnClickListener {
                onCloseClick(it)
            }
        }
        setupChart()
    }

    private fun onCloseClick(view: View?) {
        dismiss()
    }

    // Opens the card search of this package, filtered by the tapped slice's state
    override fun onEntryClick(entry: Entry?) {
        dismiss()
        // Entries that are not CardPieEntry yield a null state, and the search is still launched,
        // just without a state filter.
        val state = (entry as? CardPieEntry)?.state
        val cp = cpInfo
        val activity = context
        // A launch needs both the package and an Activity context; with a non-Activity context or
        // no cpInfo the tap only closes the popup.
        if (cp != null && activity is Activity) {
            SearchCardInPackageActivity.SearchCardLauncher.launch(activity, cp, cardState = state)
        }
    }

    override fun onNothingSelected() {
        // Restores the centered position and the total text that onValueSelected replaced.
        chart.apply {
            setCenterTextOffset(0f, 0f)
            centerText = buildCenterText()
        }
    }

    override fun onValueSelected(e: Entry?, h: Highlight?) {
        if (e == null) return
        // The slice text has three lines instead of two, so it gets a -8 vertical offset while the
        // total text uses 0.
        chart.setCenterTextOffset(0f, -8f)
        chart.setCenterText(buildSliceText(e))
    }

    private fun buildCenterText(): SpannableString {
        // yValueSum adds the y of every entry, so entries of 3, 5 and 12 give a total of 20;
        // chart.data must already be set when this runs.
        val sizeStr = "共${chart.data.yValueSum.toInt()}张"
        val str = sizeStr + "\n查看详情"
        val sb = SpannableString(str)
        sb.setSpan(RelativeSizeSpan(1.5f), 0, sizeStr.length, 0)
        sb.setSpan(StyleSpan(Typeface.BOLD), 0, sizeStr.length, 0)
        // The last four characters are the fixed trailing line after the newline, so sb.length - 4
        // styles exactly that line.
        sb.setSpan(StyleSpan(Typeface.NORMAL), sb.length - 4, sb.length, 0)
        sb.setSpan(RelativeSizeSpan(0.8f), sb.length - 4, sb.length, 0)
        return sb
    }

    private fun buildSliceText(e: Entry): SpannableString {
        if (e !is PieEntry) return SpannableString("")
        // The share is computed by hand from raw values: y 30 out of a sum of 120 gives 25, which
        // is then passed through the data set's value formatter.
        val percent = e.y / chart.data.yValueSum * 100
        val percentFormat = chart.data.dataSet.valueFormatter.getFormattedValue(percent)
        val percentStr = e.label + percentFormat
        val sizeStr = "共${e.value.toInt()}张"
        val str = percentStr + "\n" + sizeStr + "\n查看详情"
        val sb = SpannableString(str)
        sb.setSpan(RelativeSizeSpan(0.8f), 0, percentStr.length, 0)
        sb.setSpan(StyleSpan(Typeface.NORMAL), 0, percentStr.length, 0)
        // The range starts at the first newline and runs sizeStr.length + 1 characters, so it
        // covers that newline plus the whole count line; with a percentStr of length 6 and a
        // sizeStr of length 4, that is indices 6 to 11.
        sb.setSpan(RelativeSizeSpan(1.5f), percentStr.length, percentStr.length + sizeStr.length + 1, 0)
        sb.setSpan(StyleSpan(Typeface.BOLD), percentStr.length, percentStr.length + sizeStr.length + 1, 0)
        sb.setSpan(RelativeSizeSpan(0.8f), sb.length - 4, sb.length, 0)
        sb.setSpan(StyleSpan(Typeface.NORMAL), sb.length - 4, sb.length, 0)
        return sb
    }

    private fun updateChartData() {
        // A null or empty list never creates chart data; only the no-data text is set.
        data?.takeIf { it.isNotEmpty() }?.also { list ->
            val dataSet = PieDataSet(list, "卡包学习状态")

            dataSet.sliceSpace = 0f
            dataSet.selectionShift = 8f
            // The colors are applied to the slices in list order, so pieColors is expected to line
            // up with data.
            dataSet.colors = pieColors
            dataSet.yValuePosition = PieDataSet.ValuePosition.OUTSIDE_SLICE
            dataSet.isUsingSliceColorAsValueLineColor = true
            dataSet.setDrawValues(true)

            val data = PieData(dataSet)
            data.setValueFormatter(PieValueFormatter())
            data.setValueTextSize(12f)
            data.setValueTextColor(Color.WHITE)

            chart.apply {
                this.data = data
                // Clears any earlier highlight, so the center shows the total that is set next
                // rather than a stale slice text.
                highlightValues(null)
                centerText = buildCenterText()
                invalidate()
            }
        } ?: kotlin.run {
            chart.setNoDataText("暂无数据")
        }
    }

    private fun setupChart() {
        chart.apply {
            setUsePercentValues(true)
            description.isEnabled = false
            // setExtraOffsets takes dp, so one eighth of the screen width in pixels is converted first.
            val offset = DensityUtils.px2dp(XPopupUtils.getScreenWidth(context) / 8f)
            setExtraOffsets(offset, offset, offset, offset)

            dragDecelerationFrictionCoef = 0.95f

            // add a selection listener
            setOnChartValueSelectedListener(this@CPStateChartDialog)

            // Only MyPieChart offers an entry-click listener, so with a plain PieChart
            // onEntryClick is never called and slice taps only change the center text.
            when (this) {
                is MyPieChart -> {
                    setOnEntryClickListener(this@CPStateChartDialog)
                }
            }

            isDrawHoleEnabled = true
            setHoleColor(Color.TRANSPARENT)

            setTransparentCircleAlpha(0)

            // The hole takes 68 percent of the radius, leaving a thin ring; the transparent circle
            // is disabled with radius 0 and alpha 0.
            holeRadius = 68f
            transparentCircleRadius = 0f

            setCenterTextColor(Color.WHITE)
            centerTextSize = 16f

            setDrawCenterText(true)
            setCenterTextOffset(0f, 0f)

            rotationAngle = -90f

            isRotationEnabled = false
            isHighlightPerTapEnabled = true

            setDrawEntryLabels(false)

            animateY(1400, Easing.EaseInOutQuad)

            val l = legend
            l.verticalAlignment = Legend.LegendVerticalAlignment.TOP
            l.horizontalAlignment = Legend.LegendHorizontalAlignment.RIGHT
            l.orientation = Legend.LegendOrientation.VERTICAL
            l.setDrawInside(false)
            // The legend is configured but then hidden, so the slice labels are shown only in the
            // center text and the outside values.
            l.isEnabled = false
        }
        // Runs last, so the data and center text are applied to a chart that is already
        // configured.
        updateChartData()
    }

    override fun getImplLayoutId(): Int {
        return R.layout.dialog_cp_state_chart_layout
    }
}
