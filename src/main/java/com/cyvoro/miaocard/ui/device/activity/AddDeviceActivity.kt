/*
 * Lets the user pick a Bluetooth device from a live scan list, a scanned QR code, or a MAC passed
 * in the start bundle, then connects to it and binds it. Scan callbacks send each device to the
 * view model, whose connectedDeviceLiveData returns items that are merged and sorted into the
 * list. GATT callbacks drive the bind step, and stateLiveData and textLiveData decide when
 * finishConnect leaves the screen. A forced-upgrade callback opens a detail screen; its result
 * either starts a delayed reconnect, guarded by reconnecting and pendingMac, or restarts scanning.
 */
package com.cyvoro.miaocard.ui.device.activity

import adapter.ScanDeviceAdapter
import android.Manifest.permission.BLUETOOTH_CONNECT
import android.Manifest.permission.BLUETOOTH_SCAN
import android.Manifest.permission.CAMERA
import android.Manifest.permission.READ_EXTERNAL_STORAGE
import android.app.Activity
import android.bluetooth.BluetoothDevice
import android.bluetooth.BluetoothGatt
import android.content.Intent
import android.content.res.ColorStateList
import android.graphics.Color
import android.os.Bundle
import android.text.SpannableStringBuilder
import android.text.Spanned
import android.text.style.ClickableSpan
import android.view.Gravity
import android.view.View
import android.view.ViewGroup.LayoutParams.WRAP_CONTENT
import android.widget.LinearLayout
import android.widget.TextView
import androidx.activity.result.ActivityResult
import androidx.activity.result.contract.ActivityResultContracts
import androidx.lifecycle.lifecycleScope
import app.base.SimpleBaseActivity
import c9.BleManager
import callback.BleCallback
import com.clj.fastble.data.BleDevice
import com.cyvoro.common.util.ThemeUtils
import com.cyvoro.common.widget.dialog.MessageDialog
import com.cyvoro.miaocard.R
import com.cyvoro.miaocard.bean.MjcDeviceInfo
import com.cyvoro.miaocard.databinding.ActivityAddDeviceLayoutBinding
import com.huawei.hms.hmsscankit.ScanUtil
import com.huawei.hms.ml.scan.HmsScan
import com.huawei.hms.ml.scan.HmsScanAnalyzerOptions
import app.common.CommonVM
import app.common.MacFormatter
import app.common.PermissionHelper
import com.clj.fastble.exception.BleException
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import app.util3.AppUtils
import app.util3.dismissLoading
import app.util3.RecyclerViewUtils
import app.util3.DensityUtils.dp2px
import android.text.style.ForegroundColorSpan
import app.util3.logRaw
import app.base.getApplication
import app.util3.ClickUtils.setOnDebouncedClickListeners
import app.util3.showLoading
import app.util3.setVisible as visible
import callback.BleGattCallback
import listener.ScanListener
import model.DeviceItem
import app.event.OtaController
import app.qrcode.QrCodeHelper
import app.callback.EmptyCallback2
import app.callback.LoadingCallback
import text.TextMovementMethod
import device.vm.DeviceViewModel

