/*
 * Checks selection in three list adapters. show attaches an adapter to a RecyclerView under an
 * AppCompat theme and lays it out at a fixed 500 by 2000 size so that item views exist. layout is
 * called again after each click so the rebound items show the new selection before their views are
 * inspected. The tests cover single selection, repeated taps, and how the selection resets when a
 * list is replaced.
 */
package app.card.adapter

import adapter.WallpaperAdapter
import android.view.View
import android.widget.TextView
import androidx.appcompat.view.ContextThemeWrapper
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.test.core.app.ApplicationProvider
import app.base.BaseApplication
import com.chad.library.adapter.base.BaseQuickAdapter
import com.cyvoro.miaocard.R
import com.cyvoro.miaocard.bean.card.CardPackageTag
import com.cyvoro.miaocard.bean.card.CardStudyStateStatistics
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

@RunWith(RobolectricTestRunner::class)
@Config(application = BaseApplication::class)
class CardAdaptersTest {

    private fun show(adapter: BaseQuickAdapter<*, *>): RecyclerView {
        // Wraps the application context in an AppCompat theme so views that need one can inflate.
        val context = ContextThemeWrapper(ApplicationProvider.getApplicationContext(), R.style.Theme_AppCompat_Light)
        val recycler = RecyclerView(context)
        recycler.layoutManager = LinearLayoutManager(context)
        recycler.adapter = adapter
        layout(recycler)
        return recycler
    }

    private fun layout(recycler: RecyclerView) {
        // Exact 500 by 2000 specs give these short lists room to bind every item, so
        // findViewHolderForAdapterPosition finds each position.
        recycler.measure(View.MeasureSpec.makeMeasureSpec(500, View.MeasureSpec.EXACTLY),
            View.MeasureSpec.makeMeasureSpec(2000, View.MeasureSpec.EXACTLY))
        recycler.layout(0, 0, 500, 2000)
    }

    /**
     * Reads the selected state of the tag text in the item bound at position; it fails on a null
     * holder if that item is not laid out.
     */
    private fun tagSelected(recycler: RecyclerView, position: Int) =
        recycler.findViewHolderForAdapterPosition(position)!!.itemView.findViewById<TextView>(R.id.txt_tag).isSelected

    @Test
    fun tappingATagSelectsItOnceAndNewTagsStartAtTheFirst() {
        val adapter = CardPackageTagAdapter()
        var calls = 0
        adapter.onSelectedListener = { calls++ }
        adapter.setTags(listOf(CardPackageTag(1, "英语", null), CardPackageTag(2, "数学", null), CardPackageTag(3, "语文", null)))
        val recycler = show(adapter)
        // A fresh tag list starts with its first tag selected without any tap.
        assertTrue(tagSelected(recycler, 0))

        recycler.findViewHolderForAdapterPosition(1)!!.itemView.performClick()
        // Lays out again so the rebound items reflect the moved selection.
        layout(recycler)
        assertEquals("数学", adapter.getSelectedItem()?.tagName)
        assertEquals(1, calls)
        assertTrue(tagSelected(recycler, 1))
        assertFalse(tagSelected(recycler, 0))

        // the same tag again is ignored
        recycler.findViewHolderForAdapterPosition(1)!!.itemView.performClick()
        assertEquals(1, calls)

        // Replacing the tags moves the selection to the new first tag, and an empty list leaves
        // none.
        adapter.setTags(listOf(CardPackageTag(4, "历史", null)))
        assertEquals("历史", adapter.getSelectedItem()?.tagName)
        adapter.setTags(emptyList())
        assertNull(adapter.getSelectedItem())
    }

    @Test
    fun studyStateKeepsAnInRangeSelectionAndResetsAnOutOfRangeOne() {
        // Builds states that differ only by name, passing that name in both string positions.
        fun state(name: String) = CardStudyStateStatistics(2, name, null, name)
        val adapter = CardStudyStateAdapter()
        var picked: CardStudyStateStatistics? = null
        adapter.onSelectedListener = { picked = it }
        adapter.setList(listOf(state("全部"), state("新卡"), state("遗忘")))
        val recycler = show(adapter)
        recycler.findViewHolderForAdapterPosition(2)!!.itemView.performClick()
        assertEquals("遗忘", picked?.stateChina)

        // Index 2 is still in range, so the selection stays there and now reports the new third
        // item.
        adapter.setList(listOf(state("全部"), state("新卡"), state("复习")))
        assertEquals("复习", adapter.getSelectedItem()?.stateChina)
        // With two items index 2 is out of range, so the selection falls back to the first item; a
        // null list clears it.
        adapter.setList(listOf(state("全部"), state("新卡")))
        assertEquals("全部", adapter.getSelectedItem()?.stateChina)
        adapter.setList(null)
        assertNull(adapter.getSelectedItem())
    }

    @Test
    fun tappingAWallpaperMovesTheSelection() {
        val adapter = WallpaperAdapter()
        adapter.setList(listOf("a.png", "b.png"))
        val recycler = show(adapter)
        assertEquals("a.png", adapter.getSelectedItem())
        // The tap goes to the layout_image child, not to the item view itself.
        recycler.findViewHolderForAdapterPosition(1)!!.itemView.findViewById<View>(R.id.layout_image).performClick()
        layout(recycler)
        assertEquals("b.png", adapter.getSelectedItem())
        // view_selected is visible only on the selected item and gone on the others.
        assertEquals(View.VISIBLE, recycler.findViewHolderForAdapterPosition(1)!!.itemView.findViewById<View>(R.id.view_selected).visibility)
        assertEquals(View.GONE, recycler.findViewHolderForAdapterPosition(0)!!.itemView.findViewById<View>(R.id.view_selected).visibility)
    }
}
