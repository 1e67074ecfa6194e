/*
 * Shows a bottom sheet that creates a card pack, or edits one when built with a CardPackageInfo,
 * using a name field and a four-column grid of cover tiles. The grid's first tile only fires the
 * onAddCover callback. The next six tiles are built-in covers. setCustomCover appends one more
 * tile for a custom image and selects it. The adapter's selectedPosition is the shared state:
 * onCreate seeds it from the edited pack, taps change it, and Save turns it into a cover index or
 * an image path for the onSave callback.
 */
package com.cyvoro.miaocard.ui.card.widget.dialog

import android.content.Context
import android.view.View
import android.widget.EditText
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.bumptech.glide.Glide
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.cyvoro.common.widget.layout.UIImageView
import com.cyvoro.miaocard.R
import com.cyvoro.miaocard.bean.card.CardPackageInfo
import com.lxj.xpopup.core.BottomPopupView
import com.chad.library.adapter.base.listener.OnItemClickListener
import com.lxj.xpopup.core.PopupInfo
import com.bumptech.glide.load.resource.bitmap.RoundedCorners
import app.util3.DensityUtils
import app.util3.EditTextUtils
import app.util3.RecyclerViewUtils
import app.util3.ToastUtils
import com.chad.library.adapter.base.BaseQuickAdapter

class AddCardPackBottomDialog(context: Context) : BottomPopupView(context), OnItemClickListener {
    /**
     * Set only through the second constructor; it switches the title to editing and preloads the
     * name and the cover.
     */
    private var cardPackInfo: CardPackageInfo? = null
    /**
     * Receives this dialog, the entered name, the built-in cover index (-1 for a custom cover) and
     * the custom cover path (null for a built-in cover).
     */
    private var onSaveListener: ((AddCardPackBottomDialog, String, Int, String?) -> Unit)? = null
    private var onAddCoverListener: ((AddCardPackBottomDialog) -> Unit)? = null
    /**
     * Lazy, so the grid adapter is first made in onCreate, with this dialog already set as its tap
     * handler.
     */
    private val coverAdapter by lazy { CoverAdapter().apply { setOnItemClickListener(this@AddCardPackBottomDialog) } }
    /**
     * Looked up lazily because the view exists only after the popup inflates the layout from
     * getImplLayoutId.
     */
    private val nameEditText: EditText by lazy { findViewById(R.id.et_card_pack_name) }

    /**
     * animationDuration 1 makes showing and hiding near-instant; the sheet is destroyed on dismiss
     * and closes on an outside tap or on back.
     */
    init {
        val popupInfo = PopupInfo()
        this.popupInfo = popupInfo
        popupInfo.enableDrag = false
        popupInfo.isDestroyOnDismiss = true
        popupInfo.animationDuration = 1
        popupInfo.isDismissOnTouchOutside = true
        popupInfo.isDismissOnBackPressed = true
        popupInfo.isMoveUpToKeyboard = false
        popupInfo.isRequestFocus = true
        popupInfo.hasShadowBg = true
    }

    constructor(context: Context, cardPackInfo: CardPackageInfo) : this(context) {
        this.cardPackInfo = cardPackInfo
    }

    fun onSave(onSaveListener: ((AddCardPackBottomDialog, String, Int, String?) -> Unit)?): AddCardPackBottomDialog {
        this.onSaveListener = onSaveListener
        return this
    }

    fun onAddCover(onAddCoverListener: ((AddCardPackBottomDialog) -> Unit)?): AddCardPackBottomDialog {
        this.onAddCoverListener = onAddCoverListener
        return this
    }

    override fun onCreate() {
        super.onCreate()
        findViewById<TextView>(R.id.txt_title).text = if (cardPackInfo == null) "新建卡包" else "编辑信息"
        cardPackInfo?.let {
            nameEditText.setText(it.name)
            // Moves the caret to the end of the existing name; skipped for an empty name.
            if (it.name.isNotEmpty()) {
                nameEditText.setSelection(it.name.length)
            }
        }
        findViewById<RecyclerView>(R.id.rv_cover).run {
            RecyclerViewUtils.grid(this, 4)
            adapter = coverAdapter
            // 编辑时选中已有的封面
            cardPackInfo?.let {
                if (!it.frontCover.isNullOrEmpty()) {
                    // A saved image takes priority over a default index: it is appended as the
                    // last tile and selected.
                    coverAdapter.setCustomCover(it.frontCover)
                } else {
                    if (it.defaultImageIndex >= 0) {
                        // The grid position is the index plus one because position 0 is the add
                        // tile, e.g. saved index 0 selects position 1.
                        coverAdapter.selectedPosition = it.defaultImageIndex + 1
                        coverAdapter.notifyDataSetChanged()
                    }
                }
            }
        }
        findViewById<View>(R.id.txt_save).setOnClickListener {
            submitCardPack()
        }
    }

