/*
 * Binds rows of the full card list with the same steps as the catalog list, but uses its own item
 * layout and registers no child click ids. Name and short content are shown plainly, or through
 * EditTextUtils.highlight when a keyword is set. A coloured state badge is then chosen from the
 * card's study state, with every styled view reset on each bind because rows are recycled.
 */
package app.card.adapter

import android.content.res.ColorStateList
import android.graphics.Color
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import app.util3.AppUtils
import app.util3.EditTextUtils
import card.CardStudyState
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.cyvoro.miaocard.R
import com.cyvoro.miaocard.bean.card.CardInfo

class CardInfoAdapter : BaseQuickAdapter<CardInfo, BaseViewHolder>(R.layout.item_all_card_info_layout) {

    /**
     * Empty or null shows plain text. Changing it needs an adapter refresh before visible rows
     * pick it up.
     */
    var searchKeyword: String? = null
    /**
     * Looked up lazily once and shared by all highlight calls.
     */
    private val primaryColor by lazy { AppUtils.getColor(R.color.colorPrimary) }

    override fun convert(holder: BaseViewHolder, item: CardInfo) {
        val studyState = CardStudyState.fromStudyState(item.studyState)
        val layoutCardState = holder.getView<View>(R.id.layout_card_state)
        val imgState = holder.getView<ImageView>(R.id.img_state)
        val txtName = holder.getView<TextView>(R.id.txt_card_name)
        val txtDesc = holder.getView<TextView>(R.id.txt_card_desc)
        val txtState = holder.getView<TextView>(R.id.txt_state)

        // A missing name is shown as an empty string, while a missing description stays null and
        // shows as nothing.
        val name = item.name?.trim() ?: ""
        val desc = item.littleContent?.trim()

        if (searchKeyword.isNullOrEmpty()) {
            txtName.text = name
            txtDesc.text = desc
        } else {
            EditTextUtils.highlight(txtName, name, searchKeyword, primaryColor)
            EditTextUtils.highlight(txtDesc, desc, searchKeyword, primaryColor)
        }

        // Reset first so that the white tint from a grasp row does not stay on a recycled view.
        imgState.imageTintList = null
        txtState.text = studyState.tag
        // Background, font colour and icon are set together per state. Only the grasp icon gets a
        // tint.
        when (studyState) {
            CardStudyState.CARD_STATE_NEW -> {
                layoutCardState.setBackgroundResource(R.color.color_card_state_new_bg)
                txtState.setTextColor(AppUtils.getColor(R.color.color_card_state_new_font))
                imgState.setImageResource(R.drawable.ic_card_state_new)
            }
            CardStudyState.CARD_STATE_GRASP -> {
                layoutCardState.setBackgroundResource(R.color.color_card_state_grasp_bg)
                txtState.setTextColor(AppUtils.getColor(R.color.color_card_state_grasp_font))
                imgState.setImageResource(R.drawable.ic_card_state_grasp)
                imgState.imageTintList = ColorStateList.valueOf(Color.WHITE)
            }
            CardStudyState.CARD_STATE_REMEMBER -> {
                layoutCardState.setBackgroundResource(R.color.color_card_state_remember_bg)
                txtState.setTextColor(AppUtils.getColor(R.color.color_card_state_remember_font))
                imgState.setImageResource(R.drawable.ic_face_smile)
            }
            CardStudyState.CARD_STATE_FAMILIARITY -> {
                layoutCardState.setBackgroundResource(R.color.color_card_state_familiar_bg)
                txtState.setTextColor(AppUtils.getColor(R.color.color_card_state_familiar_font))
                imgState.setImageResource(R.drawable.ic_face_naughty)
            }
            CardStudyState.CARD_STATE_FORGET -> {
                layoutCardState.setBackgroundResource(R.color.color_card_state_forget_bg)
                txtState.setTextColor(AppUtils.getColor(R.color.color_card_state_forget_font))
                imgState.setImageResource(R.drawable.ic_face_cry)
            }
        }
    }
}
