/*
 * Shows one Bluetooth device's details and lets the user rename it, check for and install
 * firmware, or delete it. The device comes in as a parcel in the launching intent. The activity
 * registers itself as a GATT callback, so connection events can change the screen. Firmware,
 * rename and delete work goes through DeviceViewModel, whose progressState, versionLiveData,
 * errorLiveData and resultLiveData streams drive the dialogs and labels. Deletion while connected
 * is a chain: send an unbind command, stamp the time of its reply, then treat a disconnect within
 * RECONNECT_TIMEOUT_MS as confirmation before removing the local record.
 */
package com.cyvoro.miaocard.ui.device.activity

import android.Manifest
import android.annotation.SuppressLint
import android.app.Activity
import android.bluetooth.BluetoothGatt
import android.content.Intent
import android.os.Bundle
import android.os.SystemClock
import android.view.View
import androidx.lifecycle.lifecycleScope
import app.base.SimpleBaseActivity
import c9.BleManager
import callback.BleGattCallback
import com.clj.fastble.data.BleDevice
import com.cyvoro.common.widget.dialog.MessageDialog
import com.cyvoro.miaocard.R
import com.cyvoro.miaocard.bean.MjcDeviceInfo
import com.cyvoro.miaocard.data.McDB
import com.cyvoro.miaocard.databinding.ActivityDeviceDetailLayoutBinding
import com.cyvoro.miaocard.ui.home.activity.HomeActivity
import com.cyvoro.miaocard.widget.dialog.BottomInputDialog
import com.cyvoro.miaocard.widget.dialog.RoundRectProgressDialog
import e9.Command
import app.device.command.UnbindDeviceCommand
import app.device2.DeviceRecord
import app.cardpack3.HomeMainFragment
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import com.clj.fastble.exception.BleException
import app.common.PermissionHelper
import app.util3.AppUtils
import app.util3.AppUtils.getColor as colorOf
import app.util3.AppUtils.getString2
import app.util3.ClickUtils.setOnDebouncedClickListeners as onClick
import app.util3.textString
import app.util3.setVisible as visible
import device.vm.DeviceViewModel

/**
 * Of the BleGattCallback methods, only onDisConnected and onDeviceReady do anything;
 * onConnectSuccess, onConnectFail and onStartConnect are left empty.
 */
class DeviceDetailActivity : SimpleBaseActivity<DeviceViewModel, ActivityDeviceDetailLayoutBinding>(), BleGattCallback {

    /**
     * Stays null when the intent carries no device, and then both action buttons are hidden.
     */
    private var deviceInfo: MjcDeviceInfo? = null
    /**
     * Cleared when progress state 4 (success) arrives, so onDestroy no longer stops the connection
     * after a finished auto update.
     */
    private var isAutoUpdate: Boolean = false    // 是否自动更新
    /**
     * Kept so the errorLiveData observer can dismiss the input dialog once the rename result comes
     * back.
     */
    private var renameDialog: BottomInputDialog? = null
    /**
     * Created on the first successful rename and reused, so repeated renames update one result
     * intent.
     */
    private var resultIntent: Intent? = null

    // 记录收到删除指令回复的时间，如果在 3 秒内收到断开回调，视为设备已删除
    private var lastDeleteTime = 0L

    /**
     * Lazy, so the dialog is only built when the first progress state arrives.
     */
    private val progressDialog by lazy { RoundRectProgressDialog(this) }

    companion object {
        const val AUTO_UPDATE_KEY = "key_is_auto_update"
        /**
         * Also used as the delete-confirmation window: a reply stamped at 10000 ms and a
         * disconnect at 12500 ms differ by 2500 < 3000, so the device counts as deleted; a
         * disconnect at 13200 ms does not.
         */
        const val RECONNECT_TIMEOUT_MS = 3000

        /**
         * The extra keys must match what initData reads back: "key_device_info" for the parcel and
         * AUTO_UPDATE_KEY for the flag.
         */
        fun createIntent(activity: Activity, deviceInfo: MjcDeviceInfo?, isAutoUpdate: Boolean = false): Intent {
            return Bundle().also {
                it.putParcelable("key_device_info", deviceInfo)
                it.putBoolean(AUTO_UPDATE_KEY, isAutoUpdate)
            }.let {
                Intent(activity, DeviceDetailActivity::class.java).apply {
                    putExtras(it)
                }
            }
        }
    }

