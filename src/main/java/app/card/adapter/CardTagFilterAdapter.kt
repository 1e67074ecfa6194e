/*
 * Shows a list of tags where at most one can be selected: tapping a tag selects it, and tapping
 * the selected tag again clears the selection. Selection is compared by tagId, not by object
 * identity, and any change redraws every row. onSelectChanged is called after a tap, once the new
 * selection is in place.
 */
package app.card.adapter

import android.view.View
import android.widget.TextView
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.cyvoro.miaocard.R
import com.cyvoro.miaocard.bean.card.CardPackageTag
import com.chad.library.adapter.base.BaseQuickAdapter

class CardTagFilterAdapter :
    BaseQuickAdapter<CardPackageTag, BaseViewHolder>(
        R.layout.item_card_filter_layout
    ), com.chad.library.adapter.base.listener.OnItemClickListener {
    var selectedTag: CardPackageTag? = null
        set(value) {
            // Every assignment, including one from setTagsAndReset, redraws all rows.
            field = value
            notifyDataSetChanged()
        }

    var onSelectChanged: (() -> Unit)? = null

    init {
        setOnItemClickListener(this)
    }

    override fun convert(holder: BaseViewHolder, item: CardPackageTag) {
        val txtTag = holder.getView<TextView>(R.id.txt_tag)
        // Matching by tagId keeps the highlight after the list is reloaded with new objects for
        // the same tags.
        txtTag.isSelected = item.tagId == selectedTag?.tagId
        txtTag.text = item.tagName
    }

    fun setTagsAndReset(tags: List<CardPackageTag>) {
        // The selection is cleared before the new list is set, and onSelectChanged is not called
        // here.
        selectedTag = null
        setList(tags)
    }

    override fun onItemClick(adapter: BaseQuickAdapter<*, *>, view: View, position: Int) {
        val item = getItem(position)
        // Tapping the selected tag gives null, which clears the filter; tapping any other tag
        // selects it.
        val selectTag = if (item.tagId == selectedTag?.tagId) null else item
        selectedTag = selectTag

        notifyDataSetChanged()
        // The callback runs after selectedTag is updated, so listeners read the new value.
        onSelectChanged?.invoke()
    }
}
