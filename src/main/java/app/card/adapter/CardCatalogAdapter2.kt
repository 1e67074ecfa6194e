/*
 * Renders one RecyclerView that mixes directory rows and card rows, and lets only card rows be
 * dragged. The init block maps each view type to a layout, convert dispatches on the holder's view
 * type, and each bind method skips items whose class does not match the row. Card rows show a
 * study-state badge picked from the card's state, plus an update time when showUpdatedTime is
 * true. addDraggableModule wires a drag callback that gives directory rows zero movement flags.
 */
package app.card.adapter

import android.content.res.ColorStateList
import android.graphics.Color
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.ItemTouchHelper
import androidx.recyclerview.widget.RecyclerView
import card.CardStudyState
import com.chad.library.adapter.base.BaseMultiItemQuickAdapter
import com.chad.library.adapter.base.dragswipe.DragAndSwipeCallback
import com.chad.library.adapter.base.entity.MultiItemEntity
import com.chad.library.adapter.base.module.BaseDraggableModule
import com.chad.library.adapter.base.module.DraggableModule
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.cyvoro.miaocard.R
import com.cyvoro.miaocard.bean.card.CardPackageCard
import com.cyvoro.miaocard.bean.card.CardPackageDir
import app.util3.AppUtils
import app.util3.ViewUtils
import com.chad.library.adapter.base.BaseQuickAdapter

/**
 * 卡片包目录
 *
 */
class CardCatalogAdapter2 : BaseMultiItemQuickAdapter<MultiItemEntity, BaseViewHolder>(), DraggableModule {

    //是否显示更新时间
    var showUpdatedTime = false

    /**
     * Each item's MultiItemEntity itemType selects one of these layouts, so every item must report
     * TYPE_DIR or TYPE_CARD to get a layout.
     */
    init {
        addItemType(TYPE_DIR, R.layout.item_card_pack_catalog_layout)
        addItemType(TYPE_CARD, R.layout.item_cards_catalog_layout)
    }

    /**
     * View types other than the two constants match no branch and are left unbound.
     */
    override fun convert(helper: BaseViewHolder, item: MultiItemEntity) {
        when (helper.itemViewType) {
            TYPE_DIR -> bindDirItem(helper, item)
            TYPE_CARD -> bindCardItem(helper, item)
        }
    }

