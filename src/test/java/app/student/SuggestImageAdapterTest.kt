/*
 * Checks SuggestImageAdapter's add slot against its image limit, and its delete handling. Deletes
 * are driven by calling the adapter's item-child click listener with a plain View that carries the
 * suggest_item_del id, so no layout or view holder is needed.
 */
package app.student

import android.app.Application
import android.view.View
import com.cyvoro.miaocard.R
import com.luck.picture.lib.entity.LocalMedia
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.Config

@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class SuggestImageAdapterTest {

    /**
     * Only realPath is set, since the assertions read nothing else.
     */
    private fun media(path: String) = LocalMedia().apply { realPath = path }

    private fun deleteAt(adapter: SuggestImageAdapter, position: Int) {
        val del = View(RuntimeEnvironment.getApplication()).apply { id = R.id.suggest_item_del }
        adapter.getOnItemChildClickListener()!!.onItemChildClick(adapter, del, position)
    }

    @Test
    fun addButtonShowsBelowTheLimitAndGoesAtTheLimit() {
        val adapter = SuggestImageAdapter(2)
        assertTrue(adapter.isShowAddButton())
        adapter.appendMedia(mutableListOf(media("/a.jpg")))
        // With a limit of 2 and one image, itemCount is 2: the image plus the add slot.
        assertEquals(2, adapter.itemCount)
        assertTrue(adapter.isShowAddButton())
        adapter.appendMedia(mutableListOf(media("/b.jpg")))
        // At the limit the add slot is dropped, so two images still give a count of 2.
        assertEquals(2, adapter.itemCount)
        assertFalse(adapter.isShowAddButton())
    }

    @Test
    fun deleteRemovesTheImageAndIgnoresTheAddSlot() {
        val adapter = SuggestImageAdapter(3)
        adapter.appendMedia(mutableListOf(media("/a.jpg"), media("/b.jpg")))
        // With three allowed and two images, position 2 is the add slot, and a delete there
        // changes nothing.
        deleteAt(adapter, 2)
        assertEquals(listOf("/a.jpg", "/b.jpg"), adapter.getValidMediaList().map { it.realPath })
        deleteAt(adapter, 0)
        assertEquals(listOf("/b.jpg"), adapter.getValidMediaList().map { it.realPath })
        // One image remains under the limit of 3, so the add slot shows again.
        assertTrue(adapter.isShowAddButton())
    }
}
