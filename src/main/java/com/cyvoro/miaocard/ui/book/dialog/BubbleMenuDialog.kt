/*
 * Shows a bubble popup attached below an anchor view and lists menu rows in a RecyclerView. The
 * constructor builds the PopupInfo with anchor, shadow and offsets. onCreate styles the bubble and
 * fills the list from a copy of menuList. A row tap first calls the listener set through
 * setOnMenuClickListener, then dismisses the popup.
 */
package com.cyvoro.miaocard.ui.book.dialog

import android.content.Context
import android.graphics.Color
import android.view.View
import androidx.recyclerview.widget.RecyclerView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.cyvoro.miaocard.R
import com.lxj.xpopup.core.BubbleAttachPopupView
import com.lxj.xpopup.core.PopupInfo
import com.lxj.xpopup.enums.PopupPosition
import listener.OnItemClickListener
import app.util3.DensityUtils
import app.util3.AppUtils
import app.util3.RecyclerViewUtils

/**
 * 气泡菜单弹窗
 * - 支持指定锚点视图、菜单列表渲染与点击分发
 */
class BubbleMenuDialog @JvmOverloads constructor(
    context: Context,
    atView: View? = null,
    private val menuList: List<Menu> = emptyList(),
    private val offsetX: Int = DensityUtils.dpToPx(-10),
    private val offsetY: Int = DensityUtils.dpToPx(6)
) : BubbleAttachPopupView(context) {

    /** 菜单行为回调：position 为菜单索引，item 为当前项 */
    private var onItemClick: ((position: Int, item: Menu) -> Unit)? = null

    /** 配置锚点视图、弹出方向与偏移 */
    init {
        // popupInfo is replaced in init because the constructor arguments are only in scope here;
        // this@BubbleMenuDialog is needed because PopupInfo has its own offsetX and offsetY fields
        // that would otherwise shadow the dialog's properties.
        popupInfo = PopupInfo().apply {
            hasShadowBg = true
            isRequestFocus = false
            this.atView = atView
            popupPosition = PopupPosition.Bottom
            this.offsetX = this@BubbleMenuDialog.offsetX
            this.offsetY = this@BubbleMenuDialog.offsetY
        }
    }

    /**
     * Returns this so the call can be chained before show(). Passing null clears the callback. The
     * field is read at tap time, so setting it after onCreate still takes effect.
     */
    fun setOnMenuClickListener(listener: ((position: Int, item: Menu) -> Unit)?): BubbleMenuDialog {
        onItemClick = listener
        return this
    }

    /**
     * 初始化气泡样式与 RecyclerView 数据
     */
    override fun onCreate() {
        super.onCreate()
        // 气泡尺寸与颜色配置
        setBubbleBgColor(Color.parseColor("#626262"))
        setBubbleRadius(DensityUtils.dpToPx(10))
        setArrowWidth(DensityUtils.dpToPx(6))
        setBubbleShadowSize(DensityUtils.dpToPx(0))
        setArrowHeight(DensityUtils.dpToPx(-6))

        // The id must exist in the layout returned by getImplLayoutId, which supplies this popup's
        // content.
        val recyclerView = findViewById<RecyclerView>(R.id.recyclerView)
        RecyclerViewUtils.linear(recyclerView)
        RecyclerViewUtils.divider(recyclerView) {
            setColor(AppUtils.getColor(R.color.config_color_25_white))
            // toInt() truncates toward zero, so any fractional pixel part of the 0.5dp line
            // thickness is dropped.
            setDivider(DensityUtils.dp2pxFloat(0.5f).toInt(), false)
            setMargin(42, 16, true)
        }

        // 配置并设置适配器
        val adapter = MenuAdapter(ArrayList<Menu>().apply { addAll(menuList) })
        adapter.setOnItemClickListener(object : OnItemClickListener() {
            override fun onItemClick(view: View, position: Int) {
                // The callback runs before dismiss() on every click. With no callback set, dismiss() still
                // runs. position indexes the adapter's own copy of menuList, made in i0(), so
                // changing the list passed in later does not shift positions.
                onItemClick?.invoke(position, adapter.getItem(position))
                this@BubbleMenuDialog.dismiss()
            }
        })
        recyclerView.adapter = adapter
    }

    /**
     * Supplies the content layout that holds the recyclerView looked up in onCreate.
     */
    override fun getImplLayoutId() = R.layout.dialog_bubble_menu_layout

    /**
     * 菜单适配器：只显示文案与图标
     */
    class MenuAdapter(menus: MutableList<Menu>) :
        BaseQuickAdapter<Menu, BaseViewHolder>(R.layout.item_bubble_menu, menus) {
        /**
         * Binds each row: the icon from iconRes and the label from text, through chained
         * view-holder setters.
         */
        override fun convert(holder: BaseViewHolder, item: Menu) {
            holder.setImageResource(R.id.img_menu, item.iconRes)
                .setText(R.id.txt_menu, item.text)
        }
    }

    /**
     * 菜单项数据结构
     */
    data class Menu(val id: Int, val iconRes: Int, val text: String)
}
