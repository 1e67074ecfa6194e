/*
 * Binds each card row in the catalog list: it shows the card's name and short content, then
 * colours a state badge by the card's study state. When a search keyword is set, both texts go
 * through EditTextUtils.highlight with the primary colour instead of being set directly. Rows are
 * recycled, so each bind resets every view it touches before styling it.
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

class CardCatalogAdapter :
    BaseQuickAdapter<CardInfo, BaseViewHolder>(R.layout.item_cards_catalog_layout) {

    /**
     * Null or empty means plain text; any other value sends name and description through
     * highlight. Setting it does not rebind rows, so the caller must refresh the adapter
     * afterwards.
     */
    var searchKeyword: String? = null
    /**
     * Resolved on first use and then reused for every highlighted row.
     */
    private val primaryColor by lazy { AppUtils.getColor(R.color.colorPrimary) }

    init {
        // Clicks on the card layout go to the adapter's child-click listener rather than the
        // item-click listener.
        addChildClickViewIds(R.id.layout_card)
    }

    override fun convert(holder: BaseViewHolder, item: CardInfo) {
        val studyState = CardStudyState.fromStudyState(item.studyState)
        val layoutCardState = holder.getView<View>(R.id.layout_card_state)
        val imgState = holder.getView<ImageView>(R.id.img_state)
        val txtName = holder.getView<TextView>(R.id.txt_card_name)
        val txtDesc = holder.getView<TextView>(R.id.txt_card_desc)
        val txtState = holder.getView<TextView>(R.id.txt_state)

        // A null name becomes an empty string. The description stays nullable, and a null
        // description shows as empty text.
        val name = item.name?.trim() ?: ""
        val desc = item.littleContent?.trim()

        if (searchKeyword.isNullOrEmpty()) {
            txtName.text = name
            txtDesc.text = desc
        } else {
            EditTextUtils.highlight(txtName, name, searchKeyword, primaryColor)
            EditTextUtils.highlight(txtDesc, desc, searchKeyword, primaryColor)
        }

        // Cleared on every bind because only the grasp state sets a white tint. Without this, a
        // recycled row that last showed a grasp card would tint the next state's icon white.
        imgState.imageTintList = null
        txtState.text = studyState.tag
        // Each of the five states handled here sets three things: background colour, text colour
        // and icon. A state value not matched here keeps whatever the recycled row last showed,
        // apart from the tag text and the tint.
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
