/*
 * Lets the user set up a subscription by picking a count from 0 to 3 and a period of day, week or
 * month, shows a preview list of cards for that choice, and saves or cancels the subscription.
 * onViewCreated requests the subscription info. The LiveData observers registered in initListener
 * then pass each result to bindInfo, applyLoadState, onSubscribeResult or onCardListChanged. The
 * current choice lives in selectedCount and selectedPeriod, and both the preview request and the
 * save request read it. Click handlers are attached only in onDataLoaded.
 */
package com.cyvoro.miaocard.ui.cxb.activity

import app.card.adapter.CardInfoAdapter
import android.annotation.SuppressLint
import android.app.Activity
import android.os.Bundle
import android.view.View
import app.base.SimpleBaseActivity
import app.event2.holder.EventHolder
import app.callback.EmptyCallback2
import app.callback.ErrorCallback2
import app.callback.LoadingCallback
import com.cyvoro.common.util.DateUtils
import com.cyvoro.common.widget.loadsir.callback.Callback
import com.cyvoro.common.widget.loadsir.core.LoadSir
import com.cyvoro.miaocard.bean.CxbSubscribeInfo
import com.cyvoro.miaocard.bean.card.CardPackageInfo
import com.cyvoro.miaocard.bean.card.CardInfo
import com.cyvoro.miaocard.databinding.ActivityCxbSubscribeLayoutBinding
import app.event2.GlobalEvent
import app.event2.viewmodel.EventViewModel
import app.state.LoadStateEvent2
import app.util3.AppUtils
import app.util3.ClickUtils
import app.util3.RecyclerViewUtils
import com.cyvoro.common.util.ViewUtils
import app.util3.logRaw
import ui.cxb.vm.CxbSubscribeVM
import java.util.Date

class CxbSubscribeActivity : SimpleBaseActivity<CxbSubscribeVM, ActivityCxbSubscribeLayoutBinding>() {

    /**
     * Sends taps on the card list's empty or error placeholder to reloadData, which requests the
     * card preview again rather than the subscription info.
     */
    class ReloadListener(private val activity: CxbSubscribeActivity) : Callback.OnReloadListener {
        override fun onReload(v: View?) {
            activity.reloadData()
        }
    }

    companion object Launcher {

        fun start(activity: Activity) {
            AppUtils.startActivityTo(activity, CxbSubscribeActivity::class.java)
        }

    }

    /**
     * The click handlers set 0 to 3, but bindInfo can store any errorNum value, and then none of
     * the four count labels is shown as selected.
     */
    private var selectedCount = 0

    /**
     * 0 is day, 1 is week and 2 is month, as read in selectPeriod; the default of 1 matches the
     * fallback bindInfo uses when taskCycle is null.
     */
    private var selectedPeriod = 1

    /**
     * Covers only layoutCardList, so preview loading, empty and error states replace the list
     * while the rest of the page stays visible. It is built lazily on first use in applyLoadState,
     * which needs binding to be inflated by then.
     */
    private val cardLoadService by lazy {
        LoadSir.beginBuilder().addCallback(LoadingCallback(showBackground = false)).addCallback(EmptyCallback2(showBackground = false)).addCallback(ErrorCallback2(showBackground = false)).build().register(binding.layoutCardList, ReloadListener(this))
    }

    private val adapter by lazy {
        CardInfoAdapter()
    }

    private fun getSelectedCount() = selectedCount

    private fun getSelectedPeriod() = selectedPeriod

    private fun reloadData() {
        loadSubscribeInfo()
    }

    private fun bindInfo(info: CxbSubscribeInfo) {
        // selectCount does not reload here.
        // selectPeriod runs after it with its default loadCard = true, so binding reloads the preview here.
        selectCount(info.errorNum ?: 0, false)// 加载出来的生词数
        selectPeriod(info.taskCycle ?: 1)
        info.cardName?.let { binding.txtCardPackName.text = it }
        // The cancel button shows only for status "0"; any other status, or null, hides it.
        ViewUtils.setVisible(binding.btnSubscribeCancel, info.status == "0")
    }

    /**
     * The states map as 0 loading, 1 success, 2 error and 4 empty. The empty case also clears the
     * adapter so old cards do not stay on screen. Any other value, such as 3, leaves the current
     * view as it is.
     */
    private fun applyLoadState(e: LoadStateEvent2<Any>) {
        when (e.state) {
            0 -> cardLoadService.showCallback(LoadingCallback::class.java)
            1 -> cardLoadService.showSuccess()
            2 -> cardLoadService.showCallback(ErrorCallback2::class.java)
            4 -> {
                adapter.setList(emptyList())
                cardLoadService.showCallback(EmptyCallback2::class.java)
            }
        }
    }

    private fun onSubscribeResult(result: Boolean?) {
        if (result == true) {
            // This reads the visibility before the line below changes it, so a visible cancel
            // button means an existing subscription was saved rather than newly created.
            if (binding.btnSubscribeCancel.visibility == View.VISIBLE) {
                "保存成功".logRaw()
            } else {
                "订阅成功".logRaw()
            }
        }
        // Any result other than true, including null, hides the cancel button, and the card
        // package event below is posted either way.
        ViewUtils.setVisible(binding.btnSubscribeCancel, result == true)// 保存之后，打开取消按钮
        notifyCardPackageChanged()
    }

