/*
 * Shows a shadowless popup attached to atView with a 10 dp vertical offset, listing the given
 * CardPackageTag items with the current tag id passed to the list adapter. The constructor sets up
 * PopupInfo and adds the content layout. onCreate() then wires the list, the item clicks and the
 * rounded background. Picking a tag other than the current one dismisses the popup and then
 * reports that tag. The show and dismiss hooks are forwarded to optional callbacks. The chained
 * setters return this and only matter if they are called before the matching event fires.
 */
package com.cyvoro.miaocard.ui.card.widget.dialog

import android.content.Context
import android.view.View
import androidx.recyclerview.widget.RecyclerView
import app.cardpack2.CardPackageTagAdapter
import app.util3.AppUtils
import app.util3.DensityUtils
import app.util3.RecyclerViewUtils
import com.cyvoro.miaocard.R
import com.cyvoro.miaocard.bean.card.CardPackageTag
import com.lxj.xpopup.core.AttachPopupView
import com.lxj.xpopup.util.XPopupUtils
import com.lxj.xpopup.core.PopupInfo
import listener.OnItemClickListener

/**
 * 卡包标签选择 Attach PopupView
 *
 * - 依附在 atView 上显示
 * - 显示标签列表，并把当前选中的标签 id 交给列表
 */
class CardPackTagDialog(
    context: Context,
    atView: View,
    private val selectedTagId: Long,
    private val data: List<CardPackageTag>,
) : AttachPopupView(context) {
    /**
     * Created on first access, which happens in onCreate() when the list is attached.
     */
    private val adapter: CardPackageTagAdapter by lazy {
        CardPackageTagAdapter()
    }

    /**
     * popupInfo is assigned before addInnerContent() so the anchor, offset and animation settings
     * are in place when the content is added at construction time.
     */
    init {
        popupInfo = PopupInfo().apply {
            hasShadowBg = false
            // A 1 ms duration makes showing and hiding look instant.
            animationDuration = 1
            this.atView = atView
            offsetY = DensityUtils.dp(10)
        }
        addInnerContent()
    }

    /**
     * Each callback is optional, and a null value turns its event into a no-op.
     */
    private var onShowCallback: (() -> Unit)? = null
    private var tagSelectListener: ((CardPackageTag) -> Unit)? = null
    private var onDismissCallback: (() -> Unit)? = null

    fun setOnShowCallback(callback: (() -> Unit)?): CardPackTagDialog {
        this.onShowCallback = callback
        return this
    }

    fun setTagSelectListener(listener: ((CardPackageTag) -> Unit)?): CardPackTagDialog {
        this.tagSelectListener = listener
        return this
    }

    fun setOnDismissCallback(callback: (() -> Unit)?): CardPackTagDialog {
        this.onDismissCallback = callback
        return this
    }

    override fun getImplLayoutId(): Int = R.layout.dialog_card_pack_tag_layout

    override fun onCreate() {
        super.onCreate()

        val recycler = findViewById<RecyclerView>(R.id.recyclerView)
        RecyclerViewUtils.linear(recycler)
        RecyclerViewUtils.divider(recycler) {
            setColor(AppUtils.getColor(R.color.config_color_separator))
            setDivider(DensityUtils.dp2pxFloat(.5f).toInt(), false)
            setMargin(16,16,true)
        }
        RecyclerViewUtils.linear(recycler)
        recycler.adapter = adapter

        adapter.setOnItemClickListener(object : OnItemClickListener() {
            override fun onItemClick(view: View, position: Int) {
                // position indexes the list passed to setList(data), so it maps straight onto
                // data.
                val tag = adapter.getItem(position)
                // 点击当前已选中的标签时不做处理
                if (tag.tagId != selectedTagId) {
                    // dismiss() runs before the listener, so the listener sees the popup already
                    // closing; tapping the current tag keeps the popup open and reports nothing.
                    dismiss()
                    tagSelectListener?.invoke(tag)
                }
            }
        })
        // The selected id is handed over before setList(data) supplies the list.
        adapter.selectedTagId = selectedTagId
        adapter.setList(data)

        applyRoundedBackground()
    }

    override fun onShow() {
        super.onShow()
        // Runs after the superclass handling, as onDismissCallback does in onDismiss().
        onShowCallback?.invoke()
    }

    override fun onDismiss() {
        super.onDismiss()
        onDismissCallback?.invoke()
    }

    /**
     * Replaces the attach container's background with a white drawable with 10 dp corners; it is
     * called last in onCreate().
     */
    private fun applyRoundedBackground() {
        val bg = XPopupUtils.createDrawable(AppUtils.getColor(R.color.config_color_white), DensityUtils.dp(10).toFloat())
        attachPopupContainer.background = bg
    }
}
