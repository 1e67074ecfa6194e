/*
 * Adds top and bottom offsets to grid items, either on every item or, when onlyEdge is set, only
 * above the first row and below the last row.
 */
package app.grid

import android.graphics.Rect
import android.view.View
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView

/**
 *@description: 网格布局时，设置上下间隔
 */
class GridRowSpacingDecoration(
    val topSpace: Int = 0,
    val bottomSpace: Int = 0,
    private val onlyEdge: Boolean = false
) : RecyclerView.ItemDecoration() {

    override fun getItemOffsets(
        outRect: Rect, view: View, parent: RecyclerView, state: RecyclerView.State
    ) {
        val layoutManager = parent.layoutManager ?: return
        val childPosition = parent.getChildAdapterPosition(view)

        if (layoutManager is GridLayoutManager) {
            val spanSize = layoutManager.spanCount

            // Rows are worked out from spanCount alone, so each item is treated as filling one
            // span.
            if (onlyEdge) {
                if (childPosition < spanSize) {
                    // 首行只设置顶部距离
                    outRect.top = topSpace
                    outRect.bottom = 0
                } else {
                    // 设置 底部距离
                    val lastRowTopHeadholderIndex =
                        if (layoutManager.itemCount % spanSize == 0) layoutManager.itemCount - spanSize else layoutManager.itemCount - layoutManager.itemCount % spanSize
                    outRect.top = 0
                    // lastRowTopHeadholderIndex is the position where the last row starts: 10
                    // items over 3 spans gives 10 - 1 = 9, and 9 items give 9 - 3 = 6, so only
                    // those positions onward get bottomSpace.
                    outRect.bottom = if (childPosition >= lastRowTopHeadholderIndex) bottomSpace else 0
                }
            } else {
                outRect.top = topSpace
                outRect.bottom = bottomSpace
            }
        } else {
            // Layout managers that are not grids get the base class's default offsets.
            super.getItemOffsets(outRect, view, parent, state)
        }
    }
}
