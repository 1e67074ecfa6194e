/*
 * Tests several card-pack view models and DirAdapter against canned server answers. The Answers
 * rule maps a request key to a response body and keeps each request sent, and ok supplies a
 * successful answer for the given data. awaitValue drains the main looper and polls a LiveData
 * until a condition holds, so results published from background work are seen. The cases cover
 * chart axis rounding, load-state codes, tree rows after adds and removals, paging after a
 * refresh, catalog moves and card field HTML.
 */
package app.cardpack

import android.os.Looper
import androidx.lifecycle.LiveData
import app.base.BaseApplication
import app.cardpack2.DirAdapter
import app.state.LoadStateEvent2
import com.chad.library.adapter.base.entity.node.BaseNode
import com.chad.library.adapter.base.entity.node.NodeFooterImp
import com.cyvoro.common.util.DateUtils
import com.cyvoro.miaocard.bean.card.CardPackageInfo
import com.cyvoro.miaocard.ui.card.entity.CardPackDirNode
import com.google.gson.Gson
import java.util.Calendar
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Assert.fail
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import server.Answers
import server.ok

@RunWith(RobolectricTestRunner::class)
@Config(application = BaseApplication::class)
class CardViewModelsTest {
    @get:Rule
    val answers = Answers()

    /**
     * Polls up to 300 times, idling the main looper and sleeping 10 ms between checks, so it waits
     * about 3 s before failing; by default any non-null value ends the wait.
     */
    private fun <T> awaitValue(live: LiveData<T>, done: (T?) -> Boolean = { it != null }): T? {
        repeat(300) {
            shadowOf(Looper.getMainLooper()).idle()
            if (done(live.value)) return live.value
            Thread.sleep(10)
        }
        fail("no value")
        // Never reached, since fail throws; it only satisfies the return type.
        return null
    }

    /**
     * Formats the date daysAgo days before today as yyyy-MM-dd, the same form as the time values
     * in the answers.
     */
    private fun day(daysAgo: Int): String {
        val cal = Calendar.getInstance()
        cal.add(Calendar.DATE, -daysAgo)
        return DateUtils.dateFormat("yyyy-MM-dd").format(cal.time)
    }

    @Test
    fun statisticsRoundTheAxesAndPlaceEachDayOnItsBar() {
        answers["getUserCardStudyRecordStatistical"] = ok(
            "{\"studyNewCardNum\":1,\"reviewCardNum\":2,\"studyTotalTime\":3," +
                "\"userCardStudyRecordStudyTimeVos\":[{\"time\":\"${day(0)}\",\"studyTime\":75.5}]," +
                "\"userCardStudyRecordStudyStatusVos\":[{\"time\":\"${day(6)}\",\"forgetCardNum\":23}," +
                "{\"time\":\"${day(0)}\",\"knowCardNum\":130}]}"
        )
        val vm = LearnDataStatisticsVM()
        vm.requestStatisticsData()
        val bars = awaitValue(vm.statusBarLiveData)!!
        // 130 becomes 26 per fifth, raised to 30, so the axis ends at 150.
        assertEquals(150, bars.maxYValue)
        // Data set 0 holds forget counts and data set 2 familiar counts. Each covers the last
        // seven days with the oldest at index 0, so day(6) lands at index 0 and today at index 6.
        val forget = bars.dataSets[0]
        val familiar = bars.dataSets[2]
        assertEquals(7, forget.entryCount)
        assertEquals(23f, forget.getEntryForIndex(0).y)
        assertEquals(130f, familiar.getEntryForIndex(6).y)
        // Days without a record get 0 instead of being left out.
        assertEquals(0f, familiar.getEntryForIndex(3).y)

        val time = vm.studyTimeLiveData.value!!
        // 75.5 minutes is drawn as 76 and the axis rounds up to the next hour.
        assertEquals(120, time.maxYValue)
        assertEquals(76f, time.getEntryForIndex(6).y)

        answers["getUserCardStudyRecordStatistical"] = ok(
            "{\"studyNewCardNum\":0,\"reviewCardNum\":0,\"studyTotalTime\":0," +
                "\"userCardStudyRecordStudyStatusVos\":[{\"time\":\"${day(1)}\",\"rememberCardNum\":23}]}"
        )
        val small = LearnDataStatisticsVM()
        small.requestStatisticsData()
        // Below 50 the maximum is only rounded up to a multiple of ten.
        assertEquals(30, awaitValue(small.statusBarLiveData)!!.maxYValue)
        // With no study time records, the time axis still ends at 60.
        assertEquals(60, small.studyTimeLiveData.value!!.maxYValue)
    }

