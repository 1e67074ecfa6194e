/*
 * Shows picked images followed by a trailing blank LocalMedia that acts as an add button while
 * fewer than maxImgCount are held. Every change goes through updateMediaList, which sets the list
 * and showAddButton together, after getValidMediaList has stripped the blank entry out.
 */
package app.student

import android.text.TextUtils
import android.widget.ImageView
import com.cyvoro.common.util.ViewUtils
import com.bumptech.glide.Glide
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.cyvoro.miaocard.R
import com.luck.picture.lib.entity.LocalMedia
import com.chad.library.adapter.base.BaseQuickAdapter

class SuggestImageAdapter(private var maxImgCount: Int = 4) :
    BaseQuickAdapter<LocalMedia, BaseViewHolder>(R.layout.adapter_suggest_img_layout) {

    private var showAddButton: Boolean = false

    init {
        updateMediaList(mutableListOf())
        addChildClickViewIds(R.id.suggest_item_del)
        setOnItemChildClickListener { adapter, view, position ->
            if (view.id == R.id.suggest_item_del) {
                // The add button sits last, so a delete tap on it is ignored; for real items, the
                // adapter position equals the index in the filtered list.
                if (isShowAddButton() && position == itemCount - 1) {
                    return@setOnItemChildClickListener
                }
                val list = getValidMediaList()
                list.removeAt(position)
                updateMediaList(list)
            }
        }
    }

    fun appendMedia(data: MutableList<LocalMedia>) {
        val items = getValidMediaList()
        items.addAll(data)
        updateMediaList(items)
    }

    override fun convert(holder: BaseViewHolder, item: LocalMedia) {
        // The last row is drawn as the add button only while showAddButton is true, and its delete
        // icon is hidden.
        if (this.showAddButton && holder.absoluteAdapterPosition == itemCount - 1) {
            holder.setImageResource(R.id.suggest_item_img, R.drawable.ic_image_add)
            ViewUtils.hide(holder.getView(R.id.suggest_item_del))
        } else {
            val imgView = holder.getView<ImageView>(R.id.suggest_item_img)
            Glide.with(imgView.context).load(item.path).into(imgView)
            ViewUtils.show(holder.getView(R.id.suggest_item_del))
        }

    }

    fun getValidMediaList(): MutableList<LocalMedia> {
        // Keeps only items with a non-empty realPath, which drops a placeholder built with no
        // path.
        return data.filter { !TextUtils.isEmpty(it.realPath) }.toMutableList()

    }

    fun isShowAddButton(): Boolean {
        return showAddButton
    }

    fun setShowAddButton(showAddButton: Boolean) {
        this.showAddButton = showAddButton
    }

    /**
     * Mutates the given list: with maxImgCount 4, two images become three rows including the
     * placeholder, while four images stay at four rows with no add button.
     */
    fun updateMediaList(data: MutableList<LocalMedia>) {
        setShowAddButton(false)
        if (data.size < maxImgCount) {
            data.add(LocalMedia())
            setShowAddButton(true)
        }
        setList(data)
    }
}
