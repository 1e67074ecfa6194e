package ui.recycler

import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView

/**
 * Adapter whose items are laid out and bound by the first added [ItemDelegate] that matches them;
 * the delegate's index is the view type.
 */
abstract class DelegateAdapter<T>(var data: List<T>) : RecyclerView.Adapter<CommonViewHolder>() {

    private val delegates = mutableListOf<ItemDelegate<T>>()

    fun addDelegate(delegate: ItemDelegate<T>) {
        delegates.add(delegate)
    }

    override fun getItemCount(): Int = data.size

    override fun getItemViewType(position: Int): Int {
        return delegates.indexOfFirst { it.matchesItem(data[position], position) }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): CommonViewHolder =
        CommonViewHolder.create(parent.context, parent, delegates[viewType].getLayoutId())

    override fun onBindViewHolder(holder: CommonViewHolder, position: Int) {
        delegates[holder.itemViewType].bindItem(holder, data[position], position)
    }
}
