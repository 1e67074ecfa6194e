/*
 * Tests the bookshelf activity with canned replies for the user's storage space and the page of
 * books. open waits until the subtitle has text, which shows that the space reply has been
 * applied.
 */
package com.cyvoro.miaocard.ui.book.activity

import android.os.Looper
import android.widget.Button
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import app.base.BaseApplication
import com.cyvoro.miaocard.R
import org.junit.Assert.assertEquals
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import server.Answers
import server.ok

@RunWith(RobolectricTestRunner::class)
@Config(application = BaseApplication::class)
class MyBookshelfActivityTest {
    @get:Rule
    val answers = Answers()

    private fun open(rows: String): MyBookshelfActivity {
        // 10485760 bytes is 10 × 1024 × 1024 and 1048576 is 1024 × 1024. The subtitle shows used
        // space over the maximum in M units, as "1M/10M".
        answers["getUserSpaceVo"] = ok("{\"maxSpace\":10485760,\"usedSpace\":1048576}")
        answers["appPageList"] = ok("{\"total\":1,\"rows\":$rows}")
        val activity = Robolectric.buildActivity(MyBookshelfActivity::class.java).setup().get()
        repeat(100) {
            shadowOf(Looper.getMainLooper()).idle()
            // Returns as soon as the subtitle is set. After 100 tries it returns anyway, and the
            // assertions then report what is missing.
            if (activity.findViewById<TextView>(R.id.txt_sub_title).text.isNotEmpty()) return activity
            Thread.sleep(20)
        }
        return activity
    }

    @Test
    fun showsTheBooksAndTheUsedSpace() {
        val activity = open("[{\"id\":7,\"name\":\"三体\",\"size\":1,\"userId\":1}]")
        assertEquals("我的书架", activity.findViewById<TextView>(R.id.txt_title).text.toString())
        assertEquals("1M/10M", activity.findViewById<TextView>(R.id.txt_sub_title).text.toString())
        assertEquals(1, activity.findViewById<RecyclerView>(R.id.recyclerView).adapter!!.itemCount)
    }

    @Test
    fun anEmptyShelfShowsTheAddButton() {
        val activity = open("[]")
        // An empty rows array shows the button that leads to adding books.
        assertEquals("前往添加", activity.findViewById<Button>(R.id.btn_new).text.toString())
    }
}
