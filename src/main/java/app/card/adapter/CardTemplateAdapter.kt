package app.card.adapter

import android.view.View
import android.widget.TextView
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.cyvoro.miaocard.R
import com.cyvoro.miaocard.bean.card.PlanTemplate
import app.adapter.section.r_2

/**
 * 卡片包模版适配器
 *
 */
class CardTemplateAdapter :
    r_2<PlanTemplate, BaseViewHolder>(
        R.layout.adapter_card_template_layout
    ), f6.f_2 {
    /**
     * Stores positions, not items, so the list is only accurate while item order and count stay
     * unchanged.
     */
    private val selectedPositions = arrayListOf<Int>()

    init {
        J1(this)
    }

    override fun P(holder: BaseViewHolder, item: PlanTemplate) {
        val textView = holder.getView<TextView>(R.id.txt_template_name)
        textView.text = item.chinaName
        textView.isSelected = item.isChecked
    }

    /**
     * True while at least one tap has left a template selected.
     */
    fun hasSelection() = selectedPositions.isNotEmpty()
    override fun v(adapter: r_2<*, *>, view: View, position: Int) {
        if (selectedPositions.contains(position)) {
            // On a list of Int, remove() deletes this value, not the element at this index.
            selectedPositions.remove(position)
        } else {
            selectedPositions.add(position)
        }
        // The item's isChecked drives the highlight and is toggled alongside the position list.
        q0(position).isChecked = !q0(position).isChecked
        notifyItemChanged(position)
    }
}
