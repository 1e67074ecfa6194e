/*
 * Drives a navigation bar in which each row shows an icon and a title, marked selected when its
 * position equals selectedPosition. Tapping either view of an unselected row selects it unless a
 * SelectionInterceptor refuses. Tapping the selected row only notifies the reselect listener. Any
 * change to selectedPosition redraws every row.
 */
package app.ui.home

import android.graphics.drawable.Drawable
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import com.chad.library.adapter.base.listener.OnItemChildClickListener
import com.chad.library.adapter.base.BaseQuickAdapter
import app.storage2.MessageReadStore
import app.user.UserSession
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.cyvoro.miaocard.R

class HomeNavigationAdapter : BaseQuickAdapter<HomeNavigationAdapter.NavigationItem, BaseViewHolder>(R.layout.home_navigation_item),
    OnItemChildClickListener {

    private var reselectListener: OnItemReselectListener? = null
    private var selectionInterceptor: SelectionInterceptor? = null
    /**
     * Every assignment, even of the same value, calls notifyDataSetChanged so all rows rebind
     * their selected state.
     */
    var selectedPosition: Int = 0
        set(value) {
            field = value
            notifyDataSetChanged()
        }

    init {
        setOnItemChildClickListener(this)
        addChildClickViewIds(R.id.iv_home_navigation_icon, R.id.tv_home_navigation_title)
    }

    override fun convert(holder: BaseViewHolder, item: NavigationItem) {
        val iconImg = holder.getView<ImageView>(R.id.iv_home_navigation_icon)
        iconImg.setImageDrawable(item.getIcon())

        val titleView = holder.getView<TextView>(R.id.tv_home_navigation_title)
        // The holder's current adapter position is what gets compared with selectedPosition.
        val itemPosition = holder.bindingAdapterPosition
        titleView.text = item.getTitle()

        // Icon and title share one selected state, and the unread dot below stays hidden unless
        // this is position 3, a user is logged in and MessageReadStore flag 1 is set.
        iconImg.isSelected = (selectedPosition == itemPosition)
        titleView.isSelected = (selectedPosition == itemPosition)
        //小红点
        holder.setGone(
            R.id.view_un_read,
            itemPosition != 3 || !UserSession.isLoggedIn() || !MessageReadStore.isFlagSet(1)
        )
    }

    fun setReselectListener(listener: OnItemReselectListener?) {
        this.reselectListener = listener
    }

    fun setSelectionInterceptor(interceptor: SelectionInterceptor?) {
        this.selectionInterceptor = interceptor
    }

    override fun onItemChildClick(
        adapter: BaseQuickAdapter<*, *>,
        view: View,
        position: Int
    ) {
        // Re-tapping the selected row leaves the selection as it is and only forwards the position
        // to the reselect listener.
        if (selectedPosition == position) {
            reselectListener?.onReselected(selectedPosition)
            return
        }
        // With no interceptor any tap selects the row; with one, a false from canSelect(position)
        // keeps the current selection.
        if (selectionInterceptor == null) {
            selectedPosition = position
        } else {
            if (selectionInterceptor!!.canSelect(position)) {
                selectedPosition = position
            }
        }
    }

    interface SelectionInterceptor {
        fun canSelect(position: Int): Boolean
    }

    interface OnItemReselectListener {
        fun onReselected(position: Int)
    }

    class NavigationItem(
        private val title: String?,
        private val icon: Drawable?
    ) {
        fun getTitle(): String? {
            return title
        }

        fun getIcon(): Drawable? {
            return icon
        }
    }
}
