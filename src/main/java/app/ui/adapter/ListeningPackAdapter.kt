/*
 * Binds listening-pack rows with a name, a cover image, an audio count and a sync badge. When the
 * cover URL is missing, the default drawable is set directly. Otherwise Glide loads the URL, using
 * that same drawable as both placeholder and error image. The sync badge is shown only when a
 * device is selected, that device is second generation and the pack is marked as synchronized.
 */
package app.ui.adapter

import android.widget.ImageView
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.cyvoro.miaocard.R
import com.cyvoro.miaocard.bean.listening.ListeningPack
import com.cyvoro.miaocard.manager.UserDeviceManager
import com.chad.library.adapter.base.BaseQuickAdapter

class ListeningPackAdapter : BaseQuickAdapter<ListeningPack, BaseViewHolder>(R.layout.item_listening_layout) {
    override fun convert(holder: BaseViewHolder, item: ListeningPack) {
        holder.setText(R.id.txt_listening_name, item.name)
        val imgListening = holder.getView<ImageView>(R.id.img_listening)
        if (item.frontCover.isNullOrEmpty()) {
            imgListening.setImageResource(R.drawable.listening_default)
        } else {
            com.bumptech.glide.Glide.with(context)
                .load(item.frontCover)
                .error(R.drawable.listening_default)
                .placeholder(R.drawable.listening_default)
                .into(imgListening)
        }
        holder.setText(R.id.txt_audio_count, item.num.toString())
        val deviceInfo = UserDeviceManager.getInstance().selectedDeviceInfo
        // A null isSynchronization hides the badge, just as false does.
        holder.setGone(
            R.id.img_sync_state,
            deviceInfo == null || !deviceInfo.isSecondGenerationDevice() || item.isSynchronization != true
        )
    }
}
