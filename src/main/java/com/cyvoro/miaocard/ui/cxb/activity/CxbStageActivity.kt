/*
 * Lets the user set up a staged card-pack subscription and preview its cards before generating it.
 * When the view model's subscription info arrives, its observer fills in the count and period
 * choices, which starts a preview reload. After that, each change to the date range, count or
 * period calls loadPreviewCardData with the current choices. The view model's uiState drives a
 * LoadSir wrapper around the card list, and cardList feeds the adapter. Generating sends the same
 * choices plus the typed pack name to saveOrUpdateCxb, and a true saveSuccess posts a global event
 * and closes the screen.
 */
package com.cyvoro.miaocard.ui.cxb.activity

import app.card.adapter.CardInfoAdapter
import android.annotation.SuppressLint
import android.app.Activity
import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.view.View
import app.base.SimpleBaseActivity
import card.CardEmptyUtils
import com.cyvoro.common.util.DateUtils
import com.cyvoro.common.widget.calendar.CalendarSelectedDialog
import com.cyvoro.common.widget.loadsir.core.LoadService
import com.cyvoro.common.widget.loadsir.core.LoadSir
import com.cyvoro.miaocard.bean.card.CardPackageInfo
import com.cyvoro.miaocard.databinding.ActivityCxbStageLayoutBinding
import app.event2.GlobalEvent
import app.event2.viewmodel.EventViewModel
import app.event2.holder.EventHolder
import app.callback.EmptyCallback2
import app.callback.ErrorCallback2
import app.callback.LoadingCallback
import app.util3.AppUtils
import app.util3.ClickUtils
import app.util3.DensityUtils
import app.util3.EditTextUtils
import app.util3.RecyclerViewUtils
import app.util3.logRaw
import ui.cxb.vm.CxbSubscribeVM
import java.util.Calendar
import java.util.Date

/**
 * Keeps the selection state that the click handlers, the observers and both request builders
 * share, so every request uses the latest taps.
 */
class CxbStageActivity : SimpleBaseActivity<CxbSubscribeVM, ActivityCxbStageLayoutBinding>() {

    /**
     * The range starts as the month ending today, and both dates are sent as yyyy-MM-dd strings in
     * preview and save requests.
     */
    private var startDate: Date? = null
    private var endDate: Date? = null

    private var selectedCount = 0          // 选词个数
    /**
     * Uses the same codes that setPeriod accepts, and stays 1 until the subscription info supplies
     * a cycle.
     */
    private var selectedPeriod = 1         // 每日/每周/每月

    private val cardAdapter: CardInfoAdapter by lazy {
        CardInfoAdapter()
    }
    /**
     * Built on first use, which is the first uiState emission. Registering wraps layoutCardList,
     * so loading, empty and error states replace only the list, and retry reloads the preview
     * rather than the whole page.
     */
    private val cardLoadService: LoadService<*> by lazy {
        LoadSir.beginBuilder()
            .addCallback(LoadingCallback(showBackground = false))
            .addCallback(EmptyCallback2(showBackground = false))
            .addCallback(ErrorCallback2(showBackground = false))
            .build()
            .register(mBind.layoutCardList) { loadPreviewCardData() }
    }

