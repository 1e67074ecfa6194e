/*
 * Opens the book catalog activity with a JSON array of chapter names in its intent extra and
 * counts the rows its list shows. Passing null to open leaves the extra out. rows polls up to 50
 * times at 20 ms and returns as soon as the adapter has items. Otherwise it returns the final
 * count, which is 0 while there is no adapter.
 */
package com.cyvoro.miaocard.ui.book.activity

import android.content.Intent
import android.os.Looper
import androidx.recyclerview.widget.RecyclerView
import app.base.BaseApplication
import com.cyvoro.miaocard.R
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config

@RunWith(RobolectricTestRunner::class)
@Config(application = BaseApplication::class)
class BookCatalogActivityTest {

    private fun open(json: String?): BookCatalogActivity {
        val intent = Intent().apply { json?.let { putExtra(BookCatalogActivity.CATALOG_JSON_EXTRA, it) } }
        return Robolectric.buildActivity(BookCatalogActivity::class.java, intent).setup().get()
    }

    private fun rows(activity: BookCatalogActivity): Int {
        val list = activity.findViewById<RecyclerView>(R.id.recyclerView)
        // The chapters are parsed off the main thread, then handed back to it.
        repeat(50) {
            shadowOf(Looper.getMainLooper()).idle()
            if ((list.adapter?.itemCount ?: 0) > 0) return list.adapter!!.itemCount
            Thread.sleep(20)
        }
        return list.adapter?.itemCount ?: 0
    }

    @Test
    fun listsTheChaptersOfTheCatalog() {
        // Three names in the array give three rows.
        assertEquals(3, rows(open("[\"一\",\"二\",\"三\"]")))
    }
}
