package ui

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.cyvoro.miaocard.R

/**
 * Rows of a text drop-down: one line of text each.
 */
class TextDropDownAdapter : BaseQuickAdapter<String, BaseViewHolder>(R.layout.item_text_drop_down_layout) {

    override fun convert(holder: BaseViewHolder, item: String) {
        holder.setText(R.id.txt_text, item)
    }
}
