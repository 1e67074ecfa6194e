/*
 * Loads one study-statistics response and turns it into chart data for the last seven days: a
 * stacked bar set of forgotten, fuzzy and familiar card counts per day, and a line of study time
 * per day. requestStatisticsData fetches the data, builds the study-time set and then the bar set,
 * and publishes the raw response last. Both builders reformat server dates from yyyy-MM-dd to
 * MM.dd and match them against getDateLabel, whose seven labels are computed once and cached in
 * dayLabels. X positions 1 to 7 therefore run from six days ago to today. Each builder rounds its
 * y maximum up to a step.
 */
package app.cardpack

import app.download.toSuspendLoader
import androidx.lifecycle.MutableLiveData
import app.base.BaseViewModel
import app.chart.DayGraspingDataSet
import app.chart.MaxValueBarData
import app.chart.StudyTimeDataSet
import app.network.ApiResponseConverter
import app.rxhttp.RequestBuilder
import app.util3.AppUtils
import app.util3.rxHttpRequest
import com.cyvoro.common.util.DateUtils
import com.cyvoro.miaocard.R
import com.cyvoro.miaocard.bean.card.DayMasterStatisticsVO
import com.cyvoro.miaocard.bean.card.StudyStatistics
import com.cyvoro.miaocard.bean.card.StudyTimeVO
import com.github.mikephil.charting.data.BarEntry
import com.github.mikephil.charting.data.Entry
import java.util.Calendar
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import kotlin.math.ceil
import kotlin.math.max

class LearnDataStatisticsVM : BaseViewModel() {

    /**
     * Filled by the first getDateLabel call and only rebuilt while null, so every later chart uses
     * the dates of that first call.
     */
    private val dayLabels: MutableLiveData<List<String>> = MutableLiveData() // 近7天日期

    val statusBarLiveData: MutableLiveData<MaxValueBarData> = MutableLiveData()
    val studyTimeLiveData: MutableLiveData<StudyTimeDataSet> = MutableLiveData()
    val studyStatisticsLiveData: MutableLiveData<StudyStatistics> = MutableLiveData()

    /**
     * 请求统计数据
     */
    fun requestStatisticsData() {
        rxHttpRequest {
            requestBlock = {
                val statisticsData = RequestBuilder.requestBuilder("statistical/getUserCardStudyRecordStatistical")
                    .toSuspendLoader(object : ApiResponseConverter<StudyStatistics>() {})
                    .load()
                studyTimeLiveData.value = generateStudyTimeData(statisticsData.userCardStudyRecordStudyTimeVos)
                statusBarLiveData.value = generateDayGraspingStateBarData(statisticsData.userCardStudyRecordStudyStatusVos)
                studyStatisticsLiveData.value = statisticsData
            }
            loadingType = 2
        }
    }

    /**
     * 重新生成 BarData 数据及最大值
     * 最大值必须 >= 十且是10的整数倍
     */
    private suspend fun generateDayGraspingStateBarData(
        list: List<DayMasterStatisticsVO>?
    ): MaxValueBarData {
        return withContext(Dispatchers.IO) {
            // Starting at BAR_STEP keeps the axis top at 10 or more even when every count is zero.
            var maxYValue = BAR_STEP
            //  将请求到的数据填入到数据集中
            val forgetList = mutableListOf<BarEntry>()
            val rememberList = mutableListOf<BarEntry>()
            val familiarList = mutableListOf<BarEntry>()
            // 键为日期，“MM.dd”格式，值为 list 的 index
            val tmpMap = HashMap<String, Int>().apply {
                if (!list.isNullOrEmpty()) {
                    list.forEachIndexed { index, studyStatusVO ->
                        if (!studyStatusVO.time.isNullOrEmpty()) {
                            DateUtils.formatDate(
                                studyStatusVO.time,
                                "yyyy-MM-dd",
                                "MM.dd"
                            )?.takeIf { it.isNotEmpty() }?.apply {
                                // When two items share a date, put overwrites, so the later index
                                // wins.
                                put(this, index)
                            }
                        }
                    }
                }
            }

            // 遍历
            for (position in 1..7) {
                // X values are 1-based while label indexes are 0-based, so position 7 is today and
                // position 1 is six days ago.
                getDateLabel(position - 1).takeIf { !it.isNullOrEmpty() }?.let { label ->
                    val index = tmpMap[label]
                    // 当前日期对应的 index
                    if (index == null) {
                        // 没有当天的数据时，都填充默认值 0f
                        forgetList.add(BarEntry(position.toFloat(), 0f))
                        // Days with no server data still get zero bars, so all three sets line up
                        // on the same x positions.
                        rememberList.add(BarEntry(position.toFloat(), 0f))
                        familiarList.add(BarEntry(position.toFloat(), 0f))
                    } else {
                        // The index was taken from this same list, so it is within range.
                        list?.get(index)?.also { statusVo ->
                            forgetList.add(
                                BarEntry(
                                    position.toFloat(),
                                    statusVo.forgetCardNum.toFloat()
                                )
                            )
                            rememberList.add(
                                BarEntry(
                                    position.toFloat(),
                                    statusVo.rememberCardNum.toFloat()
                                )
                            )
                            familiarList.add(
                                BarEntry(
                                    position.toFloat(),
                                    statusVo.knowCardNum.toFloat()
                                )
                            )

                            // 在此处直接计算出集合中的最大值
                            maxYValue = maxOf(
                                maxYValue,
                                statusVo.forgetCardNum,
                                statusVo.rememberCardNum,
                                statusVo.knowCardNum
                            )
                        }
                    }

                }
            }

            // 重置集合最大值
            if (maxYValue % BAR_STEP != 0) {
                // Rounds up to a multiple of BAR_STEP: a largest count of 23 gives (2 + 1) * 10 =
                // 30, while 40 stays 40.
                maxYValue = (maxYValue / BAR_STEP + 1) * BAR_STEP
            }

            // 设置y轴分5等分，且最大值是50的整数倍
            val maxYValueFor5Steps = maxYValue / 5
            // Above 50 the top is raised so a fifth of it is also a multiple of 10. For 70, the
            // fifth is 14, which gives (1 + 1) * 10 * 5 = 100. 30 is left as is, and 100 stays
            // because its fifth, 20, is already a multiple of 10.
            if (maxYValueFor5Steps > BAR_STEP) {
                maxYValue = if (maxYValueFor5Steps % BAR_STEP != 0) {
                    (maxYValueFor5Steps / BAR_STEP + 1) * BAR_STEP * 5
                } else {
                    maxYValue
                }
            }

            // The three sets come in the order forget, remember, familiar, each with its own label
            // and colour.
            MaxValueBarData(
                maxYValue, DayGraspingDataSet(
                    forgetList,
                    "陌生",
                    AppUtils.getColor(R.color.color_card_state_forget_bg)
                ),
                DayGraspingDataSet(
                    rememberList,
                    "模糊",
                    AppUtils.getColor(R.color.color_card_state_remember_bg)
                ),
                DayGraspingDataSet(
                    familiarList,
                    "熟悉",
                    AppUtils.getColor(R.color.color_card_state_familiar_bg)
                )
            )
        }
    }

