/*
 * Shows a tools screen whose entries are switched on or off by bit flags read from CacheStateTask
 * and by the Bluetooth state that BleManager.getInstance().reconnect() returns. initData first
 * paints the current state, then wires two switches that write flags back, and registers the
 * activity for GATT callbacks so that connect and disconnect events re-toggle the device-only
 * section. onDataLoaded routes debounced clicks to other screens, to permission requests or to
 * device commands. Commands that touch the card go out only when reconnect() returns true and
 * checkFirmware passes. A scan result arriving in onActivityResult can trigger another pass of
 * refreshToolStates.
 */
package com.cyvoro.miaocard.ui.card.activity

import android.Manifest
import android.app.Activity
import android.bluetooth.BluetoothGatt
import android.content.Intent
import android.os.Bundle

import androidx.lifecycle.rxLifeScope

import app.base.BaseViewModel
import app.base.SimpleBaseActivity
import callback.BleGattCallback
import app.command.sendCommand
import app.common.CommonVM
import app.common.PermissionHelper
import c9.BleManager
import app.device.command.ShutdownCommand
import app.init.CacheStateTask
import app.qrcode.QrCodeHelper
import app.util.FirmwareCheck
import app.util3.dismissLoading
import app.util3.logRaw
import app.util3.showLoading
import app.util3.ClickUtils.setOnDebouncedClickListeners
import app.util3.setVisible as setVisibleIf
import app.util3.AppUtils.startActivityTo

import com.clj.fastble.data.BleDevice
import com.cyvoro.common.util.AppStoreHelper
import com.cyvoro.miaocard.databinding.ActivityCardPackToolsLayoutBinding
import com.cyvoro.miaocard.ui.device.activity.BatchOtaDeviceActivity
import com.cyvoro.miaocard.ui.device.activity.BleDeviceListActivity
import com.cyvoro.miaocard.ui.other.activity.AboutMyToolsActivity
import com.cyvoro.miaocard.ui.other.activity.ApkFileMd5Activity
import com.cyvoro.miaocard.ui.other.activity.ShareToolsActivity
import com.huawei.hms.hmsscankit.ScanUtil
import com.huawei.hms.ml.scan.HmsScan
import com.huawei.hms.ml.scan.HmsScanAnalyzerOptions

