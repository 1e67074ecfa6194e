/*
 * Shows a tools screen whose entries are switched on or off by bits read from CacheStateTask and
 * by the current BleManager connection state. initData syncs the views, wires the share switch,
 * and registers the activity as a GATT callback, so onConnectSuccess and onDisConnected keep the
 * device tools in step with the link. Clicks go through one debounced handler. Bluetooth scan and
 * connect permissions are requested before the device list or batch OTA screen opens. A QR scan
 * started with request code 1 comes back through onActivityResult, which may re-run
 * refreshFeatureVisibility.
 */
package com.cyvoro.miaocard.ui.card.activity

import android.Manifest
import android.app.Activity
import android.bluetooth.BluetoothGatt
import android.content.Intent
import android.os.Bundle
import android.text.TextUtils
import androidx.lifecycle.rxLifeScope
import app.base.BaseViewModel
import app.base.SimpleBaseActivity
import com.clj.fastble.data.BleDevice
import app.command.sendCommand
import com.cyvoro.miaocard.databinding.ActivityCardPackToolsLayoutBinding
import com.cyvoro.miaocard.ui.device.activity.BatchOtaDeviceActivity
import com.cyvoro.miaocard.ui.device.activity.BleDeviceListActivity
import com.cyvoro.miaocard.ui.other.activity.AboutMyToolsActivity
import com.cyvoro.miaocard.ui.other.activity.ShareToolsActivity
import com.huawei.hms.hmsscankit.ScanUtil
import com.huawei.hms.ml.scan.HmsScan
import com.huawei.hms.ml.scan.HmsScanAnalyzerOptions
import app.device.command.ShutdownCommand
import app.init.CacheStateTask
import c9.BleManager
import app.util3.dismissLoading
import app.util3.AppUtils.startActivityTo
import app.util3.ClickUtils.setOnDebouncedClickListeners
import app.util3.showConfirmDialog
import app.util3.showLoading
import app.util3.ToastUtils.showToast as toast
import app.util3.setVisible as visibleOrGone
import app.util.FirmwareCheck.needsUpdate as isFirmwareTooLow
import app.common.CommonVM
import app.common.PermissionHelper
import callback.BleGattCallback
import com.hjq.permissions.OnPermissionCallback
import com.hjq.permissions.XXPermissions
import com.hjq.permissions.OnPermissionPageCallback
import app.qrcode.QrCodeHelper

/** 卡包分享与卡片设备管理工具页 */
class CardPackToolsActivity : SimpleBaseActivity<BaseViewModel, ActivityCardPackToolsLayoutBinding>(), BleGattCallback {
    /**
     * Short alias for the base class binding, used for every view access below.
     */
    private val mBinding get() = mBind

    /** 启动页面时同步设备和本地开关状态。 */
    override fun initData(savedInstanceState: Bundle?) {
        // The switch is given its stored state here, before its listener is attached, so this
        // first assignment does not write flag 64 back through CacheStateTask.setFlag.
        refreshFeatureVisibility()
        mBinding.switchCardPackShare.setOnCheckedChangeListener { _, isChecked ->
            // 功能位 64 对应卡包分享开关
            CacheStateTask.setFlag(64, isChecked)
        }
        // From here on, connection events reach onConnectSuccess and onDisConnected, which
        // re-derive the device tool visibility.
        BleManager.getInstance().addGattCallback(this, this)
    }