    override fun getTitleText(): String {
        return getString(R.string.title_my_device)
    }

    @SuppressLint("SetTextI18n")
    override fun initData(savedInstanceState: Bundle?) {
        isAutoUpdate = intent.getBooleanExtra(AUTO_UPDATE_KEY, false)
        deviceInfo = intent.getParcelableExtra("key_device_info")

        mBind.txtDeviceName.isSelected = true

        // 没有设备信息时隐藏操作按钮
        if (deviceInfo == null) {
            mBind.btnUpdateCheck.visibility = View.GONE
            mBind.btnDeviceDelete.visibility = View.GONE
        } else {
            if (!deviceInfo!!.name.isNullOrEmpty()) {
                mBind.txtDeviceName.text = deviceInfo!!.name
            }

            // Battery level is only shown when BleManager reports this MAC as connected, since the
            // stored power value is otherwise not shown.
            if (BleManager.getInstance().isConnectedByMac(deviceInfo!!.mac)) {
                mBind.groupPower.visibility = View.VISIBLE
                mBind.txtPower.text = "${deviceInfo!!.power}%"
            } else {
                mBind.groupPower.visibility = View.GONE
            }
            mBind.txtMac.text = deviceInfo!!.mac
            // A negative version shows an empty label; version 12 shows "V12".
            mBind.txtVersion.text = if (deviceInfo!!.version < 0) "" else "V${deviceInfo!!.version}"
        }
        // Registers this activity for connection callbacks, which onDisConnected and onDeviceReady
        // rely on.
        BleManager.getInstance().addGattCallback(this, this)

        // When reconnect() returns true, the OTA check starts now; the second argument is true
        // only when this is not an auto-update launch.
        if (BleManager.getInstance().reconnect()) {
            viewModel.startOtaTaskFlow(deviceInfo?.isSecondGenerationDevice == true, !isAutoUpdate)
            mBind.btnUpdateCheck.visible(true)
        } else {
            mBind.btnUpdateCheck.visible(false)
        }

        // The state request is skipped entirely when no device was passed.
        deviceInfo?.let { viewModel.requestDeviceState(it.mac) }
    }

    override fun onDataLoaded() {
        // One debounced listener serves all three views and dispatches by which view was clicked.
        onClick(mBind.txtDeviceName, mBind.btnUpdateCheck, mBind.btnDeviceDelete) {
            when (it) {
                mBind.txtDeviceName -> openRenameDialog()
                mBind.btnUpdateCheck -> checkForUpdate()
                mBind.btnDeviceDelete -> openDeleteDialog()
            }
        }
    }

    override fun onDisConnected(isConnected: Boolean, device: BleDevice?, gatt: BluetoothGatt?, status: Int) {
        // A disconnect shortly after an unbind reply finishes the delete; any other disconnect
        // just hides the update section and button.
        if (!isConnected && (SystemClock.elapsedRealtime() - lastDeleteTime) < RECONNECT_TIMEOUT_MS) {
            // 删除指令回复后很快断开，视为设备已删除
            deleteDeviceHistory()
        } else {
            // 隐藏更新信息
            mBind.layoutUpdateDesc.visible(false)
            mBind.btnUpdateCheck.visible(false)
        }
    }

    override fun onConnectSuccess(device: BleDevice?, gatt: BluetoothGatt?, status: Int) {

    }

    override fun onDeviceReady(device: BleDevice?, isReconnect: Boolean) {
        // On device ready the OTA flow is always started with true as its second argument, and the
        // update button is shown again.
        viewModel.startOtaTaskFlow(deviceInfo?.isSecondGenerationDevice == true, true)
        mBind.btnUpdateCheck.visible(true)
    }

    override fun onConnectFail(device: BleDevice?, data: BleException?) {

    }

    override fun onStartConnect() {

    }

