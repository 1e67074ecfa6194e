/*
 * Helps RecyclerView items span grid columns: one method wraps a grid layout manager's span
 * lookup, the other marks a staggered-grid item as full width.
 */
package ui.recycler

import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.recyclerview.widget.StaggeredGridLayoutManager

object GridSpanUtils {

	/**
	 * fn receives the manager, the previous lookup to delegate to, and the position; nothing
	 * happens unless the manager is a GridLayoutManager.
	 */
	fun setupSpanSize(recyclerView: RecyclerView, fn: (GridLayoutManager, GridLayoutManager.SpanSizeLookup, Int) -> Int) {
		(recyclerView.layoutManager as? GridLayoutManager)?.run {
			val oldLookup = spanSizeLookup
			spanSizeLookup = object : GridLayoutManager.SpanSizeLookup() {
				override fun getSpanSize(position: Int): Int {
					return fn(this@run, oldLookup, position)
				}
			}
			spanCount = spanCount
		}
	}

	fun setFullSpan(holder: RecyclerView.ViewHolder) {
		holder.itemView.layoutParams?.run {
			if (this is StaggeredGridLayoutManager.LayoutParams) {
				isFullSpan = true
			}
		}
	}
}
