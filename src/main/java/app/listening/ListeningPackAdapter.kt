package app.listening

import android.widget.ImageView
import com.bumptech.glide.Glide
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.cyvoro.miaocard.R
import com.cyvoro.miaocard.bean.listening.ListeningPack
import app.adapter.section.r_2

class ListeningPackAdapter : r_2<ListeningPack, BaseViewHolder>(R.layout.item_listening_pack_selected_layout) {
    override fun P(
        holder: BaseViewHolder,
        item: ListeningPack
    ) {
        // The count gets a 首 suffix; for example, num 12 shows as 12首.
        holder.setText(R.id.txt_name, item.name)
            .setText(R.id.txt_audio_count, "${item.num}首")

        val imgCover = holder.getView<ImageView>(R.id.img_cover)
        val cover = item.frontCover
        // A null or empty cover skips Glide and shows the default art straight away.
        if (cover.isNullOrEmpty()) {
            imgCover.setImageResource(R.drawable.listening_default)
        } else {
            Glide.with(Y())
                .load(cover)
                .x(R.drawable.listening_default)
                .y0(R.drawable.listening_default)
                .into(imgCover)
        }

    }
}
