/*
 * Shows each CardPackageTag as centered text in item_simple_text. The row whose tagId matches
 * selectedTagId gets the primary color, and every other row gets the normal font color.
 */
package app.cardpack2

import android.view.Gravity
import android.widget.TextView
import app.util3.AppUtils
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.cyvoro.miaocard.R
import com.cyvoro.miaocard.bean.card.CardPackageTag

class CardPackageTagAdapter : BaseQuickAdapter<CardPackageTag, BaseViewHolder>(R.layout.item_simple_text) {

    /**
     * 当前选择的标签
     */
    var selectedTagId: Long? = null

    override fun convert(holder: BaseViewHolder, item: CardPackageTag) {

        fun changeTextView(tv: TextView) {
            with(tv) {
                text = item.tagName
                gravity = Gravity.CENTER
                // A null selection never matches, so with nothing selected every row keeps the
                // normal color. Changing selectedTagId repaints nothing until the rows are
                // rebound.
                if (selectedTagId != null && selectedTagId == item.tagId) {
                    setTextColor(AppUtils.getColor(R.color.colorPrimary))
                } else {
                    setTextColor(AppUtils.getColor(R.color.font_color_primary))
                }
            }
        }

        changeTextView(holder.getView(R.id.txt_simple))
    }
}