    private suspend fun generateStudyTimeData(
        list: List<StudyTimeVO>?
    ): StudyTimeDataSet {
        val lineEntries = mutableListOf<Entry>()
        // Starts at TIME_STEP, so the line chart's top is never below 60.
        var maxYValue = TIME_STEP

        // 将请求到的数据填入到数据集中
        val map = withContext(Dispatchers.Default) {
            //  将数据都填入到 map 中
            val tmpKey2StudyTime = HashMap<String, Float>().apply {
                if (!list.isNullOrEmpty()) {
                    list.forEach {
                        if (!it.time.isNullOrEmpty()) {
                            // A null studyTime counts as 0. When several items share a date, the
                            // last one wins.
                            DateUtils.formatDate(
                                it.time,
                                "yyyy-MM-dd",
                                "MM.dd"
                            )?.takeIf { time -> time.isNotEmpty() }
                                ?.also { time ->
                                    put(time, it.studyTime ?: 0f)
                                }
                        }
                    }
                }
            }
            tmpKey2StudyTime
        }

        for (position in 1..7) {
            getDateLabel(position - 1).takeIf { !it.isNullOrEmpty() }?.also { label ->
                map[label]?.also { studyTime ->
                    maxYValue = max(maxYValue, ceil(studyTime).toInt())
                }
                // Values are rounded up with ceil both here and for the maximum: 12.3 plots as 13.
                // Days missing from the map plot as 0.
                lineEntries.add(Entry(position.toFloat(), ceil(map[label] ?: 0f), null))
            }
        }
        // 最大值是六十的整倍数
        val yMaxValue = if (maxYValue % TIME_STEP != 0) {
            (maxYValue / TIME_STEP + 1) * TIME_STEP
        } else {
            maxYValue
        }
        // yMaxValue is the largest day rounded up to a multiple of TIME_STEP. A largest day of 61
        // gives (1 + 1) * 60 = 120, and 45 keeps the floor of 60.
        return StudyTimeDataSet(lineEntries, yMaxValue)
    }

    /**
     * 根据 index 返回日期
     * @param index 从 0 开始
     */
    fun getDateLabel(
        index: Int
    ): String {
        // Labels are built only once, so they reflect the clock at the first call.
        if (dayLabels.value == null) {
            val tmpList = mutableListOf<String>()
            val dateFormat = DateUtils.dateFormat("MM.dd")
            for (position in 0..6) {
                // Each position takes a fresh Calendar at the current time and moves it back 6 -
                // position days. Position 0 is six days ago and position 6 is today.
                val cal = Calendar.getInstance()
                cal.add(Calendar.DATE, -(6 - position))
                // 获取日期字符串
                val resultDate = dateFormat.format(cal.time)
                tmpList.add(resultDate)
            }
            dayLabels.value = tmpList
        }
        val list: List<String> = dayLabels.value ?: emptyList()
        // An index outside 0 to 6 returns an empty string, which both builders skip through
        // takeIf.
        return if (index in 0 until list.size) {
            list[index]
        } else {
            ""
        }
    }

    companion object {
        /**
         * Also the unit that the study-time axis top is rounded up to.
         */
        const val TIME_STEP = 60 // 学习时长顶部默认最大值

        /**
         * Also the unit that the bar axis top, and above 50 a fifth of it, is rounded up to.
         */
        const val BAR_STEP = 10 // 学习情况叠加柱状图顶部默认最大值
    }
}
