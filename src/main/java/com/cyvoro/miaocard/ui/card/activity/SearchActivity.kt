/*
 * Hosts a two-tab search screen: a ViewPager2 holding one list fragment per tab, a MagicIndicator
 * tab strip built from titles, and a search field. initData wires the input, fills the pager,
 * builds the navigator and syncs it to initialPage by hand. It then registers a page callback on a
 * later main-thread turn, and that callback forwards scroll and selection events to the navigator.
 * A keyboard search action passes the field's text only to the fragment on the current page, and
 * only if that fragment is a KeyReceiver.
 */
package com.cyvoro.miaocard.ui.card.activity

import android.app.Activity
import android.content.Context
import android.os.Bundle
import android.view.KeyEvent
import android.view.inputmethod.EditorInfo
import android.widget.TextView
import androidx.fragment.app.Fragment
import androidx.viewpager2.widget.ViewPager2
import app.base.BaseViewModel
import app.base.SimpleBaseActivity
import app.base.appContext
import card.BlankListFragment
import card.RefreshListFragment
import com.cyvoro.miaocard.R
import com.cyvoro.miaocard.databinding.ActivitySearchLayoutBinding
import com.lxj.xpopup.util.KeyboardUtils
import net.lucode.hackware.magicindicator.buildins.commonnavigator.CommonNavigator
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.CommonNavigatorAdapter
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerIndicator
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerTitleView
import app.listener.KeyReceiver
import app.util3.AppUtils
import app.util3.ClickUtils
import app.util3.DensityUtils
import app.util3.setupPagerForActivity
import app.util3.textString
import net.lucode.hackware.magicindicator.buildins.commonnavigator.indicators.LinePagerIndicator
import net.lucode.hackware.magicindicator.buildins.commonnavigator.titles.ColorTransitionPagerTitleView

class SearchActivity : SimpleBaseActivity<BaseViewModel, ActivitySearchLayoutBinding>() {
    /**
     * Order must match titles and the pager: handleEditorAction indexes this list with
     * viewPage.currentItem, so index 0 is the first tab's fragment and index 1 the second's.
     */
    private val fragments: ArrayList<Fragment> by lazy {
        arrayListOf(RefreshListFragment.newInstance(), BlankListFragment.newInstance())
    }
    private val titles = listOf("卡片", "卡包")
    /**
     * Page selected on first display; the navigator is told about it directly because the page
     * callback is not registered yet at that point.
     */
    private var initialPage = 0;

    companion object {
        fun start(activity: Activity) {
            AppUtils.startActivityTo(activity, SearchActivity::class.java)
        }
    }

    override fun setupTitleBar() {
        super.setupTitleBar()
        setupStatusBarMargins(mBind.layoutSearch)
    }

    override fun initData(bundle: Bundle?) {
        setupSearchInput()
        setupPagerForActivity(mBind.viewPage, this, fragments, true)
        val commonNavigator = CommonNavigator(appContext).apply {
            // With adjust mode off, each title keeps its own padded width instead of being
            // stretched to share the strip evenly.
            isAdjustMode = false
            adapter = object : CommonNavigatorAdapter() {
                override fun getCount(): Int = titles.size
                override fun getIndicator(context: Context?): IPagerIndicator {
                    return LinePagerIndicator(context).apply {
                        // MODE_EXACTLY draws the underline at the fixed lineWidth of 10dp, centred
                        // under the title, whatever the title's text width.
                        mode = LinePagerIndicator.MODE_EXACTLY
                        lineHeight = DensityUtils.dp2px(2).toFloat()
                        lineWidth = DensityUtils.dp2px(10).toFloat()
                        roundRadius = DensityUtils.dp2px(1).toFloat()
                        setColors(AppUtils.getColor(R.color.colorPrimary))
                    }
                }

                override fun getTitleView(context: Context, index: Int): IPagerTitleView {
                    return ColorTransitionPagerTitleView(appContext).apply {
                        text = titles[index]
                        textSize = 16f
                        normalColor = AppUtils.getColor(R.color.common_text_color)
                        selectedColor = AppUtils.getColor(R.color.colorPrimary)
                        setPadding(DensityUtils.dp2px(20), 0, DensityUtils.dp2px(20), 0)
                        // Tapping a title jumps straight to its page without smooth scrolling; the
                        // registered callback then updates the indicator and hides the keyboard.
                        setOnClickListener {
                            mBind.viewPage.setCurrentItem(index, false)
                        }
                    }
                }
            }
        }
        mBind.magicIndicator.setNavigator(commonNavigator)
        //默认为指定的页面
        mBind.viewPage.setCurrentItem(initialPage, false)
        // Marks the initial title as selected, since no callback exists yet to pass the
        // setCurrentItem call above to the navigator.
        mBind.magicIndicator.navigator.onPageSelected(initialPage)
        // Posting defers registration until after the rest of initData has run, so the callback
        // only sees page changes made from then on.
        mBind.viewPage.post {
            bindPageListener()
        }
    }

    /**
     * Bridges ViewPager2 events to the MagicIndicator navigator, which is not attached to the
     * pager in any other way.
     */
    private fun bindPageListener() {
        mBind.viewPage.registerOnPageChangeCallback(object :
            ViewPager2.OnPageChangeCallback() {
            override fun onPageScrollStateChanged(state: Int) {
                mBind.magicIndicator.navigator.onPageScrollStateChanged(state)
            }

            override fun onPageScrolled(
                position: Int,
                positionOffset: Float,
                positionOffsetPixels: Int
            ) {
                mBind.magicIndicator.navigator.onPageScrolled(
                    position,
                    positionOffset,
                    positionOffsetPixels
                )
            }

            override fun onPageSelected(position: Int) {
                mBind.magicIndicator.navigator.onPageSelected(position)
                // Reports a zero offset at the selected position so the underline settles fully
                // under the new title.
                mBind.magicIndicator.navigator.onPageScrolled(position, 0f, 0)
                // Switching tabs dismisses the keyboard, just as a submitted search does.
                KeyboardUtils.hideSoftInput(window)
            }
        })
    }

    override fun initListener() {
        ClickUtils.setOnClickListeners(arrayOf(mBind.txtCancel)) { v ->
            when (v) {
                mBind.txtCancel -> finish()
            }
        }
    }

    private fun setupSearchInput() {
        mBind.etSearch.setOnEditorActionListener { v, actionId, event ->
            handleEditorAction(v, actionId, event)
        }
    }

    /**
     * Only IME_ACTION_SEARCH is consumed; returning false for any other action leaves the default
     * editor handling in place.
     */
    private fun handleEditorAction(v: TextView?, actionId: Int, event: KeyEvent?): Boolean {
        if (actionId == EditorInfo.IME_ACTION_SEARCH) {
            val fragment = fragments[mBind.viewPage.currentItem]
            // A fragment that is not a KeyReceiver ignores the search. Each search reaches only
            // the page that is visible, so the other tab keeps its previous key.
            if (fragment is KeyReceiver) {
                fragment.setKey(mBind.etSearch.textString())
            }
            KeyboardUtils.hideSoftInput(window)
            return true
        }
        return false
    }
}