    /** 绑定工具项点击。 */
    override fun onDataLoaded() {
        // One handler serves all eight views and dispatches on view identity; the debounce guards
        // against double taps that would start a screen or command twice.
        setOnDebouncedClickListeners(
            mBinding.txtScan,
            mBinding.txtDeviceScan,
            mBinding.txtDeviceBatchUpdate,
            mBinding.txtCardPack,
            mBinding.txtShutdown,
            mBinding.txtUploadLog,
            mBinding.txtShareTools,
            mBinding.txtAboutMyTools,
        ) {
            when (it) {
                mBinding.txtScan -> startQrScan()
                mBinding.txtDeviceScan -> checkFindDevicePermission()
                mBinding.txtDeviceBatchUpdate -> checkBatchOtaPermission(this@CardPackToolsActivity)
                mBinding.txtCardPack -> {
                    // Because of short-circuit evaluation, the firmware check and its toast run
                    // only while connected; when disconnected the tap does nothing and shows no
                    // message.
                    if (BleManager.getInstance().isConnected() && isFirmwareSupported()) {
                        CardPacksOfDeviceActivity.start(this@CardPackToolsActivity)
                    }
                }
                mBinding.txtShutdown -> {
                    if (BleManager.getInstance().isConnected() && isFirmwareSupported()) {
                        // The first lambda is the body and the second handles errors, so the
                        // device tools are hidden only after sendCommand returns without throwing;
                        // on failure they stay visible and a toast is shown.
                        rxLifeScope.launch({
                            sendCommand(ShutdownCommand())
                            mBinding.layoutConnectDeviceTools.visibleOrGone(false)
                        }, {
                            toast("关机指令发送失败")
                        })
                    }
                }
                // Judging by their bodies, the three lambdas are success (hide loading and
                // report), start (show loading) and failure (hide loading only), so the spinner is
                // cleared on both outcomes.
                mBinding.txtUploadLog -> CommonVM.uploadLog({
                    dismissLoading()
                    toast("日志上传成功")
                }, {
                    showLoading()
                }, {
                    dismissLoading()
                })
                mBinding.txtShareTools -> ShareToolsActivity.start(this@CardPackToolsActivity)
                mBinding.txtAboutMyTools -> AboutMyToolsActivity.start(this@CardPackToolsActivity)
            }
        }
    }

    /** 跳转批量升级页面。 */
    fun checkBatchOtaPermission(activity: Activity) {
        // Both BLUETOOTH_SCAN and BLUETOOTH_CONNECT must already be granted to skip the request;
        // if either one is missing, both are requested.
        if (XXPermissions.isGranted(activity, Manifest.permission.BLUETOOTH_SCAN, Manifest.permission.BLUETOOTH_CONNECT)) {
            BatchOtaDeviceActivity.launch(this@CardPackToolsActivity)
        } else {
            XXPermissions.with(activity).permission(arrayOf(Manifest.permission.BLUETOOTH_SCAN, Manifest.permission.BLUETOOTH_CONNECT)).request(object :
                OnPermissionCallback {
                override fun onGranted(permissions: MutableList<String>, all: Boolean) {
                    BatchOtaDeviceActivity.launch(activity)
                }

                // never marks a permanent denial, which can only be undone from the system
                // settings page, so that case gets the settings dialog while an ordinary denial
                // gets a toast.
                override fun onDenied(permissions: MutableList<String>, never: Boolean) {
                    if (never) showPermissionSettingsDialog(activity, permissions) else toast("设置权限失败")
                }
            })
        }
    }

    /** 同步连接状态和设备控制按钮。 */
    override fun onDisConnected(connected: Boolean, device: BleDevice?, gatt: BluetoothGatt?, status: Int) {
        // Visibility comes from BleManager rather than the connected argument, so it always
        // matches the manager's current state.
        mBinding.layoutConnectDeviceTools.visibleOrGone(BleManager.getInstance().isConnected())
    }

    /** 跳转查找设备页。 */
    fun checkFindDevicePermission() {
        // Same flow as checkBatchOtaPermission, but it opens the device list and, on permanent
        // denial, routes to showPermissionRequestDialog.
        if (XXPermissions.isGranted(this@CardPackToolsActivity, Manifest.permission.BLUETOOTH_SCAN, Manifest.permission.BLUETOOTH_CONNECT)) {
            BleDeviceListActivity.start(this@CardPackToolsActivity)
        } else {
            XXPermissions.with(this@CardPackToolsActivity)
                .permission(arrayOf(Manifest.permission.BLUETOOTH_SCAN, Manifest.permission.BLUETOOTH_CONNECT))
                .request(object : OnPermissionCallback {
                    override fun onGranted(permissions: MutableList<String>, all: Boolean) {
                        BleDeviceListActivity.start(this@CardPackToolsActivity)
                    }

                    override fun onDenied(permissions: MutableList<String>, never: Boolean) {
                        if (never) showPermissionRequestDialog(permissions) else toast("设置权限失败")
                    }
                })
        }
    }

    /** 展示永久拒绝权限后的设置提示。 */
    fun showPermissionSettingsDialog(activity: Activity, permissions: List<String>) {
        // If no readable label is found, a toast is shown instead of a dialog. For example, labels
        // A and B give the prompt "应用需要A、B权限，是否前往设置？".
        val label = PermissionHelper.getPermissionLabels(permissions)
        if (label.isEmpty()) {
            toast("权限设置失败")
        } else {
            activity.showConfirmDialog("应用需要" + TextUtils.join("、", label) + "权限，是否前往设置？", "", "设置", {
                XXPermissions.startPermissionActivity(activity, permissions, object : OnPermissionPageCallback {
                    override fun onDenied() {
                        toast("获取权限失败")
                    }

                    // Granting from the settings page continues straight into batch OTA, so this
                    // dialog only fits the batch update flow.
                    override fun onGranted() {
                        BatchOtaDeviceActivity.launch(activity)
                    }
                })
            }, "取消") { }
        }
    }

