/*
 * Builds a HomeNavigationAdapter with four tabs inside a four-column grid RecyclerView on a real
 * Robolectric activity, and records which positions the adapter asks about or reports as
 * reselected. Taps are real performClick calls on the title or icon view inside the tab's view
 * holder. MMKV is initialised before anything else because the tab's unread dot reads from it.
 */
package app.ui.home

import android.app.Activity
import android.view.View
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.base.BaseApplication
import com.cyvoro.miaocard.R
import com.tencent.mmkv.MMKV
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.Config

/** The home page's tab bar: a tap on a tab's title or icon asks to select it; a tap on the selected tab reselects it. */
@RunWith(RobolectricTestRunner::class)
@Config(application = BaseApplication::class)
class HomeNavigationAdapterTest {

    @Test
    fun tappingATabSelectsItAndTappingItAgainReselects() {
        MMKV.initialize(RuntimeEnvironment.getApplication()) // the unread dot reads the session
        val activity = Robolectric.buildActivity(Activity::class.java).setup().get()
        val asked = ArrayList<Int>()
        val reselected = ArrayList<Int>()
        val adapter = HomeNavigationAdapter().apply {
            setSelectionInterceptor(object : HomeNavigationAdapter.SelectionInterceptor {
                // ArrayList.add always returns true, so every selection is allowed while the
                // asked-for position is logged.
                override fun canSelect(position: Int) = asked.add(position)
            })
            setReselectListener(object : HomeNavigationAdapter.OnItemReselectListener {
                override fun onReselected(position: Int) { reselected.add(position) }
            })
            setList(listOf("首页", "卡片", "发现", "我的").map { HomeNavigationAdapter.NavigationItem(it, null) })
        }
        // Four spans give each of the four tabs one column of the 320-pixel-wide bar.
        val bar = RecyclerView(activity).apply { layoutManager = GridLayoutManager(activity, 4); this.adapter = adapter }
        activity.setContentView(bar)
        fun tap(position: Int, id: Int) {
            // Measuring and laying out the bar before each tap makes the view holders exist;
            // without a layout pass findViewHolderForAdapterPosition returns null and the !!
            // throws.
            bar.measure(View.MeasureSpec.makeMeasureSpec(320, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(100, View.MeasureSpec.EXACTLY))
            bar.layout(0, 0, 320, 100)
            bar.findViewHolderForAdapterPosition(position)!!.itemView.findViewById<View>(id).performClick()
        }

        tap(3, R.id.tv_home_navigation_title)
        assertEquals(listOf(3), asked)
        assertEquals(3, adapter.selectedPosition)
        // The second tap lands on the icon rather than the title, which shows that both child
        // views are wired to the same selection logic.
        tap(3, R.id.iv_home_navigation_icon)
        assertEquals(listOf(3), reselected)
    }
}
