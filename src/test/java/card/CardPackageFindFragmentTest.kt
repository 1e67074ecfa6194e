/*
 * Tests the store fragment against a ServerUser backend, seeded through admin form calls before
 * the fragment is mounted. A tree of tags is filed onto two packs, and the fragment must then
 * select the first top-level tag and list only the pack under it. Clicking that pack's row must
 * start the store pack detail activity.
 */
package card

import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import androidx.recyclerview.widget.RecyclerView
import app.base.BaseApplication
import com.cyvoro.miaocard.R
import com.cyvoro.miaocard.ui.card.activity.CardPackDetailOfStoreActivity
import okhttp3.FormBody
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import server.ServerUser
import server.await

/** The store (发现) opens on a card type, its tags and filters, and lists only the packs filed under the chosen ones. */
@RunWith(RobolectricTestRunner::class)
@Config(application = BaseApplication::class)
class CardPackageFindFragmentTest {
    /**
     * tearDown stops this server after each test.
     */
    private val remote = ServerUser()

    @After
    fun tearDown() {
        remote.stop()
    }

    private fun operator(path: String, vararg fields: String): Long {
        // The vararg is read as alternating name and value, so chunked(2) turns ("name", "小学英语")
        // into one form field. An odd count leaves a last chunk of size one, and it[1] then
        // throws.
        val form = FormBody.Builder().apply { fields.toList().chunked(2).forEach { add(it[0], it[1]) } }.build()
        // Returns the id that the reply's data carries, read as a long. Later calls use it as a
        // parentId or as cardPackIds.
        return remote.data(remote.call(path, null, form)).asLong
    }

    @Test
    fun listsThePacksFiledUnderTheChosenTagsAndOpensOne() {
        remote.signIn("13800000001")
        val english = operator("/admin/cardPack", "name", "小学英语")
        val maths = operator("/admin/cardPack", "name", "小学数学")
        // The tags build a chain for the English pack: 英语 at the top, 单词 under it, then 三年级 under
        // that. 数学 is a second top-level tag that holds only the maths pack.
        val type = operator("/admin/tag", "tagName", "英语", "cardPackIds", "$english")
        val words = operator("/admin/tag", "tagName", "单词", "parentId", "$type", "cardPackIds", "$english")
        operator("/admin/tag", "tagName", "三年级", "parentId", "$words", "cardPackIds", "$english")
        operator("/admin/tag", "tagName", "数学", "cardPackIds", "$maths")

        val activity = Robolectric.buildActivity(AppCompatActivity::class.java).setup().get()
        activity.supportFragmentManager.beginTransaction()
            .add(android.R.id.content, CardPackageFindFragment.newInstance()).commitNow()
        val packs = activity.findViewById<RecyclerView>(R.id.rv_card_package)
        // Blocks until row 0 of the pack list is bound, so the following assertions see loaded
        // data.
        val row = await { packs.findViewHolderForAdapterPosition(0) }.itemView
        assertEquals("英语", activity.findViewById<TextView>(R.id.txt_tag).text.toString())
        assertEquals(1, activity.findViewById<RecyclerView>(R.id.rv_card_tag_filter).adapter!!.itemCount)
        // Only one pack is listed, because the maths pack is filed under the other top-level tag.
        assertEquals(1, packs.adapter!!.itemCount)
        assertEquals("小学英语", row.findViewById<TextView>(R.id.txt_card_name).text.toString())

        row.performClick()
        val opened = shadowOf(activity).nextStartedActivity
        assertEquals(CardPackDetailOfStoreActivity::class.java.name, opened.component!!.className)
    }
}
