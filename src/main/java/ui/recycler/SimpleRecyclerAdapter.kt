/*
 * Reduces a delegate adapter to a single layout: one delegate matches every item and forwards
 * binding to the subclass's bindItem.
 */
package ui.recycler

abstract class SimpleRecyclerAdapter<T>(data: List<T>, var layoutId: Int) :
        DelegateAdapter<T>(data) {

    init {
        addDelegate(
            object : ItemDelegate<T> {
                // Reads the current value of the mutable layoutId on each call.
                override fun getLayoutId(): Int = this@SimpleRecyclerAdapter.layoutId
                override fun matchesItem(item: T, position: Int): Boolean = true
                override fun bindItem(holder: CommonViewHolder, t: T, position: Int) {
                    this@SimpleRecyclerAdapter.bindItem(holder, t, position)
                }
            }
        )
    }

    abstract fun bindItem(holder: CommonViewHolder, t: T, position: Int)
}
