/*
 * Feeds ListeningViewModel canned page replies through the Answers rule, which also records every
 * request so the bodies sent for appPageList can be compared. loadAndWait starts a load and idles
 * the main looper until the view model's loadJob is no longer active or five seconds pass. It then
 * returns the state of the latest result.
 */
package app.listening2

import android.app.Application
import android.os.Looper
import app.state.LoadStateEvent2
import org.junit.Assert.assertEquals
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import server.Answers
import server.ok

@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class ListeningViewModelTest {

    @get:Rule
    val answers = Answers()

    /**
     * The bodies of every appPageList request, in the order they were sent.
     */
    private val pageBodies get() = answers.requests.filter { it.first.encodedPath.endsWith("appPageList") }.map { it.second }

    private fun serve(pageJson: String) {
        // getUserSpaceVo always answers an empty object, so only the page reply differs between
        // tests.
        answers["getUserSpaceVo"] = ok("{}")
        answers["appPageList"] = pageJson
    }

    private fun loadAndWait(vm: ListeningViewModel, isRefresh: Boolean?): Int {
        vm.loadListeningList(isRefresh)
        val end = System.currentTimeMillis() + 5000
        while (vm.loadJob?.isActive == true && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle()
            // The short sleep gives the job's background work time to progress between idles
            // instead of spinning.
            Thread.sleep(5)
        }
        // One more idle after the job ends delivers any value it posted to resultLiveData before
        // it is read.
        shadowOf(Looper.getMainLooper()).idle()
        return vm.resultLiveData.value!!.state
    }

    @Test
    fun anEmptyFirstPageShowsTheEmptyStateAndKeepsThePage() {
        serve("{\"code\":200,\"msg\":\"ok\",\"data\":{\"total\":0,\"rows\":[]}}")
        val vm = ListeningViewModel()
        assertEquals(LoadStateEvent2.STATE_EMPTY, loadAndWait(vm, true))
        // After an empty first page, loading more must send the same body again, so the page is
        // not advanced when nothing came back.
        loadAndWait(vm, false)
        assertEquals(2, pageBodies.size)
        assertEquals(pageBodies[0], pageBodies[1])
    }

    @Test
    fun aServerErrorShowsTheErrorState() {
        serve("{\"code\":500,\"msg\":\"boom\"}")
        assertEquals(LoadStateEvent2.STATE_ERROR, loadAndWait(ListeningViewModel(), null))
    }
}
