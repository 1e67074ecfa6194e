/*
 * Binds each menu item into a row layout, setting its icon, its title and a title colour chosen
 * from isWarning.
 */
package menu

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.cyvoro.miaocard.R
import app.util3.AppUtils

/**
 * Rows of a centre list menu: icon and title, warning entries in red.
 */
class CenterListAdapter : BaseQuickAdapter<CenterListMenuItem, BaseViewHolder>(R.layout.item_center_list_menu_layout) {

    /**
     * The colour is set on every bind, so a recycled row does not keep the red of an earlier
     * warning item.
     */
    override fun convert(holder: BaseViewHolder, item: CenterListMenuItem) {
        holder.setImageResource(R.id.img_icon, item.iconRes)
            .setText(R.id.txt_title, item.title)
            .setTextColor(
                R.id.txt_title,
                AppUtils.getColor(if (item.isWarning) R.color.colorAppRed else R.color.font_color_primary)
            )
    }
}
