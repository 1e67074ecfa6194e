/*
 * Lists card devices under a fallback name built from the MAC. When isUpdate is set, the row
 * button shows the upgrade label, and button taps go to the child-click listener.
 */
package adapter

import android.widget.TextView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.cyvoro.miaocard.R
import model.DeviceItem

class MjcDeviceAdapter(val isUpdate: Boolean = false) :
    BaseQuickAdapter<DeviceItem, BaseViewHolder>(R.layout.item_mjc_device_layout) {

    init {
        addChildClickViewIds(R.id.btn_device_connect)
    }

    override fun convert(holder: BaseViewHolder, item: DeviceItem) {
        val txtBtn: TextView = holder.getView(R.id.btn_device_connect)
        // The text is set only when isUpdate is true, so in the other case the button keeps the
        // layout's own text.
        if (isUpdate) {
            txtBtn.text = "升级"
        }
        // Uses the same fallback as the history list: the prefix plus the last six characters of
        // the colon-free MAC.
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
    }

}
