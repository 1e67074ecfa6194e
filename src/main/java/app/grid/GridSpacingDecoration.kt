/*
 * Adds rowSpacing below any item that spans more than one column when the next item spans one, and
 * adds no other offsets; single-span items and the last item get none.
 */
package app.grid

import android.graphics.Rect
import android.view.View
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.util3.DensityUtils

/**
 *@description: 网格布局时，在分组最后一项下方设置行间隔
 */
class GridSpacingDecoration : RecyclerView.ItemDecoration() {
    // 行间距
    private var rowSpacing = DensityUtils.dpToPx(12)

    // 列间距
    private var columnSpacing = DensityUtils.dpToPx(4)

    fun setColumnSpacing(spacing: Int) {
        this.columnSpacing = spacing
    }

    /**
     * Takes a dp value and stores it in pixels, unlike setColumnSpacing, which stores its value as
     * given.
     */
    fun setRowSpacing(spacing: Int) {
        this.rowSpacing = DensityUtils.dpToPx(spacing)
    }

    override fun getItemOffsets(
        outRect: Rect, view: View, parent: RecyclerView, state: RecyclerView.State
    ) {
        val layoutManager = parent.layoutManager ?: return
        val childPosition = parent.getChildAdapterPosition(view)

        if (layoutManager is GridLayoutManager) {
            val spanSizeLookup = layoutManager.spanSizeLookup
            val spanSize = spanSizeLookup.getSpanSize(childPosition)
            if (spanSize == 1) {
                return
            }
            // 最后一项
            if (childPosition == layoutManager.itemCount.minus(1)) {
                return
            }

            // Example: span sizes 3,1,1 give position 0 a bottom gap, while 3,3 give it none
            // because the next item also spans more than one column.
            val nextSpanSize = spanSizeLookup.getSpanSize(childPosition + 1)
            // 下一项跨度为 1 时，在底部留出行间距
            if (nextSpanSize == 1) {
                outRect.set(0, 0, 0, rowSpacing)
            }
        } else {
            super.getItemOffsets(outRect, view, parent, state)
        }
    }
}
