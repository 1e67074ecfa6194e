/*
 * Manages one BLE device connection and shows it in three parts: the connected device, a history
 * of devices connected before, and the devices found by the latest scan. A connection can start
 * from a history row, a scan result, a QR code or a MAC passed in the launching intent, and all of
 * these reach BleManager.connect through connectToMacInput and connectToMac. BleManager reports
 * back through the scan, GATT and notify callbacks this activity implements. The view model's
 * stateLiveData and textLiveData then decide whether to bind the device, treat it as connected or
 * show the already-bound dialog. The reconnect fields are shared between the detail-screen result
 * handler and the disconnect and ready callbacks, so a detail screen that asks for a reconnect
 * gets a delayed retry.
 */
package com.cyvoro.miaocard.ui.device.activity

import adapter.DeviceHistoryAdapter
import adapter.MjcDeviceAdapter
import android.app.Activity
import android.bluetooth.BluetoothDevice
import android.bluetooth.BluetoothGatt
import android.content.Intent
import android.os.Bundle
import android.text.TextUtils
import android.view.View
import android.view.animation.Animation
import android.view.animation.LinearInterpolator
import android.view.animation.RotateAnimation
import androidx.activity.result.contract.ActivityResultContracts
import androidx.lifecycle.lifecycleScope
import app.base.SimpleBaseActivity
import c9.BleManager
import callback.BleGattCallback
import listener.ScanListener
import listener.NotifyListener
import com.clj.fastble.data.BleDevice
import com.cyvoro.common.widget.dialog.MessageDialog
import com.cyvoro.miaocard.R
import com.cyvoro.miaocard.bean.DeviceVersion
import com.cyvoro.miaocard.bean.MjcDeviceInfo
import com.cyvoro.miaocard.databinding.ActivityMyDeviceBinding
import com.huawei.hms.hmsscankit.ScanUtil
import com.huawei.hms.ml.scan.HmsScan
import com.huawei.hms.ml.scan.HmsScanAnalyzerOptions
import model.DeviceItem
import app.event2.GlobalEvent
import app.event2.observeEvent
import com.clj.fastble.exception.BleException
import app.util3.dismissLoading
import app.util3.RecyclerViewUtils
import app.util3.AppUtils
import app.util3.logDebug
import app.util3.logRaw
import app.util3.ClickUtils.setOnDebouncedClickListeners as setOnTrackKtxClicks
import app.util3.setVisible
import app.util3.showLoading
import app.util3.AppUtils.startActivityWithBundle
import app.common.CommonVM
import app.common.MacFormatter
import app.common.PermissionHelper
import java.util.Date
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import model.BleConnectInfo
import app.event.OtaController
import app.device2.DeviceRecord
import app.qrcode.QrCodeHelper
import callback.BleCallback
import device.vm.DeviceViewModel