    /** 展示永久拒绝查找设备权限后的设置提示。 */
    fun showPermissionRequestDialog(permissions: List<String>) {
        val label = PermissionHelper.getPermissionLabels(permissions)
        if (label.isEmpty()) {
            toast("权限设置失败")
        } else {
            this@CardPackToolsActivity.showConfirmDialog("应用需要" + TextUtils.join("、", label) + "权限，是否前往设置？", "", "设置", {
                XXPermissions.startPermissionActivity(this@CardPackToolsActivity, permissions, object : OnPermissionPageCallback {
                    override fun onDenied() {
                        toast("获取权限失败")
                    }

                    // This twin of showPermissionSettingsDialog differs only in its target, the
                    // device list, which is why the two cannot be shared as-is.
                    override fun onGranted() {
                        BleDeviceListActivity.start(this@CardPackToolsActivity)
                    }
                })
            }, "取消") { }
        }
    }

    /** 根据设备和收到的能力更新入口展示。 */
    fun refreshFeatureVisibility() {
        // Each flag is a separate power of two (2, 4, 8, 16, 32, 64), so every entry toggles on
        // its own bit. Flag 64 sets the switch value, while flag 16 decides whether its row is
        // shown at all. txtScan and txtUploadLog are not touched here.
        mBinding.layoutConnectDeviceTools.visibleOrGone(BleManager.getInstance().isConnected())
        mBinding.switchCardPackShare.isChecked = CacheStateTask.hasFlag(64)
        mBinding.layoutSwitchShareCardPack.visibleOrGone(CacheStateTask.hasFlag(16))
        mBinding.txtDeviceScan.visibleOrGone(CacheStateTask.hasFlag(2))
        mBinding.txtDeviceBatchUpdate.visibleOrGone(CacheStateTask.hasFlag(4))
        mBinding.txtShareTools.visibleOrGone(CacheStateTask.hasFlag(8))
        mBinding.txtAboutMyTools.visibleOrGone(CacheStateTask.hasFlag(32))
    }

    /** 打开扫码页面。 */
    fun startQrScan() {
        // 请求码 1，在 onActivityResult 中处理
        ScanUtil.startScan(this@CardPackToolsActivity, 1, HmsScanAnalyzerOptions.Creator().create())
    }

    /** 拦截低版本固件操作。 */
    fun isFirmwareSupported(): Boolean {
        // Returns false and shows a toast when the firmware is too old; callers check the
        // connection first.
        if (isFirmwareTooLow()) {
            toast("妙记卡固件版本低,请先升级固件")
            return false
        }
        return true
    }

    /** 按连接状态更新设备管理按钮。 */
    override fun onConnectSuccess(device: BleDevice?, gatt: BluetoothGatt?, status: Int) {
        // The card pack and shutdown entries are shown here but never hidden by onDisConnected,
        // which toggles only the outer layout.
        mBinding.layoutConnectDeviceTools.visibleOrGone(BleManager.getInstance().isConnected())
        mBinding.txtCardPack.visibleOrGone(BleManager.getInstance().isConnected())
        mBinding.txtShutdown.visibleOrGone(BleManager.getInstance().isConnected())
    }

    /** 处理扫码结果。 */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Cancelled or failed results are ignored for every request code.
        if (resultCode != RESULT_OK) return
        if (requestCode == 1) {
            // This is null when the result carries no Intent or no extra under that key;
            // parseScanResult receives it either way.
            val hmsScan = data?.getParcelableExtra<HmsScan?>("SCAN_RESULT")
            // Flags and connection state are read again only when the parse result reports
            // isNeedFinish.
            if (QrCodeHelper.parseScanResult(3, hmsScan).isNeedFinish) {
                refreshFeatureVisibility()
            }
        }
    }

    override fun getTitleText(): String = "我的工具"

    companion object {
        /**
         * Entry point for other screens; the caller's activity is used as the launch context.
         */
        fun start(activity: Activity) {
            startActivityTo(activity, CardPackToolsActivity::class.java)
        }
    }
}
