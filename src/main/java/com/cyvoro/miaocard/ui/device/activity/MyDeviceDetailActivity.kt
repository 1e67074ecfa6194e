/*
 * Shows the details of one device passed in through getIntent and lets the user rename or delete
 * it. initData fills in the name, MAC, a derived SN, the firmware version and the picture from the
 * MjcDeviceInfo extra, then asks the view model for the device state. onDataLoaded connects the
 * name and the delete button to dialogs. A rename goes through viewModel.updateDeviceName and
 * comes back on errorLiveData, which updates the shared deviceInfo and sets an OK result. A delete
 * calls unbindDevice; resultLiveData then removes the local DeviceRecord and finishes with
 * RESULT_OK.
 */
package com.cyvoro.miaocard.ui.device.activity

import android.annotation.SuppressLint
import android.app.Activity
import android.content.Intent
import android.os.Bundle
import androidx.lifecycle.lifecycleScope
import app.base.SimpleBaseActivity
import app.device2.DeviceRecord
import app.util.ByteUtils
import app.util3.AppUtils
import app.util3.ClickUtils
import app.util3.logRaw
import app.util3.setVisible
import com.cyvoro.common.widget.dialog.MessageDialog
import com.cyvoro.miaocard.R
import com.cyvoro.miaocard.bean.MjcDeviceInfo
import com.cyvoro.miaocard.data.McDB
import com.cyvoro.miaocard.databinding.ActivityMyDeviceDetailLayoutBinding
import com.cyvoro.miaocard.widget.dialog.BottomInputDialog
import device.vm.DeviceViewModel
import app.hex.HexUtils
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

/**
 * 我的设备详情
 */
class MyDeviceDetailActivity : SimpleBaseActivity<DeviceViewModel, ActivityMyDeviceDetailLayoutBinding>() {

    /**
     * Created by the rename observer and reused, so every later rename sets the same intent as the
     * result.
     */
    private var resultIntent: Intent? = null
    /**
     * Read once in initData from the "key_device_info" extra. Every action below does nothing when
     * it is null, and the rename observer changes its name in place.
     */
    private var deviceInfo: MjcDeviceInfo? = null

    @SuppressLint("SetTextI18n")
    override fun initData(savedInstanceState: Bundle?) {
        // 从intent中获取设备信息
        deviceInfo = intent.getParcelableExtra("key_device_info")
        binding.txtDeviceName.isSelected = true
        // Without the extra, nothing is filled in and no state request is made.
        deviceInfo?.let {
            // 设备名称
            if (it.name.isNullOrEmpty().not()) {
                binding.txtDeviceName.text = it.name
            }
            // 设备mac地址
            binding.txtMac.text = it.mac
            // 根据mac计算出的sn码
            if (it.mac.isNotEmpty()) {
                // The colons are stripped, so "AA:BB:CC:DD:EE:FF" becomes six bytes; only the last
                // two are used for the SN.
                val hexStringToBytes = HexUtils.hexToBytes(it.mac.replace(":", ""))!!
                val last2Bytes = ByteArray(2)
                System.arraycopy(
                    hexStringToBytes,
                    hexStringToBytes.size - 2,
                    last2Bytes,
                    0,
                    2
                )
                // ByteUtils.toShort yields a Short, so the subtraction is done in Int. The next
                // toShort wraps on underflow: -32768 - 1000 = -33768 becomes 31768. The result is
                // then turned back into two bytes and printed as hex after "SN".
                val plus1 = ByteUtils.toShort(last2Bytes) - 1000
                val toShort = plus1.toShort()
                val sn = ByteUtils.shortToBytes(toShort)
                binding.txtSn.text = "SN${HexUtils.bytesToHex(sn, false)}"
            } else {
                binding.txtSn.text = ""
            }
            // 设备版本
            if (it.version <= 0) {
                binding.layoutFirmwareVersion.setVisible(false)
            } else {
                binding.layoutFirmwareVersion.setVisible(true)
                binding.txtVersion.text = "V${it.version}"
            }
            // 设置设备展示图片
            binding.imgDeviceLogo.setImageResource(
                if (it.isSecondGenerationDevice) {
                    R.drawable.ic_mjc_pic_2
                } else {
                    R.drawable.ic_mjc_pic
                }
            )

            // Issued only when device info was received.
            viewModel.requestDeviceState(it.mac)
        }
    }

