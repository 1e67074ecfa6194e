/*
 * Checks MyTaskVM's paging and count requests against Answers replies. pages() gives the bodies of
 * the appPageList requests in order, so tests can inspect what each load asked for. page() builds
 * a reply with total 9 and hasMore true. settle() pumps the main looper until loadState passes a
 * test, and fails with the last state if it never does.
 */
package task

import android.os.Looper
import app.base.BaseApplication
import app.state.LoadStateEvent2
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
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
class MyTaskVMTest {
    @get:Rule
    val answers = Answers()

    /**
     * Bodies in request order: index 0 is the first load and index 1 is the load-more.
     */
    private fun pages() = answers.requests.filter { it.first.encodedPath.endsWith("appPageList") }.map { it.second }

    private fun page(rows: String, first: Boolean) = ok("{\"total\":9,\"rows\":$rows,\"isRefresh\":$first,\"hasMore\":true}")

    /**
     * Polls at most 300 times, about 3 s. It returns the first loadState whose state passes until,
     * and otherwise throws with the state it saw last.
     */
    private fun settle(vm: MyTaskVM, until: (Int) -> Boolean): LoadStateEvent2<*> {
        repeat(300) {
            shadowOf(Looper.getMainLooper()).idle()
            vm.loadState.value?.takeIf { until(it.state) }?.let { return it }
            Thread.sleep(10)
        }
        throw AssertionError("state stayed ${vm.loadState.value?.state}")
    }

    @Test
    fun emptyFirstPageShowsTheEmptyStateAndKeepsTheCount() {
        answers["getToBeAcceptedNum"] = ok("3")
        answers["oneKeyRead"] = ok("true")
        answers["appPageList"] = page("[]", true)
        val vm = MyTaskVM()
        vm.loadTaskList(1)
        val state = settle(vm) { it != LoadStateEvent2.STATE_LOADING }
        assertEquals(LoadStateEvent2.STATE_EMPTY, state.state)
        // An empty first page reports isRefresh as null.
        assertEquals(null, state.isRefresh)
        assertEquals(3, vm.acceptedTaskCount.value)
        // single() also proves only one page request went out. loadTaskList(1) put "status":1 in
        // its body.
        assertTrue(pages().single().contains("\"status\":1"))

        answers["getToBeAcceptedNum"] = ok("4")
        vm.requestToAcceptedTaskCount()
        // Sleeps only while the count is not yet 4 and never throws. The assertion below reports a
        // timeout.
        repeat(300) { if (vm.acceptedTaskCount.value != 4) { Thread.sleep(10); shadowOf(Looper.getMainLooper()).idle() } }
        assertEquals(4, vm.acceptedTaskCount.value)
    }

    @Test
    fun allTabSendsNoStatusAndLoadMoreAsksTheNextPageWithoutRecounting() {
        val task = "{\"id\":7,\"cardPackIds\":\"\",\"cardPackNum\":2,\"completedNum\":1,\"isCalcOld\":false," +
            "\"isRead\":false,\"planNum\":1,\"remark\":\"\",\"status\":2,\"taskId\":70,\"taskName\":\"背单词\",\"userId\":1}"
        // Set to 120 and then changed to 5 before the load-more, so a final 120 shows the
        // load-more did not read the count again.
        answers["getToBeAcceptedNum"] = ok("120")
        answers["oneKeyRead"] = ok("true")
        answers["appPageList"] = page("[$task]", true)
        val vm = MyTaskVM()
        vm.loadTaskList(0)
        assertEquals(LoadStateEvent2.STATE_SUCCESS, settle(vm) { it != LoadStateEvent2.STATE_LOADING }.state)
        assertEquals("背单词", vm.taskPage.value!!.rows.single().taskName)
        // Tab 0 sends no status field at all.
        assertFalse(pages()[0].contains("status"))
        assertTrue(pages()[0].contains("\"pageNum\":1"))

        answers["getToBeAcceptedNum"] = ok("5")
        answers["appPageList"] = page("[$task]", false)
        vm.loadTaskList(0, false)
        // Both conditions are needed: loadState may still hold the first page's SUCCESS, so the
        // wait also requires the second page request to have been logged.
        val more = settle(vm) { it == LoadStateEvent2.STATE_SUCCESS && pages().size == 2 }
        assertEquals(false, more.isRefresh)
        assertTrue(pages()[1].contains("\"pageNum\":2"))
        assertEquals(120, vm.acceptedTaskCount.value)
    }

    @Test
    fun failedListShowsTheErrorState() {
        // appPageList gets no reply here, so Answers answers it with code 500.
        answers["getToBeAcceptedNum"] = ok("0")
        val vm = MyTaskVM()
        vm.loadTaskList(4, true)
        val state = settle(vm) { it != LoadStateEvent2.STATE_LOADING }
        assertEquals(LoadStateEvent2.STATE_ERROR, state.state)
        // isRefresh carries the true passed to loadTaskList.
        assertEquals(true, state.isRefresh)
    }
}
