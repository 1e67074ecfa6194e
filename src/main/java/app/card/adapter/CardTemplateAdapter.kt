/*
 * Shows plan templates as a multi-select list where each tap toggles a template. Two records are
 * kept in step: a list of selected positions, which hasSelection reads, and each item's isChecked
 * flag, which drives the highlight.
 */
package app.card.adapter

import android.view.View
import android.widget.TextView
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.cyvoro.miaocard.R
import com.cyvoro.miaocard.bean.card.PlanTemplate
import com.chad.library.adapter.base.BaseQuickAdapter

/**
 * 卡片包模版适配器
 *
 */
class CardTemplateAdapter :
    BaseQuickAdapter<PlanTemplate, BaseViewHolder>(
        R.layout.adapter_card_template_layout
    ), com.chad.library.adapter.base.listener.OnItemClickListener {
    private val selectedPositions = arrayListOf<Int>()

    init {
        setOnItemClickListener(this)
    }

    override fun convert(holder: BaseViewHolder, item: PlanTemplate) {
        val textView = holder.getView<TextView>(R.id.txt_template_name)
        textView.text = item.chinaName
        textView.isSelected = item.isChecked
    }

    /**
     * Only positions tapped in this adapter count; items whose isChecked was already true before
     * any tap are not included.
     */
    fun hasSelection() = selectedPositions.isNotEmpty()
    override fun onItemClick(adapter: BaseQuickAdapter<*, *>, view: View, position: Int) {
        if (selectedPositions.contains(position)) {
            // With a list of Int, Kotlin's remove removes the matching value, not the element at
            // that index.
            selectedPositions.remove(position)
        } else {
            selectedPositions.add(position)
        }
        // The flag is flipped in place, and only the tapped row is rebound.
        getItem(position).isChecked = !getItem(position).isChecked
        notifyItemChanged(position)
    }
}
