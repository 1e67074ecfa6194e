package com.cyvoro.miaocard.ui.card.widget.dialog

import android.content.Context
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.cyvoro.common.util.ViewUtils
import com.cyvoro.miaocard.R
import com.lxj.xpopup.core.BottomPopupView
import com.lxj.xpopup.core.PopupInfo
import app.util3.d
import app.util3.k
import app.util3.p
import app.util3.s
import app.adapter.section.r_2

/**
 * The default of -1 means no row starts out selected.
 */
class LearnPlanSelectDialog @JvmOverloads constructor(
    context: Context,
    private val title: String? = null,
    private val menu: MutableList<MenuData> = ArrayList(),
    private var selectedPosition: Int = -1
) :
    BottomPopupView(context) {

    init {
        // Popup display options
        popupInfo = PopupInfo().apply {
            this.v = false
            this.u = true
            this.y = 1
            this.c = true
            this.b = true
            this.M = false
            this.K = true
            this.e = true
            this.B = false
        }
    }

    override fun getImplLayoutId(): Int {
        return R.layout.dialog_learn_plan_select_layout
    }

    private var onSelectListener: ((data: MenuData) -> Unit)? = null

    override fun onCreate() {
        super.onCreate()
        val title = findViewById<TextView>(R.id.txt_title)
        val imgClose = findViewById<ImageView>(R.id.img_close)
        val txtSave = findViewById<TextView>(R.id.txt_save)

        // A null title shows as empty text.
        title.text = this.title
        ViewUtils.applyClickEffect(imgClose)
        ViewUtils.applyClickEffect(txtSave)

        val recyclerView = findViewById<RecyclerView>(R.id.recyclerView)
        recyclerView.s()
        recyclerView.d {
            x(true)
            s(10, true)
            p(0)
        }
        recyclerView.k()
        val adapter = MenuAdapter(menu)
        adapter.J1(object : rb.a_2() {
            override fun b(view: View, position: Int) {
                // Tapping the row that is already selected does nothing, so the listener fires
                // only when the selection changes.
                if (selectedPosition != position) {
                    dismiss()
                    // The position is stored before the listener runs, so the listener gets the
                    // newly selected item.
                    selectedPosition = position
                    onSelectListener?.invoke(adapter.q0(selectedPosition))
                }
            }
        })

        recyclerView.adapter = adapter
    }


    /**
     * Returns this so calls can be chained. Passing null removes the listener.
     */
    fun setOnSelectListener(onSelectListener: ((data: MenuData) -> Unit)?): LearnPlanSelectDialog {
        this.onSelectListener = onSelectListener
        return this
    }

    data class MenuData(
        val title: String,
        val desc: String,
        val decorativeColor: Int,
        val dict: String,
    )

    /**
     * Inner class, so each bind reads the dialog's current selectedPosition.
     */
    inner class MenuAdapter(data: MutableList<MenuData>) :
        r_2<MenuData, BaseViewHolder>(R.layout.item_card_learn_plan_selected_layout, data) {
        override fun P(holder: BaseViewHolder, item: MenuData) {
            holder.setBackgroundColor(R.id.view_decoration, item.decorativeColor)
                .setText(R.id.txt_title, item.title)
                .setText(R.id.txt_desc, item.desc)
            // Only the row whose bound position equals selectedPosition gets true here.
            holder.getView<View>(R.id.img_selected).p(
                selectedPosition == holder.bindingAdapterPosition
            )
        }
    }
}
