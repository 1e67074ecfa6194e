/*
 * Renders the user's bound devices. Each row picks an image and a default name by device
 * generation, shows the stored name and the last sync time, and decides whether to show a
 * new-firmware badge. Second-generation rows take that badge flag straight from the item. Older
 * rows compare the firmware version of the connected BLE device with the latest version held in
 * CommonVM.
 */
package adapter

import android.text.TextUtils
import android.widget.ImageView
import android.widget.TextView
import c9.BleManager
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.cyvoro.miaocard.R
import com.cyvoro.miaocard.bean.device.BindingDeviceInfo
import app.common.CommonVM
import app.common.MacFormatter
import app.util3.ViewUtils

class DeviceManagerAdapter :
    BaseQuickAdapter<BindingDeviceInfo, BaseViewHolder>(R.layout.item_device_manager_layout) {

    override fun convert(holder: BaseViewHolder, item: BindingDeviceInfo) {
        var defaultName: String
        val ivDeviceImg: ImageView = holder.getView(R.id.img_device)
        val txtName: TextView = holder.getView(R.id.txt_device_name)
        val txtOptTime: TextView = holder.getView(R.id.txt_opt_time)
        val imgNew: ImageView = holder.getView(R.id.img_firmware_new)
        // 渲染图片
        if (item.isSecondGenerationDevice()) {
            ivDeviceImg.setImageResource(R.drawable.ic_mjc_pic_2)
            defaultName = "妙记卡M60"
        } else {
            ivDeviceImg.setImageResource(R.drawable.ic_mjc_pic)
            defaultName = "妙记卡M10"
        }
        // 名称渲染
        defaultName = if (item.deviceName.isNullOrEmpty()) {
            defaultName
        } else {
            item.deviceName ?: ""
        }
        txtName.text = defaultName
        // 渲染时间
        if (item.lastTransferDataTime.isNullOrEmpty()) {
            txtOptTime.text = "上次同步时间：-"
        } else {
            txtOptTime.text = "上次同步时间：${item.lastTransferDataTime}"
        }
        // 渲染新版本提示
        if (item.isSecondGenerationDevice()) {
            // 如果是第二代的卡
            ViewUtils.setVisible(imgNew, item.isNeedUpdate)
        } else {
            // For older devices the badge can appear only when reconnect() returns true and the
            // connected device's MAC, without colons, equals deviceId ignoring case. Every other
            // path hides it, which also clears a badge left behind by a recycled row.
            if (BleManager.getInstance().reconnect()) {
                val connectedBleDevice = BleManager.getInstance().connectedDevice
                if (MacFormatter.stripColons(connectedBleDevice?.mac)
                        .equals(item.deviceId, true)
                ) {
                    // 如果连接的蓝牙设备是同一个就进行比较
                    val connectInfo = BleManager.getInstance().connectInfo
                    val newerVersionDevice = CommonVM.deviceVersion
                    // isNotEmpty is checked first because isDigitsOnly accepts an empty string,
                    // which toInt would reject. For example, connected version 3 against a latest
                    // "5" shows the badge, while a connected version of 5, or a latest of "5a",
                    // hides it.
                    if (newerVersionDevice != null && connectInfo != null && newerVersionDevice.versionNumber.isNotEmpty() && TextUtils.isDigitsOnly(
                            newerVersionDevice.versionNumber
                        ) && connectInfo.version < newerVersionDevice.versionNumber.toInt()
                    ) {
                        ViewUtils.setVisible(imgNew, true)
                    } else {
                        ViewUtils.setVisible(imgNew, false)
                    }
                } else {
                    // 未连接的设备一律进行隐藏
                    ViewUtils.setVisible(imgNew, false)
                }
            } else {
                // 未连接的设备一律进行隐藏
                ViewUtils.setVisible(imgNew, false)
            }
        }
    }
}
