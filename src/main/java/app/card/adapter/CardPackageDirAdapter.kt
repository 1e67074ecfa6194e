/*
 * Shows a breadcrumb-like chain of directory levels. The first level is bold in the theme's
 * primary colour, middle levels are regular primary, and the last level is grey with no arrow.
 * Clicking any level except the last truncates the list after that level, rebinds all rows and
 * then invokes the collapse listener. Because styling depends on itemCount, any change in list
 * length needs a full rebind.
 */
package app.card.adapter

import android.graphics.Typeface
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import app.util3.AppUtils
import app.util3.ViewUtils
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.listener.OnItemClickListener
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.cyvoro.common.util.ThemeUtils
import com.cyvoro.miaocard.R
import com.cyvoro.miaocard.bean.card.CardPackageDir

class CardPackageDirAdapter :
    BaseQuickAdapter<CardPackageDir, BaseViewHolder>(R.layout.item_card_package_dir_level_layout),
    OnItemClickListener {

    private var onCollapseListener: (() -> Unit)? = null
    /**
     * Read from the theme's colorPrimary attribute through the adapter's context, so it can only
     * be resolved once the adapter is attached.
     */
    private val primaryColor by lazy {
        ThemeUtils.getThemeColor(context, android.R.attr.colorPrimary)
    }
    private val secondaryColor by lazy { AppUtils.getColor(R.color.config_color_60_black) }

    init {
        setOnItemClickListener(this)
    }

    override fun convert(holder: BaseViewHolder, item: CardPackageDir) {
        val layoutPosition = holder.bindingAdapterPosition
        val txtDirName = holder.getView<TextView>(R.id.txt_dir_name)
        val imgArrow = holder.getView<ImageView>(R.id.img_arrow)
        txtDirName.text = item.catalogue
        // The first matching branch wins. With a single item, position 0 takes the bold primary
        // style, yet its arrow is still hidden because it is also the last item.
        when (layoutPosition) {
            0 -> {
                txtDirName.setTextColor(primaryColor)
                txtDirName.typeface = Typeface.DEFAULT_BOLD
                txtDirName.textSize = 16F
            }
            itemCount - 1 -> {
                txtDirName.setTextColor(secondaryColor)
                txtDirName.typeface = Typeface.DEFAULT
                txtDirName.textSize = 16F
            }
            else -> {
                txtDirName.setTextColor(primaryColor)
                txtDirName.typeface = Typeface.DEFAULT
                txtDirName.textSize = 16F
            }
        }
        ViewUtils.setVisible(imgArrow, layoutPosition != itemCount - 1)
    }

    fun setOnCollapseListener(listener: () -> Unit) {
        onCollapseListener = listener
    }

    /**
     * Example: with four levels, clicking position 1 removes indices 2 and 3, leaving two levels.
     * Clicking the last level does nothing and does not call the listener.
     */
    override fun onItemClick(adapter: BaseQuickAdapter<*, *>, view: View, position: Int) {
        if (position == itemCount - 1) return
        // Drop every level below the clicked one
        val iterator = data.iterator()
        var index = 0
        while (iterator.hasNext()) {
            iterator.next()
            if (index > position) {
                iterator.remove()
            }
            index++
        }
        // A full refresh is needed because the clicked level becomes the last one and must lose
        // its arrow and change colour.
        notifyDataSetChanged()
        onCollapseListener?.invoke()
    }

}
