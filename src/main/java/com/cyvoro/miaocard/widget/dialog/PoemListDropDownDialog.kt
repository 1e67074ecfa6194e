/*
 * Shows a drop-down list of PoemInfo items attached below an anchor view, as wide as the anchor
 * and 300 dp tall. The adapter is created lazily and kept for the popup's life. So setPoemList may
 * run before onCreate, and the list appears once onCreate attaches the adapter to the
 * RecyclerView. Tapping a row passes its position and item to the item click listener without
 * dismissing the popup.
 */
package com.cyvoro.miaocard.widget.dialog

import android.content.Context
import android.view.View
import androidx.recyclerview.widget.RecyclerView
import com.cyvoro.miaocard.R
import com.cyvoro.miaocard.bean.card.PoemInfo
import com.lxj.xpopup.animator.PopupAnimator
import com.lxj.xpopup.core.AttachPopupView
import com.lxj.xpopup.core.PopupInfo
import com.lxj.xpopup.enums.PopupPosition
import com.lxj.xpopup.enums.PopupType
import com.lxj.xpopup.util.XPopupUtils
import ui.AttachAnimator
import ui.PoemListAdapter
import app.util3.AppUtils
import app.util3.DensityUtils
import app.util3.RecyclerViewUtils

/**
 * 诗句列表对话框
 */
class PoemListDropDownDialog : AttachPopupView {
    private var recyclerView: RecyclerView? = null
    private val adapter by lazy { PoemListAdapter() }
    private var itemClickListener: ((Int, PoemInfo) -> Unit)? = null

    constructor(context: Context) : super(context)

    constructor(context: Context, atView: View) : this(context) {
        showAt(atView)
    }

    /**
     * Each call replaces the whole PopupInfo, so options set on a previous PopupInfo are lost.
     */
    fun showAt(atView: View? = null) {
        popupInfo = PopupInfo().apply {
            popupType = PopupType.AttachView
            isMoveUpToKeyboard = true
            isRequestFocus = false
            isClickThrough = false
            isDestroyOnDismiss = true
            enableDrag = false
            hasShadowBg = false
            animationDuration = 1
            isDismissOnTouchOutside = true
            isDismissOnBackPressed = true
            popupPosition = PopupPosition.Bottom
            borderRadius = DensityUtils.dp(10)
            offsetY = DensityUtils.dp(4)
            atView?.also { this.atView = it }
        }
    }

    fun getItemClickListener(): ((Int, PoemInfo) -> Unit)? {
        return itemClickListener
    }

    fun setItemClickListener(itemClickListener: ((Int, PoemInfo) -> Unit)?) {
        this.itemClickListener = itemClickListener
    }

    fun setPoemList(poemList: MutableList<PoemInfo>) {
        adapter.setList(poemList)
    }

    override fun getMaxHeight(): Int {
        return DensityUtils.dp(300)
    }

    override fun getPopupWidth(): Int {
        popupInfo.atView?.also {
            return it.width
        }
        return super.getPopupWidth()
    }

    override fun getPopupAnimator(): PopupAnimator {
        return AttachAnimator(popupContentView, animationDuration)
    }

    override fun getImplLayoutId(): Int = R.layout.item_recyclerview_layout
    override fun onCreate() {
        super.onCreate()
        recyclerView = findViewById<RecyclerView>(R.id.recyclerView).apply {
            // The list is sized to the anchor width and to a fixed height equal to getMaxHeight,
            // so even a short list fills 300 dp.
            layoutParams.width = popupWidth
            layoutParams.height = maxHeight
            RecyclerViewUtils.linear(this)
            RecyclerViewUtils.spacing(this, 10)
            // Inside apply, the bare name adapter means the RecyclerView's own property, so the
            // dialog's adapter needs the labeled this.
            adapter = this@PoemListDropDownDialog.adapter
        }
        // The click callback reads the item from the same adapter by position, so the index
        // matches the list given to setPoemList.
        adapter.setOnItemClickListener { _, _, position ->
            itemClickListener?.invoke(position, adapter.getItem(position))
        }
    }

    override fun applyBg() {
        attachPopupContainer.background =
            XPopupUtils.createDrawable(AppUtils.getColor(R.color.config_color_white), popupInfo.borderRadius.toFloat())
        attachPopupContainer.elevation = XPopupUtils.dp2px(context, 10f).toFloat()
    }
}
