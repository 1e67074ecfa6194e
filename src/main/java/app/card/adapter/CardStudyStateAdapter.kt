/*
 * A single-choice filter of study states, each shown as its label followed by its count in
 * parentheses. The row layout can be swapped through the constructor. The selection survives a new
 * list when its index still fits, and a click moves it, rebinds the two affected rows and passes
 * the newly chosen statistics to onSelectedListener.
 */
package app.card.adapter

import android.view.View
import android.widget.TextView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.listener.OnItemClickListener
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.cyvoro.miaocard.R
import com.cyvoro.miaocard.bean.card.CardStudyStateStatistics

class CardStudyStateAdapter(layoutResId: Int = R.layout.item_card_filter_layout) :
    BaseQuickAdapter<CardStudyStateStatistics, BaseViewHolder>(layoutResId),
    OnItemClickListener {

    var selectedPosition: Int = 0
    var onSelectedListener: ((CardStudyStateStatistics) -> Unit)? = null

    init {
        setOnItemClickListener(this)
    }

    override fun setList(list: Collection<CardStudyStateStatistics>?) {
        // Keep the selection unless it falls outside the new list
        val size = list?.size ?: 0
        // Example: selection 3 with a new list of two items resets to 0, while selection 1 is
        // kept. A null list counts as size 0.
        if (selectedPosition >= size) {
            selectedPosition = 0
        }
        super.setList(list)
    }

    override fun convert(holder: BaseViewHolder, item: CardStudyStateStatistics) {
        val txtTag = holder.getView<TextView>(R.id.txt_tag)
        txtTag.isSelected = selectedPosition == holder.bindingAdapterPosition
        txtTag.text = "${item.stateChina}(${item.num})"
    }

    /**
     * An empty list gives null, since 0 is not less than itemCount 0.
     */
    fun getSelectedItem(): CardStudyStateStatistics? {
        return if (selectedPosition >= itemCount) {
            null
        } else {
            getItem(selectedPosition)
        }
    }

    override fun onItemClick(adapter: BaseQuickAdapter<*, *>, view: View, position: Int) {
        val oldSelectedPosition = selectedPosition
        // Repeated clicks on the selected row are ignored, so the listener fires only on a real
        // change.
        if (oldSelectedPosition == position) return
        selectedPosition = position
        notifyItemChanged(oldSelectedPosition)
        notifyItemChanged(selectedPosition)
        onSelectedListener?.invoke(getItem(position))
    }

}
