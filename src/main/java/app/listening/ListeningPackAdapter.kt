/*
 * Binds each ListeningPack to one row of the list layout. The name and track count go into text
 * views, and the cover comes either from the default drawable or from a Glide load of the item's
 * frontCover.
 */
package app.listening

import android.widget.ImageView
import com.bumptech.glide.Glide
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.cyvoro.miaocard.R
import com.cyvoro.miaocard.bean.listening.ListeningPack
import com.chad.library.adapter.base.BaseQuickAdapter

class ListeningPackAdapter : BaseQuickAdapter<ListeningPack, BaseViewHolder>(R.layout.item_listening_pack_selected_layout) {
    override fun convert(
        holder: BaseViewHolder,
        item: ListeningPack
    ) {
        holder.setText(R.id.txt_name, item.name)
            .setText(R.id.txt_audio_count, "${item.num}首")

        val imgCover = holder.getView<ImageView>(R.id.img_cover)
        val cover = item.frontCover
        // A null or empty cover skips Glide. For any other value, the same default drawable is
        // used as placeholder and as error image, so a failed load still shows it.
        if (cover.isNullOrEmpty()) {
            imgCover.setImageResource(R.drawable.listening_default)
        } else {
            Glide.with(context)
                .load(cover)
                .placeholder(R.drawable.listening_default)
                .error(R.drawable.listening_default)
                .into(imgCover)
        }

    }
}
