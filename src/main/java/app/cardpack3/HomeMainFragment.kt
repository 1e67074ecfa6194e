/*
 * Drives the home screen: a header with the selected bound device, its connection hint and update
 * badge, today's study counts under pull-to-refresh, two LearningCardPackFragment pages behind a
 * tab indicator, and entry points for scanning, importing .apkg files and creating card packs.
 * Device state comes in from BleConnectManager callbacks, UserDeviceManager listener callbacks and
 * event-bus events, and each path ends in updateDeviceUi or updateUnreadBadge. Statistics reach
 * the view through viewModel.statistics. They are either seeded from CommonVM.getHomeCache in
 * onViewReady or loaded in onAfterView when there is no cache. The needRefresh flag is set when an
 * editor is opened or when card pack events arrive, and onResume consumes it so that returning to
 * the page refreshes once.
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
import com.cyvoro.miaocard.ble.manager.BleConnectManager
import com.clj.fastble.data.BleDevice
import com.cyvoro.common.util.FileUtils
import com.cyvoro.common.util.ImagePickCallback
import com.cyvoro.common.util.PictureHelper
import com.cyvoro.common.util.ViewUtils
import com.cyvoro.common.widget.loadsir.callback.Callback
import com.cyvoro.miaocard.R
import com.cyvoro.miaocard.bean.DeviceVersion
import com.cyvoro.miaocard.bean.card.CardPackSimpleInfo
import com.cyvoro.miaocard.bean.card.CardPackType
import com.cyvoro.miaocard.bean.card.CardPackageDir
import com.cyvoro.miaocard.bean.card.CardPackageInfo
import com.cyvoro.miaocard.bean.card.TodayStudyStatistics
import com.cyvoro.miaocard.bean.device.BindingDeviceInfo
import com.cyvoro.miaocard.data.McDB
import com.cyvoro.miaocard.databinding.FragmentHomeMainLayoutBinding
import com.cyvoro.miaocard.manager.UserDeviceManager
import com.cyvoro.miaocard.ui.book.activity.MyBookshelfActivity
import com.cyvoro.miaocard.ui.card.activity.LearnDataStatisticsActivity
import com.cyvoro.miaocard.ui.card.widget.dialog.AddCardPackBottomDialog
import com.cyvoro.miaocard.ui.card.widget.dialog.HomeAddBottomDialog
import com.cyvoro.miaocard.ui.device.dialog.MyDeviceDialog
import com.cyvoro.miaocard.ui.listening.activity.MyListeningActivity
import com.cyvoro.miaocard.ui.task.activity.MyTaskListActivity
import com.cyvoro.user.activity.TeenagerPwdActivity
import com.huawei.hms.hmsscankit.ScanUtil
import com.huawei.hms.ml.scan.HmsScanAnalyzerOptions
import callback.BleGattCallback
import java.io.File
import app.common.CommonVM
import app.common.FileChooser
import app.common.MacFormatter
import app.common.PermissionHelper
import app.user.PrivacyManager
import app.user.UserSession
import kotlin.math.ceil
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import app.base.BaseVbFragment
import app.device.DeviceConnectionInfo
import device.vm.DeviceListVM2
import app.event2.GlobalEvent
import app.event2.ScopeEvent
import app.event2.observeAllEvents
import app.event2.postMessage
import app.event2.holder.EventHolder
import app.event2.viewmodel.EventViewModel
import picker.PickerOptions
import app.home.HomeViewModel
import listener.OnDebounceItemClickListener
import app.util3.AppUtils
import app.util3.ClickUtils
import app.util3.DensityUtils
import app.util3.ToastUtils
import app.util3.getErrCode
import app.util3.getErrMsg
import app.util3.setVisible
import app.util3.setupPagerForFragment
import app.storage2.MessageReadStore
import net.lucode.hackware.magicindicator.buildins.commonnavigator.CommonNavigator
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.CommonNavigatorAdapter
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerIndicator
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerTitleView
import net.lucode.hackware.magicindicator.buildins.commonnavigator.indicators.LinePagerIndicator
import net.lucode.hackware.magicindicator.buildins.commonnavigator.titles.ColorTransitionPagerTitleView
import app.cardeditor.BaseCardEditActivity
import com.scwang.smart.refresh.header.ClassicsHeader
import com.scwang.smart.refresh.layout.api.RefreshLayout
import com.scwang.smart.refresh.layout.listener.OnRefreshListener

class HomeMainFragment : BaseVbFragment<HomeViewModel, FragmentHomeMainLayoutBinding>(), BleGattCallback, OnRefreshListener, UserDeviceManager.DeviceChangeListener {
    /**
     * Checks a chosen file in this order: a null or empty path is dropped silently, then a name
     * not ending in "apkg" (any case), a missing file, or a file over 10 * 1024 * 1024 =
     * 10,485,760 bytes each shows a toast and stops. Only a path that passes every check reaches
     * viewModel.importAnkiFile, and its outcome comes back through importResult.
     */
    private val importHelper = FileChooser(this, this) { path ->
        if (path.isNullOrEmpty()) return@FileChooser
        if (!path.endsWith("apkg", true)) {
            ToastUtils.showToast("文件格式错误")
            return@FileChooser
        }
        val file = File(path)
        if (!FileUtils.isFileExists(file)) {
            ToastUtils.showToast("文件异常")
            return@FileChooser
        }
        // The test is strictly greater than, so a file of exactly 10,485,760 bytes is still
        // imported.
        if (file.length() > (10 * 1024 * 1024)) {
            ToastUtils.showToast("文件过大")
            return@FileChooser
        }
        viewModel.importAnkiFile(path)
    }
    /**
     * Set by onCardPackSelected and by card pack events, then read and cleared in onResume, so
     * several triggers before a return cause a single refresh.
     */
    private var needRefresh = false
    private var cardPackDialog: AddCardPackBottomDialog? = null
    /**
     * Both pages are created up front with arguments 0 and 1, in the same order as the tab titles
     * given in setupMagicIndicator; every refresh path walks this list.
     */
    private val fragments = arrayListOf<Fragment>(LearningCardPackFragment.newInstance(0), LearningCardPackFragment.newInstance(1))
    /**
     * Scoped to the activity, so any fragment of the same activity that asks the provider gets
     * this instance. It is lazy because requireActivity only works once the fragment is attached.
     */
    private val deviceViewModel by lazy { ViewModelProvider(requireActivity()).get(DeviceListVM2::class.java) }
    /**
     * True once onViewReady has applied a home cache; onAfterView then skips its first statistics
     * load.
     */
    private var hasCache = false

    /**
     * Does the same work as the branch of refreshContent used when the refresh layout is hidden:
     * reload statistics, then let each page decide whether to refresh.
     */
    override fun onReload2() {
        viewModel.loadLearnPlanStatistics()
        fragments.forEach {
            if (it is LearningCardPackFragment) {
                it.refreshIfNeeded()
            }
        }
    }

    /**
     * On any disconnect the header is redrawn from the selected device, so a first-generation
     * device can show its connection hint again, and code 3003 is posted to activity-scoped
     * listeners.
     */
    override fun onDisConnected(
        isActiveDisconnect: Boolean,
        device: BleDevice?,
        gatt: BluetoothGatt?,
        status: Int
    ) {
        updateDeviceUi(UserDeviceManager.getInstance().selectedDeviceInfo)
        ScopeEvent.postMessage(requireActivity(), 3003)
    }

    /**
     * A selection change wins: the full redraw already covers the name and badge, so it returns
     * before the other flags are checked. Otherwise binding and unread changes are handled
     * independently and can both run.
     */
    override fun onDeviceChanged(selectedChanged: Boolean, unreadChanged: Boolean, bindingsChanged: Boolean) {
        if (selectedChanged) {
            updateDeviceUi(UserDeviceManager.getInstance().selectedDeviceInfo)
            ScopeEvent.postMessage(requireActivity(), 3001)
            return
        }
        if (bindingsChanged) {
            // 设备名称可能变化，更新UI
            val selectedInfo = UserDeviceManager.getInstance().selectedDeviceInfo
            // When deviceName is null or empty, the model name is used instead, chosen by
            // isSecondGenerationDevice.
            binding.txtDeviceName.text = selectedInfo?.deviceName?.takeIf { it.isNotEmpty() }
                ?: if (UserDeviceManager.getInstance().selectedDeviceInfo?.isSecondGenerationDevice() == true) "妙记卡M60" else "妙记卡M10"
        }
        if (unreadChanged) {
            updateUnreadBadge(UserDeviceManager.getInstance().selectedDeviceInfo)
        }
    }

    /**
     * Saves the ready device's MAC without colons, so "AA:BB:CC:DD:EE:FF" is stored as
     * "AABBCCDDEEFF". The model is "M60" when the connected device is V2 and "M10" otherwise; a
     * null device saves nothing.
     */
    override fun onDeviceReady(device: BleDevice?, isConnected: Boolean) {
        if (device != null) {
            val mac = device.mac.replace(":", "")
            val model = if (BleConnectManager.getInstance().isConnectedV2Device()) "M60" else "M10"
            CommonVM.saveConnectedDevice(mac, model)
        }
    }

    /**
     * A null info resets the header to the "not added" text and hides the hint and badge;
     * isSelected only styles the name view.
     */
    private fun updateDeviceUi(info: BindingDeviceInfo?) {
        if (info == null) {
            binding.txtDeviceName.isSelected = false
            binding.txtDeviceName.text = "未添加设备"
            binding.txtConnectState.setVisible(false)
            binding.viewUnRead.setVisible(false)
            return
        }
        binding.txtDeviceName.isSelected = true
        binding.txtDeviceName.text = info.deviceName?.takeIf { it.isNotEmpty() }
            ?: if (info.isSecondGenerationDevice()) "妙记卡M60" else "妙记卡M10"
        // Counts as connected only when a BLE link exists and the connected MAC, with colons
        // stripped, equals deviceId ignoring case.
        val isConnected = BleConnectManager.getInstance().isConnected() &&
            MacFormatter.stripColons(BleConnectManager.getInstance().getConnectedDevice().mac).equals(info.deviceId, true)
        // The connection hint appears only for a first-generation device that is not the connected
        // one; it is never shown for a second-generation device.
        binding.txtConnectState.setVisible(!info.isSecondGenerationDevice() && !isConnected)
        updateUnreadBadge(info)
    }

    /**
     * 处理扫码得到的设备
     */
    private fun handleScannedDevice(scanInfo: DeviceConnectionInfo) {
        val macAddress = scanInfo.mac

        // 检查是否是当前已设置的设备
        if (macAddress == UserDeviceManager.getInstance().selectedDeviceMac) {
            // Rescanning the device that is already selected only hides the hint and posts 3003,
            // and only when the connected device is not V2; no rebinding happens.
            if (!BleConnectManager.getInstance().isConnectedV2Device()) {
                binding.txtConnectState.setVisible(false)
                ScopeEvent.postMessage(requireActivity(), 3003)
            }
            return
        }

        // 查找是否在已绑定列表中 → 直接设为当前设备
        val existingDevice = UserDeviceManager.getInstance().bindDevices?.firstOrNull { macAddress == it.deviceId }
        if (existingDevice != null) {
            // Setting the selection is expected to reach onDeviceChanged through the listener
            // registered in onViewReady, and that callback redraws the header.
            UserDeviceManager.getInstance().selectedDeviceInfo = existingDevice
            ScopeEvent.postMessage(requireActivity(), 3003)
            return
        }

        doBindNewDevice(macAddress, scanInfo.isSecondGenerationDevice)
    }

    /**
     * 在后台线程查询设备名称后设为当前设备，并刷新绑定设备列表
     */
    private fun doBindNewDevice(mac: String, isSecondGenerationDevice: Boolean) {
        // Launched in lifecycleScope, so the coroutine is cancelled when the fragment's lifecycle
        // ends. The lookup runs on the IO dispatcher and the result is applied back on the main
        // thread.
        lifecycleScope.launch {
            val name = withContext(Dispatchers.IO) {
                // The lookup uses the normalized MAC with -1L. When no row matches, name is null
                // and the header later falls back to the model name.
                McDB.getDatabase().getDeviceDao().getDeviceName(MacFormatter.normalizeMac(mac), -1L)?.deviceName
            }
            // The new entry uses "1" for a second-generation device and "0" otherwise, with the
            // scanned MAC as the device id.
            UserDeviceManager.getInstance().selectedDeviceInfo =
                BindingDeviceInfo(if (isSecondGenerationDevice) "1" else "0", mac, name, -1, null, null, false)
            ScopeEvent.postMessage(requireActivity(), 3003)
            // Asks the shared device view model for the binding list only after the new selection
            // has been set.
            deviceViewModel.requestBindingDeviceList()
        }
    }

    /**
     * Camera and storage are requested together; the scan starts only from the callback that runs
     * once permission is granted.
     */
    private fun requestScanPermission() {
        PermissionHelper.requestPermissions(requireActivity(), "扫码", arrayOf(Manifest.permission.CAMERA, Manifest.permission.READ_EXTERNAL_STORAGE)) {
            startScan()
        }
    }

    private fun requestFilePermission() {
        PermissionHelper.requestPermissions(requireActivity(), "选择文件", arrayOf(Manifest.permission.READ_EXTERNAL_STORAGE)) {
            importHelper.launch()
        }
    }

    override fun initTitleBar() {
        applyTopMargin(binding.layoutTop)
    }

    private fun startScan() {
        // The scan is started on the activity with request code 1, so the result goes to the
        // activity, not to this fragment.
        ScanUtil.startScan(
            requireActivity(), 1, HmsScanAnalyzerOptions.Creator().create()
        )
    }

    override fun onViewReady(savedInstanceState: Bundle?) {
        // Caps the name width at 3/7 of the screen in integer pixels; for example, a 1080 px
        // screen gives 1080 * 3 / 7 = 462 px.
        binding.txtDeviceName.setMaxWidth(DensityUtils.getScreenWidth() * 3 / 7)
        binding.imgTeenagerMode.setVisible(PrivacyManager.requirePrivacyAgreement().isOpenTeenagerMode)
        binding.smartRefreshLayout.apply {
            setEnableRefresh(true)
            setEnableLoadMore(false)
            setHeaderHeight(40f)
            setRefreshHeader(ClassicsHeader(requireContext()).setAccentColorId(R.color.colorPrimary))
            setOnRefreshListener(this@HomeMainFragment)
        }
        setupMagicIndicator()
        // Registers this fragment for the GATT callbacks it implements: onConnectSuccess,
        // onDisConnected and onDeviceReady.
        BleConnectManager.getInstance().registerCallback(this, this)
        // Below API 28 (P), the device card gets an explicit shadow alpha of 0.6.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.P) {
            binding.layoutDeviceState.setShadowAlpha(0.6f)
        }
        refreshTaskEntries()
        ViewUtils.expandTouchArea(binding.imgChart, DensityUtils.dp(20))
        ViewUtils.expandTouchArea(binding.imgScan, DensityUtils.dp(20))
        // 注册绑定设备变化监听
        UserDeviceManager.getInstance().addListener(this, this)
        // The cached binding list and overview are shown at once. onAfterView is then called
        // directly, and because hasCache is true it only sets up the repository and does not load
        // statistics.
        CommonVM.getHomeCache()?.let { (bindingList, overview) ->
            hasCache = true
            UserDeviceManager.getInstance().bindDevices = bindingList
            viewModel.statistics.value = overview
            showTodayStatistics(overview)
            onAfterView()
        }
    }

    /**
     * The task badge is hidden first; updateUnreadTaskCount shows it again only for a signed-in
     * user who is not a guest and has the unread flag set.
     */
    private fun refreshTaskEntries() {
        binding.txtMyTaskMsg.setVisible(false)
        updateUnreadTaskCount()
        binding.imgLearnTask.setVisible(UserSession.isStudent)
    }

    private fun updateUnreadTaskCount() {
        if (UserSession.isGuest()) {
            return
        }
        if (UserSession.token.isNullOrEmpty()) {
            return
        }
        val hasUnRead = MessageReadStore.isFlagSet(1)
        binding.txtMyTaskMsg.setVisible(hasUnRead)
        val unreadNum = MessageReadStore.getUnreadCount(1)
        // An unread count of 0 shows empty text, 150 shows "99+", and 42 shows "42".
        binding.txtMyTaskMsg.text = when {
            unreadNum == 0 -> ""
            unreadNum > 99 -> "99+"
            else -> unreadNum.toString()
        }
    }

    override fun onConnectSuccess(device: BleDevice?, gatt: BluetoothGatt?, status: Int) {
    }

    private fun pickCardPackCover(dialog: AddCardPackBottomDialog) {
        PictureHelper.startCropPicker(requireContext(), 22f, 25f, PickerOptions("选择封面"), CoverPickCallback(dialog))
    }

    /**
     * Passes the cropped image path back to the dialog that asked for it; it holds only that
     * dialog.
     */
    class CoverPickCallback(private val dialog: AddCardPackBottomDialog) : ImagePickCallback {
        override fun onPicked(path: String) {
            dialog.setCustomCover(path)
        }
    }

    /**
     * Fed by viewModel.cardPackInfo. Any open create dialog is dismissed first; with a null value
     * nothing else happens. With a pack, the editor opens with a CardPackageDir that carries zero
     * ids and the pack's name.
     */
    private fun onCardPackSelected(cardPackInfo: CardPackSimpleInfo?) {
        cardPackDialog?.dismiss()
        if (cardPackInfo != null) {
            BaseCardEditActivity.startEditor(
                requireActivity(),
                cardPackInfo.id,
                cardPackInfo.type,
                CardPackageDir(0L, 0L, 0, cardPackInfo.name)
            )
            // 标记需要刷新，返回页面时在 onResume 中刷新
            needRefresh = true
        }
    }

    override fun onResume() {
        super.onResume()
        // The flag is cleared before refreshContent runs, so one trigger gives one refresh.
        if (needRefresh) {
            needRefresh = false
            refreshContent()
        }
    }

    /**
     * 设置魔术指示器
     */
    private fun setupMagicIndicator() {
        val commonNavigator = CommonNavigator(requireContext())
        commonNavigator.setAdjustMode(false)
        commonNavigator.setAdapter(TabAdapter(listOf("官方卡包", "我的卡包"), this))
        binding.magicIndicator.setNavigator(commonNavigator)
        val viewPager = binding.viewPage
        viewPager.setupPagerForFragment(this, fragments, true)
        // Registration of the page listener is posted to the pager's message queue, so it runs
        // after setup has returned.
        binding.viewPage.post {
            bindPageListener()
        }
    }

    /**
     * 绑定页面滚动监听
     */
    private fun bindPageListener() {
        // Forwards every ViewPager2 scroll event to the navigator by hand, so the tab indicator
        // follows swipes.
        binding.viewPage.registerOnPageChangeCallback(object : ViewPager2.OnPageChangeCallback() {
            override fun onPageScrollStateChanged(state: Int) {
                binding.magicIndicator.getNavigator().onPageScrollStateChanged(state)
            }

            override fun onPageScrolled(
                position: Int,
                positionOffset: Float,
                positionOffsetPixels: Int
            ) {
                binding.magicIndicator.getNavigator().onPageScrolled(
                    position,
                    positionOffset,
                    positionOffsetPixels
                )
            }

            override fun onPageSelected(position: Int) {
                binding.magicIndicator.getNavigator().onPageSelected(position)
                // Reporting offset 0 after a selection snaps the indicator to the chosen tab;
                // without it a jump from setCurrentItem(index, false) could leave the line between
                // tabs.
                binding.magicIndicator.getNavigator().onPageScrolled(position, 0f, 0)
            }
        })
    }

    private fun showAddMenu() {
        HomeAddBottomDialog(requireContext()).setAnkiCallback {
            requestFilePermission()
        }.setMenuListener(object : OnDebounceItemClickListener() {
            override fun onItemClicked(view: View, position: Int) {
                // Maps menu positions 0 to 3 to card pack types; any other position falls back to
                // type 1.
                val type = when (position) {
                    0 -> CardPackType.QuestionAndAnswer.type
                    1 -> CardPackType.FillBlank.type
                    2 -> CardPackType.EnglishWord.type
                    3 -> CardPackType.Poetry.type
                    else -> 1
                }
                addCardPack(type)
            }
        }).show()
    }

    /**
     * 创建卡包
     */
    private fun addCardPack(position: Int) {
        // Despite its name, the position argument carries the card pack type. The dialog is stored
        // on save so onCardPackSelected can dismiss it once the created pack arrives.
        AddCardPackBottomDialog(requireContext())
            .onAddCover { dialog -> pickCardPackCover(dialog) }
            .onSave { dialog, cardPackName, cover, coverPath ->
                cardPackDialog = dialog
                viewModel.createCardPack(position, cardPackName, cover, coverPath)
            }
            .show()
    }

    private fun refreshContent() {
        // When the refresh layout is visible, autoRefresh drives the header animation and
        // onRefresh does the reload; otherwise the reload is done directly.
        if (binding.smartRefreshLayout.visibility == View.VISIBLE) {
            binding.smartRefreshLayout.autoRefresh()
        } else {
            viewModel.loadLearnPlanStatistics()
            fragments.forEach {
                if (it is LearningCardPackFragment) {
                    it.refreshIfNeeded()
                }
            }
        }
    }

    override fun initListeners() {
        // Shows or hides the teenager-mode icon whenever a privacy agreement event arrives.
        PrivacyManager.agreedEvents.observe(viewLifecycleOwner) {
            binding.imgTeenagerMode.setVisible(it)
        }
        // Event code 4001 re-evaluates the task entries, including the student-only icon.
        ScopeEvent.observeAllEvents(requireActivity()) { event ->
            if (event.code == 4001) {
                refreshTaskEntries()
            }
        }
        // Listens under a key built from the GlobalEvent and DeviceConnectionInfo class names, on
        // the main dispatcher, from STARTED onward.
        EventHolder.provider[EventViewModel::class.java]
            .observe(
                this,
                GlobalEvent::class.java.name + "_" + DeviceConnectionInfo::class.java.name,
                Lifecycle.State.STARTED,
                Dispatchers.Main.immediate,
                false
            ) { event: GlobalEvent<DeviceConnectionInfo> ->
                if (event.code == 3002) {
                    // data is forced non-null, so a 3002 event without a DeviceConnectionInfo throws
                    // here.
                    handleScannedDevice(event.data!!)
                }
            }
        // Any DeviceVersion event re-runs the badge check, because a newer version can change the
        // comparison in updateUnreadBadge.
        EventHolder.provider[EventViewModel::class.java]
            .observe(
                this,
                GlobalEvent::class.java.name + "_" + DeviceVersion::class.java.name,
                Lifecycle.State.STARTED,
                Dispatchers.Main.immediate,
                false
            ) { _: GlobalEvent<DeviceVersion> ->
                updateUnreadBadge(UserDeviceManager.getInstance().selectedDeviceInfo)
            }
        // Only code 10000 with data equal to 1 recounts unread tasks; any other data, null
        // included, is ignored.
        MessageReadStore.observeUnread(this) { event ->
            if (event.code == 10000) {
                val value = event.data
                if (value != null && value == 1) {
                    updateUnreadTaskCount()
                }
            }
        }
    }

    override fun initListener() {
        // Every statistics emission ends a running pull-to-refresh, whether it came from the
        // cache, the first load or a refresh.
        viewModel.statistics.observe(this) { statistics ->
            binding.smartRefreshLayout.finishRefresh()
            showTodayStatistics(statistics)
        }
        viewModel.cardPackInfo.observe(this) { onCardPackSelected(it) }
        viewModel.importResult.observe(this) { onImportSuccess(it) }
    }

    override fun onAfterView() {
        // The repository is initialized with the activity before any load, whether or not a cache
        // was applied.
        viewModel.initRepository(requireActivity())
        if (!hasCache) {
            viewModel.loadLearnPlanStatistics()
        }
    }

    override fun onPostCreate() {
        // One debounced handler serves all eight views and dispatches on which view was tapped;
        // imgTeenagerMode opens the password screen with argument 2.
        ClickUtils.setOnClickListeners(
            arrayOf<View>(
                binding.layoutDeviceState,
                binding.imgLearnTask,
                binding.imgTeenagerMode,
                binding.imgChart,
                binding.imgScan,
                binding.imgMyListening,
                binding.imgMyBookshelf,
                binding.fabAdd
            )
        ) { view ->
            when (view) {
                binding.layoutDeviceState -> MyDeviceDialog(requireContext()).show()
                binding.imgLearnTask -> MyTaskListActivity.start(requireActivity())
                binding.imgChart -> LearnDataStatisticsActivity.start(requireActivity())
                binding.fabAdd -> showAddMenu()
                binding.imgScan -> requestScanPermission()
                binding.imgTeenagerMode -> TeenagerPwdActivity.start(2)
                binding.imgMyListening -> MyListeningActivity.start(requireActivity())
                binding.imgMyBookshelf -> MyBookshelfActivity.start(requireActivity())
            }
        }
    }

    /**
     * A null default callback class is returned.
     */
    override fun getDefaultCallbackClass(): Class<out Callback>? = null

    fun loadStatisticsFailed() {
        // A forced statistics load whose error callback ends the refresh and shows the server's
        // message, or a fixed fallback when that message is empty.
        viewModel.loadLearnPlanStatistics(true) {
            binding.smartRefreshLayout.finishRefresh()
            val msg = it.getErrMsg()
            ToastUtils.showToast(if (msg.isEmpty()) "数据加载失败" else msg)
        }
    }

    /**
     * 下拉刷新
     */
    override fun onRefresh(refreshLayout: RefreshLayout) {
        // On failure, an error code whose string form is "99999" shows the empty state and any
        // other code shows a toast. The pages below are refreshed whether or not the load
        // succeeds.
        viewModel.loadLearnPlanStatistics(true) { e ->
            binding.smartRefreshLayout.finishRefresh()
            if (e.getErrCode().toString() == "99999") {
                showEmptyState()
            } else {
                ToastUtils.showToast("数据加载失败")
            }
        }
        fragments.forEach {
            val fragment = it
            if (fragment is LearningCardPackFragment) {
                fragment.refreshIfNeeded()
            }
        }
    }

    override fun onRefreshStart() {
        // Each call of onRefreshStart registers another card pack observer through
        // observeCardPackUpdates.
        observeCardPackUpdates()
    }

    private fun observeCardPackUpdates() {
        EventHolder.provider[EventViewModel::class.java]
            .observe(
                this,
                GlobalEvent::class.java.name + "_" + CardPackageInfo::class.java.name,
                Lifecycle.State.STARTED,
                Dispatchers.Main.immediate,
                false
            ) { msg: GlobalEvent<CardPackageInfo> ->
                when (msg.code) {
                    // Card pack events with code 1, 1000 or 1004 only set needRefresh; the actual
                    // reload happens in onResume.
                    1, 1000, 1004 -> {
                        needRefresh = true
                    }
                }
            }
    }

    private fun showTodayStatistics(overview: TodayStudyStatistics) {
        binding.run {
            // Counts above 999 are capped, so 1200 shows "999+" while 999 shows "999".
            txtTodayToRememberCount.text = if (overview.todayReadyNum > 999) "999+" else overview.todayReadyNum.toString()
            txtTodayRememberedCount.text = if (overview.todayAlreadyNum > 999) "999+" else overview.todayAlreadyNum.toString()
            // Study time is rounded up to a whole number, so 12.1 shows "13" and 12.0 shows "12".
            txtTodayLearnedTime.text = ceil(overview.todayStudyTime).toInt().toString()
        }
    }

    private fun updateUnreadBadge(info: BindingDeviceInfo?) {
        if (info == null) {
            // Without a selected device there is nothing to compare, so the badge is hidden.
            binding.viewUnRead.setVisible(false)
            return
        }
        // A second-generation device shows the badge only from its own isNeedUpdate flag. A
        // first-generation device shows it only while it is the connected device and its firmware
        // versionCode is below the latest versionNumber, compared as integers. For example,
        // versionNumber "12" with versionCode 11 shows the badge. The number is parsed only when
        // it is non-empty and isDigitsOnly accepts it.
        if (info.isSecondGenerationDevice()) {
            binding.viewUnRead.setVisible(info.isNeedUpdate)
            return
        }
        if (BleConnectManager.getInstance().isConnected() &&
            MacFormatter.stripColons(BleConnectManager.getInstance().getConnectedDevice().mac).equals(info.deviceId, true)
        ) {
            val version = CommonVM.getLatestVersion()
            val firmware = BleConnectManager.getInstance().getFirmwareInfo()
            if (version != null && firmware != null && !TextUtils.isEmpty(version.versionNumber) &&
                TextUtils.isDigitsOnly(version.versionNumber) &&
                firmware.versionCode < Integer.parseInt(version.versionNumber)
            ) {
                binding.viewUnRead.setVisible(true)
            } else {
                binding.viewUnRead.setVisible(false)
            }
        } else {
            binding.viewUnRead.setVisible(false)
        }
    }

    private fun onImportSuccess(it: Boolean?) {
        // Refreshing shows the imported pack on the pages before the toast appears.
        refreshContent()
        ToastUtils.showToast("导入成功")
    }

    /**
     * Builds one title per entry in tabs; host is kept so a title click can move the host's pager.
     */
    class TabAdapter(private val tabs: List<String>, private val host: HomeMainFragment) : CommonNavigatorAdapter() {
        override fun getCount(): Int = tabs.size

        override fun getIndicator(context: Context): IPagerIndicator {
            val indicator = LinePagerIndicator(context)
            indicator.setColors(AppUtils.getColor(R.color.colorPrimary))
            // The indicator line is 16 dp wide and 6 dp high, drawn in the primary color.
            indicator.setLineWidth(DensityUtils.dp(16).toFloat())
            indicator.setLineHeight(DensityUtils.dp(6).toFloat())
            return indicator
        }

        override fun getTitleView(context: Context, index: Int): IPagerTitleView {
            return TabTitleView(context).apply {
                text = tabs[index]
                setTextSize(17f)
                setNormalColor(Color.parseColor("#D9979797"))
                setSelectedColor(AppUtils.getColor(R.color.colorPrimary))
                setPadding(DensityUtils.dp(18), 0, DensityUtils.dp(12), 0)
                // A tap jumps to the page without smooth scrolling.
                setOnClickListener { Companion.onTabClicked(host, index) }
            }
        }

        companion object {
            fun onTabClicked(host: HomeMainFragment, index: Int) {
                host.binding.viewPage.setCurrentItem(index, false)
            }
        }

        /**
         * Adds a weight change to the color transition: bold when selected, the default typeface
         * when deselected.
         */
        class TabTitleView(context: Context) : ColorTransitionPagerTitleView(context) {
            override fun onDeselected(index: Int, totalCount: Int) {
                typeface = Typeface.DEFAULT
            }

            override fun onSelected(index: Int, totalCount: Int) {
                typeface = Typeface.DEFAULT_BOLD
            }
        }
    }

    companion object {
        fun createFragment(): Fragment {
            // The fragment is given an empty arguments bundle; nothing in it is read here.
            val arguments = Bundle()
            val fragment = HomeMainFragment()
            fragment.arguments = arguments
            return fragment
        }
    }
}
