/*
 * Checks how activities and fragments built on BaseActivity and BaseVbFragment turn a view model's
 * request outcome into LoadSir state pages. A stub binding and a view model whose request throws a
 * chosen error drive each case. A failure shows the error page and toasts the message, success
 * keeps the success callback, and code 99999 shows the empty page. Events set directly on
 * settingEvent and statusEvent switch pages. The fragment case checks that the state layout is the
 * fragment's own view and that refresh starts once, with no repeat on resume.
 */
package app.base

import android.os.Bundle
import android.os.Looper
import android.view.LayoutInflater
import android.view.View
import android.widget.FrameLayout
import androidx.viewbinding.ViewBinding
import app.callback.EmptyCallback
import app.callback.ErrorCallback
import app.callback.ErrorCallbackFactory
import app.error.BusinessException
import app.event.ErrorEvent
import app.util3.rxHttpRequest
import com.cyvoro.common.widget.loadsir.callback.SuccessCallback
import com.cyvoro.common.widget.loadsir.core.LoadSir
import org.junit.Assert.assertEquals
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowToast

@RunWith(RobolectricTestRunner::class)
@Config(application = BaseApplication::class)
class BaseActivityTest {

    /**
     * Minimal ViewBinding whose root is a bare FrameLayout. Both inflate overloads are JVM static,
     * matching the static methods generated bindings expose, and the parent and attach arguments
     * are ignored.
     */
    class PageBinding(private val root: FrameLayout) : ViewBinding {
        override fun getRoot(): View = root

        companion object {
            @JvmStatic
            fun inflate(inflater: LayoutInflater) = PageBinding(FrameLayout(inflater.context))

            @JvmStatic
            fun inflate(inflater: LayoutInflater, parent: android.view.ViewGroup?, attach: Boolean) =
                PageBinding(FrameLayout(inflater.context))
        }
    }

    class PageVM : BaseViewModel() {
        /**
         * Runs one request through rxHttpRequest with the block throwing the given error, or
         * finishing normally when it is null, so each test picks the outcome.
         */
        fun load(error: Throwable?) = rxHttpRequest {
            loadingType = 2
            requestBlock = { if (error != null) throw error }
        }
    }

    class PageActivity : BaseActivity<PageVM, PageBinding>() {
        override fun initData(savedInstanceState: Bundle?) {}
    }

    class PageFragment : BaseVbFragment<PageVM, PageBinding>() {
        /**
         * Counts onRefreshStart calls so the test can tell the first refresh from a repeat after
         * resume.
         */
        var refreshes = 0
        override fun onViewReady(savedInstanceState: Bundle?) {}
        override fun onRefreshStart() {
            refreshes++
        }
    }

    @Before
    fun setUp() {
        // The default state pages, as the app's start registers them.
        LoadSir.beginBuilder().addCallback(ErrorCallback()).addCallback(EmptyCallback())
            .addCallback(ErrorCallbackFactory()).setDefaultCallback(SuccessCallback::class.java).commit()
    }

    /**
     * setup drives the activity through create, start, resume and visible, so its content and
     * loadService exist before any request.
     */
    private fun page() = Robolectric.buildActivity(PageActivity::class.java).setup().get()

    @Test
    fun failedRequestShowsErrorPageAndToast() {
        val activity = page()
        activity.mViewModel.load(BusinessException("500", "服务器错误"))
        // Drains the main looper so work posted by the request runs before the assertions.
        shadowOf(Looper.getMainLooper()).idle()
        assertEquals(ErrorCallback::class.java, activity.loadService!!.getCurrentCallback())
        assertEquals("服务器错误", ShadowToast.getTextOfLatestToast())
    }

    @Test
    fun successfulRequestLeavesContentShown() {
        val activity = page()
        activity.mViewModel.load(null)
        shadowOf(Looper.getMainLooper()).idle()
        assertEquals(SuccessCallback::class.java, activity.loadService!!.getCurrentCallback())
        assertEquals(true, activity.isSuccessStatus())
    }

    @Test
    fun emptyDataCodeShowsEmptyPageWithMessage() {
        val activity = page()
        // Code 99999 maps to the empty page instead of the error page, and its message becomes
        // that page's tip text.
        activity.mViewModel.load(BusinessException("99999", "暂无卡包"))
        shadowOf(Looper.getMainLooper()).idle()
        assertEquals(EmptyCallback::class.java, activity.loadService!!.getCurrentCallback())
        val tip = activity.loadService!!.loadLayout.findViewById<android.widget.TextView>(app.config.R.id.state_empty_tip)
        assertEquals("暂无卡包", tip.text.toString())
    }

    @Test
    fun loadingPageEventShowsLoadingCallback() {
        val activity = page()
        // Setting LiveData on the main thread delivers to the resumed activity at once, so no
        // looper idle is needed before checking the page.
        activity.mViewModel.events.settingEvent.value = app.event.LoadStateEvent(2, "", true, "t")
        assertEquals(ErrorCallbackFactory::class.java, activity.loadService!!.getCurrentCallback())
        activity.mViewModel.events.statusEvent.value = ErrorEvent("t", null, 1, "", false, 1, null)
        // Type 1 errors only toast; the loading page stays.
        assertEquals(ErrorCallbackFactory::class.java, activity.loadService!!.getCurrentCallback())
    }

    @Test
    fun fragmentShowsStatePagesInItsViewAndRefreshesOnce() {
        // A plain AppCompatActivity hosts the fragment, so only BaseVbFragment's own state
        // handling is exercised.
        val controller = Robolectric.buildActivity(androidx.appcompat.app.AppCompatActivity::class.java).setup()
        val fragment = PageFragment()
        controller.get().supportFragmentManager.beginTransaction().add(android.R.id.content, fragment).commitNow()
        shadowOf(Looper.getMainLooper()).idle()
        // The fragment's view is the LoadSir wrapper itself, so state pages replace the whole
        // fragment view.
        assertEquals(fragment.loadService.loadLayout, fragment.requireView())
        assertEquals(1, fragment.refreshes)
        // Pausing and resuming must not start another refresh; the count stays at 1.
        controller.pause().resume()
        shadowOf(Looper.getMainLooper()).idle()
        assertEquals(1, fragment.refreshes)
        fragment.viewModel.load(BusinessException("500", "服务器错误"))
        shadowOf(Looper.getMainLooper()).idle()
        assertEquals(ErrorCallback::class.java, fragment.loadService.getCurrentCallback())
    }
}
