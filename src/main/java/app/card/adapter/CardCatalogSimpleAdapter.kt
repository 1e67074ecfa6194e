/*
 * Binds a directory-and-card list with the same structure as the catalog adapter, but without an
 * update-time view, count suffix or top divider. Layouts are registered per view type in init,
 * convert routes by view type, and each bind method checks the item's class first. Card rows get a
 * label, background colour and icon chosen by study state. A custom drag callback keeps directory
 * rows fixed while card rows use the library's drag behaviour.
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
import com.chad.library.adapter.base.BaseQuickAdapter

/**
 * 卡片包目录
 *
 */
class CardCatalogSimpleAdapter : BaseMultiItemQuickAdapter<MultiItemEntity, BaseViewHolder>(), DraggableModule {

    init {
        // Items must report one of these two itemType values, because the layout is chosen from
        // the item's MultiItemEntity type.
        addItemType(TYPE_DIR, R.layout.item_card_package_dir_layout)
        addItemType(TYPE_CARD, R.layout.item_all_card_info_layout)
    }

    override fun convert(helper: BaseViewHolder, item: MultiItemEntity) {
        when (helper.itemViewType) {
            TYPE_DIR -> bindDirItem(helper, item)
            TYPE_CARD -> bindCardItem(helper, item)
        }
    }

    private fun bindCardItem(holder: BaseViewHolder, item: MultiItemEntity) {
        // Items of the wrong class are skipped, and the recycled row keeps its old text and
        // colours.
        if (item !is CardPackageCard) return
        val cardPackageCard = item
        // The enum returned by fromStudyState supplies the label text and selects the styling
        // branch below.
        val cardStudyState = CardStudyState.fromStudyState(cardPackageCard.studyState)

        val layoutState = holder.getView<View>(R.id.layout_card_state)
        val imgState = holder.getView<ImageView>(R.id.img_state)
        val txtName = holder.getView<TextView>(R.id.txt_card_name)
        val txtDesc = holder.getView<TextView>(R.id.txt_card_desc)
        val txtState = holder.getView<TextView>(R.id.txt_state)

        txtName.text = cardPackageCard.name.trim()
        txtDesc.text = cardPackageCard.littleContent?.trim()

        //取消图标的颜色
        imgState.imageTintList = null

        txtState.text = cardStudyState.tag
        // Recycled rows rely on every listed state resetting background, text colour and icon. The
        // else branch touches none of them.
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
                // This is the only tinted icon; the reset above the when removes the white tint
                // when the row is reused for another state.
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
        // Only the bare number is shown here; a cardNum of 12 is rendered as "12" with no unit.
        helper.setText(R.id.txt_dir_name, item.catalogue)
            .setText(R.id.txt_card_count, item.cardNum.toString())
    }

    /**
     * The order matters because ItemTouchHelper is constructed from the callback already assigned
     * to the module.
     */
    override fun addDraggableModule(baseQuickAdapter: BaseQuickAdapter<*, *>): BaseDraggableModule {
        val draggableModule = BaseDraggableModule(baseQuickAdapter)
        val itemDragAndSwipeCallback = SimpleCatalogDragCallback(draggableModule)
        draggableModule.itemTouchHelperCallback = itemDragAndSwipeCallback
        val itemTouchHelper = ItemTouchHelper(draggableModule.itemTouchHelperCallback)
        draggableModule.itemTouchHelper = itemTouchHelper
        return draggableModule
    }

    class SimpleCatalogDragCallback(draggableModule: BaseDraggableModule) :
        DragAndSwipeCallback(draggableModule) {
        override fun getMovementFlags(
            recyclerView: RecyclerView,
            viewHolder: RecyclerView.ViewHolder,
        ): Int {
            // Directory rows return empty movement flags, so they cannot be dragged or swiped.
            // Every other view type keeps the default flags.
            if (viewHolder.itemViewType == TYPE_DIR) {
                return makeMovementFlags(0, 0)
            }
            return super.getMovementFlags(recyclerView, viewHolder)
        }
    }

    companion object {
        const val TYPE_DIR = 1
        const val TYPE_CARD = 2
    }
}
