/*
 * Shows the details of one card device passed in through intent extras, and lets the user rename
 * it, check or run firmware updates, open wallpaper settings and delete it. Second-generation
 * devices go through DeviceCmdVM and viewModel.connectDeviceByName. Other devices go through
 * BleManager, with this activity registered as its GATT callback. LiveData observers set up in
 * initListener and initParams turn view-model state into view text, progress dialogs and activity
 * results. Deleting runs from the confirm dialog through requestDetail and resultLiveData to an
 * unbind, then to deleteDeviceHistory, which removes the local record and finishes with RESULT_OK.
 */
package com.cyvoro.miaocard.ui.device.activity

import android.Manifest
import android.app.Activity
import android.bluetooth.BluetoothGatt
import android.content.Intent
import android.os.Bundle
import android.os.SystemClock
import android.view.View
import androidx.core.view.isVisible
import androidx.lifecycle.lifecycleScope
import app.base.SimpleBaseActivity
import callback.BleGattCallback
import com.clj.fastble.exception.BleException
import c9.BleManager
import app.util.ByteUtils
import app.hex.HexUtils
import com.clj.fastble.data.BleDevice
import com.cyvoro.common.widget.dialog.MessageDialog
import com.cyvoro.miaocard.R
import com.cyvoro.miaocard.bean.MjcDeviceInfo
import com.cyvoro.miaocard.data.McDB
import com.cyvoro.miaocard.databinding.ActivityOnlineDeviceDetailLayoutBinding
import com.cyvoro.miaocard.ui.home.activity.HomeActivity
import com.cyvoro.miaocard.widget.dialog.BottomInputDialog
import com.cyvoro.miaocard.widget.dialog.RoundRectProgressDialog
import e9.Command
import app.device.command.UnbindDeviceCommand
import app.device2.DeviceRecord
import app.cardpack3.HomeMainFragment
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import app.common.PermissionHelper
import app.util3.AppUtils
import app.util3.ClickUtils
import app.util3.logRaw
import app.util3.setVisible
import app.util3.textString
import device.vm.DeviceCmdVM
import device.vm.DeviceViewModel

class OnlineDeviceDetailActivity: SimpleBaseActivity<DeviceViewModel, ActivityOnlineDeviceDetailLayoutBinding>(), BleGattCallback{

    /**
     * RECONNECT_TIMEOUT is in milliseconds and is compared with SystemClock.elapsedRealtime
     * differences in onDisConnected.
     */
    companion object Launcher {
        const val KEY_IS_RECONNECT = "key_is_reconnect"
        const val KEY_IS_AUTO_UPDATE = "key_is_auto_update"
        const val RECONNECT_TIMEOUT = 3000

        /**
         * The literal "key_device_info" must match the key read by the deviceInfo property and
         * written back when the name changes. A null deviceInfo makes initData hide the update and
         * delete buttons.
         */
        fun createIntent(
            activity: Activity,
            deviceInfo: MjcDeviceInfo?,
            isAutoUpdate: Boolean = false
        ): Intent {
            val bundle = Bundle().apply {
                putParcelable("key_device_info", deviceInfo)
                putBoolean(KEY_IS_AUTO_UPDATE, isAutoUpdate)
            }
            val intent = Intent(activity, OnlineDeviceDetailActivity::class.java)
            intent.putExtras(bundle)
            return intent
        }
    }

    private var autoUpdate = false
    /**
     * Stamped each time the unbind command reports progress, so that a disconnect soon afterwards
     * can be read as the unbind having taken effect.
     */
    private var lastActionTime = 0L
    private val progressDialog by lazy { RoundRectProgressDialog(this) }
    /**
     * Read once from the intent, and the same object is mutated later when the name changes, so
     * every later read sees the new name.
     */
    private val deviceInfo by lazy { intent.getParcelableExtra<MjcDeviceInfo>("key_device_info") }
    private val deviceCmdVM by lazy { DeviceCmdVM.obtain(this) }

