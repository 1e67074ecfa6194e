/*
 * Runs a batch firmware update screen that finds Bluetooth devices one at a time, upgrades any
 * device whose firmware is older, and counts successes and failures. Each scan hit goes to
 * connectDevice, and onDeviceReady then either records the device as done or starts an OTA through
 * checkPermissionAndUpgrade and startUpgrade. The view model reports OTA progress to initParams,
 * and otaFinish turns the final state into the counters. Every path ends in resetScanState, which
 * clears the busy flags so the next device can be handled. The flags isConnecting and scanStopped
 * are shared state between the scan callbacks and this reset.
 */
package com.cyvoro.miaocard.ui.device.activity

import android.Manifest
import android.annotation.SuppressLint
import android.app.Activity
import android.bluetooth.BluetoothDevice
import android.bluetooth.BluetoothGatt
import android.os.Bundle
import android.view.View
import android.view.WindowManager
import androidx.lifecycle.lifecycleScope
import c9.BleManager
import app.common.PermissionHelper
import app.event.OtaController
import app.base.SimpleBaseActivity
import app.util3.AppUtils
import com.cyvoro.common.util.ViewUtils
import app.util3.dismissLoading
import app.util3.logDebug
import app.util3.ClickUtils.setOnDebouncedClickListeners
import com.clj.fastble.data.BleDevice
import com.cyvoro.common.widget.dialog.MessageDialog
import com.cyvoro.miaocard.R
import com.cyvoro.miaocard.databinding.ActivityBatchOtaDeviceLayoutBinding
import device.vm.BatchOtaDeviceVM
import callback.BleGattCallback
import listener.ScanListener
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import callback.BleCallback
import com.clj.fastble.exception.BleException

