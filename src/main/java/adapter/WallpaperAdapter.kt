/*
 * Shows wallpaper images loaded through Glide from string sources, with one item marked as
 * selected. Tapping a row's image area changes selectedPosition and rebinds the whole list.
 * convert then shows the selection view and a 2 dp inset only on the selected row, and resets
 * every other row.
 */
package adapter

import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import com.bumptech.glide.Glide
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.listener.OnItemChildClickListener
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.cyvoro.miaocard.R
import app.util3.DensityUtils
import app.util3.ViewUtils

/**
 * 这是一个图片墙纸的适配器
 */
class WallpaperAdapter : BaseQuickAdapter<String, BaseViewHolder>(R.layout.item_device_wall_paper_layout),
    OnItemChildClickListener {

    // 当前选中的
    var selectedPosition = 0

    /**
     * Two dp converted to pixels once, on first use, and used as the selected row's margin.
     */
    val padding: Int by lazy {
        DensityUtils.dp(2).toInt()
    }

    init {
        addChildClickViewIds(R.id.layout_image)
        setOnItemChildClickListener(this)
    }

    override fun convert(holder: BaseViewHolder, item: String) {
        val viewSelected = holder.getView<View>(R.id.view_selected)
        val layoutImage = holder.getView<View>(R.id.layout_image)
        // Both branches set visibility and margins because a recycled holder keeps the previous
        // row's state.
        if (holder.bindingAdapterPosition == selectedPosition) {
            ViewUtils.setVisible(viewSelected, true)
            if (layoutImage.layoutParams is ViewGroup.MarginLayoutParams) {
                val layoutParams = layoutImage.layoutParams as ViewGroup.MarginLayoutParams
                layoutParams.setMargins(padding, padding, padding, padding)
            }
        } else {
            ViewUtils.setVisible(viewSelected, false)
            if (layoutImage.layoutParams is ViewGroup.MarginLayoutParams) {
                val layoutParams = layoutImage.layoutParams as ViewGroup.MarginLayoutParams
                layoutParams.setMargins(0, 0, 0, 0)
            }
        }
        Glide.with(context).load(item).into(holder.getView<ImageView>(R.id.imageView))
    }

    /**
     * 获取当前选中的项
     */
    fun getSelectedItem(): String {
        // selectedPosition starts at 0, so the list must hold an item at that index when this is
        // called.
        return getItem(selectedPosition)
    }

    override fun onItemChildClick(adapter: BaseQuickAdapter<*, *>, view: View, position: Int) {
        if (position == selectedPosition) {
            // 如果点击一摸一样的就不进行通知刷新
            return
        }
        // 不一样就进行通知刷新
        selectedPosition = position
        // A full refresh redraws both the previously selected row and the new one.
        notifyDataSetChanged()
    }

}
