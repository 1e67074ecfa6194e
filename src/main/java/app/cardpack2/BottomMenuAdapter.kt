/*
 * Binds each CardMenuItem into one row of item_bottom_menu_layout, showing its name and icon; the
 * list given to the constructor becomes the adapter's data.
 */
package app.cardpack2

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.cyvoro.miaocard.R

class BottomMenuAdapter(menus: MutableList<CardMenuItem>) :
    BaseQuickAdapter<CardMenuItem, BaseViewHolder>(
        R.layout.item_bottom_menu_layout, menus
    ) {

    override fun convert(holder: BaseViewHolder, item: CardMenuItem) {
        holder.setText(R.id.txt_menu_name, item.name)
            .setImageResource(R.id.img_menu_icon, item.iconRes)
    }

}
