/*
 * Lists previously connected card devices with a display name and a formatted connection time.
 * Taps on each row's connect button go to the adapter's child-click listener.
 */
package adapter

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.cyvoro.miaocard.R
import java.text.SimpleDateFormat
import java.util.Locale
import model.DeviceItem

class DeviceHistoryAdapter : BaseQuickAdapter<DeviceItem, BaseViewHolder>(R.layout.item_mjc_device_history_layout) {

    init {
        addChildClickViewIds(R.id.btn_device_connect)
    }

    override fun convert(holder: BaseViewHolder, item: DeviceItem) {
        // An empty name falls back to a fixed prefix plus the last six characters of the MAC with
        // its colons removed. For example, AA:BB:CC:DD:EE:FF gives the suffix DDEEFF, and a MAC of
        // six or fewer characters is used whole.
        val name = if (item.name.isEmpty()) {
            var mac = item.mac.replace(":", "")
            if (mac.length > 6) {
                mac = mac.substring(mac.length - 6)
            }
            "妙记卡-$mac"
        } else {
            item.name
        }
        holder.setText(R.id.txt_device_name, name)
        holder.setText(R.id.txt_device_connected_time, dateFormat.format(item.connectedTime))
    }

    /**
     * Created on first bind and then reused for every row, so each connection time uses one
     * pattern and the default locale.
     */
    val dateFormat : SimpleDateFormat by lazy {
        SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.getDefault())
    }
}
