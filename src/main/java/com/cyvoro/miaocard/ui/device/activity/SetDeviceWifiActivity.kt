/*
 * Walks the user through sending the phone's current Wi‑Fi credentials to an already connected BLE
 * device, then shows whether it worked. `initData` checks runtime permissions and location
 * services before reading the current network. A broadcast receiver switches between the "not
 * connected" and network views as Wi‑Fi changes. `submitWifiConfig` hands SSID, BSSID and password
 * to the `WifiConfigSender` singleton, and its result arrives in `onBindResult`. That result fills
 * the result view, and a BLE disconnect does the same with a failure. `onDestroy` disconnects BLE,
 * unregisters the receiver and resets the sender, so the singleton holds no state from this
 * screen.
 */
package com.cyvoro.miaocard.ui.device.activity

import android.Manifest.permission.ACCESS_COARSE_LOCATION
import android.Manifest.permission.ACCESS_FINE_LOCATION
import android.app.Activity
import android.bluetooth.BluetoothGatt
import android.content.ActivityNotFoundException
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.net.ConnectivityManager
import android.net.NetworkInfo
import android.net.wifi.WifiInfo
import android.net.wifi.WifiManager
import android.os.Bundle
import android.provider.Settings
import android.widget.Toast
import androidx.activity.result.ActivityResult
import androidx.activity.result.contract.ActivityResultContracts
import androidx.lifecycle.lifecycleScope
import app.base.SimpleBaseActivity
import c9.BleManager
import bean.DeviceBindInfo
import callback.BleGattCallback
import com.clj.fastble.data.BleDevice
import com.cyvoro.common.util.RuntimeUtils
import com.cyvoro.common.widget.dialog.MessageDialog
import com.cyvoro.miaocard.R
import com.cyvoro.miaocard.ble.manager.WifiConfigSender
import com.cyvoro.miaocard.ble.manager.WifiConfigSender.ResultCode
import com.cyvoro.miaocard.databinding.ActivitySetDeviceWifiLayoutBinding
import app.event2.GlobalEvent
import androidx.core.view.isVisible
import app.util3.logRaw
import app.util3.ClickUtils.setOnDebouncedClickListeners as setOnClickNoRepeat
import app.util3.setVisible
import app.util3.AppUtils.startActivityWithBundle
import app.util3.textString
import app.common.MacFormatter
import app.common.PermissionHelper
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import app.event2.viewmodel.EventViewModel
import app.event2.holder.EventHolder
import device.vm.DeviceViewModel

class SetDeviceWifiActivity : SimpleBaseActivity<DeviceViewModel, ActivitySetDeviceWifiLayoutBinding>(), BleGattCallback {
    /**
     * Read lazily from the launch intent set by `start`, and defaults to false when the extra is
     * absent; `onBindResult` reads it.
     */
    private val isBindMe by lazy { intent.getBooleanExtra(EXTRA_BIND_ME, false) }

    private var deviceName: String? = null
    private var wifiInfo: WifiInfo? = null
    /**
     * Set when no activity handles the Wi‑Fi settings intent; `onWifiSettingsResult` reads it.
     */
    private var wifiSettingsFailed = false
    private var bindSuccess = false
    /**
     * Tracks registration so `unregisterWifiReceiver` can be called from both `showResult` and
     * `onDestroy`; unregistering a receiver twice throws `IllegalArgumentException`.
     */
    private var receiverRegistered = false