    @Test
    fun statisticsErrorLeavesTheChartsEmptyAndReportsIt() {
        // No answer is registered here, so the request fails; the error event arrives and both
        // charts stay unset.
        val vm = LearnDataStatisticsVM()
        vm.requestStatisticsData()
        val error = awaitValue(vm.events.statusEvent)
        assertNotNull(error)
        assertNull(vm.statusBarLiveData.value)
        assertNull(vm.studyStatisticsLiveData.value)
    }

    @Test
    fun cardPackNamesReportSuccessEmptyAndError() {
        answers["cardPack/user/packIds"] = ok("[{\"id\":7,\"name\":\"英语\"}]")
        val vm = CardPackageSimpleViewModel()
        vm.getCardPackageNameAndIds()
        // The state codes seen here are 1 after data arrives, 4 when the server returns code
        // 99999, and 2 when no answer is registered.
        assertEquals(1, awaitValue(vm.stateLiveData) { it?.state == 1 }!!.state)
        assertEquals("英语", vm.cardPackageListLiveData.value!![0].name)

        answers["cardPack/user/packIds"] = "{\"code\":99999,\"msg\":\"none\",\"data\":null}"
        vm.getCardPackageNameAndIds()
        assertEquals(4, awaitValue(vm.stateLiveData) { it?.state == 4 }!!.state)

        answers.clear()
        vm.getCardPackageNameAndIds()
        assertEquals(2, awaitValue(vm.stateLiveData) { it?.state == 2 }!!.state)
    }

    /**
     * Builds a directory node with the given id, the name d plus that id, and children; the
     * remaining arguments are fixed.
     */
    private fun node(id: Long, vararg children: CardPackDirNode) =
        CardPackDirNode(id, 0, "d$id", null, null, null, 0, 0, children.toMutableList())

    @Test
    fun dirTreeShowsExpandedBranchesAndRemovesWholeSubtrees() {
        // The tree is a(1) holding 2 and expanded 3, which holds 4, and b(5) holding 6 but
        // collapsed.
        val x = node(4)
        val a2 = node(3, x).apply { isExpanded = true }
        val a = node(1, node(2), a2).apply { isExpanded = true }
        val b = node(5, node(6))
        val adapter = DirAdapter()
        adapter.setList(listOf(a, b))
        // Collapsed b keeps its child out of the rows.
        assertEquals(listOf(1L, 2L, 3L, 4L, 5L), adapter.data.map { (it as CardPackDirNode).id })

        adapter.addChild(a, node(7, node(10)).apply { isExpanded = true })
        // The new child goes right after the parent's visible subtree, its own child below it.
        assertEquals(listOf(1L, 2L, 3L, 4L, 7L, 10L, 5L), adapter.data.map { (it as CardPackDirNode).id })
        // b is collapsed, so adding 8 under it adds no row and the size stays 7.
        adapter.addChild(b, node(8))
        assertEquals(7, adapter.data.size)
        // The replaced child's row lies past its expanded sibling's subtree.
        adapter.setChild(a, 2, node(9))
        // a's children are now 2, 3 and 7, so index 2 is node 7. Node 7 and its row 10 give way to
        // 9, placed after 3's rows (3, 4).
        assertEquals(listOf(1L, 2L, 3L, 4L, 9L, 5L), adapter.data.map { (it as CardPackDirNode).id })

        // Row 2 is node 3, so removing it also drops its visible child 4.
        adapter.removeAt(2)
        assertEquals(listOf(1L, 2L, 9L, 5L), adapter.data.map { (it as CardPackDirNode).id })
    }

    /**
     * A leaf with a footer row, used to check that removing a node takes its footer along.
     */
    private class FootedNode(override val footerNode: BaseNode?) : BaseNode(), NodeFooterImp {
        override val childNode: MutableList<BaseNode>? = null
    }

    @Test
    fun removingANodeTakesItsOwnFooterAndKeepsTheNextNodes() {
        val second = FootedNode(node(12))
        val adapter = DirAdapter()
        // setList places each node's footer right after it, giving the rows first, 11, second, 12.
        adapter.setList(listOf(FootedNode(node(11)), second))

        adapter.removeAt(0)
        assertEquals(listOf(second, second.footerNode), adapter.data)
    }