    private fun onCardListChanged(list: List<CardInfo>?) {
        adapter.setList(list)
    }

    /**
     * Exactly one of the four labels ends up selected; for example, count 2 selects txtCount2 and
     * clears the others. By default it then reloads the preview using the new count and the
     * current period.
     */
    private fun selectCount(count: Int, loadCard: Boolean = true) {
        selectedCount = count
        binding.txtCount0.isSelected = count == 0
        binding.txtCount1.isSelected = count == 1
        binding.txtCount2.isSelected = count == 2
        binding.txtCount3.isSelected = count == 3
        if (loadCard) {
            loadSubscribeInfo()
        }
    }

    @SuppressLint("SetTextI18n")
    private fun selectPeriod(period: Int, loadCard: Boolean = true) {
        selectedPeriod = period
        binding.txtPeriodMonth.isSelected = period == 2
        binding.txtPeriodWeek.isSelected = period == 1
        binding.txtPeriodDay.isSelected = period == 0
        val subscribeInfo = viewModel.subscribeInfo.value
        val startTime = DateUtils.parseDate(subscribeInfo?.checkTime) ?: Date()
        when (period) {
            0 -> { // 每天
                binding.txtDirName.text = DateUtils.formatDate(startTime, "yyyy.MM.dd")
            }
            1 -> { // 每周
                binding.txtDirName.text = "${DateUtils.getYear(startTime)}.第${DateUtils.getWeekOfYear(startTime)}周"
            }
            2 -> { // 每月
                binding.txtDirName.text = DateUtils.formatDate(startTime, "yyyy.MM")
            }
        }
        if (loadCard) {
            loadSubscribeInfo()
        }
    }

    override fun initData(savedInstanceState: Bundle?) {
        val rvCard = binding.rvCard
        RecyclerViewUtils.linear(rvCard)
        RecyclerViewUtils.spacing(rvCard, 10)
        rvCard.adapter = adapter
    }

    override fun getLoadLayout(): View {
        return binding.layoutContent
    }

    override fun onViewCreated() {
        viewModel.getCxbSubscribeInfo(0)
    }

    override fun onDataLoaded() {
        ClickUtils.setOnClickListeners(
            binding.txtCount0, binding.txtCount1, binding.txtCount2, binding.txtCount3, binding.txtPeriodMonth, binding.txtPeriodWeek, binding.txtPeriodDay, binding.btnSubscribeCancel, binding.btnSubscribe
        ) {
            when (it) {
                binding.txtCount0 -> { // 0
                    selectCount(0)
                }
                binding.txtCount1 -> { // 1
                    selectCount(1)
                }
                binding.txtCount2 -> { // 2
                    selectCount(2)
                }
                binding.txtCount3 -> { // 3
                    selectCount(3)
                }
                binding.txtPeriodMonth -> { // 月
                    selectPeriod(2)
                }
                binding.txtPeriodWeek -> { // 周
                    selectPeriod(1)
                }
                binding.txtPeriodDay -> { // 日
                    selectPeriod(0)
                }
                binding.btnSubscribeCancel -> { // 取消订阅
                    viewModel.cancelSubscribeCxb()
                }
                binding.btnSubscribe -> { // 订阅/保存
                    // 提交配置
                    viewModel.saveOrUpdateCxb(0, getSelectedCount(), getSelectedPeriod(), viewModel.subscribeInfo.value?.id)
                }
            }
        }
    }

    override fun onReload() {
        viewModel.getCxbSubscribeInfo(0)
    }

    /**
     * Requests the card preview for the current count and period; each selection change and each
     * reload ends here.
     */
    private fun loadSubscribeInfo() {
        viewModel.loadPreviewCardData(0, getSelectedCount(), getSelectedPeriod(), viewModel.subscribeInfo.value?.id)
    }

    /**
     * Posts a global event keyed by the GlobalEvent and CardPackageInfo class names, with code 1,
     * no payload and no delay, so that screens listening for card package changes refresh.
     */
    private fun notifyCardPackageChanged() {
        // 通知刷新卡包
        EventHolder.provider.get(EventViewModel::class.java)
            .post(GlobalEvent::class.java.name + "_" + CardPackageInfo::class.java.name, GlobalEvent<CardPackageInfo>(1, "", null), 0L)
    }

    override fun initListener() {
        // Every emission of subscription info re-runs bindInfo, which resets both selections and
        // reloads the preview once.
        viewModel.subscribeInfo.observe(this) {
            bindInfo(it)
        }
        viewModel.uiState.observe(this) {
            applyLoadState(it)
        }
        viewModel.saveSuccess.observe(this) {
            onSubscribeResult(it)
        }
        viewModel.cardList.observe(this) {
            onCardListChanged(it)
        }
    }

    override fun getTitleText(): String {
        return "订阅词汇宝"
    }

}