    private fun bindCardItem(holder: BaseViewHolder, item: MultiItemEntity) {
        // If a card-type row gets an item that is not a CardPackageCard, the method returns early
        // and the row keeps what it showed before.
        if (item !is CardPackageCard) return
        val cardPackageCard = item
        // The raw studyState is turned into a CardStudyState, whose tag becomes the label and
        // whose value picks the colours and icon below.
        val cardStudyState = CardStudyState.fromStudyState(cardPackageCard.studyState)

        val layoutState = holder.getView<View>(R.id.layout_card_state)
        val imgState = holder.getView<ImageView>(R.id.img_state)
        val txtName = holder.getView<TextView>(R.id.txt_card_name)
        val txtDesc = holder.getView<TextView>(R.id.txt_card_desc)
        val txtState = holder.getView<TextView>(R.id.txt_state)
        val txtUpdateTime = holder.getView<TextView>(R.id.txt_update_time)
        txtName.text = cardPackageCard.name.trim()
        txtDesc.text = cardPackageCard.littleContent?.trim()

        //取消图标的颜色
        imgState.imageTintList = null

        //是否显示时间
        if (showUpdatedTime) {
            // Visibility is set in both branches because rows are recycled, so a hidden time view
            // must be shown again when the flag is true.
            ViewUtils.setVisible(txtUpdateTime, true)
            // The first space becomes a line break, so a date-and-time string shows the date and
            // the time on separate lines; a null updatedTime leaves the view empty.
            txtUpdateTime.text = cardPackageCard.updatedTime?.replace(" ", "\n")
        } else {
            ViewUtils.setVisible(txtUpdateTime, false)
        }


        txtState.text = cardStudyState.tag
        // Each branch sets the background, label colour and icon together; the else branch changes
        // none of them, so those views keep whatever the holder's previous binding set.
        when (cardStudyState) {
            CardStudyState.CARD_STATE_NEW -> {

                layoutState.setBackgroundResource(R.color.color_card_state_new_bg)
                txtState.setTextColor(AppUtils.getColor(R.color.color_card_state_new_font))
                imgState.setImageResource(R.drawable.ic_card_state_new)
            }
            CardStudyState.CARD_STATE_GRASP -> {
                layoutState.setBackgroundResource(R.color.color_card_state_grasp_bg)
                txtState.setTextColor(AppUtils.getColor(R.color.color_card_state_grasp_font))
                imgState.setImageResource(R.drawable.ic_card_state_grasp)
                // Only this state tints the icon white. The tint reset before the when clears it
                // when the holder is later bound to another state.
                imgState.imageTintList = ColorStateList.valueOf(Color.WHITE)
            }
            CardStudyState.CARD_STATE_REMEMBER -> {
                layoutState.setBackgroundResource(R.color.color_card_state_remember_bg)
                txtState.setTextColor(AppUtils.getColor(R.color.color_card_state_remember_font))
                imgState.setImageResource(R.drawable.ic_face_smile)
            }
            CardStudyState.CARD_STATE_FAMILIARITY -> {
                layoutState.setBackgroundResource(R.color.color_card_state_familiar_bg)
                txtState.setTextColor(AppUtils.getColor(R.color.color_card_state_familiar_font))
                imgState.setImageResource(R.drawable.ic_face_naughty)
            }
            CardStudyState.CARD_STATE_FORGET -> {
                layoutState.setBackgroundResource(R.color.color_card_state_forget_bg)
                txtState.setTextColor(AppUtils.getColor(R.color.color_card_state_forget_font))
                imgState.setImageResource(R.drawable.ic_face_cry)
            }
            else -> {}
        }
    }

    private fun bindDirItem(helper: BaseViewHolder, item: MultiItemEntity) {
        if (item !is CardPackageDir) return
        // The count gets the 张 unit suffix, so a cardNum of 12 shows as "12张".
        helper.setText(R.id.txt_dir_name, item.catalogue)
            .setText(R.id.txt_card_count, item.cardNum.toString() + "张")
        // The top divider shows only on the row at adapter position 0 and is hidden on every other
        // row.
        helper.setVisible(R.id.view_line_top, helper.bindingAdapterPosition == 0)
    }

    /**
     * The callback is stored on the module before the ItemTouchHelper is built, because the helper
     * is created from that stored callback.
     */
    override fun addDraggableModule(baseQuickAdapter: BaseQuickAdapter<*, *>): BaseDraggableModule {
        val draggableModule = BaseDraggableModule(baseQuickAdapter)
        val itemDragAndSwipeCallback = CatalogDragCallback(draggableModule)
        draggableModule.itemTouchHelperCallback = itemDragAndSwipeCallback
        val itemTouchHelper = ItemTouchHelper(draggableModule.itemTouchHelperCallback)
        draggableModule.itemTouchHelper = itemTouchHelper
        return draggableModule
    }

    class CatalogDragCallback(draggableModule: BaseDraggableModule) :
        DragAndSwipeCallback(draggableModule) {
        override fun getMovementFlags(
            recyclerView: RecyclerView,
            viewHolder: RecyclerView.ViewHolder,
        ): Int {
            // Flags of (0, 0) allow neither drag nor swipe, so directory rows never move. Card
            // rows fall through to the library's default flags.
            if (viewHolder.itemViewType == TYPE_DIR) {
                return makeMovementFlags(0, 0)
            }
            return super.getMovementFlags(recyclerView, viewHolder)
        }
    }

    companion object {
        /**
         * These values are shared by the layout mapping, convert and the drag callback, so
         * changing one changes all three.
         */
        const val TYPE_DIR = 1
        const val TYPE_CARD = 2
    }
}
