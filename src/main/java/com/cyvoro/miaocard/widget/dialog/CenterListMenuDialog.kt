/*
 * A centered list menu popup. setList and setListener store their values before the dialog is
 * shown. onCreate builds a linear RecyclerView with a thin separator, binds the stored list to a
 * CenterListAdapter, then measures the popup. Tapping a row dismisses the popup first and then
 * reports the position and item. The width is capped at half the screen unless popupInfo.maxWidth
 * is set.
 */
package com.cyvoro.miaocard.widget.dialog

import android.content.Context
import android.view.View
import androidx.recyclerview.widget.RecyclerView
import com.cyvoro.miaocard.R
import com.lxj.xpopup.core.CenterPopupView
import com.lxj.xpopup.util.XPopupUtils
import com.lxj.xpopup.core.PopupInfo
import com.lxj.xpopup.enums.PopupType
import listener.OnItemClickListener
import menu.CenterListAdapter
import menu.CenterListMenuItem
import app.util3.AppUtils
import app.util3.DensityUtils
import app.util3.RecyclerViewUtils

class CenterListMenuDialog(context: Context) : CenterPopupView(context) {

    private var listener:OnItemSelectListener? = null

    /**
     * Read only in onCreate, so changes made after creation are not shown.
     */
    private var list:MutableList<CenterListMenuItem>? = null

    override fun getImplLayoutId(): Int {
        return R.layout.dialog_center_list_menu_layout
    }

    /**
     * popupInfo is assigned before addInnerContent inflates the layout.
     */
    init {
        popupInfo = PopupInfo().apply {
            popupType = PopupType.Center
        }
        addInnerContent()
    }

    override fun getMaxWidth():Int{
        val k = popupInfo.maxWidth
        // A zero k falls back to half of XPopupUtils.getScreenWidth(context). For example, if that returns 1080, the
        // width is capped at 540.
        return if(k == 0) (XPopupUtils.getScreenWidth(context) * 0.5).toInt() else k
    }

    override fun onCreate() {
        super.onCreate()
        val recyclerView = findViewById<RecyclerView>(R.id.recyclerView)

        val adapter = CenterListAdapter()
        RecyclerViewUtils.linear(recyclerView)
        // The divider uses the separator color and a 0.5dp height converted to whole pixels.
        RecyclerViewUtils.divider(recyclerView) {
            setColor(AppUtils.getColor(R.color.config_color_separator))
            setDivider(DensityUtils.dp2pxFloat(0.5f).toInt())
        }
        RecyclerViewUtils.linear(recyclerView)
        recyclerView.adapter = adapter
        adapter.setList(list)
        adapter.setOnItemClickListener(object : OnItemClickListener(){
            override fun onItemClick(v: View, position: Int) {
                // The dismiss call runs before the callback. With no listener set, a tap only
                // closes the menu.
                dismiss()
                listener?.onItemSelected(position,adapter.getItem(position))
            }
        })
       // Measures the popup again once the list is bound, so the size follows the items.
       doMeasure()
    }

    fun setList(list: MutableList<CenterListMenuItem>) : CenterListMenuDialog{
        this.list = list
        return this
    }

    fun setListener(listener :OnItemSelectListener):CenterListMenuDialog {
        this.listener = listener
        return this
    }

    interface OnItemSelectListener{
        fun onItemSelected(position:Int,item:CenterListMenuItem)
    }


}