    /**
     * Captures the connected device's name first, since `onBindResult` needs it for the bind
     * event.
     */
    override fun initData(savedInstanceState: Bundle?) {
        val bleDevice = BleManager.getInstance().connectedDevice
        deviceName = bleDevice?.name
        // When no runtime permission is needed, only the "not connected" view is shown here, and
        // the network is read later when the receiver sees a `CONNECTED` state.
        if (!RuntimeUtils.needsRuntimePermission()) {
            showUnconnectedView()
        } else if (PermissionHelper.hasPermissions(this, ACCESS_FINE_LOCATION, ACCESS_COARSE_LOCATION)) {
            checkLocationAndRefresh()
        } else {
            // The permission request is delayed 150 ms inside the lifecycle scope; its callback
            // reruns the same location check as the granted branch.
            lifecycleScope.launch {
                delay(150)
                PermissionHelper.requestPermissions(this@SetDeviceWifiActivity, "Wifi连接", arrayOf(ACCESS_FINE_LOCATION, ACCESS_COARSE_LOCATION)) {
                    checkLocationAndRefresh()
                }
            }
        }
        // The sender's handler, the GATT callback and the receiver are set up on every path,
        // regardless of which permission branch ran.
        WifiConfigSender.getInstance().initHandler()
        BleManager.getInstance().addGattCallback(this, this)
        registerWifiReceiver()
    }

    override fun onDataLoaded() {
        // `btnToSet` and `txtSelectedWifi` share one action, and clicks are debounced so repeated
        // taps don't start a second configuration.
        setOnClickNoRepeat(mBind.btnToSet, mBind.txtSelectedWifi, mBind.btnNext, mBind.btnResultConfirm) {
            when (it) {
                mBind.btnToSet, mBind.txtSelectedWifi -> openWifiSettings()
                mBind.btnNext -> submitWifiConfig()
                mBind.btnResultConfirm -> finish()
            }
        }
    }

    override fun onConnectSuccess(device: BleDevice?, gatt: BluetoothGatt?, status: Int) = Unit

    override fun onDisConnected(success: Boolean, device: BleDevice?, gatt: BluetoothGatt?, status: Int) {
        // Shows the failure only when no result is on screen yet, so a disconnect that follows a
        // finished result does not overwrite it.
        if (!mBind.groupResult.isVisible) {
            showResult(false, "配网失败，请尝试重新配网")
        }
    }

    private fun submitWifiConfig() {
        val ssid = viewModel.normalizeSsid(wifiInfo?.ssid.orEmpty())
        // With no SSID, this only shows a message and returns, and the current view stays as it is.
        if (ssid.isNullOrEmpty() || ssid == WifiManager.UNKNOWN_SSID) {
            logRaw("请连接wifi")
            return
        }
        // The password is trimmed, so leading or trailing spaces are never sent; an unknown BSSID
        // is sent as an empty string.
        val password = mBind.etWifiPwd.textString().trim()
        val bssid = wifiInfo?.bssid.orEmpty()
        // Switches to the loading view before sending; it stays until `onBindResult` or a
        // disconnect replaces it.
        showLoadingView()
        WifiConfigSender.getInstance()
            .setWifiInfo(ssid, bssid, password)
            .setCallback { result ->
                onBindResult(this@SetDeviceWifiActivity, result)
            }.start()
    }

    private fun openWifiSettings() {
        try {
            wifiSettingsLauncher.launch(Intent(Settings.ACTION_WIFI_SETTINGS))
        } catch (e: ActivityNotFoundException) {
            wifiSettingsFailed = true
            // Only a right button is configured, so the dialog offers a single dismiss action.
            MessageDialog.Builder(this)
                .setTitle("提示")
                .setMessage("由于系统限制，请到系统设置->WiFi/WLAN中断开网络")
                .setLeftBtnText(null)
                .setRightBtnText("确定")
                .setRightBtnClickAction {}
                .build()
                .show()
        }
    }

    private fun registerWifiReceiver() {
        receiverRegistered = true
        registerReceiver(
            wifiStateReceiver,
            IntentFilter().apply {
                addAction(WifiManager.NETWORK_STATE_CHANGED_ACTION)
                addAction(WifiManager.WIFI_STATE_CHANGED_ACTION)
                addAction(ConnectivityManager.CONNECTIVITY_ACTION)
            }
        )
    }