class AppToolsActivity : SimpleBaseActivity<BaseViewModel, ActivityCardPackToolsLayoutBinding>(),
    BleGattCallback {
    override fun isLoadServiceEnabled(): Boolean {
        return false
    }

    override fun getTitleText(): String {
        return "我的工具"
    }

    companion object Launcher {
        /**
         * 跳转到当前页面
         */
        fun start(activity: Activity) {
            startActivityTo(activity, AppToolsActivity::class.java)
        }
    }

    override fun initData(bundle: Bundle?) {
        // refreshToolStates runs before the listeners are attached, so setting isChecked there
        // does not fire them and write the same flags back.
        refreshToolStates()
        // Passes isChecked straight through as the new value of flag 64.
        binding.switchCardPackShare.setOnCheckedChangeListener { _, isChecked ->
            CacheStateTask.setFlag(64, isChecked)
        }
        // 标记位记录的是关闭网页缓存
        binding.switchWebCache.setOnCheckedChangeListener { _, isChecked ->
            CacheStateTask.setFlag(256, !isChecked)
        }
        // Registers this activity for connection events, which reach onConnectSuccess and
        // onDisConnected below.
        BleManager.getInstance().addGattCallback(this, this)
    }

    override fun onDataLoaded() {
        // One debounced listener serves all ten views. The when compares the clicked view with
        // each binding field, so a view left out of this list never reaches its branch.
        setOnDebouncedClickListeners(
            binding.txtScan,
            binding.txtDeviceScan,
            binding.txtDeviceBatchUpdate,
            binding.txtCardPack,
            binding.txtShutdown,
            binding.txtFileMd5,
            binding.txtUploadLog,
            binding.txtAppRate,
            binding.txtShareTools,
            binding.txtAboutMyTools
        ) { view ->
            when (view) {
                binding.txtAboutMyTools -> AboutMyToolsActivity.start(this@AppToolsActivity)
                binding.txtAppRate -> {
                    // 跳转商城评分
                    if (!AppStoreHelper.openMarket(this@AppToolsActivity)) {
                        logRaw("未找到支持的应用商城")
                    }
                }

                binding.txtCardPack -> {
                    // The && short-circuits: firmware is checked only after reconnect() returns
                    // true, and the card pack screen opens only when both pass. checkFirmware logs
                    // its own message when it fails.
                    if (BleManager.getInstance().reconnect() && checkFirmware()) {
                        CardPacksOfDeviceActivity.start(this@AppToolsActivity)
                    }
                }

                binding.txtDeviceBatchUpdate -> openBatchOta(this@AppToolsActivity)
                binding.txtDeviceScan -> openFindDevice()
                binding.txtFileMd5 -> ApkFileMd5Activity.start(this@AppToolsActivity)
                binding.txtScan -> openScan()
                binding.txtShareTools -> ShareToolsActivity.start(this@AppToolsActivity)
                binding.txtShutdown -> {
                    if (BleManager.getInstance().reconnect() && checkFirmware()) {
                        // The layout is hidden only after sendCommand returns without throwing. An
                        // exception goes to the second lambda, which logs the failure and leaves
                        // the layout visible.
                        rxLifeScope.launch({
                            sendCommand(ShutdownCommand())
                            binding.layoutConnectDeviceTools.setVisibleIf(false)
                        }, {
                            logRaw("关机指令发送失败")
                        })
                    }
                }

                binding.txtUploadLog -> {
                    // The second callback shows the loading indicator and both others dismiss it,
                    // the first also logging success. Which event calls each one is decided inside
                    // CommonVM.
                    CommonVM.uploadLog({
                        this@AppToolsActivity.dismissLoading()
                        logRaw("日志上传成功")
                    }, {
                        this@AppToolsActivity.showLoading()
                    }, {
                        this@AppToolsActivity.dismissLoading()
                    })
                }
            }
        }
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Cancelled or failed results are ignored. Request code 1 matches the one openScan passes
        // to ScanUtil.startScan.
        if (resultCode != RESULT_OK) return
        if (requestCode == 1) {
            // data may be null, and then a null result is passed on to parseScanResult together
            // with the constant 3.
            val result: HmsScan? = data?.getParcelableExtra("SCAN_RESULT")
            // refreshToolStates runs only when the parsed result reports isNeedFinish; otherwise
            // the parsed value is dropped.
            QrCodeHelper.parseScanResult(3, result).takeIf { it.isNeedFinish }?.apply {
                refreshToolStates()
            }
        }
    }

    override fun onConnectSuccess(device: BleDevice?, gatt: BluetoothGatt?, status: Int) {
        // These two entries and the enclosing layoutConnectDeviceTools are updated here.
        binding.layoutConnectDeviceTools.setVisibleIf(BleManager.getInstance().reconnect())
        binding.txtCardPack.setVisibleIf(BleManager.getInstance().reconnect())
        binding.txtShutdown.setVisibleIf(BleManager.getInstance().reconnect())
    }

    override fun onDisConnected(
        isActiveDisconnect: Boolean,
        device: BleDevice?,
        gatt: BluetoothGatt?,
        status: Int,
    ) {
        // 未连接时隐藏设备相关的工具功能
        binding.layoutConnectDeviceTools.setVisibleIf(BleManager.getInstance().reconnect())
    }

    /**
     * 批量升级固件
     */
    private fun openBatchOta(activity: Activity?) {
        // Requests BLUETOOTH_SCAN and BLUETOOTH_CONNECT together. BatchOtaDeviceActivity launches,
        // with this activity as the source, only from the success callback.
        PermissionHelper.requestPermission(
            this,
            "固件升级",
            arrayOf(
                Manifest.permission.BLUETOOTH_SCAN, Manifest.permission.BLUETOOTH_CONNECT
            ), success = { BatchOtaDeviceActivity.launch(this) })
    }

    /**
     * 查找附近设备
     */
    private fun openFindDevice() {
        // Requests the same permission pair as openBatchOta, then opens the device list on
        // success.
        PermissionHelper.requestPermission(
            this,
            "固件升级",
            arrayOf(
                Manifest.permission.BLUETOOTH_SCAN, Manifest.permission.BLUETOOTH_CONNECT
            ), success = { BleDeviceListActivity.start(this) })
    }

    /**
     * 扫码
     */
    private fun openScan() {
        // The scan starts with request code 1 and default analyzer options; onActivityResult keys
        // on that code.
        PermissionHelper.requestPermission(
            this, "扫码", arrayOf(
                Manifest.permission.CAMERA, Manifest.permission.READ_EXTERNAL_STORAGE
            ), success = {
                ScanUtil.startScan(
                    this, 1, HmsScanAnalyzerOptions.Creator()
                        .create()
                )
            })
    }

    /**
     * 检查固件版本
     */
    private fun checkFirmware(): Boolean {
        // Returns false and logs a prompt when FirmwareCheck.needsUpdate() is true, so callers
        // chained with && stop before sending anything to the device.
        if (FirmwareCheck.needsUpdate()) {
            logRaw("妙记卡固件版本低,请先升级固件")
            return false
        }
        return true
    }

    private fun refreshToolStates() {
        // The device section follows reconnect(), while every other entry below follows exactly
        // one CacheStateTask flag.
        val deviceConnected = BleManager.getInstance().reconnect()
        binding.layoutConnectDeviceTools.setVisibleIf(deviceConnected)
        // Flags 64 and 256 set the switch states, while flags 16 and 128 decide whether each
        // switch row is shown at all.
        binding.switchCardPackShare.isChecked = CacheStateTask.hasFlag(64)
        binding.layoutSwitchShareCardPack.setVisibleIf(
            CacheStateTask.hasFlag(16)
        )
        // Inverted to match the listener above: when flag 256 is set, the switch shows as off.
        binding.switchWebCache.isChecked = !CacheStateTask.hasFlag(256)
        binding.layoutSwitchWebCache.setVisibleIf(
            CacheStateTask.hasFlag(128)
        )
        // Each remaining entry maps to one flag: device scan 2, batch update 4, file MD5 1024,
        // share tools 8, about 32, app rating 512.
        binding.txtDeviceScan.setVisibleIf(
            CacheStateTask.hasFlag(2)
        )
        binding.txtDeviceBatchUpdate.setVisibleIf(
            CacheStateTask.hasFlag(4)
        )
        binding.txtFileMd5.setVisibleIf(
            CacheStateTask.hasFlag(1024)
        )
        binding.txtShareTools.setVisibleIf(
            CacheStateTask.hasFlag(8)
        )
        binding.txtAboutMyTools.setVisibleIf(
            CacheStateTask.hasFlag(32)
        )
        binding.txtAppRate.setVisibleIf(
            CacheStateTask.hasFlag(512)
        )
    }

}
