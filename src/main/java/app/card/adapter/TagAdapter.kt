/*
 * Shows each tag's name, then passes the TextView to the optional tagConvert so the caller can
 * restyle it on each bind.
 */
package app.card.adapter

import android.widget.TextView
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.cyvoro.miaocard.R
import com.cyvoro.miaocard.bean.card.CardPackageTag
import com.chad.library.adapter.base.BaseQuickAdapter

class TagAdapter(private val tagConvert: ((TextView) -> Unit)? = null) :
    BaseQuickAdapter<CardPackageTag, BaseViewHolder>(R.layout.item_card_package_detail_tag_layout) {
    override fun convert(helper: BaseViewHolder, item: CardPackageTag) {
        val txtTag = helper.getView<TextView>(R.id.txt_tag)
        helper.setText(R.id.txt_tag, item.tagName)
        // The callback runs after the text is set, so it sees the tag name. With no callback, the
        // layout's own styling is kept.
        tagConvert?.invoke(txtTag)
    }
}