    @Test
    fun aRefreshStartedDuringLoadMoreLeavesTheNextLoadOnPageTwo() {
        answers["cardPack/card/page"] = ok("{\"total\":60,\"rows\":[{\"cardId\":1,\"cardPackId\":8,\"catalogId\":0," +
            "\"name\":\"apple\",\"studyState\":0}],\"isRefresh\":true,\"hasMore\":true}")
        val vm = CatalogCardsViewModel()
        vm.loadCards(8, isRefresh = true)
        awaitValue(vm.state) { it?.state == LoadStateEvent2.STATE_SUCCESS }
        // A load-more followed at once by a refresh; the refresh resets paging, so the next
        // load-more must ask for page 2, not page 3.
        vm.loadCards(8, isRefresh = false)
        vm.loadCards(8, isRefresh = true)
        // The refresh may finish within the call, when its request returns before it would suspend.
        awaitValue(vm.state) { it?.state == LoadStateEvent2.STATE_SUCCESS }
        // Lets any request still running from the calls above settle before requests are counted.
        repeat(30) { shadowOf(Looper.getMainLooper()).idle(); Thread.sleep(10) }

        // Records the request count so the wait below ends once the next load-more has been sent.
        val sent = answers.requests.size
        vm.loadCards(8, isRefresh = false)
        awaitValue(vm.state) { answers.requests.size > sent }
        assertEquals("2", answers.requests.last().first.queryParameter("pageNum"))
    }

    /**
     * Tree answer with root a holding child b, and root c; b has no children key.
     */
    private fun tree() = ok(
        "[{\"id\":1,\"parentId\":0,\"name\":\"a\",\"cardNum\":0,\"sort\":0," +
            "\"children\":[{\"id\":2,\"parentId\":1,\"name\":\"b\",\"cardNum\":0,\"sort\":0}]}," +
            "{\"id\":3,\"parentId\":0,\"name\":\"c\",\"cardNum\":0,\"sort\":0}]"
    )

    @Test
    fun catalogTreeGetsLevelsAndACatalogCannotMoveIntoItsOwnBranch() {
        answers["getCardPackCatalogTree/5"] = tree()
        answers["cardPackCatalog/update/2"] = ok("true")
        val vm = CardPackageDetailVM()
        vm.loadDirTree(5)
        val roots = awaitValue(vm.dirTreeLiveData)!!
        val child = roots[0].children[0]
        // Levels start at 1 for roots and grow by one with each depth.
        assertEquals(listOf(1, 2, 1), listOf(roots[0].level, child.level, roots[1].level))
        // A leaf gets an empty child list instead of none.
        assertEquals(0, child.children.size)

        // Moving a (id 1) under its own child b is refused with a status message, and nothing is
        // published.
        vm.moveCatalog(roots[0], child)
        assertEquals("不能移动到子目录", awaitValue(vm.events.statusEvent)!!.message)
        assertNull(vm.catalogMoveLiveData.value)
        vm.moveCatalog(child, roots[1])
        // A legal move publishes the moved catalog and its new parent as a pair; update/2 answers
        // the move of b, id 2.
        assertEquals(child to roots[1], awaitValue(vm.catalogMoveLiveData))

        answers["getCardPackCatalogTree/6"] = ok("[]")
        vm.loadDirTree(6)
        // An empty tree is reported as an empty page, not published.
        assertNotNull(awaitValue(vm.events.loadStatusEvent))
    }

    @Test
    fun studyToggleStopsARunningPlanAndKeepsTheServersState() {
        answers["cardPack/stopOrStartStudy"] = ok("0")
        val vm = CardPackageDetailVM()
        vm.packageLiveData.value = Gson().fromJson(
            "{\"cardPackId\":5,\"name\":\"p\",\"planStudyState\":1}", CardPackageInfo::class.java
        )
        // With state 1 the request sends isStart=0, and the server's answer 0 is written into both
        // studyStateLiveData and the package.
        vm.updateStudyState(5, 1)
        assertEquals(0, awaitValue(vm.studyStateLiveData))
        assertEquals(0, vm.packageLiveData.value!!.planStudyState)
        // A running plan (state 1) is stopped; any other state starts it.
        assertTrue(answers.requests.last().first.toString().contains("isStart=0"))
        // Null counts as not running, so this request sends isStart=1.
        vm.updateStudyState(5, null)
        awaitValue(vm.studyStateLiveData) { answers.requests.size == 2 }
        assertTrue(answers.requests.last().first.toString().contains("isStart=1"))
    }

    @Test
    fun aLoadedCardKeepsTheImagesAndBreaksOfItsFields() {
        answers["details"] = ok(
            "{\"id\":3,\"name\":\"n\",\"type\":1,\"contentList\":" +
                "[{\"filedName\":\"<p>Q</p>\",\"filedValue\":\"<p>x</p><img src='a.png'><br>\"}]}"
        )
        val vm = CardCreatedVM()
        vm.loadCardDetail(3, 5)
        // Field names lose their wrapping tags while values keep their HTML, with the
        // single-quoted src attribute rewritten in double quotes and the break kept.
        val field = awaitValue(vm.cardDetailLive)!!.contentList[0]
        assertEquals("Q", field.filedName)
        assertTrue(field.filedValue, field.filedValue.contains("<img src=\"a.png\">"))
        assertTrue(field.filedValue, field.filedValue.contains("<br>"))
    }
}
