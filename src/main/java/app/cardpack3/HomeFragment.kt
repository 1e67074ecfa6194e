/*
 * Home screen fragment that shows today's study counters, a two-tab pager of card-pack lists, and
 * the selected Bluetooth device's name, connection label and update badge. It is registered with
 * BleManager as a GATT callback. It also listens on several event sources: GlobalEvent codes,
 * typed EventViewModel channels, the privacy and unread-message stores. From these it edits the
 * device list held in the activity-scoped DeviceVM and the selection in UserDeviceManager, then
 * redraws through refreshDeviceState. Card-pack events, pack creation and sync either reload
 * content at once or set pendingRefresh, which onResume consumes. The add button leads to dialogs
 * that create packs or import apkg files through the view model.
 */
package app.cardpack3

import android.Manifest
import android.bluetooth.BluetoothGatt
import android.content.Context
import android.graphics.Color
import android.graphics.Typeface
import android.os.Build
import android.os.Bundle
import android.text.TextUtils
import android.view.View
import androidx.fragment.app.Fragment
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.lifecycleScope
import androidx.viewpager2.widget.ViewPager2
import app.base.BaseVbFragment
import c9.BleManager
import callback.BleGattCallback
import app.cardeditor.BaseCardEditActivity
import com.bumptech.glide.Glide
import com.clj.fastble.data.BleDevice
import com.cyvoro.common.util.ViewUtils
import com.cyvoro.common.util.FileUtils
import com.cyvoro.common.util.ImagePickCallback
import com.cyvoro.common.util.PictureHelper
import com.cyvoro.miaocard.R
import com.cyvoro.miaocard.bean.DeviceVersion
import com.cyvoro.miaocard.bean.card.CardPackType
import com.cyvoro.miaocard.bean.card.CardPackageDir
import com.cyvoro.miaocard.bean.card.CardPackageInfo
import com.cyvoro.miaocard.bean.card.TodayStudyStatistics
import com.cyvoro.miaocard.bean.device.BindingDeviceInfo
import com.cyvoro.miaocard.data.McDB
import com.cyvoro.miaocard.databinding.FragmentHomeLayoutBinding
import com.cyvoro.miaocard.manager.UserDeviceManager
import com.cyvoro.miaocard.ui.book.activity.MyBookshelfActivity
import com.cyvoro.miaocard.ui.card.activity.LearnDataStatisticsActivity
import com.cyvoro.miaocard.ui.card.widget.dialog.AddCardPackBottomDialog
import com.cyvoro.miaocard.ui.card.widget.dialog.HomeAddBottomDialog
import com.cyvoro.miaocard.ui.device.dialog.MyDeviceDialog
import com.cyvoro.miaocard.ui.listening.activity.MyListeningActivity
import com.cyvoro.miaocard.ui.me.activity.MeActivity
import com.cyvoro.miaocard.ui.task.activity.MyTaskListActivity
import com.cyvoro.user.activity.TeenagerPwdActivity
import com.huawei.hms.hmsscankit.ScanUtil
import com.huawei.hms.ml.scan.HmsScanAnalyzerOptions
import app.common.CommonVM
import app.common.FileChooser
import app.common.MacFormatter
import app.common.PermissionHelper
import com.cyvoro.miaocard.bean.DeviceInfo
import app.device.DeviceConnectionInfo
import device.vm.DeviceVM
import app.event2.GlobalEvent
import app.event2.ScopeEvent
import app.event2.observeGlobalEvent
import app.event2.postMessage
import app.event2.viewmodel.EventViewModel
import app.event2.holder.EventHolder
import app.util3.DensityUtils.dp2px
import app.util3.getErrCode as errorCode
import app.util3.getErrMsg as errorMsg
import app.util3.getResColor
import app.util3.DensityUtils.getScreenWidth
import app.util3.logRaw
import app.util3.ClickUtils.setOnDebouncedClickListeners as setNoRepeatClick
import app.util3.setupPagerForFragment
import app.util3.setVisible as visibleOrGone
import app.home.HomeViewModel
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.CommonNavigatorAdapter
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerIndicator
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerTitleView
import net.lucode.hackware.magicindicator.buildins.commonnavigator.indicators.LinePagerIndicator
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import listener.OnItemClickListener
import app.storage2.MessageReadStore
import net.lucode.hackware.magicindicator.buildins.commonnavigator.CommonNavigator
import picker.PickerOptions
import com.scwang.smart.refresh.layout.api.RefreshLayout
import com.scwang.smart.refresh.header.ClassicsHeader
import com.scwang.smart.refresh.layout.listener.OnRefreshListener
import app.sync.SyncCallback
import net.lucode.hackware.magicindicator.buildins.commonnavigator.titles.ColorTransitionPagerTitleView
import app.user.PrivacyManager
import app.user.UserSession
import java.io.File
import kotlin.math.ceil

