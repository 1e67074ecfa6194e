/*
 * Extension helpers that bind a ViewPager2 to a fixed list of fragments or to a given
 * FragmentStateAdapter, and that report page selection. Each setup helper sets user input, sets
 * offscreenPageLimit to the page count so all pages stay created, installs the adapter and returns
 * the pager for chaining. The adapter follows the lifecycle of the activity or fragment passed in.
 */
package app.util3

import androidx.appcompat.app.AppCompatActivity
import androidx.fragment.app.Fragment
import androidx.viewpager2.adapter.FragmentStateAdapter
import androidx.viewpager2.widget.ViewPager2

/**
 * The fragments list must not be empty, because ViewPager2 rejects an offscreen limit of 0.
 */
fun ViewPager2.setupPagerForActivity(
    activity: AppCompatActivity,  // 使用ViewPager2的activity
    fragments: ArrayList<Fragment>,
    isUserInputEnabled: Boolean = true  // 默认开启用户操作
): ViewPager2 {
    // 设置禁止、或开启用户操作（true 滑动跟随手指，false则不跟随）
    this.isUserInputEnabled = isUserInputEnabled
    // 设置预加载超出屏幕外的页数
    offscreenPageLimit = fragments.size
    // Positions index straight into the list, and the same fragment instances are handed out
    // instead of new ones being created.
    val fragmentAdapter = object : FragmentStateAdapter(activity) {
        override fun getItemCount() = fragments.size
        override fun createFragment(position: Int) = fragments[position]
    }
    adapter = fragmentAdapter
    return this
}

fun ViewPager2.setupPagerForFragment(
    fragment: Fragment,
    fragments: ArrayList<Fragment>,
    isUserInputEnabled: Boolean = true  // 默认开启用户操作
): ViewPager2 {
    // 设置禁止、或开启用户操作（true 滑动跟随手指，false则不跟随）
    this.isUserInputEnabled = isUserInputEnabled
    // 设置预加载超出屏幕外的页数
    offscreenPageLimit = fragments.size
    // Built from the host fragment, so the pages live in its child fragment manager and follow its
    // lifecycle.
    val fragmentAdapter = object : FragmentStateAdapter(fragment) {
        override fun getItemCount() = fragments.size
        override fun createFragment(position: Int) = fragments[position]
    }
    adapter = fragmentAdapter
    return this
}

fun ViewPager2.setupAdapter(adapter1: FragmentStateAdapter): ViewPager2 {
    isUserInputEnabled = true
    // The limit uses the adapter's item count at this moment, so later changes to the count do not
    // update it.
    offscreenPageLimit = adapter1.itemCount
    this.adapter = adapter1
    return this
}

fun ViewPager2.setOnPageSelected(action: (position: Int) -> Unit) {
    // Every call registers a new callback and this code never removes it, so repeated calls each
    // run their own action.
    registerOnPageChangeCallback(object : ViewPager2.OnPageChangeCallback() {
        override fun onPageScrollStateChanged(state: Int) {
            super.onPageScrollStateChanged(state)
        }

        override fun onPageScrolled(position: Int, positionOffset: Float, positionOffsetPixels: Int) {
            super.onPageScrolled(position, positionOffset, positionOffsetPixels)
        }

        // Of the three callbacks, only this one forwards to the action; the others just call
        // super.
        override fun onPageSelected(position: Int) {
            super.onPageSelected(position)
            action.invoke(position)
        }
    })
}

/** The same as [ViewPager2.setupPagerForActivity], with the pager passed first. */
@JvmName("setupPagerOf")
fun setupPagerForActivity(
    viewPager: ViewPager2,
    activity: AppCompatActivity,
    fragments: ArrayList<Fragment>,
    isUserInputEnabled: Boolean = true
): ViewPager2 = viewPager.setupPagerForActivity(activity, fragments, isUserInputEnabled)
