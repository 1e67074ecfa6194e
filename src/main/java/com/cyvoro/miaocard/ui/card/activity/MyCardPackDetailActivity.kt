/*
 * Shows one card pack's detail screen. The pack id comes from the launch intent,
 * CardPackageDetailVM loads the pack, and each packageLiveData emission redraws the header, tags,
 * progress, learn-plan button and study-state pie chart. Clicks on the title bar, the menu dialog
 * and the learn-plan button become view-model calls whose results return through LiveData
 * observers, and most of them end by posting on a shared event key built from the GlobalEvent and
 * CardPackageInfo class names. Event handlers set needRefresh, and the next onResume reloads the
 * pack once. Device sync uses DeviceCmdVM commands when a second-generation device is selected;
 * otherwise it uses CardPackSyncViewModel.importCardPack, but only after BleManager.reconnect()
 * returns true.
 */
package com.cyvoro.miaocard.ui.card.activity

import app.card.adapter.TagAdapter
import android.app.Activity
import android.bluetooth.BluetoothGatt
import android.content.Intent
import android.graphics.Color
import android.graphics.drawable.Drawable
import android.os.Bundle
import android.view.View
import androidx.activity.result.ActivityResultLauncher
import androidx.activity.result.contract.ActivityResultContracts
import androidx.fragment.app.Fragment
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.ViewModelProvider
import app.base.SimpleBaseActivity
import callback.BleGattCallback
import app.cardeditor.BaseCardEditActivity
import app.cardpack.CardPackCatalogStudyVM
import app.cardpack.CardPackageDetailVM
import card.CardPackageCardOrDirFragment
import com.bumptech.glide.Glide
import com.clj.fastble.data.BleDevice
import com.cyvoro.common.util.ImagePickCallback
import com.cyvoro.common.util.PictureHelper
import com.cyvoro.common.widget.dialog.MessageDialog
import com.cyvoro.miaocard.R
import com.cyvoro.miaocard.bean.card.CardPackageInfo
import com.cyvoro.miaocard.bean.card.CardStudyStateStatistics
import com.cyvoro.miaocard.bean.card.getDefaultCover
import com.cyvoro.miaocard.databinding.ActivityMyCardPackDetailLayoutBinding
import com.cyvoro.miaocard.manager.UserDeviceManager
import com.cyvoro.miaocard.ui.card.widget.dialog.AddCardPackBottomDialog
import com.cyvoro.miaocard.ui.card.widget.dialog.BottomMenuDialog
import com.cyvoro.miaocard.ui.card.widget.dialog.CPStateChartDialog
import com.cyvoro.miaocard.ui.card.widget.dialog.CardPackDirDialog
import com.cyvoro.miaocard.ui.study.activity.CardStudyActivity
import com.cyvoro.miaocard.widget.chart.data.CardPieEntry
import com.github.mikephil.charting.components.Legend
import com.github.mikephil.charting.data.PieData
import com.github.mikephil.charting.data.PieDataSet
import com.github.mikephil.charting.data.PieEntry
import device.vm.DeviceCmdVM
import app.init.CacheStateTask
import c9.BleManager
import app.event2.GlobalEvent
import app.event2.observeGlobalEvent
import app.event2.postEvent
import app.event2.viewmodel.EventViewModel
import app.event2.holder.EventHolder
import kotlinx.coroutines.Dispatchers
import picker.PickerOptions
import app.share.ShareHelper
import com.cyvoro.miaocard.bean.card.CardStudyStateType
import app.sync.CardPackSyncViewModel
import app.sync.SyncCallback
import app.util3.AppUtils
import app.util3.ClickUtils
import app.util3.DensityUtils
import app.util3.RecyclerViewUtils
import app.util3.ToastUtils
import app.util3.ViewUtils
import app.util3.setupPagerForActivity
import com.bumptech.glide.load.resource.bitmap.RoundedCorners
import com.bumptech.glide.request.RequestListener
import com.bumptech.glide.request.target.Target
import com.bumptech.glide.load.DataSource
import com.bumptech.glide.load.engine.GlideException
import java.util.ArrayList
import kotlin.math.max

/**
 * The activity is its own SyncCallback, so onSuccessSync reloads the pack. It is also its own
 * BleGattCallback, registered in initData, so connecting or disconnecting a device re-evaluates
 * whether the sync button is shown.
 */