    private fun setWifiName() {
        showWifiContentView()
        wifiInfo = getCurrentWifiInfo()
        // The tip is shown for anything outside 2.4 GHz, including null info. For example, 5180
        // MHz shows it and 2437 MHz hides it.
        mBind.txtWifiTypeTip.setVisible(!is24GHzWifi(wifiInfo))
        val ssid = viewModel.normalizeSsid(wifiInfo?.ssid.orEmpty())
        mBind.txtWifiName.text = ssid
        // While the SSID is still unknown despite granted permissions and location enabled, this
        // retries every 500 ms. Each retry re-reads the info and shows the content view again;
        // without permission or location, no retry happens.
        if (ssid == WifiManager.UNKNOWN_SSID &&
            PermissionHelper.hasPermissions(this, ACCESS_FINE_LOCATION, ACCESS_COARSE_LOCATION) &&
            PermissionHelper.isLocationEnabled()
        ) {
            lifecycleScope.launch {
                delay(500)
                setWifiName()
            }
        }
    }

    private fun is24GHzWifi(info: WifiInfo?): Boolean {
        if (info == null) return false
        // The inclusive range 2401..2499 is read as MHz from `WifiInfo.frequency`.
        return info.frequency in 2401..2499
    }

    private fun getCurrentWifiInfo(): WifiInfo? {
        // Uses the application context for the Wi‑Fi service rather than the activity;
        // `connectionInfo` may be null.
        val wifiManager = applicationContext.getSystemService(Context.WIFI_SERVICE) as WifiManager
        return wifiManager.connectionInfo
    }