    override fun initData(bundle: Bundle?) {
        autoUpdate = intent.getBooleanExtra(KEY_IS_AUTO_UPDATE, false)
        binding.txtDeviceName.isSelected = true
        // The connected MAC is remembered here only so that a successful upgrade can return it to
        // the caller as "key_device_mac".
        if (BleManager.getInstance().reconnect()) {
            deviceMac = BleManager.getInstance().connectedDevice.mac
        }
        deviceInfo?.let { device ->
            if (device.name?.isNotEmpty() == true) {
                this.binding.txtDeviceName.text = device.name
            }
            this.binding.txtMac.text = device.mac
            if (device.isSecondGenerationDevice) {
                //第二代设备
                this.binding.btnUpdateCheck.setVisibility(View.GONE)
                this.binding.layoutPower.setVisibility(View.GONE)
                this.binding.layoutSn.setVisibility(View.VISIBLE)
                this.binding.layoutVersion.setVisibility(View.VISIBLE)
                this.binding.layoutStorage.setVisibility(View.VISIBLE)
                observeViewModel(deviceCmdVM)
                //连接设备
                viewModel.connectDeviceByName(device.mac)
            }else {
                this.binding.txtPower.text = device.power.toString() + "%"
                // The SN needs at least two MAC bytes, and hexToBytes must not return null, or
                // this block throws. The last two bytes are read as an integer, 1000 is
                // subtracted, and the result is truncated to a short and shown as hex. For
                // example, if the two bytes read as 1256, the value becomes 256.
                if(device.mac.length > 0) {
                    //SN由MAC地址末两字节减1000得出
                    val macBytes = HexUtils.hexToBytes(device.mac.replace(":", ""))!!
                    val snLong = ByteArray(2)
                    System.arraycopy(macBytes, macBytes.size - 2, snLong, 0, 2)
                    val snStr =
                        HexUtils.bytesToHex(
                            ByteUtils.shortToBytes(
                                (ByteUtils.bytesToInt(
                                    snLong
                                ) - 1000).toShort()
                            ), false
                        )
                    this.binding.txtSn.text = "SN$snStr"
                } else {
                    this.binding.txtSn.text = ""
                }
                // A negative version is treated as unknown and shows an empty label.
                this.binding.txtVersion.text = if(device.version >= 0) "V" + device.version else ""
                this.binding.layoutPower.setVisibility(View.VISIBLE)
                this.binding.layoutSn.setVisibility(View.VISIBLE)
                this.binding.layoutVersion.setVisibility(View.VISIBLE)
                this.binding.layoutStorage.setVisibility(View.GONE)
                // Registering this activity is what makes onDisConnected and onDeviceReady fire
                // for this screen.
                BleManager.getInstance().addGattCallback(this, this)
                viewModel.requestDeviceState(deviceInfo!!.mac)
                // This branch only handles devices that are not second generation, so the first
                // argument is false here. The second argument is true only when the screen was not
                // opened for an automatic update.
                viewModel.startOtaTaskFlow(deviceInfo?.isSecondGenerationDevice ?: false, autoUpdate.not())
            }
        } ?: run {
            binding.btnUpdateCheck.visibility = View.GONE
            binding.btnDeviceDelete.visibility = View.GONE
        }

        binding.scrollView.scrollTo(0, 0)

    }

    override fun getLoadLayout()= binding.layoutLoadingState

    override fun onDataLoaded() {
        ClickUtils.setOnDebouncedClickListeners(arrayOf(binding.layoutDeviceName, binding.layoutWallPaperSetting, binding.btnUpdateCheck, binding.btnDeviceDelete)){ v ->
            when (v) {
                binding.layoutDeviceName -> {
                    //打开重命名弹窗
                    showRenameDialog()
                }
                binding.layoutWallPaperSetting -> {
                    // Wallpaper settings open when BleManager reports a connection or the device
                    // is second generation. Otherwise only a "not connected" message is logged.
                    if(BleManager.getInstance().reconnect() || (deviceInfo?.isSecondGenerationDevice ?: false)) {
                        DeviceWallPaperSettingActivity.start(this, deviceInfo)
                    }else {
                        logRaw("设备未连接")
                    }
                }
                binding.btnUpdateCheck -> {
                    checkUpdate()
                }
                binding.btnDeviceDelete -> {
                    //删除设备
                    showDeleteDialog()
                }
            }

        }
    }

    /**
     * Only second-generation devices retry their connection on reload, and first-generation
     * devices do nothing here.
     */
    override fun onReload() {
        if(deviceInfo?.isSecondGenerationDevice == true) {
            viewModel.connectDeviceByName(deviceInfo!!.mac)
        }
    }

