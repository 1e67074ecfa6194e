/*
 * Robolectric tests for the card list fragment and the card detail page, fed by canned replies
 * that the Answers rule returns by request path. The first test registers replies for the pack
 * list, the study statistics and the card search. It mounts the fragment in a bare activity and
 * pumps the main looper until the list fills, then checks that the title shows the first pack and
 * that tapping the card starts the detail activity. The second test rebuilds a detail page's view
 * and checks that one posted event adds exactly one details request.
 */
package card

import android.os.Looper
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import androidx.recyclerview.widget.RecyclerView
import app.base.BaseApplication
import app.event2.ScopeEvent
import app.event2.postEvent
import com.cyvoro.miaocard.R
import com.cyvoro.miaocard.ui.card.activity.CardDetailActivity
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
class CardListFragmentTest {
    @get:Rule
    val answers = Answers()

    @Test
    fun opensOnTheFirstPackListsItsCardsAndOpensOne() {
        // Two packs come back. The title must show the first one, id 7, which is also the
        // cardPackId in the search reply below.
        answers["cardPack/user/packIds"] = ok("[{\"id\":7,\"name\":\"英语\"},{\"id\":8,\"name\":\"数学\"}]")
        answers["studyStates/statistics"] = ok("[{\"num\":1,\"stateChina\":\"新卡\",\"studyState\":0,\"studyStatusEnum\":\"NEW\"}]")
        answers["index/card/search"] = ok("{\"total\":1,\"rows\":[{\"cardId\":1,\"cardPackId\":7,\"catalogId\":0," +
            "\"name\":\"apple\",\"studyState\":0}],\"isRefresh\":true,\"hasMore\":false}")

        val activity = Robolectric.buildActivity(AppCompatActivity::class.java).setup().get()
        activity.supportFragmentManager.beginTransaction()
            .add(android.R.id.content, CardListFragment.newInstance()).commitNow()
        val cards = activity.findViewById<RecyclerView>(R.id.rv_card)
        // The replies arrive off the main thread, so this polls up to 300 times with 10 ms sleeps
        // (about 3 s). Each idle runs whatever has been posted to the main looper.
        for (i in 0 until 300) {
            shadowOf(Looper.getMainLooper()).idle()
            if ((cards.adapter?.itemCount ?: 0) > 0) break
            Thread.sleep(10)
        }
        assertEquals("英语", activity.findViewById<TextView>(R.id.txt_title).text.toString())
        assertEquals(1, cards.adapter!!.itemCount)
        // Idling once more lets the RecyclerView lay out row 0, so
        // findViewHolderForAdapterPosition finds a holder instead of returning null.
        shadowOf(Looper.getMainLooper()).idle()
        cards.findViewHolderForAdapterPosition(0)!!.itemView.findViewById<android.view.View>(R.id.layout_card).performClick()
        assertEquals(CardDetailActivity::class.java.name, shadowOf(activity).nextStartedActivity.component!!.className)
    }

    @Test
    fun aCardPageWhoseViewWasRebuiltLoadsItsCardOnceForItsEvent() {
        app.init.RefreshLayoutTask().run(app.init.RefreshLayoutTask.TASK_ID) // the loading pages, as the app's start registers them
        val activity = Robolectric.buildActivity(AppCompatActivity::class.java).setup().get()
        val page = CardDetailFragment.newInstance(7, 1)
        activity.supportFragmentManager.beginTransaction().add(android.R.id.content, page).commitNow()
        // Detaching and then attaching destroys and recreates the fragment's view while keeping
        // the same fragment instance. Any listener tied to the old view would then be registered a
        // second time.
        activity.supportFragmentManager.beginTransaction().detach(page).commitNow()
        activity.supportFragmentManager.beginTransaction().attach(page).commitNow()
        fun loads(): Int {
            repeat(30) { shadowOf(Looper.getMainLooper()).idle(); Thread.sleep(10) }
            // Every request the rule recorded is a pair of URL and body. Only paths ending in
            // /details count as card loads.
            return answers.requests.count { it.first.encodedPath.endsWith("/details") }
        }
        val before = loads()

        // The expected count is exactly before + 1. A rebuilt view that answered the event twice
        // would make it before + 2.
        ScopeEvent.postEvent(activity, data = 1L)
        assertEquals(before + 1, loads())
    }
}
