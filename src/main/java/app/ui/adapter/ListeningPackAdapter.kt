package app.ui.adapter

import android.widget.ImageView
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.cyvoro.miaocard.R
import com.cyvoro.miaocard.bean.listening.ListeningPack
import com.cyvoro.miaocard.manager.UserDeviceManager
import app.adapter.section.r_2

class ListeningPackAdapter : r_2<ListeningPack, BaseViewHolder>(R.layout.item_listening_layout) {
    override fun P(holder: BaseViewHolder, item: ListeningPack) {
        holder.setText(R.id.txt_listening_name, item.name)
        val imgListening = holder.getView<ImageView>(R.id.img_listening)
        // A null or empty cover skips the remote load and shows the default drawable directly.
        if (item.frontCover.isNullOrEmpty()) {
            imgListening.setImageResource(R.drawable.listening_default)
        } else {
            com.bumptech.glide.b_2.E(Y())
                .q(item.frontCover)
                .x(R.drawable.listening_default)
                .y0(R.drawable.listening_default)
                .m1(imgListening)
        }
        holder.setText(R.id.txt_audio_count, item.num.toString())
        val deviceInfo = UserDeviceManager.getInstance().getSelectedDeviceInfo2()
        // The sync badge shows only for a selected second-generation device with isSynchronization
        // exactly true. A null value hides it.
        holder.setGone(
            R.id.img_sync_state,
            deviceInfo == null || !deviceInfo.isSecondGenerationDevice || item.isSynchronization != true
        )
    }
}