    /**
     * Uses the version already cached in versionLiveData: "15" against installed 12 starts the
     * update at once. A missing, non-numeric or not-newer value instead re-runs the OTA flow with
     * false.
     */
    private fun checkForUpdate() {
        if (deviceInfo != null) {
            viewModel.versionLiveData.value?.let {
                val newVersion = it.versionNumber.toIntOrNull()
                if (newVersion != null && newVersion > deviceInfo!!.version) {
                    startFirmwareUpdate(deviceInfo!!.version)
                    return
                }
            }
            viewModel.startOtaTaskFlow(deviceInfo?.isSecondGenerationDevice == true, false)
        }
    }

    override fun initParams() {
        super.initParams()
        // State codes: 1 shows a loading spinner, 2 switches to a progress ring, 3 updates the
        // percentage, 4 closes on success, and 5 shows an error dialog.
        viewModel.progressState.observe(this) { observer ->
            when (observer.state) {
                // 准备升级
                1 -> {
                    progressDialog.showLoading()
                    progressDialog.show()
                }
                // 开始升级
                2 -> {
                    if (!progressDialog.isShow) progressDialog.show()
                    // Progress is set to 0 before switching to progress mode, then moved to the
                    // reported value, both without animation.
                    progressDialog.setProgress(0, false)
                    progressDialog.showProgress(observer.message)
                    progressDialog.setStrokeWidth(observer.strokeWidth)
                    progressDialog.setProgress(observer.progress, false)
                }
                // 升级进度
                3 -> {
                    progressDialog.setProgress(observer.progress, false)
                }
                // 升级成功
                4 -> {
                    AppUtils.log("固件更新成功")
                    isAutoUpdate = false
                    // isAutoUpdate is cleared before finish, so onDestroy leaves the connection
                    // alone.
                    finish()
                }
                // 升级失败
                5 -> {
                    progressDialog.dismiss()
                    // An empty failure message falls back to the default "升级失败" text, and the
                    // dialog offers only a confirm button.
                    MessageDialog.Builder(this)
                        .setMessage(observer.message.ifEmpty { "升级失败" })
                        .setLeftText(null)
                        .setRightText("确定")
                        .create()
                        .show()
                }
            }
        }
    }


    override fun isLoadServiceEnabled(): Boolean {
        return false
    }

    override fun initListener() {
        // This stream carries the new device name after a rename request; an empty value only
        // dismisses the dialog.
        viewModel.errorLiveData.observe(this) { newName ->
            renameDialog?.dismiss()

            if (newName.isNotEmpty()) {
                if (resultIntent == null) resultIntent = Intent()
                // The check must run before deviceInfo.name is overwritten below; otherwise the
                // names would always match and no result would be set.
                if (deviceInfo?.name != newName) {
                    resultIntent?.putExtra("key_device_info", deviceInfo)
                    setResult(Activity.RESULT_OK, resultIntent)
                }
                deviceInfo?.name = newName
                mBind.txtDeviceName.text = newName
            }
        }
        viewModel.resultLiveData.observe(this) { // 删除设备
            // The delete go-ahead sends an unbind command when reconnect() returns true; otherwise
            // the local record is removed directly.
            if (BleManager.getInstance().reconnect()) {
                deleteDevice()
            } else{
                deleteDeviceHistory()
            }
        }
        viewModel.versionLiveData.observe(this) {
            deviceInfo?.let { oldVersion ->
                try {
                    // A non-numeric versionNumber throws here and is caught, leaving the update
                    // section as it was.
                    if (it.versionNumber.toInt() > oldVersion.version) {
                        mBind.layoutUpdateDesc.visible(true)
                        mBind.txtUpdateContent.text = "更新日志\n" + it.versionInformation
                        mBind.btnUpdateCheck.text = "下载并更新"
                        // In auto-update mode a newer version starts the firmware update with no
                        // extra tap.
                        if (isAutoUpdate) startFirmwareUpdate(oldVersion.version)
                    } else {
                        AppUtils.log("已是最新版本")
                        mBind.layoutUpdateDesc.visible(false)
                        mBind.btnUpdateCheck.text = "检查更新"
                    }
                } catch (e: NumberFormatException) {
                    e.printStackTrace()
                }
            }
        }
    }

