package app.adapter.section

import app.item.type.ExpandableItem
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import androidx.annotation.LayoutRes
import com.chad.library.adapter.base.BaseMultiItemQuickAdapter

/**
 * Items whose view type is -99 are section heads and bind through convert and convertPayloads;
 * every other type goes to the superclass.
 */
abstract class SectionAdapter<T : ExpandableItem, VH: BaseViewHolder> @JvmOverloads constructor(@LayoutRes val sectionHeadResId: Int, data: MutableList<T>? = null) :
    BaseMultiItemQuickAdapter<T, VH>(data) {

    /**
     * Also registers the layout used for the other items.
     *
     * @param sectionHeadResId The section head layout id for each item
     * @param layoutResId  The layout id for the other items
     * @param data         Initial data
     */
    constructor(@LayoutRes sectionHeadResId: Int, @LayoutRes layoutResId: Int, data: MutableList<T>? = null)
            : this(sectionHeadResId, data) {
        // Runs after the init block, so -99 is always registered before -100.
        setFooterResId(layoutResId)
    }

    init {
        // -99 is the item type of the section heads
        addItemType(-99, sectionHeadResId)
    }

    override fun isFixedViewType(type: Int): Boolean {
        return super.isFixedViewType(type) || type == -99
    }

    override fun onBindViewHolder(holder: VH, position: Int) {
        // Adapter positions include header views, so headerLayoutCount is subtracted to get the
        // data index.
        when (holder.itemViewType) {
            -99 -> convert(holder, getItem(position - headerLayoutCount) as T)
            else -> super.onBindViewHolder(holder, position)
        }
    }

    override fun onBindViewHolder(holder: VH, position: Int, payloads: MutableList<Any>) {
        // An empty payload list means a full rebind, so convertPayloads only ever receives a
        // non-empty list.
        if (payloads.isEmpty()) {
            onBindViewHolder(holder, position)
            return
        }
        when (holder.itemViewType) {
            -99 -> convertPayloads(holder, getItem(position - headerLayoutCount) as T, payloads)
            else -> super.onBindViewHolder(holder, position, payloads)
        }
    }

    fun setFooterResId(@LayoutRes layoutResId: Int) {
        addItemType(-100, layoutResId)
    }

    /**
     * Implement this method and use the helper to adapt the section head view to the given item.
     *
     * @param helper A fully initialized helper.
     * @param item   The item that needs to be displayed.
     */
    abstract override fun convert(helper: VH, item: T)

    /**
     * Optional implementation this method and use the helper to adapt the section head view to the given item.
     *
     * @param helper A fully initialized helper.
     * @param item   The item that needs to be displayed.
     * @param payloads payloads.
     */
    open fun convertPayloads(helper: VH, item: T, payloads: List<Any>) {

    }
}