    /**
     * Position 0 only fires the add-cover callback and keeps the current selection; any other tap
     * moves the selection and redraws all tiles so the border follows it.
     */
    override fun onItemClick(adapter: BaseQuickAdapter<*, *>, view: View, position: Int) {
        when (position) {
            0 -> {
                onAddCoverListener?.invoke(this)
                return
            }
        }
        coverAdapter.selectedPosition = position
        coverAdapter.notifyDataSetChanged()
    }

    private fun submitCardPack() {
        val content = EditTextUtils.getContent(nameEditText)
        if (content.isEmpty()) {
            ToastUtils.showToast("请输入卡包名称")
            return
        }
        var imgId = -1    // 默认封面的索引
        var imgUrl: String? = null   //  本地封面的路径
        // The custom path is sent only while a path exists and the last tile is selected;
        // otherwise the position becomes a built-in index, e.g. position 3 gives imgId 2.
        if (!coverAdapter.coverUrl.isNullOrEmpty() && coverAdapter.selectedPosition == coverAdapter.itemCount - 1) {
            imgUrl = coverAdapter.coverUrl
        } else {
            imgId = coverAdapter.selectedPosition - 1
        }

        cardPackInfo?.let { _ ->    // 编辑
            onSaveListener?.invoke(this, content.toString(), imgId, imgUrl)
        } ?: kotlin.run {
            onSaveListener?.invoke(this, content.toString(), imgId, imgUrl)
        }
    }

    /**
     * Puts an image chosen after the add tile into the grid through the adapter and makes it the
     * selection.
     */
    fun setCustomCover(coverUrl: String?) {
        coverAdapter.setCustomCover(coverUrl)
    }

    override fun getImplLayoutId(): Int {
        return R.layout.dialog_add_card_pack_layout
    }

    private class CoverAdapter :
        BaseQuickAdapter<Any, BaseViewHolder>(R.layout.item_add_card_pack_cover_layout) {
        /**
         * Starts at 1, the first built-in cover, so a new pack has a default selected.
         */
        var selectedPosition = 1
        var coverUrl: String? = null
        /**
         * Seven entries: the add tile at 0, then six built-in covers; a custom cover is the value
         * -1 appended after them.
         */
        private val coverResIds = arrayOf(
            R.drawable.ic_card_package_cover_add,
            R.drawable.ic_card_package_cover_default,
            R.drawable.ic_card_package_cover_default_1,
            R.drawable.ic_card_package_cover_default_2,
            R.drawable.ic_card_package_cover_default_3,
            R.drawable.ic_card_package_cover_default_4,
            R.drawable.ic_card_package_cover_default_5
        )

        init {
            setList(coverResIds.toMutableList<Any>())
        }

        private val transform by lazy { // 图片圆角
            RoundedCorners(DensityUtils.dp2px(6))
        }

        override fun convert(holder: BaseViewHolder, item: Any) {
            bindCover(holder, item as Int)
        }

        private fun bindCover(holder: BaseViewHolder, res: Int) {
            // The border marks the tile whose adapter position equals selectedPosition: 2 dp when
            // selected, none otherwise.
            val position = holder.bindingAdapterPosition
            val img = holder.getView<UIImageView>(R.id.img_cover)
            if (selectedPosition == position) {
                img.setBorderWidth(DensityUtils.dp2px(2))
            } else {
                img.setBorderWidth(0)
            }
            // -1 is the custom tile, so it is drawn from coverUrl instead of a drawable.
            if (res == -1) {
                Glide.with(img).load(coverUrl)
                    .transform(transform)
                    .into(img)
            } else {
                Glide.with(img).load(res).transform(transform).into(img)
            }
        }

        fun setCustomCover(coverUrl: String?) {
            this.coverUrl = coverUrl
            // The list is never empty here because init fills seven entries; this check stops a
            // second call from adding another custom tile, so that call only swaps the path.
            if (data.last() != -1) {
                data.add(-1)
            }
            // e.g. after the append the list has 8 items, so position 7 is selected.
            selectedPosition = data.size - 1
            notifyDataSetChanged()
        }
    }
}
