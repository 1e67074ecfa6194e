package ui.recycler

/**
 * Describes one item kind: its layout, which items it matches, and how it binds them.
 */
interface ItemDelegate<T> {

    fun getLayoutId(): Int

    //当前item是否匹配
    fun matchesItem(item: T, position: Int): Boolean

    //绑定Item
    fun bindItem(holder: CommonViewHolder, t: T, position: Int)
}
