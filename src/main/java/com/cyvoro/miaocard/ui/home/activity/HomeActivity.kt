/*
 * Hosts the app's main screen: a four-page ViewPager with a four-column navigation grid, plus
 * launch actions passed in through intent extras. The fragments list and the navigation items
 * share the same index order (home, card list, find, me), so every tab index used here (canSelect,
 * selectFragment, onReselected, notifyItemChanged) refers to both at once. On a fresh start,
 * initData builds the pager and grid and then calls onNewIntent to pick the target tab and run the
 * requested action. On a recreation, onRestoreInstanceState selects the index saved by
 * onSaveInstanceState instead. The companion object holds the launch helpers and the
 * privacy-version handling, which observers and error callbacks call.
 */
package com.cyvoro.miaocard.ui.home.activity

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.graphics.ColorMatrix
import android.graphics.ColorMatrixColorFilter
import android.graphics.Paint
import android.os.Bundle
import android.text.TextUtils
import android.view.View
import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.SimpleItemAnimator
import androidx.core.content.ContextCompat
import app.activity.ActivityTracker
import app.base.BaseVbFragment
import app.base.SimpleBaseActivity
import c9.BleManager
import app.common.CommonVM
import app.common.MacFormatter
import app.common.PermissionHelper
import app.event.ErrorEvent
import app.event2.ScopeEvent
import app.event2.observeAllEvents
import app.cardpack3.HomeMainFragment
import app.me.MeFragment
import app.storage2.MessageReadStore
import app.notifysetting.MessageSettingVM
import app.notifysetting.TeenagerVM
import app.push.PushManager
import app.qrcode.QrCodeHelper
import app.sync.CardPackSyncViewModel
import app.ui.home.HomeNavigationAdapter
import app.update2.VersionComparator
import app.user.PrivacyManager
import app.user.UseTimeManager
import app.user.UserSession
import app.util3.RecyclerViewUtils
import app.util3.setupPagerForActivity
import app.util3.ToastUtils
import card.CardListFragment
import card.CardPackageFindFragment
import com.cyvoro.common.util.ClickThrottle
import com.cyvoro.common.util.CrashReportHelper
import com.cyvoro.miaocard.R
import com.cyvoro.miaocard.bean.PrivacyVersionEntity
import com.cyvoro.miaocard.databinding.ActivityHomeLayoutBinding
import com.cyvoro.miaocard.manager.UserDeviceManager
import com.cyvoro.miaocard.ui.card.activity.CardPackDetailOfStoreActivity
import com.cyvoro.miaocard.ui.task.activity.MyTaskListActivity
import com.cyvoro.user.activity.FirstSettingPwdActivity
import com.huawei.hms.hmsscankit.ScanUtil
import com.huawei.hms.ml.scan.HmsScan
import com.huawei.hms.ml.scan.HmsScanAnalyzerOptions

