/*
 * A single-choice row of package tags. selectedPosition marks which tag view is selected. A click
 * moves the selection, rebinds only the old and new rows, then notifies onSelectedListener.
 * setTags resets the selection to the first tag before replacing the list.
 */
package app.card.adapter

import android.view.View
import android.widget.TextView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.listener.OnItemClickListener
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.cyvoro.miaocard.R
import com.cyvoro.miaocard.bean.card.CardPackageTag

class CardPackageTagAdapter :
    BaseQuickAdapter<CardPackageTag, BaseViewHolder>(R.layout.item_card_package_type_layout),
    OnItemClickListener {

    /**
     * Not checked against the list size when set. getSelectedItem guards the range on reads.
     */
    var selectedPosition: Int = 0
    var onSelectedListener: (() -> Unit)? = null

    init {
        setOnItemClickListener(this)
    }

    /** Styles each tag's text view after it is bound, e.g. a smaller text for a share image. */
    internal var styleTag: ((TextView) -> Unit)? = null

    override fun convert(holder: BaseViewHolder, item: CardPackageTag) {
        val txtTag = holder.getView<TextView>(R.id.txt_tag)
        txtTag.isSelected = selectedPosition == holder.bindingAdapterPosition
        txtTag.text = item.tagName
        styleTag?.invoke(txtTag)
    }

    /**
     * Returns null for an empty list, or when selectedPosition points past the end, for example
     * after a shorter list was set without going through setTags.
     */
    fun getSelectedItem(): CardPackageTag? {
        if (itemCount == 0) return null
        return if (selectedPosition >= itemCount) {
            null
        } else {
            getItem(selectedPosition)
        }
    }

    fun setTags(classifyList: List<CardPackageTag>) {
        this.selectedPosition = 0
        setList(classifyList)
    }

    override fun onItemClick(adapter: BaseQuickAdapter<*, *>, view: View, position: Int) {
        val oldSelectedPosition = selectedPosition
        // Clicking the selected tag again is ignored and does not fire the listener.
        if (oldSelectedPosition == position) return
        selectedPosition = position
        notifyItemChanged(oldSelectedPosition)
        notifyItemChanged(selectedPosition)
        onSelectedListener?.invoke()
    }
}

/** A tag list whose tag views [styleTag] restyles after each bind. */
fun CardPackageTagAdapter(styleTag: (TextView) -> Unit): CardPackageTagAdapter =
    CardPackageTagAdapter().apply { this.styleTag = styleTag }