class MyCardPackDetailActivity :
    SimpleBaseActivity<CardPackageDetailVM, ActivityMyCardPackDetailLayoutBinding>(),
    SyncCallback, BleGattCallback {

    // ========== 生命周期标志 ==========

    /** 是否需要在下次 onResume 时刷新卡包数据 */
    private var needRefresh = false

    // ========== ViewPager Fragment 列表(运行时创建,非空表示已初始化) ==========

    private var fragments: ArrayList<Fragment>? = null

    // ========== 添加卡包对话框引用(保存成功后关闭) ==========

    private var addCardPackDialog: AddCardPackBottomDialog? = null

    // ========== 带懒加载的委托属性 ==========

    private val cardPackId: Long by lazy { intent.getLongExtra("key_card_pack_id", 0) }

    private val tagAdapter: TagAdapter by lazy { TagAdapter() }

    /**
     * Built on first use, so it only comes into being on the paths that call importCardPack or
     * rely on it. The activity itself is passed twice to createViewModel.
     */
    private val syncManager: CardPackSyncViewModel by lazy {
        CardPackSyncViewModel.createViewModel(this, this)
    }

    /**
     * Scoped to this activity. It drives the overdue-card flow: checkTimeoutCard emits
     * checkTimeoutResult, which is handled by onResetDialogResult; resetTimeoutCard emits
     * resetTimeoutResult, which is handled by onResetSuccess.
     */
    private val catalogStudyVm: CardPackCatalogStudyVM by lazy {
        ViewModelProvider(this)[CardPackCatalogStudyVM::class.java]
    }

    // 学习计划页返回后更新每日学习数量
    private val learnPlanLauncher: ActivityResultLauncher<Intent> =
        registerForActivityResult(ActivityResultContracts.StartActivityForResult()) { result ->
            if (result.resultCode == Activity.RESULT_OK && result.data != null) {
                // A missing extra falls back to -1, and only positive counts are applied. For
                // example, a result of 20 with todayStudyNum 5 shows 15 cards left today; if
                // todayStudyNum were 25, max clamps the figure to 0.
                val dayLearnCount = result.data?.getIntExtra("key_day_learn_count", -1) ?: -1
                if (dayLearnCount > 0) {
                    // The current info object is changed in place instead of posting a new value,
                    // so packageLiveData observers are not triggered. That is why the
                    // waiting-count text is set directly here.
                    viewModel.packageLiveData.value?.let { info ->
                        info.dayCardNum = dayLearnCount
                        info.planNum = dayLearnCount
                        binding.txtWaitLearnCount.text =
                            "今日待学习${max(0, (info.planNum ?: 0) - (info.todayStudyNum ?: 0))}张"
                        info.isFirstUsed = false
                        // When the plan was reset, the whole pack is reloaded and a refresh event
                        // (code 1) is posted. Otherwise only a change event (code 1003) carrying
                        // the mutated info goes out.
                        if (result.data?.getBooleanExtra("key_plan_reset", false) == true) {
                            loadCardPackInfo()
                            postRefreshEvent()
                        } else {
                            postChangeEvent(info)
                        }
                    }
                }
            }
        }

    /**
     * Only observed when a second-generation device is selected at the moment initData and
     * initObserver run. A selection made later is not picked up by this activity.
     */
    private val learnSyncVm: DeviceCmdVM by lazy {
        DeviceCmdVM.obtain(this)
    }

    // ========== 伴生对象 ==========

    companion object {
        /**
         * Uses the same extra key that cardPackId reads from. A caller that omits it leaves the id
         * at 0.
         */
        fun start(activity: Activity, id: Long) {
            val bundle = Bundle()
            bundle.putLong("key_card_pack_id", id)
            AppUtils.startActivityWithBundle(activity, MyCardPackDetailActivity::class.java, bundle)
        }

        /**
         * Returns the intent instead of starting it, so the caller can launch it itself, for
         * example for a result.
         */
        fun createIntent(activity: Activity, id: Long): Intent {
            return Intent(activity, MyCardPackDetailActivity::class.java).apply {
                putExtra("key_card_pack_id", id)
            }
        }
    }

    override fun getTitleText() = "卡包详情"

    /**
     * Retrying after a load failure and first view creation both go through loadCardPackInfo, so
     * there is a single reload path.
     */
    override fun onReload() {
        loadCardPackInfo()
    }

    override fun onViewCreated() {
        loadCardPackInfo()
    }

    override fun getLoadLayout(): View = binding.layoutContent

    /**
     * Sets up the tag list, subscribes the auxiliary view models, and configures the pie chart
     * before any data can arrive. It then registers with BleManager so that connect and disconnect
     * callbacks reach this activity.
     */
    override fun initData(bundle: Bundle?) {
        val binding = binding

        with(binding.rvCardPackageTag) {
            RecyclerViewUtils.linear(this)
            RecyclerViewUtils.spacing(this, 10)
            // A zero colour makes the 10-unit divider pure spacing between tags. includeVisible is
            // also set for that divider.
            RecyclerViewUtils.divider(this) {
                includeVisible = true
                setDivider(10, true)
                setColor(0)
            }
            adapter = tagAdapter
        }

        observeViewModel(catalogStudyVm)
        // Must match the condition in initObserver. There, learnSyncVm results are only subscribed
        // under the same check.
        if (UserDeviceManager.getInstance().isSelectedSecondGeneration()) {
            observeViewModel(learnSyncVm)
        }

        setupPieChart()
        BleManager.getInstance().addGattCallback(this, this)
    }

    override fun initListener() {
        val binding = binding
        // One listener serves all five views. It dispatches by comparing the clicked view against
        // each binding field.
        ClickUtils.setOnClickListeners(
            arrayOf<View>(
                binding.layoutTitleMore,
                binding.layoutTitleSearch,
                binding.layoutLearnPlanOpt,
                binding.layoutLearnSync,
                binding.layoutPieChart
            )
        ) {
            when (it) {
                binding.layoutTitleMore -> showMoreMenuDialog()
                binding.layoutTitleSearch -> openSearchInPackage()
                binding.layoutLearnPlanOpt -> toggleLearnPlan()
                binding.layoutLearnSync -> syncLearnStatus()
                binding.layoutPieChart -> showStateChartDialog()
            }
        }
    }

    /**
     * Each LiveData feeds exactly one handler. The shared packageLiveData value is read back by
     * most of the click handlers below, so they do nothing until the first load succeeds.
     */
    override fun initObserver() {

        viewModel.packageLiveData.observe(this) { onCardPackInfoChanged(it) }

        viewModel.detailLiveData.observe(this) { onSaveSuccess(it) }

        viewModel.catalogResultLiveData.observe(this) { onUpdateAndFinish(it) }

        viewModel.studyStateLiveData.observe(this) { onStudyStateChanged(it) }

        viewModel.finishedLiveData.observe(this) { onResetProgressSuccess(it) }

        // This and the next observer together form the check-then-reset sequence started from
        // toggleLearnPlan.
        catalogStudyVm.checkTimeoutResult.observe(this) { onResetDialogResult(it) }

        catalogStudyVm.resetTimeoutResult.observe(this) { onResetSuccess(it) }

        if (UserDeviceManager.getInstance().isSelectedSecondGeneration()) {
            learnSyncVm.getResults().observe(this) { onSyncCommandResult(it) }
        }
    }

    /**
     * Listens on two channels: untyped global events, and typed events on the CardPackageInfo key.
     * The post helpers at the bottom of the file publish on that same typed key.
     */
    override fun initEventObserver() {
        GlobalEvent.observeGlobalEvent(this) { event: GlobalEvent<Any?> ->
            when (event.code) {
                // Code 1012 both marks the screen stale and re-broadcasts a refresh right away.
                // Codes 1007 and 2001–2003 only set the flag, so the reload waits for the next
                // onResume.
                1012 -> {
                    needRefresh = true
                    postRefreshEvent()
                }

                1007, 2001, 2002, 2003 -> {
                    needRefresh = true
                }
            }
        }
        // Observed while at least STARTED, on the immediate main dispatcher. The codes this
        // activity posts itself (1, 1001, 1003, 1004) have no branch here, so if they arrive on
        // this key they are ignored.
        EventHolder.getViewModel(EventViewModel::class.java)
            .observeEvent(
                this,
                GlobalEvent::class.java.name + "_" + CardPackageInfo::class.java.name,
                Lifecycle.State.STARTED,
                Dispatchers.Main.immediate,
                false
            ) { event: GlobalEvent<CardPackageInfo> ->
                when (event.code) {
                    1005 -> {
                        viewModel.packageLiveData.value?.let { info ->
                            val newInfo = event.data
                            // Acts only when the incoming plan state differs. It copies that one
                            // field into the current object, redraws the button and re-broadcasts
                            // the pack with code 1004.
                            if (newInfo != null && info.planStudyState != newInfo.planStudyState) {
                                info.planStudyState = newInfo.planStudyState
                                updateLearnPlanButton(info)
                                postInfoEvent(info)
                            }
                        }
                    }

                    1008 -> {
                        needRefresh = true
                        postRefreshEvent()
                    }

                    // Only isFirstUsed is copied, and nothing is redrawn. The value is next read
                    // by startStudy or onCardPackInfoChanged.
                    1009 -> {
                        viewModel.packageLiveData.value?.let { info ->
                            event.data?.let { newInfo ->
                                info.isFirstUsed = newInfo.isFirstUsed
                            }
                        }
                    }

                    // Unlike 1008 and 1011, code 1010 forwards a refresh without scheduling a
                    // reload of this screen.
                    1010 -> {
                        postRefreshEvent()
                    }

                    1011 -> {
                        needRefresh = true
                        postRefreshEvent()
                    }
                }
            }
    }

    /**
     * Touch, rotation, highlighting, entry labels and the legend are all off, so the chart only
     * displays data. Taps reach layoutPieChart's click listener instead. A rotation of -90 starts
     * the first slice at the top, and the 58 hole radius makes it a ring.
     */
    private fun setupPieChart() {
        with(binding.pieChart) {
            setUsePercentValues(false)
            this.description.isEnabled = false
            setExtraOffsets(2f, 2f, 2f, 2f)

            isDrawHoleEnabled = true
            setHoleColor(android.graphics.Color.WHITE)
            setTransparentCircleColor(android.graphics.Color.WHITE)
            setTransparentCircleAlpha(110)
            holeRadius = 58f
            transparentCircleRadius = 0f
            setDrawCenterText(false)
            rotationAngle = -90f
            isRotationEnabled = false
            isHighlightPerTapEnabled = false
            setDrawEntryLabels(false)

            legend.verticalAlignment = Legend.LegendVerticalAlignment.TOP
            legend.horizontalAlignment = Legend.LegendHorizontalAlignment.RIGHT
            legend.orientation = Legend.LegendOrientation.VERTICAL
            legend.setDrawInside(false)
            legend.isEnabled = false
            setTouchEnabled(false)
        }
    }

    // ========== 数据观察回调 ==========

    private fun onCardPackInfoChanged(b: CardPackageInfo?) {
        // Opens the learn-plan screen as a first study only when the statistics hold cards and the
        // pack is flagged first-used. This happens before binding, so the launch is not delayed by
        // image loading.
        if (!isStudyStatisticsEmpty() && b?.isFirstUsed == true) {
            startLearnPlanActivity(true)
        }
        bindCardPackInfo(b)
        b?.let {
            // The first non-null emission creates the pager. Later emissions reuse the existing
            // fragments and only ask loaded ones to refresh, so the fragment keeps the
            // CardPackageInfo it was created with.
            val f = fragments
            if (f == null) {
                setupViewPager(it)
            } else {
                fragments?.forEach { fragment ->
                    if (fragment is CardPackageCardOrDirFragment) {
                        fragment.refreshIfLoaded()
                    }
                }
            }
        }
    }

    /**
     * Closes the edit dialog saved by showAddCardPackDialog and redraws from the saved pack. The
     * pack is also placed in the activity result so that a caller expecting a result gets the
     * updated pack.
     */
    private fun onSaveSuccess(b: CardPackageInfo?) {
        addCardPackDialog?.dismiss()
        ToastUtils.show("保存成功")
        bindCardPackInfo(b)
        val intent = Intent().apply {
            putExtra("key_card_pack_result", b)
        }
        setResult(Activity.RESULT_OK, intent)
    }

    /**
     * Broadcasts the current pack with code 1001 before finishing. If no pack has been loaded, the
     * activity finishes without posting.
     */
    private fun onUpdateAndFinish(b: Any?) {
        viewModel.packageLiveData.value?.let {
            postSaveEvent(it)
        }
        finish()
    }

    /**
     * Runs after updateStudyState reports back. With a second-generation device, planStudyState 1
     * leads to startStudyOnDevice and anything else to stopStudyOnDevice. Otherwise the pack is
     * imported with planStudyState == 1 as the flag, but only if reconnect() succeeds; when it
     * fails, no sync is attempted here.
     */
    private fun onStudyStateChanged(n: Int?) {
        val info = viewModel.packageLiveData.value
        if (info == null) return
        updateLearnPlanButton(info)
        postInfoEvent(info)
        if (UserDeviceManager.getInstance().isSelectedSecondGeneration()) {
            if (info.planStudyState == 1) startStudyOnDevice() else stopStudyOnDevice()
        } else {
            if (BleManager.getInstance().reconnect()) {
                syncManager.importCardPack(
                    info.cardPackId,
                    info.name,
                    info.planStudyState == 1,
                    info.isContainImgResource
                )
            }
        }
    }

    /**
     * Any emission, whatever its value, counts as success. The screen reloads and a refresh is
     * posted.
     */
    private fun onResetProgressSuccess(b: Boolean?) {
        ToastUtils.show("重置学习进度成功")
        loadCardPackInfo()
        postRefreshEvent()
    }

    /**
     * A null or false check result skips the reset prompt and goes straight to studying.
     */
    private fun onResetDialogResult(b: Boolean?) {
        if (b == true) {
            showResetConfirmDialog()
        } else {
            startStudy()
        }
    }

    /**
     * A false or null result does nothing, so the user stays on this screen.
     */
    private fun onResetSuccess(b: Boolean?) {
        if (b == true) {
            ToastUtils.show("重置成功")
            startStudy()
            postRefreshEvent()
        }
    }

    // ========== SyncCallback 回调 ==========

    override fun onSuccessSync(n: String) {
        // The string argument is not used. Every successful sync reloads this screen and notifies
        // other listeners.
        loadCardPackInfo()
        postRefreshEvent()
    }

    // ========== 设备指令结果 ==========

    private fun onSyncCommandResult(b: DeviceCmdVM.CmdResult) {
        // Only the two command types below give feedback. A sync additionally posts global event
        // 1013.
        when (b.cmdType) {
            DeviceCmdVM.CmdType.SyncCardPack -> {
                GlobalEvent.postEvent(1013)
                ToastUtils.show("同步命令发送成功")
            }
            DeviceCmdVM.CmdType.DeleteCardPack -> {
                ToastUtils.show("移除同步命令发送成功")
            }
            else -> {}
        }
    }

    // ========== BleGattCallback 回调 ==========

    override fun onConnectSuccess(device: BleDevice?, gatt: BluetoothGatt?, status: Int) {
        // Connect and disconnect both re-run the same visibility rule. Neither callback reads its
        // arguments.
        updateSyncVisibility()
    }

    override fun onDisConnected(
        isActiveDisConnected: Boolean,
        device: BleDevice?,
        gatt: BluetoothGatt?,
        status: Int
    ) {
        updateSyncVisibility()
    }

    // ========== 私有辅助方法 ==========

    private fun showMoreMenuDialog() {
        // Chooses a base flag set from whether the statistics are empty and the current plan
        // state. It then ORs in 256 when CacheStateTask has flag 64, and 128 when statistics exist
        // and planStudyState is exactly 0. For example, non-empty statistics with state 0 give 61
        // | 128 = 189; with a null state the 128 is not added.
        val empty = isStudyStatisticsEmpty()
        var menuFlags = if (empty) {
            113
        } else {
            val info = viewModel.packageLiveData.value
            if (info?.planStudyState == 1) 115 else 61
        }
        if (CacheStateTask.hasFlag(64)) {
            menuFlags = menuFlags or 256
        }
        if (!isStudyStatisticsEmpty()) {
            val info = viewModel.packageLiveData.value
            if (info?.planStudyState == 0) {
                menuFlags = menuFlags or 128
            }
        }
        // The chosen menu item reports a single flag value, handled below. The dialog is dismissed
        // before the action runs.
        BottomMenuDialog(this, menuFlags).onItemClick { dl, _, flag ->
            dl.dismiss()
            when (flag) {
                1 -> {
                    showAddCardPackDialog()
                }

                // Flags 2 and 4 take the same path. The current plan state is passed through
                // unchanged to stopStudyWithDevice.
                2 -> {
                    val info = viewModel.packageLiveData.value
                    stopStudyWithDevice(info?.planStudyState)
                }

                4 -> {
                    val info = viewModel.packageLiveData.value
                    stopStudyWithDevice(info?.planStudyState)
                }

                8 -> {
                    showLearningPlanDefault()
                }

                16 -> {
                    showDirDialog()
                }

                // Reads the fragment at the pager's current index. Only a
                // CardPackageCardOrDirFragment opens the editor, targeting that fragment's root
                // directory.
                32 -> {
                    val f = fragments
                    val fragment = f?.get(binding.viewPage.currentItem)
                    if (fragment is CardPackageCardOrDirFragment) {
                        val dir = fragment.rootDir
                        val info = viewModel.packageLiveData.value
                        info?.let {
                            BaseCardEditActivity.startEditor(
                                this,
                                cardPackId,
                                info.type,
                                dir
                            )
                        }
                    }
                }

                64 -> {
                    showDeleteConfirm()
                }

                128 -> {
                    showResetProgressDialog()
                }

                256 -> {
                    ShareHelper.share(cardPackId)
                }
            }
        }.show()
    }

    /**
     * Does nothing until a pack has been loaded.
     */
    private fun openSearchInPackage() {
        val info = viewModel.packageLiveData.value ?: return
        SearchCardInPackageActivity.launch(this, info)
    }

    /**
     * A pack in state 1 has its state sent straight to updateStudyState. Any other state first
     * runs the overdue-card check, whose result decides between the reset prompt and startStudy.
     */
    private fun toggleLearnPlan() {
        viewModel.packageLiveData.value?.let { info ->
            if (info.planStudyState == 1) {
                viewModel.updateStudyState(info.cardPackId, info.planStudyState)
            } else {
                catalogStudyVm.checkTimeoutCard(info.cardPackId)
            }
        }
    }

    /**
     * A selected second-generation device gets the stopStudyOnDevice command, whatever the plan
     * state. For other devices the pack is imported when reconnect() succeeds; otherwise a device
     * connection is started instead.
     */
    private fun syncLearnStatus() {
        val info = UserDeviceManager.getInstance().selectedDeviceInfo
        if (info != null && info.isSecondGenerationDevice()) {
            stopStudyOnDevice()
        } else {
            if (BleManager.getInstance().reconnect()) {
                viewModel.packageLiveData.value?.let {
                    syncManager.importCardPack(
                        it.cardPackId,
                        it.name,
                        it.planStudyState == 1,
                        it.isContainImgResource
                    )
                }
            } else {
                CardPackSyncViewModel.connectDevice(this)
            }
        }
    }

    /**
     * Every reload of this screen funnels through here, always for the id from the launch intent.
     */
    private fun loadCardPackInfo() {
        viewModel.loadDetail(cardPackId, false)
    }

    /**
     * Has three outcomes. With empty statistics the button is grey and disabled. In state 1 it is
     * white, enabled, and shows the relearn text. Otherwise it is gradient and enabled, except
     * when readyStudyNum is 0, which turns it grey and disabled.
     */
    private fun updateLearnPlanButton(info: CardPackageInfo?) {
        if (info == null) return
        if (isStudyStatisticsEmpty()) {
            ViewUtils.setVisible(binding.groupDayCardNew, true)
            ViewUtils.setVisible(binding.txtRelearnNow, false)
            binding.layoutLearnPlanOpt.setBackgroundColor(android.graphics.Color.parseColor("#CCCCCC"))
            binding.txtDayCardNewHint.setTextColor(AppUtils.getColor(R.color.config_color_white))
            binding.layoutLearnPlanOpt.isEnabled = false
        } else {
            if (info.planStudyState == 1) {
                binding.layoutLearnPlanOpt.setBackgroundColor(android.graphics.Color.WHITE)
                binding.txtDayCardNewHint.setTextColor(AppUtils.getColor(R.color.font_color_primary))
                ViewUtils.setVisible(binding.groupDayCardNew, false)
                ViewUtils.setVisible(binding.txtRelearnNow, true)
                binding.layoutLearnPlanOpt.isEnabled = true
            } else {
                val s = viewModel.studyStatisticsLiveData.value
                // Empty statistics were already handled above, so here s is non-null with a
                // non-zero total. In practice readyStudyNum alone decides.
                if (s == null || s.totalNum == 0 || s.readyStudyNum != 0) {
                    binding.layoutLearnPlanOpt.setBackgroundResource(R.drawable.gradient_bg_new_card)
                    binding.txtDayCardNewHint.setTextColor(AppUtils.getColor(R.color.font_color_primary))
                    binding.layoutLearnPlanOpt.isEnabled = true
                } else {
                    binding.layoutLearnPlanOpt.setBackgroundColor(android.graphics.Color.parseColor("#CCCCCC"))
                    binding.txtDayCardNewHint.setTextColor(AppUtils.getColor(R.color.config_color_white))
                    binding.layoutLearnPlanOpt.isEnabled = false
                }
                ViewUtils.setVisible(binding.groupDayCardNew, true)
                ViewUtils.setVisible(binding.txtRelearnNow, false)
            }
        }
    }

    /**
     * The sync row needs cards in the statistics and any second-generation device known to
     * UserDeviceManager, not necessarily the selected one.
     */
    private fun updateSyncVisibility() {
        ViewUtils.setVisible(
            binding.layoutLearnSync,
            !isStudyStatisticsEmpty() && UserDeviceManager.getInstance().hasSecondGenerationDevice()
        )
    }

    /**
     * "Continue" studies without resetting. "Reset" calls resetTimeoutCard, and its success path
     * in onResetSuccess then starts study.
     */
    private fun showResetConfirmDialog() {
        MessageDialog.Builder(this)
            .setTitle("重置超出最佳记忆时间卡片")
            .setLeftBtnText("继续学习")
            .setLeftBtnClickAction { startStudy() }
            .setRightBtnText("重置")
            .setRightBtnClickAction {
                viewModel.packageLiveData.value?.let {
                    catalogStudyVm.resetTimeoutCard(it.cardPackId)
                }
            }
            .build()
            .show()
    }

    /**
     * The first study of a pack opens the learn-plan screen instead, clearing isFirstUsed in place
     * so a later call goes straight to studying. needRefresh is set before CardStudyActivity
     * opens, so returning here reloads progress.
     */
    private fun startStudy() {
        val studyInfo = viewModel.packageLiveData.value ?: return
        if (studyInfo.isFirstUsed) {
            studyInfo.isFirstUsed = false
            startLearnPlanActivity(true)
        } else {
            val name = studyInfo.name
            needRefresh = true
            CardStudyActivity.start(
                this,
                studyInfo.cardPackId,
                null,
                name
            )
        }
    }

    /**
     * The flag is cleared before loading, so each stale mark causes exactly one reload.
     */
    override fun onResume() {
        super.onResume()
        if (needRefresh) {
            needRefresh = false
            loadCardPackInfo()
        }
    }

    private fun showDirDialog() {
        viewModel.packageLiveData.value?.let {
            CardPackDirDialog(this, cardPackId, it.name).show()
        }
    }

    /**
     * With a second-generation device, state 0 asks for confirmation and other states update
     * immediately. Otherwise the prompt appears only when the state is 0 and reconnect() fails. In
     * both branches the confirmed action passes the same state to updateStudyState.
     */
    private fun stopStudyWithDevice(studyState: Int?) {
        if (UserDeviceManager.getInstance().isSelectedSecondGeneration()) {
            if (studyState == 0) {
                MessageDialog.Builder(this)
                    .setTitle("停止学习")
                    .setRightBtnText("确认")
                    .setMessage("停止卡包学习会删除设备上的卡包，请确认")
                    .setRightBtnClickAction {
                        viewModel.updateStudyState(cardPackId, studyState)
                    }
                    .build()
                    .show()
            } else {
                viewModel.updateStudyState(cardPackId, studyState)
            }
        } else {
            if (studyState == 0 && !BleManager.getInstance().reconnect()) {
                MessageDialog.Builder(this)
                    .setTitle("停止学习")
                    .setRightBtnText("确认")
                    .setMessage("停止卡包学习会删除设备上的卡包，请在下次连接时进行同步，请确认")
                    .setRightBtnClickAction {
                        viewModel.updateStudyState(cardPackId, studyState)
                    }
                    .build()
                    .show()
            } else {
                viewModel.updateStudyState(cardPackId, studyState)
            }
        }
    }

    /**
     * Nothing opens until the pack has loaded. A picked cover path is handed back to the dialog.
     * On save, the dialog reference is kept so onSaveSuccess can dismiss it once the update
     * succeeds.
     */
    private fun showAddCardPackDialog() {
        val info = viewModel.packageLiveData.value ?: return
        AddCardPackBottomDialog(this, info)
            .onAddCover { d ->
                PictureHelper.startCropPicker(
                    this,
                    22f,
                    25f,
                    PickerOptions("选择封面"),
                    object : ImagePickCallback {
                        override fun onPicked(path: String) {
                            d.setCustomCover(path)
                        }
                    }
                )
            }
            .onSave { dl, n, i, s ->
                addCardPackDialog = dl
                renameCardPack(n, i, s)
            }
            .show()
    }

    /**
     * Uses the loaded pack's cardPackId rather than the intent id. If the pack has not loaded,
     * nothing is saved.
     */
    private fun renameCardPack(name: String, typeId: Int, cover: String?) {
        viewModel.packageLiveData.value?.let {
            viewModel.updateCardPackInfo(it.cardPackId, name, typeId, cover)
        }
    }

    /**
     * The pager holds one fragment, with drag sorting enabled. It is created from the first loaded
     * pack only.
     */
    private fun setupViewPager(cardPack: CardPackageInfo) {
        fragments =
            arrayListOf(CardPackageCardOrDirFragment.newInstance(cardPack, isSupportedCardDragSort = true))
        setupPagerForActivity(binding.viewPage, this, fragments!!, false)
    }

    /**
     * Sync visibility is updated even for a null pack. Every other view is left unchanged when the
     * pack is null.
     */
    private fun bindCardPackInfo(b: CardPackageInfo?) {
        updateSyncVisibility()
        if (b != null) {
            ViewUtils.setVisible(binding.txtAudio, b.haveAudio)
            ViewUtils.setVisible(binding.layoutTitleMore, true)
            ViewUtils.setVisible(binding.layoutTitleSearch, true)
            // A plan state of 1 takes the badge ahead of a pending update, so a pack that is both
            // shows only the state-1 text.
            if (b.planStudyState == 1) {
                binding.txtHasNew.text = "已停用"
                ViewUtils.setVisible(binding.txtHasNew, true)
            } else if (b.isNeedUpdate == true) {
                binding.txtHasNew.text = "有更新"
                ViewUtils.setVisible(binding.txtHasNew, true)
            } else {
                ViewUtils.setVisible(binding.txtHasNew, false)
            }
            binding.txtCardName.apply {
                this.isSelected = true
                text = b.name
            }
            // Same clamped formula as in learnPlanLauncher. For example, planNum 30 with
            // todayStudyNum 12 shows 18.
            binding.txtWaitLearnCount.text =
                "今日待学习${max(0, (b.planNum ?: 0) - (b.todayStudyNum ?: 0))}张"
            binding.txtLearnProgress.text = "${b.totalStudyNum}"
            binding.txtLearnMax.text = "${b.totalCardNum}"

            binding.pbLearning.apply {
                setProgressAndMax(b.totalStudyNum, b.totalCardNum)
            }
            updateLearnPlanButton(b)

            // Without a custom cover, the title overlay is hidden and the default cover is drawn
            // with 6 dp rounded corners.
            if (b.frontCover.isNullOrEmpty()) {
                ViewUtils.setVisible(binding.layoutCoverTitle, false)
                Glide.with(this)
                    .load(b.getDefaultCover())
                    .transform(DensityUtils.dp2px(6).let {
                        RoundedCorners(
                            it
                        )
                    })
                    .into(binding.imgCardThumb)
            } else {
                // The overlay texts are filled before loading. Their container is only shown from
                // onResourceReady, so a failed load leaves its visibility as it was.
                if (b.isShowImgTitle) {
                    binding.txtCoverBigTitle.text = b.imgBigTitle ?: ""
                    binding.txtCoverSmallTitle.text = b.imgSmallTitle ?: ""
                }
                Glide.with(this)
                    .load(b.frontCover)
                    .placeholder(R.drawable.ic_card_package_cover_default)
                    .error(R.drawable.ic_card_package_cover_default)
                    .transform(RoundedCorners(DensityUtils.dp2px(6)))
                    .listener(object : RequestListener<Drawable> {
                        override fun onResourceReady(
                            p0: Drawable,
                            p1: Any,
                            p2: Target<Drawable>?,
                            p3: DataSource,
                            p4: Boolean
                        ): Boolean {
                            ViewUtils.setVisible(binding.layoutCoverTitle, b.isShowImgTitle)
                            // Returning false in both callbacks lets Glide still place the image
                            // or the error drawable into imgCardThumb.
                            return false
                        }

                        override fun onLoadFailed(
                            p0: GlideException?,
                            p1: Any?,
                            p2: Target<Drawable>,
                            p3: Boolean
                        ): Boolean {
                            return false
                        }
                    })
                    .into(binding.imgCardThumb)
            }

            // 同步饼图状态
            refreshPieChart()
            // The tag list is replaced on every bind, including rebinds after saving.
            tagAdapter.setList(b.tags)
        }
    }

    /**
     * The chart shows only when the first statistics entry with a null studyState has a count
     * above 0. That entry is never drawn as a slice.
     */
    private fun refreshPieChart() {
        val states = viewModel.studyStatesLiveData.value ?: emptyList()
        val mayLearnCount = states.firstOrNull { it.studyState == null }?.num ?: 0
        if (mayLearnCount > 0) {
            ViewUtils.setVisible(binding.layoutPieChart, true)
            fillPieChart(states)
        } else {
            ViewUtils.setVisible(binding.layoutPieChart, false)
        }
    }

    /**
     * Builds one slice per entry that has a studyState, then colours each slice from
     * CardStudyStateType. Colours are added after sorting, so index i in the colour list matches
     * slice i.
     */
    private fun fillPieChart(states: List<CardStudyStateStatistics>) {
        val entryList: MutableList<PieEntry> = mutableListOf()
        val entryColors: MutableList<Int> = mutableListOf()
        states.forEach {
            if (it.studyState != null) {
                val data = CardPieEntry(
                    it.num.toFloat(),
                    it.stateChina,
                    it.studyState,
                )
                entryList.add(data)
            }
        }
        // Non-negative states sort ascending and negative ones go last. For example, states [2,
        // -1, 0] become [0, 2, -1].
        if (entryList.size > 1) {
            // 状态值小于 0 的排在最后
            entryList.sortWith(compareBy { entry ->
                val state = (entry as CardPieEntry).studyState
                if (state >= 0) state else Int.MAX_VALUE
            })
        }
        entryList.forEach {
            entryColors.add(
                CardStudyStateType.fromState((it as CardPieEntry).studyState).color
            )
        }
        // Values, entry labels and slice gaps are all suppressed, so only coloured proportions
        // show.
        val dataSet = PieDataSet(entryList, "卡包学习状态").apply {
            sliceSpace = 0f
            selectionShift = 0f
            colors = entryColors
            yValuePosition = PieDataSet.ValuePosition.OUTSIDE_SLICE
            setUsingSliceColorAsValueLineColor(true)
            setDrawValues(false)
        }

        val pieData = PieData(dataSet)
        with(binding.pieChart) {
            data = pieData
            highlightValues(null)
            invalidate()
        }
    }

    /**
     * Hands the drawn slices and their colours to the dialog. layoutPieChart is only made visible
     * by refreshPieChart after fillPieChart has set data.
     */
    private fun showStateChartDialog() {
        val data = binding.pieChart.data.dataSet
        if (data is PieDataSet) {
            CPStateChartDialog(
                this,
                viewModel.packageLiveData.value,
                data.values,
                data.colors,
            ).show()
        }
    }

    /**
     * Posts code 1001 with the pack on the shared CardPackageInfo key, with no delay. The key
     * string matches the one observed in initEventObserver.
     */
    private fun postSaveEvent(cardPack: CardPackageInfo) {
        EventHolder.getViewModel(EventViewModel::class.java)
            .postEvent(
                GlobalEvent::class.java.name + "_" + CardPackageInfo::class.java.name,
                GlobalEvent(1001, "", cardPack),
                0L,
            )
    }

    /**
     * Same key and delay, with code 1003. It is used when only the daily plan count changed.
     */
    private fun postChangeEvent(cardPack: CardPackageInfo) {
        EventHolder.getViewModel(EventViewModel::class.java)
            .postEvent(
                GlobalEvent::class.java.name + "_" + CardPackageInfo::class.java.name,
                GlobalEvent(1003, "", cardPack),
                0L,
            )
    }

    /**
     * Code 1 carries no pack. It is posted after any reload-worthy change.
     */
    private fun postRefreshEvent() {
        EventHolder.getViewModel(EventViewModel::class.java)
            .postEvent(
                GlobalEvent::class.java.name + "_" + CardPackageInfo::class.java.name,
                GlobalEvent<CardPackageInfo>(1, "", null),
                0L,
            )
    }

    /**
     * Code 1004 carries the pack after its plan state is redrawn.
     */
    private fun postInfoEvent(cardPack: CardPackageInfo) {
        EventHolder.getViewModel(EventViewModel::class.java)
            .postEvent(
                GlobalEvent::class.java.name + "_" + CardPackageInfo::class.java.name,
                GlobalEvent(1004, "", cardPack),
                0L,
            )
    }

    /**
     * Confirming calls resetStudyProgress. Its result arrives through finishedLiveData in
     * onResetProgressSuccess.
     */
    private fun showResetProgressDialog() {
        MessageDialog.Builder(this)
            .setTitle("确认重置学习进度")
            .setMessage("重置后，卡包内全部卡片会变成新卡，并在下次同步时重新学习。")
            .setRightBtnText("确认")
            .setRightBtnClickAction {
                viewModel.resetStudyProgress(cardPackId)
            }
            .build()
            .show()
    }

    /**
     * The result returns to learnPlanLauncher, which applies the new daily count.
     */
    private fun startLearnPlanActivity(firstStudy: Boolean) {
        learnPlanLauncher.launch(LearnPlanActivity.createIntent(this, cardPackId, firstStudy))
    }

    /**
     * Deletion runs only after the user confirms. It uses the id from the launch intent.
     */
    private fun showDeleteConfirm() {
        MessageDialog.Builder(this)
            .setTitle("确认删除")
            .setRightBtnText("确认")
            .setMessage("删除当前卡包,卡包状态是否已经同步到设备端，是否确认")
            .setRightBtnClickAction {
                viewModel.deleteCardPack(cardPackId)
            }
            .build()
            .show()
    }

    private fun showLearningPlanDefault() {
        startLearnPlanActivity(false)
    }

    /**
     * Null statistics count as empty. Every button, menu and sync-visibility rule above uses this
     * check.
     */
    private fun isStudyStatisticsEmpty(): Boolean {
        return (viewModel.studyStatisticsLiveData.value?.totalNum ?: 0) == 0
    }

    /**
     * Sends DeviceCmdVM.deleteCardPack for this pack to the selected device, with an empty id if
     * none is selected. Its result is reported by onSyncCommandResult under DeleteCardPack.
     */
    private fun startStudyOnDevice() {
        if (UserDeviceManager.getInstance().isSelectedSecondGeneration()) {
            learnSyncVm.deleteCardPack(
                UserDeviceManager.getInstance().selectedDeviceInfo?.deviceId ?: "",
                cardPackId
            )
        }
    }

    /**
     * Sends DeviceCmdVM.sendSyncCardPack for this pack, with an empty id if no device is selected.
     * Its result posts event 1013 in onSyncCommandResult.
     */
    private fun stopStudyOnDevice() {
        if (UserDeviceManager.getInstance().isSelectedSecondGeneration()) {
            learnSyncVm.sendSyncCardPack(
                UserDeviceManager.getInstance().selectedDeviceInfo?.deviceId ?: "",
                cardPackId
            )
        }
    }
}
