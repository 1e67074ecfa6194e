/*
 * Shows a bottom popup listing MenuData rows under a title and reports which row the user picks.
 * The constructor's selectedPosition marks the row that starts out checked, and -1 marks none. The
 * inner adapter reads that same field to show the check image. A tap on another row closes the
 * popup, stores the new position and passes that row's item to the listener set through
 * setOnSelectListener, so the listener must be set before the popup is shown.
 */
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
import androidx.core.view.isVisible
import app.util3.RecyclerViewUtils
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.listener.OnItemClickListener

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
            this.enableDrag = false
            this.isDestroyOnDismiss = true
            this.animationDuration = 1
            this.isDismissOnTouchOutside = true
            this.isDismissOnBackPressed = true
            this.isMoveUpToKeyboard = false
            this.isRequestFocus = true
            this.hasShadowBg = true
            this.isThreeDrag = false
        }
    }

    override fun getImplLayoutId(): Int {
        return R.layout.dialog_learn_plan_select_layout
    }

    /**
     * Stays null until setOnSelectListener is called, and while it is null a pick still closes the
     * popup.
     */
    private var onSelectListener: ((data: MenuData) -> Unit)? = null

    override fun onCreate() {
        super.onCreate()
        val title = findViewById<TextView>(R.id.txt_title)
        val imgClose = findViewById<ImageView>(R.id.img_close)
        val txtSave = findViewById<TextView>(R.id.txt_save)

        title.text = this.title
        ViewUtils.setClickFeedback(imgClose)
        ViewUtils.setClickFeedback(txtSave)

        val recyclerView = findViewById<RecyclerView>(R.id.recyclerView)
        RecyclerViewUtils.linear(recyclerView)
        RecyclerViewUtils.divider(recyclerView) {
            includeVisible = true
            setDivider(10, true)
            setColor(0)
        }
        RecyclerViewUtils.linear(recyclerView)
        val adapter = MenuAdapter(menu)
        adapter.setOnItemClickListener(object : OnItemClickListener {
            override fun onItemClick(adapter2: BaseQuickAdapter<*, *>, view: View, position: Int) {
                // A tap on the row that is already checked does nothing. For example, with
                // selectedPosition 1, tapping row 1 leaves the popup open, while tapping row 2
                // closes it, sets selectedPosition to 2 and passes menu[2] to the listener.
                if (selectedPosition != position) {
                    dismiss()
                    selectedPosition = position
                    onSelectListener?.invoke(adapter.getItem(selectedPosition))
                }
            }
        })

        recyclerView.adapter = adapter
    }


    /**
     * Returns this so the call can be chained right after the constructor.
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
     * Declared inner so that convert can read the dialog's selectedPosition.
     */
    inner class MenuAdapter(data: MutableList<MenuData>) :
        BaseQuickAdapter<MenuData, BaseViewHolder>(R.layout.item_card_learn_plan_selected_layout, data) {
        override fun convert(holder: BaseViewHolder, item: MenuData) {
            holder.setBackgroundColor(R.id.view_decoration, item.decorativeColor)
                .setText(R.id.txt_title, item.title)
                .setText(R.id.txt_desc, item.desc)
            // Only the row whose position equals selectedPosition shows the check image, and none
            // does when it is -1.
            holder.getView<View>(R.id.img_selected).isVisible =
                selectedPosition == holder.bindingAdapterPosition
        }
    }
}