class MyDeviceActivity : SimpleBaseActivity<DeviceViewModel, ActivityMyDeviceBinding>(),
    ScanListener, BleGattCallback, NotifyListener {

    /**
     * MAC to retry after a detail screen asks for a reconnect; it is set together with
     * isReconnecting and cleared with it in onConnectFail and onDeviceReady.
     */
    private var reconnectMac: String? = null
    private var isReconnecting = false
    /**
     * Pending delayed retry; reconnectDevice cancels it before starting a new one, so at most one
     * retry waits at a time.
     */
    private var reconnectJob: Job? = null

    private val historyAdapter by lazy {
        DeviceHistoryAdapter()
    }

    private val findAdapter by lazy {
        MjcDeviceAdapter()
    }

    /**
     * Filled only by start() when a non-empty MAC is given; initData connects to it instead of
     * scanning.
     */
    private val macArg: String? by lazy {
        intent.getStringExtra("key_device_mac")
    }

    /**
     * Receives results from both detail screens opened by showDeviceDetail and onForceUpgrade;
     * non-OK results are ignored completely.
     */
    private val scanLauncher = registerForActivityResult(
        ActivityResultContracts.StartActivityForResult()
    ) { result ->
        if (result.resultCode != Activity.RESULT_OK) return@registerForActivityResult

        val data = result.data
        // A reconnect request keeps the loading indicator up, marks the reconnect state and
        // schedules a retry, then skips the name and UI refresh below.
        if (data != null && data.getBooleanExtra("key_is_reconnect", false)) {
            val mac = data.getStringExtra("key_device_mac")
            if (!mac.isNullOrEmpty()) {
                showLoading()
                isReconnecting = true
                reconnectMac = mac
                reconnectDevice(mac)
            }
            return@registerForActivityResult
        }

        val deviceInfo = data?.getParcelableExtra<MjcDeviceInfo>("key_device_info")
        deviceInfo?.let { info: MjcDeviceInfo ->
            val mac = info.mac
            val name = info.name
            // A null name is stored as an empty string, which the nameLiveData observer shows as
            // the default name.
            viewModel.updateDeviceName(mac, name ?: "")
        }

        // Back from a detail screen, the UI is redrawn from the live connection state, and
        // scanning resumes only when nothing is connected.
        updateConnectionUi(BleManager.getInstance().isConnected)
        if (!BleManager.getInstance().isConnected) {
            startScan()
        }
    }

    /**
     * Registered with OtaController in onCreate and removed in onDestroy, so force-upgrade events
     * reach this screen only while it exists.
     */
    private val bleCallback = object : BleCallback {
        override fun onForceUpgrade(bluetoothDevice: BluetoothDevice?) {
            dismissLoading()
            logRaw("设备需要强制升级")

            val bleDevice = BleManager.getInstance().connectedDevice
            // Version -1 is passed because only the MAC of the connected device is known here; the
            // extra true argument opens the online detail screen in its forced mode.
            val deviceInfo = MjcDeviceInfo(bleDevice.mac, -1, null)

            scanLauncher.launch(
                OnlineDeviceDetailActivity.createIntent(this@MyDeviceActivity, deviceInfo, true)
            )
        }
    }

    /**
     * One-shot listener: it unregisters itself on the first notification, so one tap on the
     * connected layout opens one detail screen. It is lazy so that the lambda can refer to itself.
     */
    private val bleListener: NotifyListener by lazy {
        NotifyListener { connectInfo: BleConnectInfo ->
            BleManager.getInstance().removeNotifyListener(bleListener)

            val mac = connectInfo.mac
            val version = connectInfo.version
            val buildNumber: Int? = null
            // The name is taken from the current nameLiveData value, which updateConnectionUi
            // fills through queryDeviceName.
            val bleName = viewModel.nameLiveData.value

            val info = MjcDeviceInfo(mac, version, buildNumber, bleName)

            showDeviceDetail(info, true)
        }
    }

    /**
     * One full turn per second around the view's centre, repeated until cancelled by connectToMac,
     * onScanFinished or onDestroy.
     */
    private val rotateAnimation by lazy {
        RotateAnimation(
            0f,
            360f,
            Animation.RELATIVE_TO_SELF,
            0.5f,
            Animation.RELATIVE_TO_SELF,
            0.5f
        ).apply {
            duration = 1000L
            repeatCount = Animation.INFINITE
            repeatMode = Animation.RESTART
            interpolator = LinearInterpolator()
            setFillAfter(true)
        }
    }

    companion object {
        fun start(activity: Activity, mac: String? = null) {
            val args = Bundle()
            // An empty MAC is not stored, so the screen starts with a scan instead of a connect.
            if (!mac.isNullOrEmpty())
                args.putString("key_device_mac", mac)
            AppUtils.startActivityWithBundle(activity, MyDeviceActivity::class.java, args)
        }
    }

    override fun getTitleText(): String =
        getString(R.string.title_my_device)

    override fun isImmersiveEnabled(): Boolean = false

    override fun initData(args: Bundle?) {
        mBind.layoutTitle.imgTitleRight.setImageResource(R.drawable.ic_help_outline)

        mBind.layoutTitle.layoutTitleRight.setVisible(true)
        mBind.layoutTitle.imgTitleRight.setVisible(true)

        // The initial layout reflects a connection that may already exist from another screen.
        updateConnectionUi(BleManager.getInstance().isConnected)
        mBind.rvDeviceHistory.apply {
            RecyclerViewUtils.linear(this)
            RecyclerViewUtils.divider(this) { }
            adapter = historyAdapter
        }
        // Only the row's connect button connects; a tap anywhere else on the row opens the stored
        // device's detail screen.
        historyAdapter.setOnItemChildClickListener { _, view, position ->
            if (view.id == R.id.btn_device_connect) {
                connectToMacInput(historyAdapter.getItem(position).mac)
            }
        }
        historyAdapter.setOnItemClickListener { _, _, position ->
            val bean = historyAdapter.getItem(position)
            val deviceInfo = MjcDeviceInfo(
                bean.mac,
                bean.version,
                name = bean.name
            )
            showDeviceDetail(deviceInfo)
        }

        mBind.rvDeviceFind.apply {
            RecyclerViewUtils.linear(this)
            RecyclerViewUtils.divider(this) { }
            adapter = findAdapter
        }
        // Any child click in a found-device row connects to that device.
        findAdapter.setOnItemChildClickListener { _, _, position ->
            connectToMacInput(findAdapter.getItem(position).mac)
        }

        mBind.scrollView.scrollTo(0, 10)

        // Listeners are registered before the first scan or connect below, so the first callbacks
        // already reach this activity.
        BleManager.getInstance()
            .registerScanListener(this, this)
        BleManager.getInstance()
            .addGattCallback(this, this)

        if (macArg.isNullOrEmpty()) startScan()
        else connectToMacInput(macArg!!)

    }

    override fun onDataLoaded() {
        setOnTrackKtxClicks(
            arrayOf(
                mBind.btnScan,
                mBind.btnDeviceConnect,
                mBind.layoutScanRefresh,
                mBind.layoutTitle.layoutTitleRight,
                mBind.layoutDeviceFind,
                mBind.layoutDeviceConnected
            )
        ) {
            when (it) {
                // The button disconnects only while connected; when disconnected, a tap does
                // nothing here.
                mBind.btnDeviceConnect -> {
                    if (BleManager.getInstance().isConnected) {
                        BleManager.getInstance().stopConnect()
                    }
                }

                // The QR scan is offered only while disconnected, after the permission check.
                mBind.btnScan -> {
                    if (!BleManager.getInstance().isConnected) {
                        checkScanPermission()
                    }
                }

                mBind.layoutTitle.layoutTitleRight -> {
                    ConnectDeviceGuideActivity.start(this@MyDeviceActivity)
                }

                // Stopping first lets a refresh tap restart a scan that is still running, which
                // clears the list in onScanStarted.
                mBind.layoutScanRefresh,
                mBind.layoutDeviceFind -> {
                    BleManager.getInstance().stopScan()
                    startScan()
                }

                // Binds the one-shot bleListener; the next device notification opens the online
                // detail screen.
                mBind.layoutDeviceConnected -> {
                    BleManager.getInstance().bindNotifyListener(this@MyDeviceActivity, bleListener)
                }
            }
        }
    }

    override fun initEventObserver() {
        super.initEventObserver()
        // The red dot shows only when both versions are known and the current one is lower. For
        // example, current 5 with latest "7" shows it, while a non-numeric latest hides it. An
        // event with null data leaves the dot unchanged.
        GlobalEvent.observeEvent<DeviceVersion>(this) {
            val version = it.data
            if (version != null) {
                val nowVersion = BleManager.getInstance().connectInfo
                val latest = version.versionNumber.toIntOrNull()
                if (nowVersion != null && latest != null && nowVersion.version < latest) {
                    mBind.viewUnRead.setVisible(true)
                } else {
                    mBind.viewUnRead.setVisible(false)
                }
            }
        }
    }

    override fun initObserver() {
        viewModel.historyLiveData.observe(this) {
            historyAdapter.setList(it)
        }
        // A false flag drops the connection; every value ends the loading indicator.
        viewModel.successFlag.observe(this) {
            if (it == false) {
                BleManager.getInstance().stopConnect()
            }
            dismissLoading()
        }
        viewModel.nameLiveData.observe(this) {
            if (it.isNullOrEmpty()) {
                mBind.txtDeviceName.setText("妙记卡")
            } else {
                mBind.txtDeviceName.setText(it)
            }
        }
    }

    private fun checkScanPermission() {
        // Requests camera and storage access and starts the QR scanner only from the granted
        // callback.
        PermissionHelper.requestPermissions(
            this, "扫码", arrayOf(
                android.Manifest.permission.CAMERA,
                android.Manifest.permission.READ_EXTERNAL_STORAGE
            )
        ) {
            startQrScan()
        }
    }

    private fun startScan() {
        // Scanning is handed to BleManager; progress comes back through onScanStarted, onScanning
        // and onScanFinished.
        BleManager.getInstance().bindActivity(this)
    }

    private fun startQrScan() {
        // Request code 1 must match the check in onActivityResult and the code given to
        // parseScanResult.
        ScanUtil.startScan(
            this,
            1,
            HmsScanAnalyzerOptions.Creator().create()
        )
    }

    /**
     * The QR scanner reports through this older result path, while detail screens report through
     * scanLauncher.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        if (resultCode != RESULT_OK) return
        if (requestCode == 1) {
            val hmsScan = data?.getParcelableExtra<HmsScan>("SCAN_RESULT")
            val result = QrCodeHelper.parseScanResult(1, hmsScan)
            // When the parser asks to finish, the screen closes without trying to connect.
            if (result.isNeedFinish) {
                finish(); return
            }
            if (result.state && !result.value.isNullOrEmpty()) {
                connectToMacInput(result.value!!)
            }
        }
    }

    private fun connectToMacInput(mac: String) {
        val validMac = MacFormatter.normalizeMac(mac)
        // An input that MacUtils cannot format only shows a message, and no connection is attempted.
        if (validMac.isNullOrEmpty()) {
            logRaw("设备mac错误")

        } else {
            connectToMac(validMac)
        }
    }

    private fun connectToMac(mac: String) {
        // Stops the spinner and the scan before connecting.
        rotateAnimation.cancel()
        BleManager.getInstance()
            .stopScan()
        BleManager.getInstance()
            .connect(this, mac)
    }

    private fun startRefreshAnimation() {
        mBind.imgRefresh.startAnimation(rotateAnimation)
    }

    private fun reconnectDevice(mac: String) {
        // The job runs in lifecycleScope, so a pending retry is dropped when the activity is
        // destroyed.
        reconnectJob?.cancel()
        // Retry the connection after 2 s unless a device is connected by then
        reconnectJob = lifecycleScope.launch {
            delay(2000)
            if (!BleManager.getInstance()
                    .isConnected
            )
                connectToMac(
                    mac
                )
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Starts listening before registering the callback, and onDestroy removes the callback.
        OtaController.getInstance()
            .startListening()
        OtaController.getInstance()
            .addCallback(bleCallback)
    }

    override fun onDestroy() {
        super.onDestroy()
        rotateAnimation.cancel()
        BleManager.getInstance()
            .stopScan()
        OtaController.getInstance()
            .removeCallback(bleCallback)
    }

    /**
     * Switches between the connected layout and the history and scan layouts. The connected branch
     * also queries the device name and sets the update dot. The disconnected branch reloads
     * history and always hides the dot.
     */
    private fun updateConnectionUi(isConnected: Boolean) {
        if (isConnected) {
            mBind.btnScan.setVisibility(View.GONE)
            mBind.btnDeviceConnect.setText("断开连接")
            mBind.txtNoConnectedDevice.setVisibility(View.GONE)

            mBind.layoutDeviceConnected.setVisibility(View.VISIBLE)
            mBind.txtNoConnectedDevice.setVisibility(View.GONE)
            mBind.txtDeviceConnectedHistory.setVisibility(View.GONE)
            mBind.rvDeviceHistory.setVisibility(View.GONE)
            mBind.layoutFindDeviceHint.setVisibility(View.GONE)
            mBind.layoutFindDevice.setVisibility(View.GONE)

            val connectedDevice = BleManager.getInstance()
                .connectedDevice
            viewModel.queryDeviceName(connectedDevice.mac)


            val newVersion = CommonVM.getLatestVersion()
            val nowVersion =
                BleManager.getInstance().connectInfo

            // isDigitsOnly guards the toInt call. For example, a latest version "12" against an
            // installed version 10 shows the dot, while an empty string hides it.
            if (newVersion != null && nowVersion != null && newVersion.versionNumber.isNotEmpty() && TextUtils.isDigitsOnly(newVersion.versionNumber)
                && newVersion.versionNumber.toInt() > nowVersion.version
            )
                mBind.viewUnRead.setVisible(true)
            else
                mBind.viewUnRead.setVisible(false)

        } else {
            mBind.btnScan.setVisibility(View.VISIBLE)
            mBind.btnDeviceConnect.setText("连接")
            mBind.txtNoConnectedDevice.setVisibility(View.VISIBLE)

            mBind.layoutDeviceConnected.setVisibility(View.GONE)
            mBind.txtNoConnectedDevice.setVisibility(View.VISIBLE)
            mBind.txtDeviceConnectedHistory.setVisibility(View.VISIBLE)
            mBind.rvDeviceHistory.setVisibility(View.VISIBLE)
            mBind.layoutFindDeviceHint.setVisibility(View.VISIBLE)
            mBind.layoutFindDevice.setVisibility(View.VISIBLE)

            viewModel.loadConnectedHistory()

            mBind.viewUnRead.setVisible(false)

        }
    }

    private fun showDeviceDetail(info: MjcDeviceInfo, isConnect: Boolean = false) {
        // A live connection opens the online detail screen, and a history entry opens the
        // stored-device screen; both return through scanLauncher.
        val intent = if (isConnect) {
            OnlineDeviceDetailActivity.createIntent(
                this@MyDeviceActivity,
                info
            )
        } else {
            MyDeviceDetailActivity.getIntent(this, info)
        }
        scanLauncher.launch(intent)
    }

    private fun showBoundDialog() {
        // Disconnects before showing the notice, so a bound device is not left connected.
        BleManager.getInstance()
            .stopConnect()
        dismissLoading()
        MessageDialog.Builder(this)
            .setTitle("提示")
            .setMessage("该设备已被绑定")
            .setLeftBtnText(null)
            .build()
            .show()
    }

    override fun onDisConnected(status: Boolean, bleDevice: BleDevice?, gatt: BluetoothGatt?, status2: Int) {
        // The UI always falls back to the disconnected layout. During a reconnect, a retry is
        // scheduled and the loading indicator stays up.
        updateConnectionUi(false)
        if (isReconnecting && !reconnectMac.isNullOrEmpty()) {
            reconnectDevice(reconnectMac!!)
            return
        }
        dismissLoading()
    }

    override fun onConnectFail(bleDevice: BleDevice?, bleException: BleException?) {
        dismissLoading()
        // A failure during a reconnect ends reconnect mode without another retry; only an ordinary
        // failure logs a message.
        if (isReconnecting) {
            isReconnecting = false
            reconnectMac = null
        } else {
            logRaw("连接失败")
        }
    }

    override fun onDeviceReady(bleDevice: BleDevice?, isActive: Boolean) {
        // A reconnected device counts as connected at once without binding again. An active device
        // is handed to disconnectDevice, and any other device is bound through the view model,
        // whose answer arrives in stateLiveData or textLiveData.
        if (isReconnecting) {
            isReconnecting = false
            reconnectMac = null
            onConnected()
        } else if (isActive) {
            viewModel.disconnectDevice(bleDevice?.mac ?: "")
        } else {
            bleDevice?.let { viewModel.bindDevice(it.mac) }
                ?: dismissLoading()
        }
    }

    override fun onStartConnect() {
        // During a reconnect, the loading indicator from scanLauncher is already showing, so no
        // second message is shown.
        if (!isReconnecting)
            showLoading("正在连接蓝牙")
    }

    /**
     * Reached from a reconnect, from state 1 and from textLiveData; binding this activity as
     * notify listener makes onNotify record the device in history.
     */
    private fun onConnected() {
        dismissLoading()
        logRaw("连接成功")
        BleManager.getInstance()
            .bindNotifyListener(this, this)
        updateConnectionUi(true)
    }

    override fun onNotify(info: BleConnectInfo) {
        val device = BleManager.getInstance().connectedDevice
        // Each notification records the connected device with its reported version and the current
        // time; nothing is recorded when BleManager has no connected device.
        if (device != null) {
            viewModel.addDevice(DeviceRecord(device.mac, info.version, connectedDate = Date()))
        }
    }

    override fun onConnectSuccess(bleDevice: BleDevice?, gatt: BluetoothGatt?, status: Int) {

    }

    override fun onScanStarted(isStartScan: Boolean) {
        // A new scan clears the previous results and shows the list in place of the empty
        // placeholder while the spinner runs.
        mBind.rvDeviceFind.setVisible(true)
        mBind.layoutDeviceFind.setVisible(false)
        findAdapter.data.clear()
        findAdapter.notifyDataSetChanged()
        startRefreshAnimation()
    }

    override fun onScanning(bleDevice: BleDevice?) {
        bleDevice?.let {
            logDebug(
                "mac:${it.mac},name:${it.name}",
                "devLog"
            )
            // Found devices are not listed directly; the view model looks up their names and
            // delivers them through connectedDeviceLiveData to addFoundDevice.
            viewModel.scanQueryDeviceName(it)
        }
    }

    override fun onScanFinished(scanResultList: List<BleDevice>?) {
        rotateAnimation.cancel()
        // With no results, the clickable placeholder replaces the list so the user can scan again.
        if (findAdapter.data.isEmpty()) {
            mBind.rvDeviceFind.setVisible(false)
            mBind.layoutDeviceFind.setVisible(true)
        }
    }

    override fun initParams() {
        viewModel.stateLiveData
            .observe(this) { state ->
                if (state != null) {
                    // State codes: 0 binds the device, 1 checks the firmware version and completes
                    // the connection, 2 shows the already-bound dialog; other values are ignored.
                    when (state.state) {
                        0 -> viewModel.bindDevice(state.mac)
                        1 -> {
                            CommonVM.checkDeviceVersion()
                            onConnected()
                        }

                        2 -> {
                            showBoundDialog()
                        }
                    }
                }
            }

        viewModel.textLiveData
            .observe(this) {
                // Any non-null text counts as a completed bind and finishes the connection like
                // state 1.
                if (it != null) {
                    CommonVM.checkDeviceVersion()
                    onConnected()
                }
            }

        viewModel.connectedDeviceLiveData
            .observe(this) {
                addFoundDevice(it)
            }
    }

    private fun addFoundDevice(deviceItem: DeviceItem) {
        // Each new device is appended, the whole list is re-sorted by name and fully redrawn.
        findAdapter.data.add(deviceItem)
        val devices = findAdapter.data
        devices.sortBy {
            it.name
        }
        findAdapter.notifyDataSetChanged()
    }
}
