/*
 * Renders a breadcrumb of directory names. The last entry is drawn bold in the theme's primary
 * colour, all earlier entries use the normal colour, and every entry except the last shows an
 * arrow after it.
 */
package app.card.adapter

import android.graphics.Typeface
import android.widget.ImageView
import android.widget.TextView
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.cyvoro.common.util.ThemeUtils
import com.cyvoro.miaocard.R
import app.util3.AppUtils
import app.util3.ViewUtils
import com.chad.library.adapter.base.BaseQuickAdapter

class DirLevelAdapter :
    BaseQuickAdapter<String, BaseViewHolder>(R.layout.item_card_package_dir_level_layout) {
    /**
     * Both colours are resolved on first use and cached for the adapter's lifetime.
     */
    private val primaryColor by lazy {
        ThemeUtils.getAttrColor(context, android.R.attr.colorPrimary)
    }

    private val normalColor by lazy {
        AppUtils.getColor(R.color.config_color_60_black)
    }

    override fun convert(holder: BaseViewHolder, item: String) {
        val bindingAdapterPosition = holder.bindingAdapterPosition
        val itemCount = itemCount
        val txtDirName = holder.getView<TextView>(R.id.txt_dir_name)
        val imgArrow = holder.getView<ImageView>(R.id.img_arrow)
        txtDirName.text = item

        // With a single item, position 0 is also the last one. The first branch wins, so the text
        // is normal weight, while the arrow check below still hides the arrow.
        if (bindingAdapterPosition == 0) {
            //第一个
            txtDirName.setTextColor(normalColor)
            txtDirName.typeface = Typeface.DEFAULT
            txtDirName.textSize = 16f
        } else if (bindingAdapterPosition == itemCount - 1) {
            //最后一个
            txtDirName.setTextColor(primaryColor)
            txtDirName.typeface = Typeface.DEFAULT_BOLD
            txtDirName.textSize = 16f
        } else {
            txtDirName.setTextColor(normalColor)
            txtDirName.typeface = Typeface.DEFAULT
            txtDirName.textSize = 16f
        }
        // Example: with 3 items, positions 0 and 1 show arrows and position 2 does not.
        ViewUtils.setVisible(imgArrow, !(bindingAdapterPosition == itemCount - 1))
    }

}