    override fun initData(bundle: Bundle?) {
        //左右滑动添加渐变边框效果
        mBind.apply {
            svCardPack.apply {
                isHorizontalFadingEdgeEnabled = true
                setFadingEdgeLength(DensityUtils.dp2px(10))
                overScrollMode = View.OVER_SCROLL_NEVER
            }
        }

        val now = Date()
        endDate = now
        // Calendar.add clamps the day, so if today is the 31st, the start becomes the last day of
        // the previous month.
        val calendar = Calendar.getInstance().apply {
            time = now
            add(Calendar.MONTH, -1)
        }
        startDate = calendar.time

        val format = "yyyy年MM月dd日"
        mBind.txtTimeStart.text = DateUtils.formatDate(startDate, format)
        mBind.txtTimeEnd.text = DateUtils.formatDate(endDate, format)

        mBind.etCardPackName.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
            }

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
            }

            // Copies the typed name into the preview label on every edit; the subscribeInfo
            // observer may later overwrite that label with the stored card name.
            override fun afterTextChanged(s: Editable?) {
                mBind.txtCardPackName.text = s.toString()
            }
        })

        mBind.rvCard.apply {
            RecyclerViewUtils.linear(this)
            RecyclerViewUtils.spacing(this, 10)
            adapter = cardAdapter
        }
    }

    /**
     * Gives the page-level loading area, which is separate from layoutCardList, the area
     * cardLoadService covers.
     */
    override fun getLoadLayout(): View {
        return mBind.layoutContent
    }

    /**
     * Fetches subscription info; its observer then fills the form and starts the first preview
     * load.
     */
    override fun onViewCreated() {
        viewModel.getCxbSubscribeInfo(1)
    }

    override fun onDataLoaded() {
        ClickUtils.setOnClickListeners(
            mBind.layoutTimeStart, mBind.layoutTimeEnd, mBind.txtCount0, mBind.txtCount1, mBind.txtCount2, mBind.txtCount3, mBind.txtPeriodMonth, mBind.txtPeriodWeek, mBind.txtPeriodDay, mBind.btnGenerateNow,
            onClick = { v ->
                when (v) {

                    mBind.layoutTimeStart -> {
                        // With no current start date there is nothing to preselect, so the tap is
                        // ignored.
                        val date = startDate ?: return@setOnClickListeners
                        //默认开始时间
                        val dialog = CalendarSelectedDialog(this, date)
                        dialog.setOnDateSelectedListener { d -> //确认
                            if (endDate != null) {
                                val timeStart = DateUtils.formatDate(
                                    d, TIME_PATTERN_1
                                )
                                val timeEnd = DateUtils.formatDate(
                                    endDate, TIME_PATTERN_1
                                )
                                // Strings in yyyy-MM-dd form compare in date order, so a picked
                                // start later than the end is rejected and the old start is kept.
                                if (timeStart > timeEnd) {
                                    logRaw("开始时间不能大于结束时间")
                                    return@setOnDateSelectedListener
                                }
                            }
                            startDate = d
                            startDate?.apply {
                                val format = "yyyy年MM月dd日"
                                mBind.txtTimeStart.text = DateUtils.formatDate(
                                    this, format
                                )
                                loadPreviewCardData() // 刷新预览卡包列表数据
                            }
                        }
                        dialog.showDialog()
                    }

                    mBind.layoutTimeEnd -> {
                        val date = endDate ?: return@setOnClickListeners
                        //默认结束时间
                        val dialog = CalendarSelectedDialog(this, date)
                        dialog.setOnDateSelectedListener { d -> //确认
                            if (startDate != null) {
                                // Compares millisecond times: a picked end earlier than the start
                                // is rejected, and the stored end stays unchanged.
                                if (d.time < startDate!!.time) {
                                    logRaw("结束时间不能大于开始时间")
                                    return@setOnDateSelectedListener
                                }
                            }
                            endDate = d
                            endDate?.apply {
                                val format = "yyyy年MM月dd日"
                                mBind.txtTimeEnd.text = DateUtils.formatDate(
                                    this, format
                                )
                                loadPreviewCardData() // 刷新预览卡包列表数据
                            }
                        }
                        dialog.showDialog()
                    }

                    mBind.txtCount0 -> setCount(0, true)
                    mBind.txtCount1 -> setCount(1, true)
                    mBind.txtCount2 -> setCount(2, true)
                    mBind.txtCount3 -> setCount(3, true)

                    // Period codes are 2 for month, 1 for week and 0 for day. setPeriod defaults
                    // to refresh = false, so these taps ask for the reload explicitly.
                    mBind.txtPeriodMonth -> setPeriod(2, true)
                    mBind.txtPeriodWeek -> setPeriod(1, true)
                    mBind.txtPeriodDay -> setPeriod(0, true)

                    mBind.btnGenerateNow -> {
                        AppUtils.hideKeyboardFromActivity(this)
                        val cardPackName = EditTextUtils.getText(mBind.etCardPackName)
                        // An empty pack name stops here after only a log line, and no request is
                        // sent.
                        if (cardPackName.isEmpty()) {
                            logRaw("请输入卡包名称")
                            return@setOnClickListeners
                        }
                        // The id is null if subscription info has not arrived yet, so the request
                        // then carries no existing subscription id.
                        val subscribeInfo = viewModel.subscribeInfo.value
                        viewModel.saveOrUpdateCxb(
                            1,
                            selectedCount,
                            selectedPeriod,
                            subscribeInfo?.id,
                            DateUtils.formatDate(startDate, TIME_PATTERN_1),
                            DateUtils.formatDate(endDate, TIME_PATTERN_1),
                            cardPackName
                        )
                    }
                }
            }
        )
    }

    override fun onReload() {
        viewModel.getCxbSubscribeInfo(1) // 重新加载订阅信息
    }

    /**
     * Reads every input when called, so callers must update their field first, as setCount and
     * setPeriod do before reloading.
     */
    private fun loadPreviewCardData() {
        val subscribeInfo = viewModel.subscribeInfo.value
        viewModel.loadPreviewCardData(
            1,
            selectedCount,
            selectedPeriod,
            subscribeInfo?.id,
            DateUtils.formatDate(startDate, TIME_PATTERN_1),
            DateUtils.formatDate(endDate, TIME_PATTERN_1)
        )
    }

    /**
     * Posts under a key built from the two class names joined by an underscore, so only observers
     * of that exact key receive it.
     */
    fun postCreateEvent() {
        EventHolder.provider[EventViewModel::class.java].post(
            GlobalEvent::class.java.name + "_" + CardPackageInfo::class.java.name,
            GlobalEvent(
                1,
                "",
                null
            ),
            0
        )
    }

    /**
     * 设置查词个数选中状态，refresh 是否刷新数据
     */
    fun setCount(count: Int, refresh: Boolean = true) {
        // Only counts 0 to 3 mark a button. Any other count is still stored and sent, but leaves
        // all four buttons unselected.
        selectedCount = count
        mBind.txtCount0.isSelected = count == 0
        mBind.txtCount1.isSelected = count == 1
        mBind.txtCount2.isSelected = count == 2
        mBind.txtCount3.isSelected = count == 3
        if (refresh) {
            loadPreviewCardData()
        }
    }


    /**
     * 设置周期选中状态
     */
    @SuppressLint("SetTextI18n")
    fun setPeriod(period: Int, refresh: Boolean = false) {
        selectedPeriod = period
        mBind.txtPeriodMonth.isSelected = period == 2
        mBind.txtPeriodWeek.isSelected = period == 1
        mBind.txtPeriodDay.isSelected = period == 0

        val subscribeInfo = viewModel.subscribeInfo.value
        // The folder label is based on the subscription's check time, and falls back to the
        // current date when parsing gives null.
        val checkTimeDate = DateUtils.parseDate(subscribeInfo?.checkTime) ?: Date()
        when (period) {
            0 -> {
                mBind.txtDirName.text = DateUtils.formatDate(checkTimeDate, "yyyy.MM.dd")
            }

            1 -> {
                val month = DateUtils.getMonth(checkTimeDate)
                val week = DateUtils.getWeekOfMonth(checkTimeDate)
                // The weekly label joins the month from DateUtils, a dot, and 第N周, where N is the
                // week of the month.
                mBind.txtDirName.text = "$month.第${week}周"
            }

            2 -> {
                mBind.txtDirName.text = DateUtils.formatDate(checkTimeDate, "yyyy.MM")
            }
        }
        if (refresh) {
            loadPreviewCardData()
        }
    }

    override fun initListener() {
        // Count is set without a reload and period with one, so each emission sends a single
        // preview request that carries both new values.
        viewModel.subscribeInfo.observe(this) { ob ->
            setCount(ob.errorNum ?: 0, false)
            setPeriod(
                ob.taskCycle ?: 1, true
            )
            // A null cardName leaves the label showing whatever was typed or set before.
            ob.cardName?.let {
                mBind.txtCardPackName.text = it
            }
        }
        viewModel.uiState.observe(this) { state ->
            when (state.state) {
                0 -> cardLoadService.showCallback(LoadingCallback::class.java)

                1 -> {
                    cardLoadService.showSuccess()
                }

                2 -> cardLoadService.showCallback(ErrorCallback2::class.java)

                4 -> {
                    // The empty state also swaps the adapter to placeholder cards, so earlier
                    // results do not stay visible under it.
                    cardAdapter.setList(CardEmptyUtils.getEmptyList())
                    cardLoadService.showCallback(EmptyCallback2::class.java)
                }
            }
        }
        viewModel.saveSuccess.observe(this) { ob ->
            if (ob == true) {
                logRaw("卡包生成成功")
                postCreateEvent()
                // Finishes only after the event is posted, so listeners hear about the new pack
                // even though this screen closes.
                finish()
            }
        }
        viewModel.cardList.observe(this) { ob ->
            cardAdapter.setList(ob)
        }
    }

    companion object {
        const val DATE_PATTERN_CN = "yyyy年MM月dd日"
        const val TIME_PATTERN_1 = "yyyy-MM-dd"

        /**
         * Launches with no extras; all state comes from the view model request made in
         * onViewCreated.
         */
        fun start(activity: Activity) {
            AppUtils.startActivityTo(
                activity, CxbStageActivity::class.java
            )
        }
    }

    override fun getTitleText(): String {
        return "阶段词汇宝"
    }
}