    private fun checkLocationAndRefresh() {
        if (PermissionHelper.isLocationEnabled()) {
            setWifiName()
        } else {
            try {
                // When location is off, the location settings screen opens and `onLocationResult`
                // continues once the user returns.
                enableLocService.launch(Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS))
            } catch (e: ActivityNotFoundException) {
                Toast.makeText(applicationContext, "请打开位置服务", Toast.LENGTH_LONG).show()
            }
        }
    }

    private fun showUnconnectedView() {
        mBind.groupWifiLoading.setVisible(false)
        mBind.groupWifiContent.setVisible(false)
        mBind.txtWifiTypeTip.setVisible(false)
        mBind.groupUnConnectWifi.setVisible(true)
        mBind.groupResult.setVisible(false)
    }

    /**
     * Leaves `txtWifiTypeTip` untouched, because `setWifiName` sets it right after calling this.
     */
    private fun showWifiContentView() {
        mBind.groupWifiLoading.setVisible(false)
        mBind.groupWifiContent.setVisible(true)
        mBind.groupUnConnectWifi.setVisible(false)
        mBind.groupResult.setVisible(false)
    }

    private fun showLoadingView() {
        mBind.groupWifiLoading.setVisible(true)
        mBind.groupWifiContent.setVisible(false)
        mBind.txtWifiTypeTip.setVisible(false)
        mBind.groupUnConnectWifi.setVisible(false)
        mBind.groupResult.setVisible(false)
    }

    private fun showResult(success: Boolean, message: String = "连接失败，请尝试重新连接") {
        mBind.groupWifiLoading.setVisible(false)
        mBind.groupWifiContent.setVisible(false)
        mBind.groupUnConnectWifi.setVisible(false)
        mBind.groupResult.setVisible(true)
        if (success) {
            // The receiver is removed only on success. After a failure it stays registered, so a
            // later Wi‑Fi disconnect or reconnect can replace the result screen with the network
            // views again.
            unregisterWifiReceiver()
        }
        mBind.imgResultState.setImageResource(if (success) R.drawable.ic_result_success else R.drawable.ic_result_fail)
        mBind.txtResultDesc.text = if (success) "连接成功" else message
    }

    private fun unregisterWifiReceiver() {
        if (receiverRegistered) {
            receiverRegistered = false
            unregisterReceiver(wifiStateReceiver)
        }
    }

    override fun onDestroy() {
        // BLE is disconnected here, so the GATT callback may still fire `onDisConnected` during
        // teardown.
        super.onDestroy()
        BleManager.getInstance().disconnect()
        unregisterWifiReceiver()
        WifiConfigSender.getInstance().reset()
    }

    override fun isLoadServiceEnabled(): Boolean = false

    override fun getTitleText(): String = "连接Wi-Fi"

    /**
     * Both launchers are created as property initializers, because `registerForActivityResult`
     * must be called before the activity reaches STARTED.
     */
    private val enableLocService = registerForActivityResult(ActivityResultContracts.StartActivityForResult()) { result ->
        onLocationResult(this, result)
    }

    private var wifiSettingsLauncher = registerForActivityResult(ActivityResultContracts.StartActivityForResult()) { result ->
        onWifiSettingsResult(this, result)
    }

    private val wifiStateReceiver = object : BroadcastReceiver() {
        override fun onReceive(context: Context, intent: Intent) {
            when (intent.action) {
                WifiManager.NETWORK_STATE_CHANGED_ACTION -> {
                    // Only `DISCONNECTED` and `CONNECTED` change the view; other states such as
                    // `CONNECTING` and a missing extra are ignored.
                    val networkInfo: NetworkInfo? = intent.getParcelableExtra(WifiManager.EXTRA_NETWORK_INFO)
                    when {
                        networkInfo?.state == NetworkInfo.State.DISCONNECTED -> showUnconnectedView()
                        networkInfo?.state == NetworkInfo.State.CONNECTED -> checkLocationAndRefresh()
                    }
                }
            }
        }
    }

    companion object {
        private const val EXTRA_BIND_ME = "IS_BIND_ME"

        /**
         * Passes `isBindMe` through the bundle, which the lazy `isBindMe` property later reads.
         */
        fun start(host: Activity, isBindMe: Boolean) {
            startActivityWithBundle(host, SetDeviceWifiActivity::class.java, Bundle().apply {
                putBoolean(EXTRA_BIND_ME, isBindMe)
            })
        }

        private fun onBindResult(activity: SetDeviceWifiActivity, result: WifiConfigSender.ResultCode?) {
            // Cleared first so a non-success result never leaves an earlier success flag set.
            activity.bindSuccess = false
            when (result) {
                ResultCode.SUCCESS -> {
                    activity.bindSuccess = true
                    activity.showResult(true)
                    val deviceName = activity.deviceName
                    // The bind event is posted only when this screen was started with `isBindMe`
                    // true and a device name was captured in `initData`. Otherwise only the
                    // success view is shown.
                    if (deviceName.isNullOrEmpty() || !activity.isBindMe) return
                    val bindInfo = DeviceBindInfo(MacFormatter.stripColons(activity.deviceName), "")
                    // 3004: device bound successfully
                    EventHolder.provider[EventViewModel::class.java].post(
                        GlobalEvent::class.java.name + "_" + DeviceBindInfo::class.java.name,
                        GlobalEvent(3004, "", bindInfo),
                        0L
                    )
                }

                ResultCode.FAIL -> activity.showResult(false)

                ResultCode.PWD_ERROR -> {
                    logRaw("wifi密码错误")
                    activity.showResult(false)
                }

                ResultCode.TIMEOUT -> activity.showResult(false)

                ResultCode.WIFI_TIMEOUT -> activity.showResult(false)

                // A null result is treated as a failure. Codes not listed fall to `else` and leave
                // the loading view on screen.
                null -> activity.showResult(false)

                else -> Unit
            }
        }

        private fun onWifiSettingsResult(activity: SetDeviceWifiActivity, result: ActivityResult) {
            if (activity.wifiSettingsFailed) Unit else Unit
        }

        private fun onLocationResult(activity: SetDeviceWifiActivity, result: ActivityResult) {
            // Checks location once right away, then once more after 500 ms. If location is still
            // off after that, nothing further happens and the user must change networks or reopen
            // the screen.
            if (PermissionHelper.isLocationEnabled()) {
                activity.setWifiName()
            } else {
                activity.lifecycleScope.launch {
                    delay(500)
                    if (PermissionHelper.isLocationEnabled()) {
                        activity.setWifiName()
                    }
                }
            }
        }
    }
}