@SuppressLint("SetTextI18n")
class BatchOtaDeviceActivity : SimpleBaseActivity<BatchOtaDeviceVM, ActivityBatchOtaDeviceLayoutBinding>(),
    ScanListener, BleGattCallback {
    // ===== 状态 =====
    private var isConnecting = false
    /**
     * Set only by stopScan, so onScanFinished can tell a scan this activity cancelled itself from
     * one that ended on its own.
     */
    private var scanStopped = false
    private var failCount = 0

    /**
     * Holds the pending delayed connect, so a newer connect request can cancel an older one before
     * it fires.
     */
    private var connectJob: Job? = null
    /**
     * MAC of the device being upgraded, read by otaFinish after the OTA ends to record a success.
     */
    private var currentMac: String? = null

    // ===== 回调管理 =====
    private val forceUpgradeListener = object : BleCallback {
        // A forced upgrade uses version -1 with isAutoUpdate true, so it skips the version
        // comparison in onDeviceReady.
        override fun onForceUpgrade(device: BluetoothDevice?) {
            this@BatchOtaDeviceActivity.dismissLoading()
            showStatus("强制升级")
            checkPermissionAndUpgrade(-1, true)
        }
    }


    companion object {
        fun launch(host: Activity) {
            AppUtils.startActivityTo(host, BatchOtaDeviceActivity::class.java)
        }
    }

    override fun getLoadLayout(): View {
        return binding.layoutContent
    }

    override fun onViewCreated() {
        requestVersion()
    }

    override fun onDataLoaded() {
        setOnDebouncedClickListeners(binding.btnStart) {
            if (it == binding.btnStart) {
                ViewUtils.setVisible(binding.groupOtaStart, false)
                ViewUtils.setVisible(binding.groupSearchDevice, true)
                ViewUtils.setVisible(binding.groupUpdateCount, true)
                resetScanState()
            }
        }
    }

    override fun onReload() {
        requestVersion()
    }


    // ===== 设备连接流程 =====
    private fun connectDevice(mac: String) {
        stopScan()
        // Cancelling first means at most one delayed connect is waiting at any time.
        connectJob?.cancel()
        // launchWhenCreated suspends the block while the lifecycle is below CREATED, so the delay
        // and connect do not run on a destroyed screen.
        connectJob = lifecycleScope.launchWhenCreated {
            delay(1000)
            // When reconnect() returns true, no new connect is made; the link is dropped and the
            // loop moves on.
            if (!BleManager.getInstance().reconnect()) {
                BleManager.getInstance().connect(this@BatchOtaDeviceActivity, mac)
            } else {
                BleManager.getInstance().disconnect()
                resetScanState()
            }
        }

    }


    // ===== 扫描 =====

    private fun stopScan() {
        scanStopped = true
        BleManager.getInstance().cancelScan()
    }

    // ===== BLE 回调 =====

    override fun onDeviceReady(device: BleDevice?, connected: Boolean) {
        showStatus("连接设备成功")
        // V2 devices are recorded as done without any version check or upgrade.
        val isV2Device = BleManager.getInstance().isConnectedV2Device
        if (isV2Device) {
            device?.let { viewModel.addMac(it.mac) }
            BleManager.getInstance().disconnect()
            resetScanState()
            return
        }
        val bleDevice = BleManager.getInstance().connectInfo
        // A versionNumber that does not parse as an integer, such as "1.2", gives null, and the
        // device is disconnected without being recorded.
        val v = viewModel.versionLiveData.value?.versionNumber?.toIntOrNull()
        if (bleDevice != null && v != null) {
            val deviceV = bleDevice.version
            // For example, latest version 12 against device version 10 starts an upgrade, while
            // device version 12 or higher counts as already up to date.
            if (v > deviceV) {
                checkPermissionAndUpgrade(bleDevice.version)
            } else {
                viewModel.addMac(bleDevice.mac)
                binding.txtSuccessCount.text = "成功:${viewModel.macList.value?.size ?: 0}"
                BleManager.getInstance().disconnect()
                resetScanState()
            }
        } else {
            BleManager.getInstance().disconnect()
            resetScanState()
        }
    }

    override fun onConnectSuccess(bleDevice: BleDevice?, gatt: BluetoothGatt?, status: Int) {

    }

    override fun onDisConnected(
        isActiveDisConnected: Boolean,
        bleDevice: BleDevice?,
        gatt: BluetoothGatt?,
        status: Int
    ) {
    }

    override fun onStartConnect() {
        showStatus("正在连接设备")
    }

    override fun onScanStarted(success: Boolean) {
        showStatus("正在搜索设备")
        logDebug("----onScanStarted-----", "devTag")
    }


    override fun onScanning(result: BleDevice?) {
        result?.let {
            logDebug("----onScanning-----" + it.mac, "devTag")
            // isConnecting lets only one device be handled at a time, and containsMac skips
            // devices already recorded, so each MAC is counted once.
            if (!viewModel.containsMac(it.mac) && !isConnecting) {
                isConnecting = true
                connectDevice(it.mac)
            }
        }
    }

    override fun onConnectFail(bleDevice: BleDevice?, exception: BleException?) {
        resetScanState()
    }

    override fun onScanFinished(scanResultList: MutableList<BleDevice>?) {
        // After connectDevice calls stopScan, the scan that ends is not followed by a reset,
        // because the connect flow resets on its own.
        if (!scanStopped) {
            resetScanState()
        }
        logDebug("----onScanFinished-----", "devTag")
    }


    // ===== OTA 流程 =====

    private fun startUpgrade(version: Int, isAutoUpdate: Boolean = false) {
        val bleDevice = BleManager.getInstance().connectedDevice
        // Taken before the OTA starts, so otaFinish can credit the right device even after the
        // link drops.
        currentMac = bleDevice?.mac
        viewModel.startOta(version, isAutoUpdate)
    }


    override fun initParams() {
        super.initParams()
        viewModel.progressState.observe(this) {
            // Values 4 and 5 end the OTA as success or failure; values 1 to 3 only update the
            // status text, and any other value is ignored.
            when (it.state) {
                4 -> otaFinish(true)
                5 -> otaFinish(false)
                3 -> showStatus("正在升级:${it.progress}%")
                2 -> showStatus("正在升级:0%")
                1 -> showStatus("正在升级")
            }
        }
    }

    private fun otaFinish(isSuccess: Boolean) {
        lifecycleScope.launchWhenCreated {
            showStatus(if (isSuccess) "升级成功" else "升级失败")
            if (isSuccess) {
                currentMac?.let {
                    viewModel.addMac(it)
                    binding.txtSuccessCount.text = "成功:${viewModel.macList.value?.size ?: 0}"
                }
            } else {
                // Clearing the MAC means a failed device is not recorded, so a later scan can pick
                // it up again.
                currentMac = null
                // The prefix increment shows the new total, for example 0 becomes "失败:1" on the
                // first failure.
                binding.txtFailCount.text = "失败:${++failCount}"

            }
            resetScanState()
        }
    }

    // ===== 数据 =====

    private fun requestVersion() {
        viewModel.requestDeviceVersion()
    }

    private fun resetScanState() {
        isConnecting = false
        scanStopped = false
        // This clears both flags before handing the activity back to BleManager, which lets
        // onScanning accept a new device again.
        BleManager.getInstance().bindActivity(this)
    }

    private fun showStatus(text: String) {
        binding.txtDesc.text = text
    }

    // ===== 生命周期 =====

    override fun initData(savedInstanceState: Bundle?) {}

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The screen stays on so a long batch update is not interrupted when the display would
        // otherwise sleep.
        window.addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON)

        OtaController.getInstance().startListening()
        //注册回调
        OtaController.getInstance().addCallback(forceUpgradeListener)
        // This activity serves as the scan listener and the GATT callback, and both are registered
        // with the activity itself.
        BleManager.getInstance().registerScanListener(this, this)
        BleManager.getInstance().addGattCallback(this, this)
    }

    override fun onDestroy() {
        super.onDestroy()
        // Stopping the scan before disconnecting sets scanStopped, so a late onScanFinished does
        // not start the reset flow.
        stopScan()
        //移除回调
        OtaController.getInstance().removeCallback(forceUpgradeListener)
        BleManager.getInstance().disconnect()
    }


    // ===== 升级前/取消 =====


    private fun showExitDialog() {
        MessageDialog.Builder(this)
            .setMessage("固件正在升级,退出界面将导致固件升级失败,是否退出?")
            .setLeftBtnText(AppUtils.getString2(R.string.common_cancel))
            .setRightBtnText("退出")
            .setRightBtnClickAction {
                finish()
            }.build().show()
    }

    override fun onBackPressed() {
        // While an OTA runs, Back asks for confirmation, because leaving the screen makes the
        // firmware update fail, as the dialog text warns.
        val isOtaRunning = OtaController.getInstance().isOtaRunning
        if (isOtaRunning) {
            showExitDialog()
        } else {
            super.onBackPressed()
        }
    }

    override fun initListener() {
        viewModel.versionLiveData.observe(this) {
            binding.txtVersion.text = "最新固件版本:${it?.versionNumber ?: ""}"
        }
    }

    override fun goBack() {
        if (OtaController.getInstance().isOtaRunning) {
            showExitDialog()
        } else {
            super.goBack()
        }
    }


    /**
     * startUpgrade runs only inside the callback passed to PermissionHelper, after the storage
     * permission request is handled.
     */
    private fun checkPermissionAndUpgrade(version: Int, isAutoUpdate: Boolean = false) {
        PermissionHelper.requestPermissions(
            this,
            "固件升级", arrayOf(Manifest.permission.WRITE_EXTERNAL_STORAGE)

        ) {
            startUpgrade(version, isAutoUpdate)
        }
    }

    override fun getTitleText() = "固件升级"
}
