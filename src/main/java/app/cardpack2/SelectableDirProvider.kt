/*
 * Binds directory nodes like DirProvider but for single selection: the "more" button and child
 * count are hidden, and a CheckView marks the chosen node. Setting selectedPosition records the
 * node at that position and refreshes both the previous and the new row. convert then shows the
 * check only on the row whose item equals selectedNode.
 */
package app.cardpack2

import android.view.View
import android.view.animation.DecelerateInterpolator
import android.widget.ImageView
import androidx.core.view.ViewCompat
import app.util3.DensityUtils
import app.util3.ViewUtils
import com.chad.library.adapter.base.entity.node.BaseNode
import com.chad.library.adapter.base.provider.BaseNodeProvider
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.cyvoro.common.util.ThemeUtils
import com.cyvoro.miaocard.R
import com.cyvoro.miaocard.ui.card.entity.CardPackDirNode
import com.lxj.xpopup.widget.CheckView

class SelectableDirProvider : BaseNodeProvider() {
    private val arrowWidthPx by lazy { DensityUtils.dpToPx(26) }
    private val indentStepPx by lazy { DensityUtils.dpToPx(10) }
    /**
     * Theme colorPrimary, resolved from the provider's context on first use.
     */
    private val checkColor by lazy { ThemeUtils.getAttrColor(context, android.R.attr.colorPrimary) }
    /**
     * Compared with each bound item. Assigning it directly repaints no rows, unlike
     * selectedPosition.
     */
    var selectedNode: CardPackDirNode? = null

    /**
     * 选中位置，设置时刷新旧的和新的选中项
     */
    var selectedPosition = -1
        set(value) {
            // This must be read before selectedNode is replaced, or the lookup would find the new
            // node. It is -1 when nothing was selected or the node is no longer in the data.
            val oldSelectedPosition = selectedNode?.let { getAdapter()?.data?.indexOf(it) } ?: -1
            field = value
            selectedNode = getAdapter()?.getItem(value) as CardPackDirNode
            // For example, moving the selection from row 3 to row 5 rebinds row 3, which hides its
            // check, then row 5, which shows it.
            if (oldSelectedPosition >= 0) {
                getAdapter()?.notifyItemChanged(oldSelectedPosition)
            }
            getAdapter()?.notifyItemChanged(value)
        }

    override val itemViewType: Int
        get() = 1

    override val layoutId: Int
        get() = R.layout.item_card_pack_dir_node_layout

    override fun convert(helper: BaseViewHolder, item: BaseNode) {
        // Runs for every item, even one that is not a CardPackDirNode.
        helper.setVisible(R.id.layout_more, false).setVisible(R.id.txt_child_count, false)
        if (item is CardPackDirNode) {
            val childCount = if (item.childNode.isEmpty()) 0 else item.childNode.size
            helper.setText(R.id.txt_dir_name, item.name)
            val arrowView = helper.getView<ImageView>(R.id.img_arrow)
            val arrowLayoutView = helper.getView<View>(R.id.layout_arrow)
            ViewUtils.setVisible(arrowView, childCount != 0)
            val checkView = helper.getView<CheckView>(R.id.check_view)
            checkView.setColor(checkColor)
            ViewUtils.setVisible(checkView, selectedNode == item)
            // Same indent rule as DirProvider: level 2 gives 26 + 10 = 36dp.
            arrowLayoutView.layoutParams.width = arrowWidthPx + indentStepPx * (item.level - 1)
            if (item.isExpanded) {
                arrowView.rotation = 90.0f
            } else {
                arrowView.rotation = 0.0f
            }
        }
    }

    /**
     * Only payload 110 animates the arrow, over 200 ms; any other payload changes nothing.
     */
    override fun convert(helper: BaseViewHolder, item: BaseNode, payloads: List<Any>) {
        if (item is CardPackDirNode) {
            val arrowView = helper.getView<ImageView>(R.id.img_arrow)
            for (obj in payloads) {
                if (obj is Int && obj == 110) {
                    if (item.isExpanded) {
                        ViewCompat.animate(arrowView).setDuration(200)
                            .setInterpolator(DecelerateInterpolator()).rotation(90f).start()
                    } else {
                        ViewCompat.animate(arrowView).setDuration(200)
                            .setInterpolator(DecelerateInterpolator()).rotation(0f).start()
                    }
                }
            }
        }
    }
}