class HomeActivity : SimpleBaseActivity<TeenagerVM, ActivityHomeLayoutBinding>(),
    HomeNavigationAdapter.SelectionInterceptor, HomeNavigationAdapter.OnItemReselectListener {

    /**
     * Called by the navigation adapter before it changes the selection. Only indices 0–3 switch
     * the pager, without a scroll animation, and return true so the grid highlights that tab. Any
     * other index is refused.
     */
    override fun canSelect(position: Int): Boolean {
        return when (position) {
            0, 1, 2, 3 -> {
                binding.viewPager.setCurrentItem(position, false)
                true
            }
            else -> false
        }
    }

    override fun onReselected(position: Int) {
        // A repeated tap refreshes the card packages only when the pager already shows the find
        // page (index 2) and the tap is on that same tab.
        if (binding.viewPager.currentItem == 2 && position == 2) {
            val fragment = fragments[position]
            if (fragment is CardPackageFindFragment) {
                fragment.refreshCardPackages()
            }
        }
    }

    /**
     * The order must match the navigation items built in initData, because positions are shared
     * between the pager and the grid.
     */
    private val fragments by lazy {
        arrayListOf<Fragment>(
            HomeMainFragment.createFragment(),
            CardListFragment.newInstance(),
            CardPackageFindFragment.newInstance(),
            MeFragment.createInstance()
        )
    }

    private var adapter: HomeNavigationAdapter? = null

    override fun isLoadServiceEnabled(): Boolean {
        return false
    }

    override fun initData(savedInstanceState: Bundle?) {
        viewModel.checkPrivacyVersion()

        binding.viewPager.setupPagerForActivity(this, fragments, false)
        binding.viewPager.setCurrentItem(0, true)
        // Four columns so the four navigation items fit in one row.
        RecyclerViewUtils.grid(binding.rvHomeNavigation, 4)

        val items = listOf(
            HomeNavigationAdapter.NavigationItem(getString(R.string.home_nav_index), ContextCompat.getDrawable(this, R.drawable.home_home_selector)),
            HomeNavigationAdapter.NavigationItem(getString(R.string.home_nav_card), ContextCompat.getDrawable(this, R.drawable.home_card_all_selector)),
            HomeNavigationAdapter.NavigationItem(getString(R.string.home_nav_find), ContextCompat.getDrawable(this, R.drawable.home_find_selector)),
            HomeNavigationAdapter.NavigationItem(getString(R.string.home_nav_me), ContextCompat.getDrawable(this, R.drawable.home_me_selector))
        )

        adapter = HomeNavigationAdapter().apply {
            setList(items)
            setSelectionInterceptor(this@HomeActivity)
            setReselectListener(this@HomeActivity)
        }

        // Change animations are turned off so that notifyItemChanged(3) rebinds the "me" tab in
        // place without a crossfade.
        with(binding.rvHomeNavigation.itemAnimator) {
            if (this is SimpleItemAnimator) {
                supportsChangeAnimations = false
            }
        }

        binding.rvHomeNavigation.adapter = adapter

        // On a restore, the tab comes from onRestoreInstanceState instead, so the launch intent is
        // handled only on the first creation.
        if (savedInstanceState == null) {
            onNewIntent(intent)
        }
    }

    companion object {
        private const val ACTION_SCAN = 1
        private const val ACTION_TASK_LIST = 2
        private const val ACTION_CARD_PACK = 3

        private const val KEY_FRAGMENT_INDEX = "fragmentIndex"
        private const val KEY_FRAGMENT_CLASS = "fragmentClass"

        /**
         * The action type and extras set here are read back by onNewIntent and sent to
         * handleAction. This intent carries no fragment class, so onNewIntent falls back to the
         * home fragment.
         */
        fun createIntent(context: Context, actionType: Int? = null, mcExtras: String? = null): Intent {
            return Intent(context, HomeActivity::class.java).apply {
                putExtra("key_action_type", actionType)
                putExtra("key_mc_extras", mcExtras)
            }
        }

        /**
         * 如果不想用默认的 Fragment（即首页 Fragment），那么传入想用的 Fragment 的 Class
         */
        fun start(
            context: Context,
            targetFragmentClass: Class<out BaseVbFragment<*, *>>? = HomeMainFragment::class.java,
            actionType: Int? = null,
            mcExtras: String? = null,
        ) {
            context.startActivity(Intent(context, HomeActivity::class.java).apply {
                putExtra(KEY_FRAGMENT_CLASS, targetFragmentClass)
                // A context that is not an Activity cannot start an activity unless
                // FLAG_ACTIVITY_NEW_TASK is set.
                if (context !is Activity) {
                    addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                }
                putExtra("key_action_type", actionType)
                putExtra("key_mc_extras", mcExtras)
            })
        }

        /**
         * 检查隐私协议版本
         */
        private fun checkAppVersion(activity: HomeActivity, entity: PrivacyVersionEntity?) {
            // A gray theme flag on the entity makes the whole window render in grayscale before
            // any privacy handling.
            entity ?: return
            if (entity.isGrayTheme) {
                activity.applyGrayscale()
            }

            val privacyManager = PrivacyManager
            val currentVersion = privacyManager.getPrivacyVersion()
            val storedVersion = "0.0.0"

            // When no version has been recorded yet (null, empty or "0.0.0"), the server's version
            // and URL are stored and the dialog check runs with false.
            if (currentVersion.isNullOrEmpty() || currentVersion == storedVersion) {
                // 首次使用或版本未记录
                privacyManager.setPrivacyVersion(entity.versionNumber)
                privacyManager.setPrivacyUrl(entity.url)
                privacyManager.showPrivacyIfNeeded(activity, false)
                return
            }

            if (entity.versionNumber == privacyManager.getPrivacyVersion()) {
                // 版本号未变化
                privacyManager.showPrivacyIfNeeded(activity, false)
                return
            }

            // 版本号有变化
            val needUpdate = VersionComparator.isNewerVersion(
                privacyManager.getPrivacyVersion().takeIf { !it.isNullOrEmpty() } ?: storedVersion,
                entity.versionNumber
            )

            if (needUpdate) {
                privacyManager.setPrivacyVersion(entity.versionNumber)
            }
            privacyManager.setPrivacyUrl(entity.url)
            privacyManager.showPrivacyIfNeeded(activity, needUpdate)
        }

        /**
         * 关闭所有界面
         */
        private fun clearCacheData() {
            // Finishes every activity that ActivityTracker knows about, not just this one.
            ActivityTracker.getInstance().finishAll()
        }
    }

    override fun initListener() {
        super.initListener()

        // Each non-null privacy version result runs checkAppVersion, which may gray the window and
        // show the privacy dialog.
        viewModel.privacyVersion.observe(this) { privacyVersionEntity ->
            privacyVersionEntity?.let { checkAppVersion(this, it) }
        }
    }

    override fun showToast(loadStatus: ErrorEvent) {
        when (loadStatus.tag) {
            "content/privacy/pop/version" -> {
                PrivacyManager.showPrivacyIfNeeded(this, false)
            }
        }
    }

    override fun initObserver() {
        // 状态变化时刷新导航栏中“我的”一项
        MessageReadStore.observeUnread(this) {
            // Only these exact code/data pairs trigger a redraw of item 3, the "me" tab.
            if (it.code == 10000 && it.data == 1) {
                adapter?.notifyItemChanged(3)
            }
        }
        ScopeEvent.observeAllEvents(this) {
            if (it.code == 4001) {
                adapter?.notifyItemChanged(3)
            }
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // 初始化公共数据
        CommonVM.init()

        // 初始化 崩溃捕捉
        if (PrivacyManager.loadPrivacyAgreed()) {
            CrashReportHelper.initCrash()
        }

        // 检测是否进入 设置密码界面
        if (intent.getBooleanExtra("isNeedSettingPwd", false)) {
            FirstSettingPwdActivity.start(this)
        }

        initUserState()


        // 若开启青少年模块  则 进入主界面时 开始跟踪使用时间
        if (PrivacyManager.requirePrivacyAgreement().isOpenTeenagerMode
            && PrivacyManager.requirePrivacyAgreement().isControlTime
        ) {
            UseTimeManager.startTracking()
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        // Clears the adapter's references back to this activity before releasing the BLE,
        // tracking, device and push resources.
        adapter?.setSelectionInterceptor(null)
        adapter?.setReselectListener(null)
        BleManager.getInstance().release()
        UseTimeManager.stopTracking()

        UserDeviceManager.getInstance().clearInstance()
        PushManager.clearCallbacks()
    }

    override fun onNewIntent(intent: Intent?) {
        super.onNewIntent(intent)
        // The tab is chosen only once the pager has an adapter. A missing class extra means the
        // home fragment is used. For example, passing CardPackageFindFragment matches index 2, so
        // the pager and the grid both move to tab 2. A class not in the list gives -1, which
        // selectFragment ignores.
        if (binding.viewPager.adapter != null) {
            val targetFragmentClass: Class<*> =
                (intent?.extras?.getSerializable(KEY_FRAGMENT_CLASS)
                    ?: HomeMainFragment::class.java) as Class<*>

            val fragmentIndex = fragments.indices.find {
                targetFragmentClass.name == fragments[it].javaClass.name
            } ?: -1

            selectFragment(fragmentIndex)
        }

        // A missing action type becomes 0, which handleAction treats as no action.
        val actionType = intent?.getIntExtra("key_action_type", 0) ?: 0
        val mcExtras = intent?.getStringExtra("key_mc_extras")
        handleAction(actionType, mcExtras)
    }

    override fun onRestoreInstanceState(savedInstanceState: Bundle) {
        super.onRestoreInstanceState(savedInstanceState)
        selectFragment(savedInstanceState.getInt(KEY_FRAGMENT_INDEX))
    }

    override fun onResume() {
        super.onResume()

        // Push is resumed on each resume if it was initialized but is now disabled or stopped.
        if (PushManager.isInitialized() && (!PushManager.isEnabled() || PushManager.isPushStopped())) {
            PushManager.resumePush()
        }
    }

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        outState.putInt(KEY_FRAGMENT_INDEX, binding.viewPager.currentItem)
    }

    private fun handleAction(actionType: Int, mcExtras: String? = null) {
        when (actionType) {
            ACTION_SCAN -> {
                // 处理扫一扫
                startScan()
            }

            ACTION_TASK_LIST -> {
                MyTaskListActivity.start(
                    this,
                    if (!mcExtras.isNullOrEmpty() && TextUtils.isDigitsOnly(mcExtras)) {
                        mcExtras.toInt()
                    } else {
                        0
                    }
                )
            }

            ACTION_CARD_PACK -> {
                // The store card pack opens only for a digit-only id, for example "345" gives
                // 345L. Anything else does nothing.
                if (!mcExtras.isNullOrEmpty() && TextUtils.isDigitsOnly(mcExtras)) {
                    CardPackDetailOfStoreActivity.start(this, mcExtras.toLong())
                }
            }

            else -> {}
        }
    }

    // region 初始化用户状态
    private fun initUserState() {
        // Push setup and the notification-state load run only for a logged-in user, and only once
        // per PushManager initialization.
        if (UserSession.isLoggedIn()) {
            // 初始化推送
            if (!PushManager.isInitialized()) {
                PushManager.initPush()
                ViewModelProvider(this)[MessageSettingVM::class.java].loadNotificationState()
            }

            CommonVM.preload()
        }
    }
    // endregion

    /**
     * 设置灰度主题
     */
    private fun applyGrayscale() {
        // A saturation of 0 removes all color. The paint is applied to the hardware layer of the
        // decor view, so everything in the window is drawn in gray.
        val paint = Paint()
        val colorMatrix = ColorMatrix().apply {
            setSaturation(0f)
        }
        paint.colorFilter = ColorMatrixColorFilter(colorMatrix)
        window.decorView.setLayerType(View.LAYER_TYPE_HARDWARE, paint)
    }

    private fun startScan() {
        // 动态申请摄像权限
        PermissionHelper.requestPermissions(
            this,
            "扫一扫",
            arrayOf("android.permission.CAMERA", "android.permission.READ_EXTERNAL_STORAGE")
        ) {
            val options = HmsScanAnalyzerOptions.Creator().create()
            ScanUtil.startScan(this, ACTION_SCAN, options)
        }
    }

    private fun selectFragment(position: Int) {
        // -1 is the "not found" result from onNewIntent's class lookup.
        if (position == -1) return

        when (position) {
            0, 1, 2, 3 -> {
                binding.viewPager.setCurrentItem(position, false)
                // Setting selectedPosition keeps the grid highlight in step with a pager change
                // made in code rather than by a tap.
                adapter?.selectedPosition = position
            }
        }
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        if (resultCode != Activity.RESULT_OK) {
            return
        }

        if (requestCode == ACTION_SCAN) {
            // The scan result is parsed by QrCodeHelper. Only a successful parse with a non-empty
            // value is treated as a device MAC and connected.
            val scan = data?.getParcelableExtra<HmsScan>("SCAN_RESULT")
            val code = QrCodeHelper.parseScanResult(ACTION_SCAN, scan)
            if (code.state) {
                code.value?.let { deviceMac ->
                    if (deviceMac.isNotEmpty()) {
                        connectDeviceByMac(deviceMac)
                    }
                }
            }
        }
    }

    override fun onBackPressed() {
        // Only a press that isFastClick reports as quick, following an earlier one, exits. The
        // task moves to the back, and all activities are finished 300 ms later. A single press
        // shows the exit hint.
        if (ClickThrottle.isFastClick()) {
            moveTaskToBack(false)
            binding.root.postDelayed({ clearCacheData() }, 300)
        } else {
            ToastUtils.showToast(getString(R.string.home_exit_hint))
        }
    }

    /**
     * 扫描得到 MAC 后连接设备
     */
    private fun connectDeviceByMac(deviceMac: String?) {
        // If reconnecting to an existing BLE device succeeds, the scanned MAC is not used.
        // Otherwise it is normalized, and a null or empty result stops with an error toast.
        if (BleManager.getInstance().reconnect()) {
            ToastUtils.showToast("已连接设备")
            return
        }

        val formattedMac = MacFormatter.normalizeMac(deviceMac ?: "")
        if (formattedMac.isNullOrEmpty()) {
            ToastUtils.showToast("设备mac错误")
            return
        }

        connectDevice(formattedMac)
    }

    private fun connectDevice(deviceMac: String?) {
        CardPackSyncViewModel.connectDevice(this, deviceMac)
    }
}