    override fun onDataLoaded() {
        // 重命名与删除
        ClickUtils.setOnClickListeners(
            binding.txtDeviceName,
            binding.btnDeviceDelete
        ) {
            // An identity comparison picks which of the two views fired the shared listener.
            if (it === binding.txtDeviceName) {
                showRenameDialog()
            } else if (it === binding.btnDeviceDelete) {
                showDeleteDialog()
            }
        }
    }

    private fun showDeleteDialog() {
        MessageDialog.Builder(this)
            .setTitle("删除设备")
            .setLeftBtnText("确定删除")
            .setLeftBtnTextColor(AppUtils.getColor(R.color.config_color_30_black))
            .setLeftBtnClickAction {
                deviceInfo?.let {
                    viewModel.unbindDevice(it.mac)
                }
            }
            .setMessage("设备已离线，删除设备后未同步的数据将丢失，是否等设备连接同步后删除")
            .setRightBtnText(AppUtils.getString2(R.string.common_cancel))
            .build().show()
    }

    /**
     * Runs after a successful unbind. The record keyed by the MAC (an empty string if there is
     * none) is deleted on the IO dispatcher. Only after that finishes does the main-thread part
     * report RESULT_OK and close, so the caller sees the row already gone.
     */
    fun deleteDeviceHistory() {
        lifecycleScope.launchWhenCreated {
            withContext(Dispatchers.IO) {
                McDB.getDatabase().getCardDao()
                    .deleteDevices(DeviceRecord(deviceInfo?.mac.orEmpty()))
            }
            logRaw("删除设备成功")
            setResult(Activity.RESULT_OK)
            finish()
        }
    }

    /**
     * 展示重命名对话框
     */
    private fun showRenameDialog() {
        // Prefilled with the current name and capped at 30 characters.
        BottomInputDialog(this).setTitle("设备重命名").setHint("请输入设备名称")
            .setContent(deviceInfo?.name.orEmpty()).setMaxLength(30)
            .setOnSubmitListener { content, dialog ->
                if (content.trim().isEmpty()) {
                    logRaw("请输入设备名称")
                } else if (content.trim() == binding.txtDeviceName.text.toString().trim()) {
                    logRaw("请输入新设备名称")
                } else {
                    dialog.dismiss()
                    deviceInfo?.let {
                        viewModel.updateDeviceName(it.mac, content.trim())
                    }
                }
            }.show()
    }

    override fun initListener() {
        // Carries the new device name after an update; an empty value is ignored.
        viewModel.errorLiveData.observe(this) { name ->
            if (name.isEmpty()) {
                return@observe
            }
            // The comparison runs before deviceInfo.name is overwritten below, so the OK result is
            // set only when the name actually changed.
            if (deviceInfo?.name != name) {
                // 如果名称有改变，设置intent中的设备信息，并设置code
                (resultIntent ?: Intent().also { resultIntent = it }).let {
                    it.putExtra("key_device_info", deviceInfo)
                    setResult(Activity.RESULT_OK, it)
                }
            }
            deviceInfo?.name = name
            binding.txtDeviceName.text = name
            if (resultIntent == null) {
                resultIntent = Intent()
            }
        }
        // Every emission, whatever its value, is treated as a completed unbind.
        viewModel.resultLiveData.observe(this) {
            deleteDeviceHistory()
        }
    }


    override fun isLoadServiceEnabled(): Boolean {
        return false
    }

    override fun getTitleText(): String {
        return getString(R.string.title_my_device)
    }

    companion object {
        /**
         * Stores deviceInfo under the same key that initData reads; a null value yields a screen
         * with nothing filled in.
         */
        fun getIntent(activity: Activity, deviceInfo: MjcDeviceInfo?): Intent {
            val bundle = Bundle()
            bundle.putParcelable("key_device_info", deviceInfo)

            val intent = Intent(activity, MyDeviceDetailActivity::class.java)
            intent.putExtras(bundle)
            return intent
        }
    }
}