class AddDeviceActivity : SimpleBaseActivity<DeviceViewModel, ActivityAddDeviceLayoutBinding>(),
    ScanListener, BleGattCallback {

    companion object {
        /**
         * Asks for the scan and connect permissions first and opens the screen only from the grant
         * callback. A null or empty mac leaves key_device_mac out of the bundle, so initData takes
         * the scan path instead of connecting directly.
         */
        fun start(host: Activity, mac: String? = null) {
            PermissionHelper.requestPermissions(
                host,
                "连接设备",
                arrayOf(BLUETOOTH_SCAN, BLUETOOTH_CONNECT)
            ) {
                val bundle = Bundle()
                if (mac.isNullOrEmpty().not()) {
                    bundle.putString("key_device_mac", mac)
                }
                AppUtils.startActivityWithBundle(host, AddDeviceActivity::class.java, bundle)
            }
        }
    }


    /**
     * Read once, on first access. Null or empty selects the scan flow in initData, and a non-empty
     * value also makes onConnectFail close the screen.
     */
    private val deviceMac: String? by lazy { intent.getStringExtra("key_device_mac") }

    private val adapter: ScanDeviceAdapter by lazy {
        ScanDeviceAdapter()
    }

    /**
     * Registered as a field initializer, which registerForActivityResult requires before the
     * activity is started; results go to handleResult.
     */
    private val resultLauncher = this.registerForActivityResult(
        ActivityResultContracts.StartActivityForResult()
    ) { result ->
        handleResult(result)
    }


    /**
     * Set together with reconnecting in handleResult and cleared together in onConnectFail and
     * onDeviceReady; onDisConnected retries only when both are set.
     */
    private var pendingMac: String? = null
    /**
     * While true, onStartConnect does not show the loading dialog again, and a ready device goes
     * straight to finishConnect instead of binding.
     */
    private var reconnecting = false

    /**
     * Builds the list with a footer link and subscribes this activity to scan and GATT events. It
     * then either starts a scan or connects to the MAC from the bundle.
     */
    override fun initData(bundle: Bundle?) {
        binding.recyclerView.let {
            it.itemAnimator = null
            RecyclerViewUtils.divider(it) {
                includeVisible = true
                setColor(0)
                setDivider(16, true)
            }

            RecyclerViewUtils.linear(it)
        }
        binding.recyclerView.adapter = adapter
        // Footer under the scan results that carries the same clickable guide text as the empty
        // state.
        val view3 = TextView(this).apply {
            setTextColor(getColor(R.color.font_color_explain))
            textSize = 14f
            layoutParams =
                LinearLayout.LayoutParams(WRAP_CONTENT, WRAP_CONTENT)
                    .apply { gravity = Gravity.CENTER }
            gravity = Gravity.CENTER
        }
        setupNoDeviceLink(view3)
        adapter.addFooterView(view3)
        // Tapping a child view of a row connects to that row's MAC, after normalization in
        // connectByInput.
        adapter.setOnItemChildClickListener { _, _, position ->
            val dd = adapter.getItem(position)
            val mac = dd.mac
            connectByInput(mac)
        }
        BleManager.getInstance().registerScanListener(this, this)
        BleManager.getInstance().addGattCallback(this, this)

        if (deviceMac.isNullOrEmpty()) {
            binding.layoutTitleBar.layoutTitleRight.visible(true)
            binding.layoutTitleBar.txtTitle.text = "添加设备"
            openScanPage()
        } else {
            binding.layoutTitleBar.layoutTitleRight.visible(false)
            binding.layoutTitleBar.txtTitle.text = "连接设备"
            // The non-null assertion holds because the null and empty case was taken by the branch
            // above.
            connectByInput(deviceMac!!)
        }
    }


    override fun getLoadLayout(): View =
        binding.layoutContentState

    override fun onDataLoaded() {
        super.onDataLoaded()
        // Click handlers are attached only once data is loaded. The scan text restarts scanning,
        // and the title-bar action asks for camera permission before opening the QR scanner.
        setOnDebouncedClickListeners(binding.txtScan, binding.layoutTitleBar.layoutTitleRight) {
            if (it == binding.txtScan) {
               openScanPage()
            } else if (it == binding.layoutTitleBar.layoutTitleRight) {
                checkCameraAndScan()
            }
        }
    }


   /**
    * Only the adapter's contents decide the empty state. The scanResultList argument is not used,
    * because rows arrive through connectedDeviceLiveData instead.
    */
   override fun onScanFinished(scanResultList: MutableList<BleDevice>?) {
       if (adapter.data.isEmpty()) {
           showEmptyState()
       }
    }

    override fun onDisConnected(
        success: Boolean,
        device: BleDevice?,
        gatt: BluetoothGatt?,
        status: Int
    ) {
        // During a reconnect, each disconnect schedules another delayed attempt for pendingMac;
        // otherwise it only hides the loading dialog.
        if (reconnecting && !pendingMac.isNullOrEmpty()){
            reConnectDevice(pendingMac!!)
        } else {
            dismissLoading()
        }
    }

    override fun onConnectFail(device: BleDevice?, exception: BleException?) {
        dismissLoading()
        if (reconnecting) {
            reconnecting = false
            pendingMac = null
        } else {
            logRaw("连接失败")
            // Outside a reconnect, a failed direct connection closes a screen that was opened with
            // a MAC, while in scan mode the user stays on the list.
            if (deviceMac.isNullOrEmpty().not()) finish()
        }
    }

    override fun onDeviceReady(device: BleDevice?, isActiveDisCnt: Boolean) {
       // During a reconnect, a ready device skips the bind request and leaves through
       // finishConnect. Both flags are cleared first so that later callbacks take the normal path.
       if (reconnecting) {
           reconnecting = false
           pendingMac = null
           finishConnect()
           return
       }
        if (isActiveDisCnt) {
            // With isActiveDisCnt set, the view model is asked to disconnect; a null device sends
            // an empty MAC.
            viewModel.disconnectDevice (device?.mac ?: "")
        } else {
            // A null device here only hides the loading dialog and makes no bind attempt.
            device?.let {
                viewModel.bindDevice(it.mac)
            }  ?: kotlin.run {
                dismissLoading()
            }
        }
    }

    /**
     * Holds the latest list update; each new call cancels the previous one.
     */
    private var addScanJob: Job? = null

    /**
     * Builds a copy of the current rows plus the new item, sorts it by signal strength, then swaps
     * it into the adapter and updates the count label. Nothing here checks for an existing row
     * with the same MAC, so each call adds one row.
     */
    fun addScanDevice(info : DeviceItem) {
        addScanJob?.cancel()
        addScanJob = lifecycleScope.launch(Dispatchers.Main.immediate) {
            val newData = ArrayList<DeviceItem>()
            newData.addAll(adapter.data)
            newData.add(info)
            if (newData.size > 1) {
                // Sorts by descending RSSI: rows at -40 and -70 end up with -40 first, so the
                // strongest signal is on top.
                newData.sortWith { b1, b2 ->
                    compareValues(b2.rssi, b1.rssi)
                }
            }
            withContext(Dispatchers.Main.immediate) {
                // Switches from the loading or empty state to the content state when the first
                // device is found.
                if (isSuccessStatus().not()) {
                    showSuccessState()
                }
                // Uses the merged size, so three existing rows plus the new one shows 4.
                binding.txtFindDeviceCount.text = "发现${newData.size}台设备"
                adapter.setList(newData)
            }
        }
    }


    private var reConnectJob : Job? = null
    /**
     * Waits two seconds, then calls BleManager.reconnect; when that returns false, a fresh connect
     * to mac starts. A new call cancels the pending one, so repeated disconnects keep only the
     * latest timer.
     */
    private fun reConnectDevice(mac : String) {
        reConnectJob?.cancel()
        reConnectJob = lifecycleScope.launch {
            delay(2 * 1000L)
            val res = BleManager.getInstance().reconnect()
            if (res.not()) {
                connectToMac(mac)
            }
        }
    }

    override fun onScanning(
        device: BleDevice?
    ) {
        device?.let {
            viewModel.scanQueryDeviceName(it)
        }
    }

    private fun connectToMac(mac: String) {
        // Stops any running scan before connecting to mac.
        BleManager.getInstance().cancelScan()
        BleManager.getInstance().connect(this, mac)
    }

    private fun connectByInput(value: String?) {
        // Null input becomes an empty string. An empty or null normalized result is logged, and no
        // connection is attempted.
        val mac = MacFormatter.normalizeMac(value ?: "")
        if (mac.isNullOrEmpty()) {
            logRaw("设备mac错误")
           return
        }
        connectToMac(mac)
    }

    override fun onScanStarted(success: Boolean) {
        // Each new scan clears the previous rows so that addScanDevice rebuilds the list from
        // scratch. The loading state shows until the first device arrives.
        adapter.data.clear()
        adapter.notifyDataSetChanged()
        showLoadingState()
    }


    private fun finishConnect(useVoice : Boolean = true){
        dismissLoading()
        // When isConnectedV2Device is true, the user moves on to SetDeviceWifiActivity with
        // useVoice; otherwise the success is logged. The screen closes in both cases.
        val isOpenBe = BleManager.getInstance().isConnectedV2Device
        if (isOpenBe) {
            SetDeviceWifiActivity.start(this, useVoice)
            finish()
        } else {
            logRaw("连接成功")
            finish()
        }
    }


    override fun onStartConnect() {
        // During a reconnect, handleResult already showed the loading dialog, so it is not shown a
        // second time.
        if (reconnecting.not()) showLoading("正在连接蓝牙")
    }

    override fun getEmptyCallback() =
        EmptyCallback2(R.layout.state_scan_device_empty_layout, showBackground = false)


    override fun getLoadingCallback() = LoadingCallback(R.layout.state_scan_device_loading, false)

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        if (resultCode != RESULT_OK) return
        // Matches the request code that checkCameraAndScan passes to ScanUtil.startScan.
        if (requestCode == 0X01) {
            val hmsScan: HmsScan? = data?.getParcelableExtra(ScanUtil.RESULT)
            val result = QrCodeHelper.parseScanResult(
                1,
                hmsScan
            )
            // The parser can ask for the screen to close, and that takes priority over any scanned
            // value.
            if (result.isNeedFinish) {
                finish()
                return
            }
            if (result.state && result.value.isNullOrEmpty().not()) {
                // When reconnect() returns true, the current link is dropped before connecting to
                // the scanned MAC.
                if (BleManager.getInstance().reconnect()) {
                    BleManager.getInstance().disconnect()
                }
                connectByInput(result.value)
            }
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Drops any existing connection before listening for upgrade callbacks starts.
        BleManager.getInstance().disconnect()
        OtaController.getInstance().startListening()
        OtaController.getInstance().addCallback(bleCallback)
    }

    /**
     * Cancels scanning and removes the upgrade callback added in onCreate.
     */
    override fun onDestroy() {
        super.onDestroy()
        BleManager.getInstance().cancelScan()
        OtaController.getInstance().removeCallback(bleCallback)
    }

    override fun initListener() {
        super.initListener()
        viewModel.connectedDeviceLiveData.observe(this){ info ->
            addScanDevice(info)
        }
        // State 0 requests a bind for state.mac. State 1 refreshes shared device info for non-V2
        // devices and then finishes. State 2 finishes without voice for V2 devices and shows the
        // already-bound dialog otherwise. Null states and other values are ignored.
        viewModel.stateLiveData.observe(this){ state ->
            state ?: return@observe
            when(state.state) {
                0 -> viewModel.bindDevice(state.mac)
                1 -> {
                    if (BleManager.getInstance().isConnectedV2Device.not()) {
                        CommonVM.refreshDeviceInfo()
                    }
                    finishConnect()
                }
                2 -> {
                    if (BleManager.getInstance().isConnectedV2Device) {
                        finishConnect(false)
                    } else showBoundDialog()
                }
            }
        }
        // Any non-null text ends the flow the same way as state 1.
        viewModel.textLiveData.observe(this) {
            if (it != null) {
                if (BleManager.getInstance().isConnectedV2Device.not()) {
                    CommonVM.refreshDeviceInfo()
                }
                finishConnect()
            }
        }
        viewModel.successFlag.observe(this) { flag ->
            if (flag == false) {
                BleManager.getInstance().stopConnect()
            }
            dismissLoading()
        }

    }


    override fun initObserver() {
        super.initObserver()

    }

    /**
     * Every scan request on this screen goes through this single call.
     */
    fun openScanPage() {
        BleManager.getInstance().bindActivity(this)
    }

    private fun setupNoDeviceLink(view : TextView) {
        val content = "没有找到我的设备，查看连接指引"
        // the link covers "查看连接指引"
        val linkStart = 9
        // The text has 15 characters: eight before the comma, the comma at index 8, then six link
        // characters at indices 9 to 14. The end index 15 is therefore the string length.
        val linkEnd = 15
        val spannable = SpannableStringBuilder(content).apply {
            setSpan(
                object : ClickableSpan() {
                    override fun onClick(widget: View) {
                        ConnectDeviceGuideActivity.start(this@AddDeviceActivity)
                    }
                },
                linkStart,
                linkEnd,
                Spanned.SPAN_INCLUSIVE_INCLUSIVE
            )
            setSpan(
                ForegroundColorSpan(ThemeUtils.getThemeColor(getApplication(), android.R.attr.colorPrimary)),
                linkStart,
                linkEnd,
                Spanned.SPAN_INCLUSIVE_INCLUSIVE
            )
        }
        view.text = spannable
        // A movement method is needed for the ClickableSpan to receive taps; the transparent
        // highlight hides the press color.
        view.movementMethod = TextMovementMethod.getInstance()
        view.highlightColor = Color.TRANSPARENT
    }

    private fun showBoundDialog() {
        // Stops the connection and hides the loading dialog before telling the user the device is
        // already bound.
        BleManager.getInstance().stopConnect()
        dismissLoading()
        MessageDialog.Builder(this)
            .setTitle("提示")
            .setMessage("该设备已被绑定")
            .setLeftBtnText(null)
            .build().show()
    }

    private fun checkCameraAndScan() {
        PermissionHelper.requestPermissions(
            this,
            "扫码",
            arrayOf(CAMERA, READ_EXTERNAL_STORAGE)
        ) {
           // 0X01 is the request code that onActivityResult checks for.
           ScanUtil.startScan(this@AddDeviceActivity, 0X01, HmsScanAnalyzerOptions.Creator().create())
        }
    }

    override fun showEmptyState() {
        super.showEmptyState()
        // The load service supplies the empty layout, so its tip link and scan button are wired up
        // again each time this state is shown.
        requireLoadService().loadLayout.findViewById<TextView>(R.id.state_empty_tip).also {
            setupNoDeviceLink(it)
        }
        setOnDebouncedClickListeners(
            requireLoadService().loadLayout.findViewById<View>(R.id.btn_scan)
        ) {
            openScanPage()
        }
    }

    override fun setupTitleBar() {
        super.setupTitleBar()
        binding.layoutTitleBar.imgTitleRight.apply {
            this.setImageResource(R.drawable.ic_scan_qr_code)
            // The right icon is sized to 18dp in both dimensions and tinted with the primary font
            // color.
            layoutParams.width = dp2px(18)
            layoutParams.height = dp2px(18)
            visible(true)
            imageTintList = ColorStateList.valueOf(AppUtils.getColor(R.color.font_color_primary))
        }


        binding.layoutTitleBar.layoutTitleRight.visible(true)
    }


    private val bleCallback = object : BleCallback {
        override fun onForceUpgrade(conn: BluetoothDevice?) {
            dismissLoading()
            logRaw("设备需要强制升级")
            // Opens the device detail screen with the connected device's MAC and auto-update
            // turned on; handleResult receives its result through resultLauncher.
            resultLauncher.launch(
                OnlineDeviceDetailActivity.createIntent(this@AddDeviceActivity,
                    MjcDeviceInfo(BleManager.getInstance().connectedDevice.mac, -1, null), isAutoUpdate = true)
            )
        }
    }

    /**
     * Left empty; the follow-up work waits for onDeviceReady.
     */
    override fun onConnectSuccess(device: BleDevice?, gatt: BluetoothGatt?, status: Int) {

    }

    override fun getTitleText(): String =
        "添加设备"

    /**
     * A non-OK result does nothing. Otherwise, any returned device info updates the cached name,
     * storing a null name as empty, and scanning restarts when reconnect() returns false.
     */
    private fun handleResult(result: ActivityResult) {
        if (result.resultCode != RESULT_OK) return
        result.data?.also { data ->
            if (data.getBooleanExtra("key_is_reconnect", false)) {
                val mac = data.getStringExtra("key_device_mac")
                if (mac.isNullOrEmpty().not()) {
                    showLoading()
                    reconnecting = true
                    pendingMac = mac
                    reConnectDevice(mac!!)
                }
                // Returns even when the MAC is empty, so a reconnect result never falls through to
                // the name cache or the scan restart.
                return
            }
            data.getParcelableExtra<MjcDeviceInfo>("key_device_info")?.also {
                val mac = it.mac
                val name = it.name
                viewModel.cacheDeviceName(mac, name ?: "")
            }
        }
        if (!BleManager.getInstance().reconnect()) {
            openScanPage()
        }

    }

}
