/*
 * Shows a bottom sheet of card actions chosen by bit flags, where each MENU_FLAG constant is one
 * bit and maps to one CardMenuItem. The list is built from the accumulated menuFlags, either by
 * onCreate or earlier by addMenuFlag, which also appends items for the new bits. menuItems is
 * shared by both paths and handed to the adapter. Taps report the dialog, the row position and
 * that row item's flag to the onItemClick callback.
 */
package com.cyvoro.miaocard.ui.card.widget.dialog

import android.content.Context
import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.cyvoro.miaocard.R
import com.lxj.xpopup.core.BottomPopupView
import com.lxj.xpopup.util.XPopupUtils
import com.lxj.xpopup.core.PopupInfo
import listener.OnItemClickListener
import app.cardpack2.BottomMenuAdapter
import app.cardpack2.CardMenuItem
import app.util3.AppUtils
import app.util3.DensityUtils
import app.util3.RecyclerViewUtils
import app.util3.ViewUtils

class BottomMenuDialog(
    context: Context, menuFlag: Int = 0, private val title: String? = null
) : BottomPopupView(context) {

    /**
     * Each constant is a distinct single bit from 1 to 512, so several can be combined with or,
     * e.g. MENU_FLAG_1 or MENU_FLAG_64 is 65.
     */
    companion object {
        const val MENU_FLAG_1 = 1
        const val MENU_FLAG_2 = MENU_FLAG_1 shl 1
        const val MENU_FLAG_4 = MENU_FLAG_1 shl 2
        const val MENU_FLAG_8 = MENU_FLAG_1 shl 3
        const val MENU_FLAG_16 = MENU_FLAG_1 shl 4
        const val MENU_FLAG_32 = MENU_FLAG_1 shl 5
        const val MENU_FLAG_64 = MENU_FLAG_1 shl 6
        const val MENU_FLAG_128 = MENU_FLAG_1 shl 7
        const val MENU_FLAG_256 = MENU_FLAG_1 shl 8
        const val MENU_FLAG_512 = MENU_FLAG_1 shl 9
    }

    private var onItemClickListener: ((BottomMenuDialog, Int, Int) -> Unit)? = null
    private var menuItems: MutableList<CardMenuItem> = mutableListOf()
    /**
     * Accumulates every flag passed in; buildDefaultItems reads it, so bits added earlier are
     * included whenever defaults are built.
     */
    private var menuFlags = menuFlag
    private var adapter: BottomMenuAdapter? = null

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

    fun onItemClick(onItemClickListener: ((BottomMenuDialog, Int, Int) -> Unit)?): BottomMenuDialog {
        this.onItemClickListener = onItemClickListener
        return this
    }

    override fun getMaxHeight(): Int {
        // Four fifths of XPopupUtils.getAppHeight(context) with integer division, e.g. 2000 gives 1600.
        return XPopupUtils.getAppHeight(context) * 4 / 5
    }

    override fun onCreate() {
        super.onCreate()
        // The title view is made visible only when a non-empty title was given.
        if (!title.isNullOrEmpty()) {
            findViewById<TextView>(R.id.txt_title).run {
                text = title
                ViewUtils.setVisible(this, true)
            }
        }
        // Kept when addMenuFlag already filled the list, so onCreate does not rebuild over those
        // items.
        if (menuItems.isEmpty()) {  // 手动构建需要展示的数据源
            menuItems = buildDefaultItems()
        }
        val adapter = BottomMenuAdapter(menuItems)
        findViewById<RecyclerView>(R.id.recyclerView).run {
            RecyclerViewUtils.linear(this)
            RecyclerViewUtils.spacing(this, 10)
            RecyclerViewUtils.divider(this) {
                setColor(AppUtils.getColor(R.color.config_color_separator))
                setDivider(DensityUtils.dp2pxFloat(0.5f).toInt(), false)
                setMargin(16, 16)
            }
            adapter.setOnItemClickListener(object : OnItemClickListener() {
                override fun onItemClick(view: View, position: Int) {
                    // The third argument is the clicked item's own flag, so callers can act on the
                    // kind of item instead of its row.
                    onItemClickListener?.invoke(
                        this@BottomMenuDialog,
                        position,
                        (adapter.getItem(position) as CardMenuItem).flag
                    )
                }
            })
            this@BottomMenuDialog.adapter = adapter
            setAdapter(adapter)
        }
        CardMenuItem.EditInfoItem()
    }

    /**
     * Takes bits lowest first, since createMenuItem tests 1 before 512. The loop ends only when no
     * known bit is left, so it relies on each item's flag clearing the bit that chose it. e.g.
     * flag 10 yields ToggleLearnItem(2) and then AdjustPlanItem, provided those items carry flags
     * 2 and 8.
     */
    private fun addMenuItems(flag: Int) {
        var menuFlag = flag
        // 依次取出 flag 中包含的菜单项，每取一个就清掉对应的位
        while (true) {
            val item = createMenuItem(menuFlag) ?: break
            menuFlag = menuFlag and item.flag.inv()
            menuItems.add(item)
        }
        // adapter stays null until onCreate runs, so earlier calls only fill menuItems.
        adapter?.setList(menuItems)
    }

    fun addMenuFlag(flag: Int): BottomMenuDialog {
        // Defaults come from the old menuFlags before the new bits are merged, so the new items
        // come only from addMenuItems and appear after the defaults; a bit already present adds
        // its item a second time.
        if (menuItems.isEmpty()) menuItems = buildDefaultItems()
        menuFlags = menuFlags or flag
        addMenuItems(flag)
        return this
    }

    /**
     * Returns the item for the lowest set known bit, or null when none of the ten bits is set.
     */
    private fun createMenuItem(flag: Int): CardMenuItem? {
        return when {
            flag.has(MENU_FLAG_1) -> CardMenuItem.EditInfoItem()
            flag.has(MENU_FLAG_2) -> CardMenuItem.ToggleLearnItem(MENU_FLAG_2)
            flag.has(MENU_FLAG_4) -> CardMenuItem.ToggleLearnItem(MENU_FLAG_4)
            flag.has(MENU_FLAG_8) -> CardMenuItem.AdjustPlanItem()
            flag.has(MENU_FLAG_16) -> CardMenuItem.EditDirItem()
            flag.has(MENU_FLAG_32) -> CardMenuItem.AddCardItem()
            flag.has(MENU_FLAG_64) -> CardMenuItem.DeletePackItem()
            flag.has(MENU_FLAG_128) -> CardMenuItem.ResetProgressItem()
            flag.has(MENU_FLAG_256) -> CardMenuItem.ShareItem()
            flag.has(MENU_FLAG_512) -> CardMenuItem.GenerateItem()
            else -> null
        }
    }

    /**
     * Fixed display order, with MENU_FLAG_512 first and the rest in rising bit order, e.g.
     * menuFlags 520 (8 or 512) gives GenerateItem then AdjustPlanItem.
     */
    private fun buildDefaultItems(): MutableList<CardMenuItem> {
        val menuItems: MutableList<CardMenuItem> = mutableListOf()
        if (menuFlags.has(MENU_FLAG_512)) {
            menuItems.add(CardMenuItem.GenerateItem())
        }
        if (menuFlags.has(MENU_FLAG_1)) {
            menuItems.add(CardMenuItem.EditInfoItem())
        }
        if (menuFlags.has(MENU_FLAG_2)) {
            menuItems.add(CardMenuItem.ToggleLearnItem(MENU_FLAG_2))
        }
        if (menuFlags.has(MENU_FLAG_4)) {
            menuItems.add(CardMenuItem.ToggleLearnItem(MENU_FLAG_4))
        }
        if (menuFlags.has(MENU_FLAG_8)) {
            menuItems.add(CardMenuItem.AdjustPlanItem())
        }
        if (menuFlags.has(MENU_FLAG_16)) {
            menuItems.add(CardMenuItem.EditDirItem())
        }
        if (menuFlags.has(MENU_FLAG_32)) {
            menuItems.add(CardMenuItem.AddCardItem())
        }
        if (menuFlags.has(MENU_FLAG_64)) {
            menuItems.add(CardMenuItem.DeletePackItem())
        }
        if (menuFlags.has(MENU_FLAG_128)) {
            menuItems.add(CardMenuItem.ResetProgressItem())
        }
        if (menuFlags.has(MENU_FLAG_256)) {
            menuItems.add(CardMenuItem.ShareItem())
        }
        return menuItems
    }

    /**
     * True when this and flag share any set bit; infix and binds tighter than !=, so the mask is
     * taken before the comparison.
     */
    private fun Int.has(flag: Int) = this and flag != 0

    override fun getImplLayoutId() = R.layout.dialog_bottom_menu_layout
}
