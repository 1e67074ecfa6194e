/*
 * An item whose adapter view type follows its expansion, using two reserved negative type codes
 * for shown and hidden.
 */
package app.item.type

interface ExpandableItem : ItemTyped {

    // 展开时为 TYPE_SHOWN，否则为 TYPE_HIDDEN
    override val itemType: Int get() = if (isExpanded()) TYPE_SHOWN else TYPE_HIDDEN

    fun isExpanded(): Boolean

    companion object {
        const val TYPE_HIDDEN = -100 // 隐藏状态
        const val TYPE_SHOWN = -99 // 显示状态
    }
}