    override fun initListener() {
        if(deviceInfo?.isSecondGenerationDevice == true) {
            // For second-generation devices, this observer and the one registered at the end of
            // this method both watch the same results, one reacting to OTA and the other to
            // Unbind.
            deviceCmdVM.getResults().observe(this){ result ->
                when(result.cmdType) {
                    DeviceCmdVM.CmdType.OTA -> {
                        logRaw("同步命令发送成功")
                    }
                    else -> {

                    }
                }
            }
        }
        // When the reported name differs from the stored one, the stored device info is put back
        // into the intent and RESULT_OK is set, so the caller can refresh. Missing fields show
        // "-", and an empty or null name falls back to a fixed default name.
        viewModel.deviceInfoState.observe(this) {deviceInfo->
            //当设备名称更新时
            if(this.deviceInfo?.name != deviceInfo.deviceName) {
                intent.putExtra("key_device_info", this.deviceInfo)
                setResult(Activity.RESULT_OK, intent)
            }
            this.deviceInfo?.name = deviceInfo.deviceName
            this.binding.txtDeviceName.text =
                deviceInfo.deviceName?.ifEmpty { "妙记卡M60" } ?: "妙记卡M60"

            this.binding.txtPower.text = deviceInfo.electricQuantity ?: "-"
            this.binding.txtSn.text = deviceInfo.sn ?: "-"
            this.binding.txtVersion.text = deviceInfo.latestOtaVersion ?: "-"
            this.binding.txtStorage.text = deviceInfo.remainingStorage ?: "-"
            // Either branch leaves the update button visible. Only its label and the changelog
            // visibility depend on isNeedUpdate.
            if(deviceInfo.isNeedUpdate) {
                binding.layoutUpdateDesc.setVisible(true)
                this.binding.txtUpdateContent.text = "更新日志\n" + deviceInfo.versionInformation
                binding.btnUpdateCheck.text = "同步固件"
            }else {
                if(binding.btnUpdateCheck.isVisible) {
                    logRaw("已是最新版本")
                }
                binding.layoutUpdateDesc.setVisible(false)
                binding.btnUpdateCheck.text = "检查更新"
            }
            binding.btnUpdateCheck.setVisible(true)
        }

        // Non-empty strings arriving on errorLiveData are handled exactly like a new device name:
        // they are stored, displayed and returned as a result.
        viewModel.errorLiveData.observe(this) { errStr ->
            if (errStr.isNotEmpty()) {
                if (this.deviceInfo?.name != errStr) {
                    intent.putExtra("key_device_info", this.deviceInfo)
                    setResult(Activity.RESULT_OK, intent)
                }
                this.deviceInfo?.name = errStr
                this.binding.txtDeviceName.text = errStr
            }
        }

        // Deletion finishes differently by generation. Second-generation devices send an unbind
        // through deviceCmdVM, whose Unbind result deletes the record. Connected first-generation
        // devices send UnbindDeviceCommand. Unconnected first-generation devices just drop the
        // local record.
        viewModel.resultLiveData.observe(this) {
            //删除设备
            if(deviceInfo?.isSecondGenerationDevice == true) {
                deviceCmdVM.sendUnbind(deviceInfo!!.mac)
            }else {
                if (BleManager.getInstance().reconnect()) {
                    sendUnbindCommand()
                } else {
                    deleteDeviceHistory()
                }
            }
        }
        // For example, a versionNumber of "12" against an installed version of 10 shows the
        // changelog, and it also starts the upgrade when autoUpdate is set. A non-numeric
        // versionNumber throws, is caught, and leaves the views unchanged.
        viewModel.versionLiveData.observe(this) { versionModel ->
            deviceInfo?.apply {
                try {
                    if (versionModel.versionNumber.toInt() > this.version) {
                        binding.layoutUpdateDesc.setVisible(true)
                        this@OnlineDeviceDetailActivity.binding.txtUpdateContent.text = "更新日志\n" + versionModel.versionInformation
                        binding.btnUpdateCheck.text = "下载并更新"
                        if (autoUpdate) {
                            requestUpgrade(this.version)
                        }
                    } else {
                        logRaw("已是最新版本")
                        binding.layoutUpdateDesc.setVisible(false)
                        binding.btnUpdateCheck.text = "检查更新"
                    }
                } catch (e: NumberFormatException){
                    e.printStackTrace()
                }
            }
        }

        if(deviceInfo?.isSecondGenerationDevice == true) {
            deviceCmdVM.getResults().observe(this){ result ->
                when(result.cmdType) {
                    DeviceCmdVM.CmdType.Unbind -> {
                        deleteDeviceHistory()
                    }
                    else -> {

                    }
                }
            }
        }
    }