/**
 * Implementing BleGattCallback lets BleManager report disconnect and ready events once onViewReady
 * registers this fragment; SyncCallback and OnRefreshListener route sync completion and
 * pull-to-refresh into content reloads.
 */
class HomeFragment : BaseVbFragment<HomeViewModel, FragmentHomeLayoutBinding>(), BleGattCallback,
    SyncCallback, OnRefreshListener {
    companion object {
        /**
         * Builds the fragment with an empty arguments bundle, so no state is passed in through
         * arguments.
         */
        fun newInstance(): Fragment {
            val args = Bundle()
            val fragment = HomeFragment()
            fragment.arguments = args
            return fragment
        }
    }

    /**
     * Both tab pages are created together with this fragment, indexes 0 and 1 lining up with the
     * two titles in setupPager; every reload path walks this list and asks each
     * LearningCardPackFragment to refresh.
     */
    private val pages = arrayListOf<Fragment>(
        LearningCardPackFragment.newInstance(0),
        LearningCardPackFragment.newInstance(1)
    )

    /**
     * Pull-to-refresh handler: it reloads statistics with a callback that receives an object
     * carrying an error code, then asks each page to refresh; on a normal load the statistics
     * observer in initListeners closes the header.
     */
    override fun onRefresh(refreshLayout: RefreshLayout) {
        viewModel.loadLearnPlanStatistics(true) {
            mBind.smartRefreshLayout.finishRefresh()
            // The code is compared as a string, so an error code of 99999 switches to the empty
            // state while any other code only logs a message; both paths close the refresh header
            // first.
            if (it.errorCode().toString() == "99999") {
                showEmptyState()
            } else {
                logRaw("数据加载失败")
            }
        }
        //刷新FragmentList
        pages.forEach {
            if (it is LearningCardPackFragment) {
                it.refreshIfNeeded()
            }
        }
    }

    /**
     * Same reload as onRefresh but with no callback, so only the statistics observer reacts to the
     * result.
     */
    override fun onReload2() {
        viewModel.loadLearnPlanStatistics()
        //刷新FragmentList
        pages.forEach {
            if (it is LearningCardPackFragment) {
                it.refreshIfNeeded()
            }
        }
    }

    /**
     * Set only from the save callback of the add-pack dialog, so the cardPackInfo observer can
     * dismiss that dialog once creation reports back; stays null until a save happens.
     */
    private var addCardPackDialog: AddCardPackBottomDialog? = null

    /**
     * Marks that pack contents changed while the user was elsewhere (editor opened or a card-pack
     * event arrived); onResume clears it and reloads once.
     */
    private var pendingRefresh = false

    /**
     * Picker result checks run in order and stop at the first failure: null or empty path, a path
     * not ending in apkg (case-insensitive), a missing file, or a size over 10 * 1024 * 1024 =
     * 10485760 bytes. Only a path passing all four reaches importAnkiFile.
     */
    private val importHelper = FileChooser(this, this) {
        if (it.isNullOrEmpty()) return@FileChooser
        if (!it.endsWith("apkg", true)) {
            logRaw("文件格式错误")
            return@FileChooser
        }
        val file = File(it)
        if (!FileUtils.isFileExists(file)) {
            logRaw("文件异常")
            return@FileChooser
        }
        if (file.length() > 10 * 1024 * 1024) {
            logRaw("文件过大")
            return@FileChooser
        }
        viewModel.importAnkiFile(it)
    }

    /**
     * A successful connection needs no work here; the UI updates on device-ready, disconnect and
     * the event-bus messages instead.
     */
    override fun onConnectSuccess(device: BleDevice?, gatt: BluetoothGatt?, status: Int) {}

    override fun onDisConnected(
        success: Boolean,
        device: BleDevice?,
        gatt: BluetoothGatt?,
        status: Int,
    ) {
        // The device row is redrawn first, then 3003 is posted on the activity scope for other
        // listeners.
        refreshDeviceState()
        ScopeEvent.postMessage(requireActivity(), 3003)
    }

    override fun onDeviceReady(
        device: BleDevice?,
        isSecondGenerationDevice: Boolean,
    ) {
        // Reports the ready device with colons removed from its MAC, e.g. AA:BB:CC:DD:EE:FF
        // becomes AABBCCDDEEFF. The model string is chosen from BleManager's isConnectedV2Device
        // flag, not from the isSecondGenerationDevice parameter.
        device?.let {
            val mac = it.mac.replace(":", "")
            CommonVM.reportDevice(mac, if (BleManager.getInstance().isConnectedV2Device) "M60" else "M10")
        }
    }

    override fun initListener() {
        // The teenager-mode icon follows each value the privacy agreement emits; onViewReady sets
        // its starting state.
        PrivacyManager.agreedEvents.observe(viewLifecycleOwner) {
            mBind.imgTeenagerMode.visibleOrGone(it)
        }
        // Global codes handled: 3001 redraws the device row and forwards 3001 to the activity
        // scope, 3007 re-checks the update badge with CommonVM's stored version, and 4001 rebuilds
        // the task entry. Any other code is ignored.
        GlobalEvent.observeGlobalEvent(this) {
            when (it.code) {
                3001 -> {
                    refreshDeviceState()
                    ScopeEvent.postMessage(requireActivity(), 3001)
                }

                3007 -> {
                    refreshDeviceUpdateBadge(CommonVM.getDeviceVersion())
                }

                4001 -> {
                    refreshTaskEntry()
                }
            }
        }
        // Each typed channel key is the GlobalEvent class name plus the payload class name, so
        // this observer only gets events carrying DeviceConnectionInfo. Delivery happens on the
        // main dispatcher while the fragment is at least STARTED.
        EventHolder.getViewModel(EventViewModel::class.java).observeEvent(
            this,
            GlobalEvent::class.java.name + "_" + DeviceConnectionInfo::class.java.name,
            Lifecycle.State.STARTED,
            Dispatchers.Main.immediate,
            false
        ) { event: GlobalEvent<DeviceConnectionInfo> ->
            if (event.code == 3002) {
                // Only code 3002 on this channel starts the select-or-bind logic in bindNewDevice.
                bindNewDevice(event.data!!)
            }
        }
        // Every event with a DeviceVersion payload, whatever its code, recomputes the update badge
        // with that version.
        EventHolder.getViewModel(EventViewModel::class.java).observeEvent(
            this@HomeFragment,
            GlobalEvent::class.java.name + "_" + DeviceVersion::class.java.name,
            Lifecycle.State.STARTED,
            Dispatchers.Main.immediate,
            false
        ) { event: GlobalEvent<DeviceVersion> ->
            refreshDeviceUpdateBadge(event.data)
        }
        // On the DeviceInfo channel, 3000 renames a device and 3005 removes an unbound device;
        // other codes change nothing.
        EventHolder.getViewModel(EventViewModel::class.java)
            .observeEvent(
                this,
                GlobalEvent::class.java.name + "_" + DeviceInfo::class.java.name,
                Lifecycle.State.STARTED,
                Dispatchers.Main.immediate,
                false
            ) { event: GlobalEvent<DeviceInfo> ->
                if (event.code == 3000) {
                    //修改设备名称
                    val eventInfo = event.data
                    // The rename edits the first list entry whose deviceId matches
                    // case-insensitively, in place. No new value is set on deviceList.
                    eventInfo?.let {
                        val dataList = getDeviceViewModel().deviceList.value
                        if (!dataList.isNullOrEmpty()) {
                            for (index in dataList.indices) {
                                if (dataList[index].deviceId.equals(eventInfo.deviceId, true)) {
                                    dataList[index].deviceName = eventInfo.deviceName
                                    break
                                }
                            }
                        }
                        val selectedDeviceMac =
                            UserDeviceManager.getInstance().selectedDeviceMac
                        // The selected device is held as its own info object in UserDeviceManager,
                        // so it is renamed separately, and the row is redrawn only when it is the
                        // renamed device.
                        if (selectedDeviceMac != null && selectedDeviceMac.equals(
                                eventInfo.deviceId,
                                true
                            )
                        ) {
                            //当前选中设备
                            val selectedDeviceInfo =
                                UserDeviceManager.getInstance().selectedDeviceInfo
                            selectedDeviceInfo?.deviceName = eventInfo.deviceName
                            refreshDeviceState()
                        }
                    }
                } else if (event.code == 3004) {

                } else if (event.code == 3005) {
                    //设备解绑
                    val eventInfo = event.data
                    // Removes the first entry whose deviceId matches case-insensitively, going
                    // through the iterator so the removal happens inside the loop.
                    eventInfo?.let {
                        val list = getDeviceViewModel().deviceList.value
                        if (!list.isNullOrEmpty()) {
                            val iterator = list.iterator()
                            while (iterator.hasNext()) {
                                val data = iterator.next()
                                if ((eventInfo.deviceId)
                                        .equals(data.deviceId, true)
                                ) {
                                    iterator.remove()
                                    break
                                }
                            }
                        }
                        // When the unbound device was the selected one, the selection is cleared
                        // before refreshDeviceState. That call then picks the first remaining list
                        // entry or shows the no-device text, and 3001 is posted afterwards.
                        if ((eventInfo.deviceId).equals(
                                UserDeviceManager.getInstance().selectedDeviceMac,
                                true
                            )
                        ) {
                            UserDeviceManager.getInstance().selectedDeviceMac = null
                            UserDeviceManager.getInstance().selectedDeviceInfo = null
                            refreshDeviceState()
                            ScopeEvent.postMessage(requireActivity(), 3001)
                        }
                    }

                }
            }

        // Only unread-store updates with code 10000 and data 1 refresh the task badge.
        MessageReadStore.observeUnread(this) {
            if (it.code == 10000) {
                if (it.data == 1) {
                    refreshTaskMessage()
                }
            }
        }
    }

    /**
     * 初始化视图
     */
    override fun onViewReady(savedInstanceState: Bundle?) {
        // Caps the device name at three sevenths of the screen width using integer division, e.g.
        // 1080 px gives 3240 / 7 = 462 px.
        mBind.txtDeviceName.maxWidth = getScreenWidth() * 3 / 7
        mBind.imgTeenagerMode.visibleOrGone(PrivacyManager.requirePrivacyAgreement().isOpenTeenagerMode)
        // Pull-to-refresh is on and load-more is off; this fragment is the listener, so a pull or
        // autoRefresh ends in onRefresh.
        mBind.smartRefreshLayout.apply {
            this.setEnableRefresh(true)
            this.setEnableLoadMore(false)
            setHeaderHeight(40f)
            setRefreshHeader(ClassicsHeader(requireContext()).setAccentColorId(R.color.colorPrimary))
            setOnRefreshListener(this@HomeFragment)
        }
        // The avatar is loaded only for a non-empty URL, otherwise the layout's own image stays. A
        // failed load shows the default avatar, and the result is cropped to a circle.
        val avatarUrl = UserSession.headImage
        if (!avatarUrl.isNullOrEmpty()) {
            Glide.with(this)
                .load(avatarUrl)
                .placeholder(R.drawable.ic_teenager_mode2)
                .error(R.drawable.ic_user_default_avatar)
                .circleCrop()
                .into(mBind.imgAvatarUser)
        }

        //1.加载卡包
        setupPager()
        //2.初始化设备链接
        BleManager.getInstance().addGattCallback(this, this)
        // Only below API 28 does the device row get a 0.6 shadow alpha; from 28 up the layout's
        // value is kept.
        if (Build.VERSION.SDK_INT < 28) {
            mBind.layoutDeviceState.setShadowAlpha(0.6f)
        }
        //3.任务入口
        refreshTaskEntry()
        // Enlarges the tap area of the small chart and scan icons by 20 dp.
        ViewUtils.expandTouchArea(mBind.imgChart, dp2px(20))
        ViewUtils.expandTouchArea(mBind.imgScan, dp2px(20))
    }

    /**
     * Consumes the deferred flag only once, so returning from the editor or after card-pack events
     * reloads content a single time.
     */
    override fun onResume() {
        super.onResume()
        if (pendingRefresh) {
            pendingRefresh = false
            refreshContent()
        }
    }

    /**
     * 加载逻辑
     */
    override fun onRefreshStart() {
        // The repository is set up with the host activity before the first statistics load.
        // Card-pack event observation starts here, after that load is requested.
        val context = requireActivity()
        viewModel.initRepository(context)
        viewModel.loadLearnPlanStatistics()
        observeCardPackEvents()
    }

    /**
     * 初始化监听
     */
    override fun initListeners() {
        // Every statistics emission closes the refresh header, redraws the device row and fills
        // the three counters, so a successful load finishes pull-to-refresh here.
        viewModel.statistics.observe(this) {
            mBind.smartRefreshLayout.finishRefresh()
            refreshDeviceState()
            showTodayStatistics(it)
        }
        // A created pack closes the add dialog and opens the editor on it, using a CardPackageDir
        // built from zeros and the pack name. pendingRefresh then reloads the lists when the user
        // comes back. A null info only dismisses the dialog.
        viewModel.cardPackInfo.observe(this) { info ->
            addCardPackDialog?.dismiss()
            if (info != null) {
                BaseCardEditActivity.startEditor(
                    requireActivity(),
                    info.id,
                    info.type,
                    CardPackageDir(0L, 0L, 0, info.name)
                )
                pendingRefresh = true
            }
        }
        // Any import result, whatever its value, reloads content and logs the success text.
        viewModel.importResult.observe(this) {
            refreshContent()
            logRaw("导入成功")
        }
    }

    override fun onPostCreate() {
        // One debounced listener serves all nine views, and the when picks the action by view
        // identity.
        setNoRepeatClick(
            arrayOf(
                mBind.layoutDeviceState,
                mBind.imgAvatarUser,
                mBind.imgLearnTask,
                mBind.imgTeenagerMode,
                mBind.imgChart,
                mBind.imgScan,
                mBind.imgMyListening,
                mBind.imgMyBookshelf,
                mBind.fabAdd,
            )
        ) { v ->
            when (v) {
                mBind.layoutDeviceState -> {
                    // A new device dialog is built on each tap.
                    MyDeviceDialog(requireContext())
                        .show()
                }
                mBind.imgAvatarUser -> {
                    MeActivity.start(requireActivity())
                }
                mBind.imgLearnTask -> {
                    //学习任务
                    MyTaskListActivity.start(requireActivity())
                }
                mBind.imgChart -> {
                    //学习统计
                    LearnDataStatisticsActivity.start(requireActivity())
                }
                mBind.fabAdd -> {
                    showHomeAddDialog()
                }
                mBind.imgScan -> {
                    // Scanning starts only from the permission grant callback.
                    requestScanPermission()
                }
                mBind.imgTeenagerMode -> {
                    //进入青少年模式
                    TeenagerPwdActivity.start(2)
                }
                mBind.imgMyListening -> {//我的听力
                    MyListeningActivity.start(requireActivity())
                }
                mBind.imgMyBookshelf -> {//我的书架
                    MyBookshelfActivity.start(requireActivity())
                }
            }
        }
    }

    /**
     * Sync completion reloads everything through refreshContent; the message text is not used.
     */
    override fun onSuccessSync(message: String) {
        refreshContent()
    }

    //添加设备
    private fun doBindNewDevice(mac: String, isSecondGenerationDevice: Boolean) {
        // The stored device name is looked up on the IO dispatcher by the normalized MAC and -1.
        // The rest runs back on the main thread in the fragment's lifecycleScope. A null name
        // later makes refreshDeviceState show a model label instead.
        lifecycleScope.launch {
            val name =
                withContext(Dispatchers.IO) {
                    McDB.getDatabase().getDeviceDao().getDeviceName(MacFormatter.normalizeMac(mac), -1L)?.deviceName
                }

            // Provisional entry for a device not yet in the list: the first field is "1" or "0"
            // from the generation flag, and the MAC is kept as received.
            val bindingDeviceInfo = BindingDeviceInfo(
                if (isSecondGenerationDevice) "1" else "0",
                mac,
                name,
                -1,
                null,
                null,
                false
            )
            // The new device is selected and drawn before the bound-device list is requested
            // again, so the row shows it without waiting for requestBindingDeviceList.
            UserDeviceManager.getInstance().selectedDeviceMac = mac
            UserDeviceManager.getInstance().selectedDeviceInfo = bindingDeviceInfo
            refreshDeviceState()
            getDeviceViewModel().requestBindingDeviceList()
        }
    }

    /**
     * Handles three cases for the connected MAC. If it is already selected, the row is redrawn and
     * 3003 posted only while BleManager reports no V2 device connected. If it is found in the list
     * case-insensitively, that entry becomes the selection. Otherwise, including a null or empty
     * list, doBindNewDevice makes a provisional entry. The last two cases post 3001.
     */
    private fun bindNewDevice(eventInfo: DeviceConnectionInfo) {
        val newDeviceId = eventInfo.mac
        if ((newDeviceId).equals(UserDeviceManager.getInstance().selectedDeviceMac, true)) {
            if (!BleManager.getInstance().isConnectedV2Device) {
                refreshDeviceState()
                ScopeEvent.postMessage(requireActivity(), 3003)
            }
        } else {
            val dataList = getDeviceViewModel().deviceList.value
            if (dataList.isNullOrEmpty()) {
                doBindNewDevice(newDeviceId, eventInfo.isSecondGenerationDevice)
                ScopeEvent.postMessage(requireActivity(), 3001)
            } else {
                val allList = getDeviceViewModel().deviceList.value
                allList?.let {
                    // The range 0..size-1 covers every index. A match returns early, so the
                    // unknown-device path below runs only when nothing matched.
                    for (i in 0..it.size - 1) {
                        val bindingDeviceInfo = it[i]
                        if ((bindingDeviceInfo.deviceId).equals(newDeviceId, true)) {
                            UserDeviceManager.getInstance().selectedDeviceMac = bindingDeviceInfo.deviceId
                            UserDeviceManager.getInstance().selectedDeviceInfo = bindingDeviceInfo
                            refreshDeviceState()
                            ScopeEvent.postMessage(requireActivity(), 3001)
                            return
                        }
                    }
                    //不包含
                    doBindNewDevice(newDeviceId, eventInfo.isSecondGenerationDevice)
                    ScopeEvent.postMessage(requireActivity(), 3001)
                }
            }
        }
    }

    /**
     * Codes 1, 1000 and 1004 with a CardPackageInfo payload only set pendingRefresh; the reload
     * itself waits for onResume.
     */
    private fun observeCardPackEvents() {
        EventHolder.getViewModel(EventViewModel::class.java).observeEvent(
            this@HomeFragment,
            GlobalEvent::class.java.name + "_" + CardPackageInfo::class.java.name,
            Lifecycle.State.STARTED,
            Dispatchers.Main.immediate,
            false
        ) { event: GlobalEvent<CardPackageInfo> ->
            when (event.code) {
                1, 1000, 1004 -> {
                    pendingRefresh = true
                }
            }

        }
    }


    /**
     * Wires the tab strip to ViewPager2 by hand. The titles drive the indicator, a tap on a title
     * jumps the pager without animation, and a page-change callback feeds pager movement back to
     * the navigator.
     */
    private fun setupPager() {
        val navigator = CommonNavigator(requireContext())
        // With adjust mode off, each title takes its own width instead of the strip being split
        // evenly.
        navigator.setAdjustMode(false)
        val titles = listOf("官方卡包", "我的卡包")
        navigator.setAdapter(object : CommonNavigatorAdapter() {
            override fun getCount(): Int = titles.size
            override fun getIndicator(context: Context?): IPagerIndicator {
                return LinePagerIndicator(context).apply {
                    // Draws a 2 dp high, 20 dp wide line with 1 dp corners and no vertical offset,
                    // in the primary colour.
                    setMode(2)
                    setLineHeight(dp2px(2).toFloat())
                    setLineWidth(dp2px(20).toFloat())
                    setRoundRadius(dp2px(1).toFloat())
                    setYOffset(0f)
                    setColors(getResColor(R.color.colorPrimary))
                }
            }

            override fun getTitleView(context: Context, index: Int): IPagerTitleView {
                return object : ColorTransitionPagerTitleView(context) {
                    /**
                     * The selected title turns bold and the others go plain; the colour fade
                     * between the normal and selected colours comes from
                     * ColorTransitionPagerTitleView.
                     */
                    override fun onDeselected(index: Int, totalCount: Int) {
                        typeface = Typeface.DEFAULT
                    }

                    override fun onSelected(index: Int, totalCount: Int) {
                        typeface = Typeface.DEFAULT_BOLD
                    }
                }.apply {
                    text = titles[index]
                    textSize = 17f
                    // ARGB grey with alpha D9, that is 217 of 255 (about 85% opaque).
                    setNormalColor(Color.parseColor("#D9979797"))
                    setSelectedColor(getResColor(R.color.colorPrimary))
                    // The padding is uneven: 18 dp on the left and 12 dp on the right.
                    setPadding(dp2px(18), 0, dp2px(12), 0)
                    setOnClickListener {
                        mBind.viewPage.setCurrentItem(index, false)
                    }
                }
            }
        })
        mBind.magicIndicator.setNavigator(navigator)
        // Attaches the pages list to the pager with this fragment as host.
        mBind.viewPage.setupPagerForFragment(
            this@HomeFragment,
            pages, true
        )

        // The page-change callback is registered in a post, so it is added on a later main-thread
        // pass than the adapter setup.
        mBind.viewPage.post {
            mBind.viewPage.registerOnPageChangeCallback(object : ViewPager2.OnPageChangeCallback() {
                override fun onPageSelected(position: Int) {
                    //让指示器追踪选中位置
                    mBind.magicIndicator.getNavigator().onPageSelected(position)
                    //显式调用一次 onPageScrolled，强制更新 MagicIndicator 位置
                    mBind.magicIndicator.getNavigator().onPageScrolled(position, 0f, 0)
                }

                override fun onPageScrolled(position: Int, positionOffset: Float, positionOffsetPixels: Int) {
                    //滑动时持续同步指示器
                    mBind.magicIndicator.getNavigator().onPageScrolled(position, positionOffset, positionOffsetPixels)
                }

                override fun onPageScrollStateChanged(state: Int) {
                    mBind.magicIndicator.getNavigator().onPageScrollStateChanged(state)
                }
            })
        }
    }

    /**
     * Public way for other screens to trigger the same reload as refreshContent.
     */
    fun refreshData() {
        refreshContent()
    }

    /**
     * Despite its name, position holds a card-pack type from showHomeAddDialog and is passed
     * unchanged to createCardPack.
     */
    private fun showAddCardPackDialog(position: Int) {
        AddCardPackBottomDialog(requireContext())
            .onAddCover { dialog ->
                PictureHelper.startCropPicker(requireContext(), 22f, 25f, PickerOptions("选择封面"), object : ImagePickCallback {
                    override fun onPicked(path: String) {
                        // The cropped image path becomes the dialog's custom cover.
                        dialog.setCustomCover(path)
                    }
                })
            }
            .onSave { dialog, cardPackName, contentType, cover ->
                addCardPackDialog = dialog
                viewModel.createCardPack(position, cardPackName, contentType, cover)
            }
            .show()
    }

    /**
     * Resolves the selected device, then draws the row. With no list and no selected MAC, it
     * clears the selection and shows the no-device text. With a list but no MAC, it selects the
     * first entry. With a MAC whose stored info is null or has a negative isBinding, it swaps in
     * the list entry whose deviceId is exactly equal (case-sensitive here, unlike the event
     * handlers). If the info is still null, the MAC is cleared too.
     */
    private fun refreshDeviceState() {
        val dataList = getDeviceViewModel().deviceList.value
        val defaultDeviceMac = UserDeviceManager.getInstance().selectedDeviceMac
        if (dataList.isNullOrEmpty() && defaultDeviceMac.isNullOrEmpty()) {
            UserDeviceManager.getInstance().selectedDeviceMac = null
            UserDeviceManager.getInstance().selectedDeviceInfo = null
            mBind.txtDeviceName.isSelected = false
            mBind.txtDeviceName.text = "未添加设备"
            mBind.txtConnectState.visibleOrGone(false)
            mBind.viewUnRead.visibleOrGone(false)
            return
        }
        //当前选中的设备
        if (defaultDeviceMac.isNullOrEmpty()) {
            // The list cannot be empty here: an empty list with no MAC already returned above, so
            // an entry at index 0 exists.
            val myBindingDeviceInfo = dataList?.get(0)
            UserDeviceManager.getInstance().selectedDeviceMac = myBindingDeviceInfo?.deviceId
            UserDeviceManager.getInstance().selectedDeviceInfo = myBindingDeviceInfo

        } else {
            val oldDeviceInfo = UserDeviceManager.getInstance().selectedDeviceInfo
            // Null info counts as -1, so it is looked up in the list just like an info with a
            // negative isBinding; a non-negative value keeps the stored object.
            if ((oldDeviceInfo?.isBinding ?: -1) < 0) {
                dataList?.let {
                    for (i in 0..it.size - 1) {
                        if (defaultDeviceMac == it[i].deviceId) {
                            UserDeviceManager.getInstance().selectedDeviceInfo = it[i]
                            break
                        }
                    }
                }
            }
        }
        val selectedDeviceInfo = UserDeviceManager.getInstance().selectedDeviceInfo
        if (selectedDeviceInfo == null) {
            UserDeviceManager.getInstance().selectedDeviceMac = null
            mBind.txtDeviceName.isSelected = false
            mBind.txtDeviceName.text = "未添加设备"
            mBind.txtConnectState.visibleOrGone(false)
            mBind.viewUnRead.visibleOrGone(false)
        } else {
            mBind.txtDeviceName.isSelected = true
            // A null or empty name falls back to one of two model labels, picked by
            // isSecondGenerationDevice.
            mBind.txtDeviceName.text =
                if (selectedDeviceInfo.deviceName.isNullOrEmpty())
                    if (selectedDeviceInfo.isSecondGenerationDevice())
                        "妙记卡M60"
                    else
                        "妙记卡M10"
                else
                    selectedDeviceInfo.deviceName
            // The device counts as connected only when BleManager reports a connection and the
            // connected MAC, with colons removed, equals the selected deviceId ignoring case.
            val bondDevice = BleManager.getInstance().isConnected && MacFormatter.stripColons(
                BleManager.getInstance()
                    .getConnectedDevice().mac
            ).equals(selectedDeviceInfo.deviceId, true)
            // The not-connected label shows only for a first-generation device that is not the
            // connected one; second-generation devices never show it.
            val isNotConnectedM10 = !selectedDeviceInfo.isSecondGenerationDevice() && !bondDevice
            if (isNotConnectedM10) {
                mBind.txtConnectState.visibleOrGone(true)
            } else {
                mBind.txtConnectState.visibleOrGone(false)
            }
            refreshDeviceUpdateBadge(CommonVM.getDeviceVersion())
        }
    }

    /**
     * Created lazily from the activity's ViewModelProvider, so requireActivity runs only on first
     * use and the device list is shared at activity scope.
     */
    private val deviceViewModel = lazy {
        ViewModelProvider(requireActivity()).get(DeviceVM::class.java)
    }

    private fun getDeviceViewModel() = deviceViewModel.value

    /**
     * Badge rules: no selected device hides it, a second-generation device uses its own
     * isNeedUpdate flag, and a first-generation device shows it only while connected and reporting
     * a version code below the numeric versionNumber.
     */
    private fun refreshDeviceUpdateBadge(deviceVersion: DeviceVersion?) {
        val deviceInfo = UserDeviceManager.getInstance().selectedDeviceInfo
        if (deviceInfo == null) {
            mBind.viewUnRead.visibleOrGone(false)
        } else {
            if (deviceInfo.isSecondGenerationDevice()) {
                mBind.viewUnRead.visibleOrGone(deviceInfo.isNeedUpdate)
            } else {
                val bondDevice = BleManager.getInstance().isConnected && MacFormatter.stripColons(
                    BleManager.getInstance()
                        .getConnectedDevice().mac
                ).equals(deviceInfo.deviceId, true)
                if (!bondDevice) {
                    //当前设备没有连接的情况，默认不显示更新
                    mBind.viewUnRead.visibleOrGone(false)
                } else {
                    val deviceState = BleManager.getInstance().getConnectInfo()
                    // The emptiness check matters because TextUtils.isDigitsOnly returns true for
                    // an empty string. For example, "105" against a device code of 103 shows the
                    // badge, while "1.0.5" or "" hides it.
                    if (deviceVersion != null
                        && deviceState != null
                        && deviceVersion.versionNumber.isNotEmpty()
                        && TextUtils.isDigitsOnly(deviceVersion.versionNumber)
                        && deviceState.getVersionCode() < deviceVersion.versionNumber.toInt()
                    ) {
                        mBind.viewUnRead.visibleOrGone(true)
                    } else {
                        mBind.viewUnRead.visibleOrGone(false)
                    }
                }
            }
        }
    }

    /**
     * Counts above 999 show as 999+, so 1000 gives "999+" and 999 gives "999". Study time is
     * rounded up, so 12.1 shows 13.
     */
    private fun showTodayStatistics(statistics: TodayStudyStatistics) {
        mBind.apply {
            txtTodayToRememberCount.text =
                if (statistics.todayReadyNum > 999) ("999+") else statistics.todayReadyNum.toString()
            txtTodayRememberedCount.text =
                if (statistics.todayAlreadyNum > 999) ("999+") else statistics.todayAlreadyNum.toString()
            txtTodayLearnedTime.text = ceil(statistics.todayStudyTime).toInt().toString()
        }
    }

    /**
     * The Anki entry opens the file picker. Menu rows 0 to 3 map to four CardPackType values, and
     * any other row falls back to 1; that value is passed to showAddCardPackDialog as the pack
     * type.
     */
    private fun showHomeAddDialog() {
        HomeAddBottomDialog(requireContext())
            .setAnkiCallback {
                //导入文件
                pickImportFile()
            }
            .setMenuListener(object : OnItemClickListener() {
                override fun onItemClick(view: View, position: Int) {
                    val cardPackType = when (position) {
                        0 -> CardPackType.QuestionAndAnswer.type
                        1 -> CardPackType.FillBlank.type
                        2 -> CardPackType.EnglishWord.type
                        3 -> CardPackType.Poetry.type
                        else -> 1
                    }
                    this@HomeFragment.showAddCardPackDialog(cardPackType)
                }
            })
            .show()
    }

    /**
     * Launches the picker whose chosen path goes to the importHelper callback above.
     */
    private fun pickImportFile() {
        importHelper.launch()
    }

    /**
     * The badge is hidden before refreshTaskMessage, which returns early for guests or a missing
     * user id and so leaves it hidden; the task icon shows only for students.
     */
    private fun refreshTaskEntry() {
        mBind.txtMyTaskMsg.visibleOrGone(false)
        refreshTaskMessage()
        mBind.imgLearnTask.visibleOrGone(UserSession.isStudent)
    }

    /**
     * Applies the base class's top margin handling to the top layout.
     */
    override fun initTitleBar() {
        applyTopMargin(mBind.layoutTop)
    }

    /**
     * 加载刷新
     */
    private fun refreshContent() {
        // When the refresh layout is visible, autoRefresh shows the header and ends in onRefresh,
        // which reloads statistics and pages. Otherwise the same two loads run directly, with no
        // header.
        if (mBind.smartRefreshLayout.visibility == View.VISIBLE) {
            mBind.smartRefreshLayout.autoRefresh()
        } else {
            viewModel.loadLearnPlanStatistics()
            pages.forEach {
                if (it is LearningCardPackFragment) {
                    it.refreshIfNeeded()
                }
            }
        }
    }

    /**
     * 获取数据
     */
    private fun loadStatistics() {
        // On error this closes the header and logs the error message, or a fallback text when the
        // message is empty.
        viewModel.loadLearnPlanStatistics(true) { e ->
            mBind.smartRefreshLayout.finishRefresh()
            val msg = e.errorMsg()
            logRaw(msg.ifEmpty { "数据加载失败" })
        }
    }

    private fun requestScanPermission() {
        // Requests camera and external-storage read under the "扫码" label; scanQrCode runs only
        // inside the grant callback.
        PermissionHelper.requestPermission(
            requireActivity(),
            "扫码",
            arrayOf(Manifest.permission.CAMERA, Manifest.permission.READ_EXTERNAL_STORAGE)
        ) {
            scanQrCode()
        }
    }

    private fun scanQrCode() {
        // Starts the scanner from the host activity with request code 1 and default analyzer
        // options.
        ScanUtil.startScan(requireActivity(), 1, HmsScanAnalyzerOptions.Creator().create())
    }

    /**
     * Badge visibility comes from the flag for key 1, while its text comes from the unread count:
     * 0 gives an empty string, 100 gives "99+", and 5 gives "5". A set flag with a zero count
     * therefore shows an empty badge.
     */
    private fun refreshTaskMessage() {
        if (UserSession.isGuest()) return
        val accountId = UserSession.getUserId()
        if (accountId == null) return
        val msgCount = MessageReadStore.getUnreadCount(1)
        val hasMsg = MessageReadStore.isFlagSet(1)
        mBind.txtMyTaskMsg.visibleOrGone(hasMsg)
        mBind.txtMyTaskMsg.setText(
            when {
                msgCount == 0 -> ""
                msgCount > 99 -> "99+"
                else -> msgCount.toString()
            }
        )
    }
}
