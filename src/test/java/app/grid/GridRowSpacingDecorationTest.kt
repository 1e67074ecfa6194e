/*
 * Lays out a real RecyclerView with a three-column GridLayoutManager at 300 by 1000 pixels and
 * asks a decoration for each child's item offsets, keeping only top and bottom. Two decorations
 * are covered. GridRowSpacingDecoration takes a top space, a bottom space and an onlyEdge switch.
 * GridSpacingDecoration has a row spacing set in dp. Positions listed in wide take all three
 * spans, which makes them full-width heads.
 */
package app.grid

import android.graphics.Rect
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.test.core.app.ApplicationProvider
import app.util3.DensityUtils
import org.junit.Assert.assertEquals
import org.junit.Test
import app.base.BaseApplication
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

@RunWith(RobolectricTestRunner::class)
@Config(application = BaseApplication::class)
class GridRowSpacingDecorationTest {

    /** top/bottom offsets of each item in a 3-column grid of [count] items */
    private fun offsets(count: Int, decoration: RecyclerView.ItemDecoration, wide: Set<Int> = emptySet()): List<Pair<Int, Int>> {
        val recycler = RecyclerView(ApplicationProvider.getApplicationContext())
        recycler.layoutManager = GridLayoutManager(recycler.context, 3).apply {
            spanSizeLookup = object : GridLayoutManager.SpanSizeLookup() {
                override fun getSpanSize(position: Int) = if (position in wide) 3 else 1
            }
        }
        recycler.adapter = object : RecyclerView.Adapter<RecyclerView.ViewHolder>() {
            override fun getItemCount() = count
            override fun onCreateViewHolder(parent: ViewGroup, viewType: Int) =
                object : RecyclerView.ViewHolder(View(parent.context).apply { minimumHeight = 10 }) {}
            override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {}
        }
        // Exact measure and layout make the layout manager attach the children, so getChildAt
        // returns them. With 10-pixel items, 1000 pixels of height holds every item of these small
        // counts.
        recycler.measure(View.MeasureSpec.makeMeasureSpec(300, View.MeasureSpec.EXACTLY),
            View.MeasureSpec.makeMeasureSpec(1000, View.MeasureSpec.EXACTLY))
        recycler.layout(0, 0, 300, 1000)
        return (0 until recycler.childCount).map {
            val rect = Rect()
            // Each child is already laid out when it is handed over, so the decoration can find
            // its position. A fresh State is enough here.
            decoration.getItemOffsets(rect, recycler.getChildAt(it), recycler, RecyclerView.State())
            rect.top to rect.bottom
        }
    }

    @Test
    fun onlyEdgeSpacesFirstAndLastRow() {
        // 7 items: rows 0-2, 3-5 and 6; the last row starts at 6
        assertEquals(listOf(5 to 0, 5 to 0, 5 to 0, 0 to 0, 0 to 0, 0 to 0, 0 to 8),
            offsets(7, GridRowSpacingDecoration(5, 8, onlyEdge = true)))
        // a full last row starts at itemCount - spanCount
        assertEquals(listOf(0 to 8, 0 to 8, 0 to 8), offsets(6, GridRowSpacingDecoration(5, 8, onlyEdge = true)).drop(3))
    }

    @Test
    fun everyItemGetsBothSpacesWithoutOnlyEdge() {
        // Without onlyEdge, every item gets top 5 and bottom 8 whatever its row.
        assertEquals(List(4) { 5 to 8 }, offsets(4, GridRowSpacingDecoration(5, 8)))
    }

    @Test
    fun groupHeadGetsRowSpacingOnlyBeforeSingleSpanItems() {
        // a head (full span) followed by items gets the row spacing below; heads in a row or the
        // last item get nothing
        val decoration = GridSpacingDecoration().apply { setRowSpacing(10) }
        // The row spacing is given in dp, so the expected pixel value is converted with
        // DensityUtils rather than written as 10.
        val spacing = DensityUtils.dpToPx(10)
        // The heads are at 0, 1, 4 and 5. Only head 1 is followed by the single-span items 2 and
        // 3, so only it gets the spacing. Head 0 is followed by a head, 4 by head 5, and 5 is the
        // last item.
        assertEquals(listOf(0, spacing, 0, 0, 0, 0), offsets(6, decoration, setOf(0, 1, 4, 5)).map { it.second })
    }
}
