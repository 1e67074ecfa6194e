/*
 * Sets linear or grid layout managers on a list and adds a Divider item decoration configured
 * through a builder block. getItemOffsets in Divider reserves the gaps, and onDraw paints coloured
 * strips into the gaps that linear lists leave. Both methods read the same size, edge flag and
 * layout manager, so a setting made in the block applies to both. Grids get gaps but are never
 * painted.
 */
package app.util3

import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.graphics.Rect
import android.view.View
import androidx.annotation.ColorInt
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

/**
 * Layout managers and item dividers for lists; each call returns the list so calls can be chained.
 */
object RecyclerViewUtils {

    /**
     * Items are never laid out in reverse. orientation takes RecyclerView.VERTICAL or HORIZONTAL.
     */
    fun linear(rv: RecyclerView, orientation: Int = RecyclerView.VERTICAL): RecyclerView {
        rv.layoutManager = LinearLayoutManager(rv.context, orientation, false)
        return rv
    }

    /**
     * With the default span count of 1, a grid lays items out in a single column.
     */
    fun grid(rv: RecyclerView, spanCount: Int = 1): RecyclerView {
        rv.layoutManager = GridLayoutManager(rv.context, spanCount)
        return rv
    }

    /** A divider set up by [block]; by default a 1 px transparent gap between items. */
    fun divider(rv: RecyclerView, block: Divider.() -> Unit = {}): RecyclerView {
        // apply runs the block on the new Divider before it is added, so its settings are already
        // in place for the first layout.
        rv.addItemDecoration(Divider(rv.context).apply(block))
        return rv
    }

    /** A transparent gap of [dp] between items. */
    fun spacing(rv: RecyclerView, dp: Int): RecyclerView = divider(rv) { setDivider(dp, true) }

    class Divider(private val context: Context) : RecyclerView.ItemDecoration() {
        /**
         * Gap in pixels; setDivider can give it in dp instead.
         */
        private var size = 1
        /**
         * Transparent by default, which makes onDraw paint nothing and leaves only the gap.
         */
        @ColorInt
        private var color = Color.TRANSPARENT
        /**
         * These insets shorten only the painted strip along its length; they do not change the gap
         * itself.
         */
        private var marginStart = 0
        private var marginEnd = 0
        /**
         * One Paint is reused for every strip; only its colour is set before each draw pass.
         */
        private val paint = Paint()

        /** Also put the divider before the first and after the last item. */
        var includeVisible = false

        /**
         * With dp true the size is converted, so 8 at density 2 gives 16 px.
         */
        fun setDivider(size: Int, dp: Boolean = false) {
            this.size = if (dp) DensityUtils.dp(size) else size
        }

        fun setEdgeVisible(visible: Boolean) {
            includeVisible = visible
        }

        fun setColor(@ColorInt color: Int) {
            this.color = color
        }

        fun setMargin(start: Int = 0, end: Int = 0, dp: Boolean = false) {
            marginStart = if (dp) DensityUtils.dp(start) else start
            marginEnd = if (dp) DensityUtils.dp(end) else end
        }

        /**
         * Any layout manager other than a horizontal LinearLayoutManager, including none, is
         * treated as vertical.
         */
        private fun isVertical(parent: RecyclerView) =
            (parent.layoutManager as? LinearLayoutManager)?.orientation != RecyclerView.HORIZONTAL

        override fun getItemOffsets(outRect: Rect, view: View, parent: RecyclerView, state: RecyclerView.State) {
            val pos = parent.getChildAdapterPosition(view)
            // A view that has no adapter position, for example one being removed, gets no offset.
            if (pos == RecyclerView.NO_POSITION) return
            val lm = parent.layoutManager
            if (lm is GridLayoutManager) {
                // Columns share the gaps evenly; rows after the first get a gap above.
                val span = lm.spanCount
                // Worked example with size 10 and span 3: column 0 gets left 0 and right 7, column
                // 1 gets 3 and 4, and column 2 gets 6 and 0. Each inner gap adds up to 10, and the
                // outer edges stay at 0.
                val col = pos % span
                outRect.left = col * size / span
                outRect.right = size - (col + 1) * size / span
                if (pos >= span) outRect.top = size
                return
            }
            // Linear lists get a gap after each item except the last. With includeVisible, the
            // first item also gets one before it and the last keeps its gap after. For example, 3
            // items with size 4 and edges off get after-gaps of 4, 4 and 0.
            val before = if (pos == 0 && includeVisible) size else 0
            val after = if (pos < state.itemCount - 1 || includeVisible) size else 0
            if (isVertical(parent)) outRect.set(0, before, 0, after) else outRect.set(before, 0, after, 0)
        }

        override fun onDraw(c: Canvas, parent: RecyclerView, state: RecyclerView.State) {
            // Nothing is painted for a fully transparent colour, for a size of zero or less, or
            // for a grid.
            if (Color.alpha(color) == 0 || size <= 0 || parent.layoutManager is GridLayoutManager) return
            paint.color = color
            val vertical = isVertical(parent)
            for (i in 0 until parent.childCount) {
                val child = parent.getChildAt(i)
                val pos = parent.getChildAdapterPosition(child)
                // The last item is skipped unless edges are shown, which matches the zero
                // after-gap that getItemOffsets gives it.
                if (pos == RecyclerView.NO_POSITION || (pos == state.itemCount - 1 && !includeVisible)) continue
                if (vertical) {
                    // In a vertical list the strip lies just below the child, size tall, running
                    // from left + marginStart to right − marginEnd. In a horizontal list it lies
                    // to the right of the child, size wide, inset at top and bottom.
                    c.drawRect((child.left + marginStart).toFloat(), child.bottom.toFloat(),
                        (child.right - marginEnd).toFloat(), (child.bottom + size).toFloat(), paint)
                } else {
                    c.drawRect(child.right.toFloat(), (child.top + marginStart).toFloat(),
                        (child.right + size).toFloat(), (child.bottom - marginEnd).toFloat(), paint)
                }
                // When edges are shown, the first item also gets a strip painted in its
                // before-gap.
                if (pos == 0 && includeVisible) {
                    if (vertical) c.drawRect((child.left + marginStart).toFloat(), (child.top - size).toFloat(),
                        (child.right - marginEnd).toFloat(), child.top.toFloat(), paint)
                    else c.drawRect((child.left - size).toFloat(), (child.top + marginStart).toFloat(),
                        child.left.toFloat(), (child.bottom - marginEnd).toFloat(), paint)
                }
            }
        }
    }
}
