/*
 * Shows devices found while scanning. It uses the second-generation image when BleManager
 * recognises the item's Bluetooth name, and sends connect-button taps to the child-click listener.
 */
package adapter

import android.widget.ImageView
import c9.BleManager
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.cyvoro.miaocard.R
import model.DeviceItem

class ScanDeviceAdapter : BaseQuickAdapter<DeviceItem, BaseViewHolder>(R.layout.item_scan_device_layout) {

    init {
        addChildClickViewIds(R.id.btn_device_connect)
    }

    override fun convert(holder: BaseViewHolder, item: DeviceItem) {
        // Unnamed devices get the prefix plus the last six characters of the MAC with colons
        // removed. A MAC of six or fewer characters is kept whole.
        val name = if (item.name.isEmpty()) {
            var mac = item.mac.replace(":", "")
            if (mac.length > 6) {
                mac = mac.substring(mac.length - 6)
            }
            "妙记卡-$mac"
        } else {
            item.name
        }
        val imgLogo: ImageView = holder.getView(R.id.img_device_logo)
        imgLogo.setImageResource(if (BleManager.getInstance().isSecondGenerationDevice(item.deviceBlueName)) R.drawable.ic_mjc_pic_2 else R.drawable.ic_mjc_pic)
        holder.setText(R.id.txt_device_name, name)
    }

}