    private fun deleteDevice() {
        // The command's progress callback only records the reply time; the actual removal happens
        // in onDisConnected if the device drops within the window.
        val command = UnbindDeviceCommand().apply {
            listener = object : Command.Listener {
                override fun onProgress(command: Command?, current: Int, target: Int, data: ByteArray?) {
                    lastDeleteTime = SystemClock.elapsedRealtime() // 记录收到回复的时间
                }

                override fun onEvent(command: Command?, t: BleException?) {
                    AppUtils.log("删除设备失败")
                }

            }
        }
        BleManager.getInstance().addCommand(command)
    }

    private fun deleteDeviceHistory() {
        // The database delete runs on the IO dispatcher. Setting the result and finishing resume
        // afterwards in the lifecycle scope.
        lifecycleScope.launchWhenCreated {
            withContext(Dispatchers.IO) {
                // 删除该设备的本地记录
                McDB.getDatabase().getCardDao().deleteDevices(DeviceRecord(deviceInfo?.mac ?: ""))
            }
            AppUtils.log("删除设备成功")
            setResult(Activity.RESULT_OK)
            finish()
        }
    }

    private fun startFirmwareUpdate(version: Int) {
        // WRITE_EXTERNAL_STORAGE is requested first; the callback then starts the checked upgrade,
        // passing the auto-update flag.
        PermissionHelper.requestPermissions(this, "固件升级", arrayOf(Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
            viewModel.upgradeFirmwareWithCheckFlow(version, isAutoUpdate)
        }
    }

    private fun openDeleteDialog() {
        if (BleManager.getInstance().reconnect()) {
            // 已连接，则只能提示先同步学习进度
            MessageDialog.Builder(this)
                .setTitle("删除设备")
                .setLeftText("确定删除")
                .setLeftTextColor(colorOf(R.color.config_color_30_black))
                .setOnLeftClickListener {
                    // The connected branch takes the MAC from BleManager's connected device rather
                    // than from deviceInfo.
                    val mac = BleManager.getInstance().connectedDevice.mac
                    viewModel.requestDeviceDetail(mac)
                }
                .setRightText("先去同步")
                .setMessage("为防止数据丢失，请先同步需要的学习进度，再删除设备")
                .setOnRightClickListener {
                    HomeActivity.start(this, HomeMainFragment::class.java)
                }
                .create()
                .show()
        } else {
            // 否则提示是否同步，同时显示强制删除
            MessageDialog.Builder(this)
                .setTitle("删除设备")
                .setLeftText("确定删除")
                .setLeftTextColor(colorOf(R.color.config_color_30_black))
                .setOnLeftClickListener {
                    // The offline branch uses deviceInfo's MAC, and does nothing when no device
                    // was passed.
                    deviceInfo?.let { info ->
                        viewModel.requestDeviceDetail(info.mac)
                    }
                }
                .setMessage("设备已离线，删除设备后未同步的数据将丢失，是否等设备连接同步后删除")
                .setRightText(getString2(R.string.common_cancel))
                .create()
                .show()
        }
    }

    private fun openRenameDialog() {
        val dialog = BottomInputDialog(this).setTitle("设备重命名").setHint("请输入设备名称")
        // The dialog is prefilled with the current name and input is capped at 30 characters.
        dialog.setContent(deviceInfo?.name ?: "")
            .setMaxLength(30)
            .onSubmit { newDeviceName, inputDialog ->
                if (newDeviceName.trim().isEmpty()) {
                    AppUtils.log("请输入设备名称")
                    return@onSubmit
                }
                // Input is trimmed before comparing, so "Card " against a displayed "Card" counts
                // as unchanged and is rejected.
                if (newDeviceName.trim() == mBind.txtDeviceName.textString()) {
                    AppUtils.log("请输入新设备名称")
                    return@onSubmit
                }
                deviceInfo?.let {
                    // The dialog is stored only when a request is actually sent, so the
                    // errorLiveData observer dismisses the right one.
                    renameDialog = inputDialog
                    viewModel.renameDevice(it.mac, newDeviceName.trim())
                }
            }
            .show()
    }

    override fun onDestroy() {
        super.onDestroy()
        // An auto-update launch that did not reach state 4 stops the connection when the screen is
        // destroyed, if reconnect() returns true.
        if (isAutoUpdate && BleManager.getInstance().reconnect()) {
            BleManager.getInstance().stopConnect()
        }
    }
}
