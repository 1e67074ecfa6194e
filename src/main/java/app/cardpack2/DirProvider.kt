/*
 * Binds directory tree nodes into item_card_pack_dir_node_layout: the name, the child count, an
 * arrow shown only when children exist, and an indent based on level. A full bind sets the arrow
 * angle directly, while a partial rebind carrying payload 110 animates the arrow instead.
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
import com.cyvoro.miaocard.R
import com.cyvoro.miaocard.ui.card.entity.CardPackDirNode

/**
 * 目录提供者
 */
class DirProvider : BaseNodeProvider() {
    /**
     * Both sizes are converted once, on first use.
     */
    private val arrowWidthPx by lazy { DensityUtils.dpToPx(26) }
    private val indentStepPx by lazy { DensityUtils.dpToPx(10) }

    override val itemViewType: Int
        get() = 1

    override val layoutId: Int
        get() = R.layout.item_card_pack_dir_node_layout

    override fun convert(helper: BaseViewHolder, item: BaseNode) {
        if (item is CardPackDirNode) {
            // A null or empty child list counts as 0, which hides the arrow. Counts above 999 show
            // as "999+", so 1200 displays "999+".
            val childCount = if (item.childNode == null || item.childNode.isEmpty()) 0 else item.childNode.size
            helper.setText(R.id.txt_dir_name, item.name)
                .setText(R.id.txt_child_count, if (childCount > 999) "999+" else childCount.toString())
            val arrowView = helper.getView<ImageView>(R.id.img_arrow)
            val arrowLayoutView = helper.getView<View>(R.id.layout_arrow)
            ViewUtils.setVisible(arrowView, childCount != 0)
            // The indent grows 10dp per level below the first: level 1 gives 26dp, and level 3
            // gives 26 + 2 × 10 = 46dp.
            arrowLayoutView.layoutParams.width = arrowWidthPx + indentStepPx * (item.level - 1)
            // 90 degrees marks an expanded node and 0 a collapsed one.
            if (item.isExpanded) {
                arrowView.rotation = 90.0f
            }else {
                arrowView.rotation = 0.0f
            }
        }
    }

    override fun convert(helper: BaseViewHolder, item: BaseNode, payloads: List<Any>) {
        if (item is CardPackDirNode) {
            val arrowView = helper.getView<ImageView>(R.id.img_arrow)
            for (obj in payloads) {
                // Other payloads are ignored. The 200 ms decelerating turn ends at the same angles
                // the full bind uses.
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