    override fun getTitleText() = getString(R.string.title_my_device)

    override fun onConnectSuccess(device: BleDevice?, gatt: BluetoothGatt?, status: Int) {

    }

    /**
     * A disconnect that is not a reconnect, arriving within 3000 ms of the last unbind progress,
     * is taken as a completed unbind and deletes the local record. Any other disconnect hides the
     * update controls.
     */
    override fun onDisConnected(isReconnect: Boolean, device: BleDevice?, gatt: BluetoothGatt?, status: Int) {
        if(!isReconnect && SystemClock.elapsedRealtime()- lastActionTime < RECONNECT_TIMEOUT) {
            deleteDeviceHistory()
        }else {
            binding.layoutUpdateDesc.setVisible(false)
            binding.btnUpdateCheck.setVisible(false)
        }
    }

    /**
     * A ready device restarts the OTA flow with its second argument set to true and shows the
     * update button again.
     */
    override fun onDeviceReady(device: BleDevice?, isBinding: Boolean) {
        //启动OTA任务
        viewModel.startOtaTaskFlow(deviceInfo?.isSecondGenerationDevice ?: false, true)
        binding.btnUpdateCheck.setVisible(true)
    }

    /**
     * The operating flag is always cleared. A screen opened for automatic update also disconnects
     * a still-connected device, unless a successful upgrade already reset autoUpdate.
     */
    override fun onDestroy() {
        super.onDestroy()
        BleManager.getInstance().setOperating(false)
        if (autoUpdate && BleManager.getInstance().reconnect()) {
            BleManager.getInstance().disconnect()
        }
    }

    /**
     * 手动检查版本更新
     */
    private fun checkUpdate(){
        deviceInfo?.apply {
            if (this.isSecondGenerationDevice) {
                val deviceInfo = viewModel.deviceInfoState.value
                if (deviceInfo?.isNeedUpdate == true) {
                    //APP直接发送ota
                    deviceCmdVM.sendOta(this.mac)
                } else {
                    viewModel.connectDeviceByName(this.mac, true)
                }
            } else {
                val versionModel = viewModel.versionLiveData.value
                if (versionModel != null && versionModel.versionNumber.toIntOrNull()?.let { it > this.version } == true) {
                    this@OnlineDeviceDetailActivity.requestUpgrade(this.version)
                    return
                }
                viewModel.startOtaTaskFlow(deviceInfo?.isSecondGenerationDevice ?: false, false)

            }
        }
    }

    /**
     * Failure is reported only through onEvent. Success is never signalled here and is inferred by
     * onDisConnected from the progress timestamp.
     */
    private fun sendUnbindCommand() {
        val command: Command = UnbindDeviceCommand()
        command.setListener(object : Command.Listener {
            override fun onEvent(command: Command?, event: BleException?) {
                logRaw("删除设备失败")
            }

            override fun onProgress(
                command: Command?,
                current: Int,
                total: Int,
                buffer: ByteArray?,
            ) {
                lastActionTime = SystemClock.elapsedRealtime()
            }
        })

        BleManager.getInstance().addCommand(command)

    }

    /**
     * The database delete runs on the IO dispatcher. The result and finish happen only after it
     * returns, and the coroutine is tied to the activity's lifecycle.
     */
    private fun deleteDeviceHistory() {
        lifecycleScope.launchWhenCreated {
            withContext(Dispatchers.IO) {
                McDB.getDatabase().getCardDao().deleteDevices(DeviceRecord(mac = deviceInfo?.mac ?: ""))
            }
            logRaw("删除设备成功")
            setResult(Activity.RESULT_OK)
            finish()
        }
    }

    /**
     * Asks the view model to unbind by MAC. First-generation devices use the connected device's
     * MAC, so when nothing is connected no request is made and deletion does not proceed.
     */
    private fun requestDetail() {
        if (deviceInfo?.isSecondGenerationDevice == true) {
            deviceInfo?.mac?.let {
                viewModel.unbindDevice(it)
            }
        } else {
            //删除设备
            if (BleManager.getInstance().reconnect()) {
                val macAddress = BleManager.getInstance().getConnectedDevice().getMac()
                viewModel.unbindDevice(macAddress)
            }

        }
    }

