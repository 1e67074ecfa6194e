/*
 * Binds each scanned BLE device to a row showing its name, its MAC and its RSSI signal strength; a
 * null or blank name shows an unknown-device label instead.
 */
package adapter

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.clj.fastble.data.BleDevice
import com.cyvoro.miaocard.R

class BleDeviceListAdapter : BaseQuickAdapter<BleDevice, BaseViewHolder>(R.layout.adapter_ble_device_list_layout) {

    override fun convert(holder: BaseViewHolder, item: BleDevice) {
        holder.setText(R.id.txt_ble_name, if (item.name.isNullOrBlank()) "未知设备" else item.name)
            .setText(R.id.txt_ble_mac, "MAC:${item.mac}")
            .setText(R.id.txt_ble_rssi, "RSSI:${item.rssi}")
    }

}
