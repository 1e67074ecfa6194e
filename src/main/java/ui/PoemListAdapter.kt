package ui

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.cyvoro.miaocard.R
import com.cyvoro.miaocard.bean.card.PoemInfo

/**
 * Rows of the poem drop-down: the title, then dynasty and writer.
 */
class PoemListAdapter : BaseQuickAdapter<PoemInfo, BaseViewHolder>(R.layout.item_poem_list_layout) {

    override fun convert(holder: BaseViewHolder, item: PoemInfo) {
        holder.setText(R.id.txt_title, item.title)
            .setText(R.id.txt_writer, "[${item.dynasty}] ${item.writer}")
    }
}