    /**
     * The upgrade starts only from the permission helper's callback, using the installed version
     * and the current autoUpdate flag.
     */
    private fun requestUpgrade(currentVersion: Int) {
        PermissionHelper.requestPermissions(
            host = this,
            functionName = "固件升级",
            permissions = arrayOf(
                Manifest.permission.WRITE_EXTERNAL_STORAGE
            )
        ) {
            viewModel.startFirmwareUpgrade(currentVersion, autoUpdate)
        }
    }

    /**
     * Null unless a connection existed in initData, and a null value means the success result
     * carries no MAC or reconnect flag.
     */
    var deviceMac:String? = null
    override fun initParams(){
        super.initParams()
        // States 1 to 5 drive the dialog: 1 shows a spinner, 2 switches to progress mode, 3
        // updates the percentage, 4 means success and 5 means failure. Any other value is ignored.
        // In state 2 the progress is reset to 0 before the new message and stroke width are
        // applied.
        viewModel.progressState.observe(this){ progressEntity ->
            when(progressEntity.state) {
                1 -> {
                    progressDialog.showLoading()
                    progressDialog.show()
                }
                2 -> {
                    if(!progressDialog.isShow) {
                        progressDialog.show()
                    }
                    progressDialog.setProgress(0, false)
                    progressDialog.showProgress(progressEntity.message)
                    progressDialog.setStrokeWidth(progressEntity.strokeWidth)
                    progressDialog.setProgress(progressEntity.progress, false)
                }
                3 -> {
                    progressDialog.setProgress(progressEntity.progress, false)
                }
                4 -> {
                    //升级成功
                    logRaw("固件更新成功")
                    BleManager.getInstance().setOperating(false)
                    // Clearing autoUpdate stops onDestroy from disconnecting the device after a
                    // successful upgrade.
                    autoUpdate = false
                    if(deviceMac != null) {
                        intent.putExtra("key_device_mac", deviceMac)
                        intent.putExtra(KEY_IS_RECONNECT, true)
                        setResult(Activity.RESULT_OK, intent)
                    }
                    finish()
                }
                5 -> {
                    //升级失败
                    progressDialog.dismiss()
                    MessageDialog.Builder(this)
                        .setMessage(progressEntity.message.ifEmpty { "升级失败" })
                        .setLeftBtnText(null)
                        .setRightBtnText("确定")
                        .build()
                        .show()

                }
            }
        }

    }

    /**
     * 删除设备并跳转主页
     */
    private fun showDeleteDialog() {
        // The left button starts the unbind through requestDetail. The right button leaves for the
        // home screen so progress can be synced first.
        MessageDialog.Builder(this)
            .setTitle("删除设备")
            .setLeftBtnText("确定删除")
            .setLeftBtnTextColor(AppUtils.getColor(R.color.config_color_30_black))
            .setLeftBtnClickAction {
                requestDetail()
            }
            .setRightBtnText("先去同步")
            .setMessage("为防止数据丢失，请先同步需要的学习进度，再删除设备")
            .setRightBtnClickAction {
                HomeActivity.start(this, HomeMainFragment::class.java)
            }
            .build()
            .show()
    }

    /**
     * 显示设备重命名弹窗
     */
    private fun showRenameDialog() {

        // Input is trimmed and capped at 30 characters. Blank names and names equal to the
        // displayed one are rejected with the dialog left open, and only a valid name dismisses it
        // and goes to the view model.
        BottomInputDialog(this)
            .setTitle("设备重命名")
            .setHint("请输入设备名称")
            .setContent(deviceInfo?.name ?: "")
            .setMaxLength(30)
            .setOnSubmitListener { et, dialog ->

                if (et.trim().isEmpty()) {
                    logRaw("请输入设备名称")
                    return@setOnSubmitListener
                }

                if(et.trim().toString() == binding.txtDeviceName.textString())  {
                    logRaw("请输入新设备名称")
                    return@setOnSubmitListener
                }

                dialog.dismiss()
                //修改设备名称
                deviceInfo?.let {
                    viewModel.renameDevice(it.mac, et.trim().toString())
                }
            }
            .show()

    }
}
