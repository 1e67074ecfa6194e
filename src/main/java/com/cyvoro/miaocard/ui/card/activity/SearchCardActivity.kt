/*
 * Searches cards by keyword within an optional card type and a study-state filter, both read
 * lazily from the launch intent. Text changes, the keyboard search action and reload all go
 * through search, which clears the list for an empty keyword and otherwise asks CardVM to load
 * cards. Load-more requests reuse the current text with isRefresh false. CardVM reports back
 * through two LiveData streams: result pages are passed to RefreshUtils.loadPage with the adapter,
 * and load-state events switch the screen's loading, success, error and empty layers.
 */
package com.cyvoro.miaocard.ui.card.activity

import app.card.adapter.CardInfoAdapter
import android.annotation.SuppressLint
import android.app.Activity
import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.view.KeyEvent
import android.view.View
import android.view.inputmethod.EditorInfo
import android.widget.TextView
import app.base.SimpleBaseActivity
import app.cardpack.CardVM
import com.cyvoro.common.entity.response.ApiPagerResponse
import com.cyvoro.miaocard.bean.card.CardStudyStateStatistics
import com.cyvoro.miaocard.bean.card.CardType
import com.cyvoro.miaocard.databinding.ActivitySearchCardLayoutBinding
import com.lxj.xpopup.util.KeyboardUtils
import com.scwang.smart.refresh.layout.SmartRefreshLayout
import app.state.LoadStateEvent2
import com.cyvoro.miaocard.bean.card.CardInfo
import app.util3.AppUtils
import app.util3.DensityUtils
import app.util3.RecyclerViewUtils
import app.util3.RefreshUtils
import app.util3.textString

/**
 * 卡包卡片搜索结果
 */
class SearchCardActivity : SimpleBaseActivity<CardVM, ActivitySearchCardLayoutBinding>() {
    private val adapter by lazy { CardInfoAdapter() }
    /**
     * Null when start was called without a type, because start only puts this extra for a non-null
     * type; the title then falls back to the all-cards text.
     */
    private val cardType by lazy {
        intent.getParcelableExtra<CardType?>(EXTRA_CARD_PACKAGE_TYPE)
    }
    private val cardStudyState by lazy {
        intent.getParcelableExtra<CardStudyStateStatistics?>(EXTRA_CARD_FILTER)
    }

    override fun getLoadLayout(): View = mBind.layoutCardLayer

    /**
     * A reload shows the loading indicator and repeats the search with the current text, or clears
     * the list if the field is empty.
     */
    override fun onReload() {
        search(true)
    }

    companion object {
        const val EXTRA_CARD_PACKAGE_TYPE = "key_card_package_type"
        const val EXTRA_CARD_FILTER = "key_card_filter"

        fun start(
            activity: Activity,
            type: CardType?,
            cardStudyState: CardStudyStateStatistics
        ) {
            val b = Bundle()
            // The type extra is omitted rather than stored as null, so cardType reads back null in
            // that case.
            if (type != null) {
                b.putParcelable(EXTRA_CARD_PACKAGE_TYPE, type)
            }
            b.putParcelable(EXTRA_CARD_FILTER, cardStudyState)
            AppUtils.startActivityWithBundle(
                activity,
                SearchCardActivity::class.java,
                b,
            )
        }
    }

    override fun initParams() {
        viewModel.cardListStateLiveData.observe(this) { event ->
            handleLoadState(event)
        }
    }

    override fun initObserver() {
        viewModel.cardListLiveData.observe(this) { response ->
            handleSearchResponse(response)
        }
    }

    @SuppressLint("ClickableViewAccessibility")
    override fun initData(bundle: Bundle?) {
        mBind.includedTitle.txtTitle.text = cardType?.chinaName ?: "全部卡片"
        mBind.etSearch.hint = "搜索${cardStudyState?.stateChina}卡片"
        setupList()
        setupSearchInput()
        // Hides the keyboard when the list is touched. Returning false leaves the touch
        // unconsumed, so the list still scrolls.
        mBind.rvCard.setOnTouchListener { _, _ ->
            onTouchHideKeyboard()
        }
    }

    private fun setupList() {
        mBind.smartRefreshLayout.apply {
            // Pull-to-refresh is off, so new results come only from search; the bottom load-more
            // is the only paging gesture.
            setEnableRefresh(false)
            setEnableLoadMore(true)
            // Loads the next page for whatever is in the field now, with isRefresh false.
            RefreshUtils.setOnLoadMore(this) {
                val kw = mBind.etSearch.textString()
                loadCards(kw, false)
            }
            post {
                configureRefresh(this)
            }
        }
        mBind.rvCard.apply {
            RecyclerViewUtils.linear(this)
            RecyclerViewUtils.spacing(this, 10)
            adapter = this@SearchCardActivity.adapter
        }
    }

    private fun configureRefresh(refreshLayout: SmartRefreshLayout) {
        refreshLayout.setVerticalFadingEdgeEnabled(true)
        refreshLayout.setFadingEdgeLength(DensityUtils.dp2px(10))
        refreshLayout.setOverScrollMode(View.OVER_SCROLL_NEVER)
    }

    /**
     * 监听键盘搜索
     */
    private fun setupSearchInput() {
        // Focuses the field as soon as the screen opens, so typing can start at once.
        mBind.etSearch.requestFocus()
        mBind.etSearch.setOnEditorActionListener { v, actionId, event ->
            handleEditorAction(v, actionId, event)
        }
        mBind.etSearch.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(
                s: CharSequence?,
                start: Int,
                count: Int,
                after: Int
            ) {

            }

            // Every keystroke, including deletions, runs search without the loading indicator.
            // Clearing the field therefore empties the list immediately.
            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
                search()
            }

            override fun afterTextChanged(s: Editable?) {
            }
        })
    }

    /**
     * Only the search action is consumed. It repeats the query with the loading indicator shown
     * and closes the keyboard.
     */
    private fun handleEditorAction(v: TextView?, actionId: Int, event: KeyEvent?): Boolean {
        if (actionId == EditorInfo.IME_ACTION_SEARCH) {
            search(true)
            KeyboardUtils.hideSoftInput(window)
            return true
        }
        return false
    }

    /**
     * Empty input never reaches CardVM. For example, deleting the last character gives an empty
     * kw, so the list is cleared and no request is made.
     */
    fun search(showLoading: Boolean = false) {
        // 用户输入关键字
        val kw = mBind.etSearch.textString()
        // 关键字为空时清空列表
        if (kw.isEmpty()) {
            adapter.setList(emptyList())
            return
        }
        loadCards(kw, isShowLoading = showLoading)
    }

    /**
     * isRefresh stays null for searches started here and is false for load-more. handleLoadState
     * uses that difference to decide which state layers to show.
     */
    fun loadCards(key: String, isRefresh: Boolean? = null, isShowLoading: Boolean = false) {
        viewModel.loadCardList(
            keyWord = key,
            isRefresh = isRefresh,
            isShowLoading = isShowLoading
        )
    }

    private fun handleSearchResponse(response: ApiPagerResponse<CardInfo>) {
        // Sets the adapter's keyword from the field's text at the moment the response arrives,
        // before the page is applied.
        adapter.searchKeyword = mBind.etSearch.textString()
        RefreshUtils.loadPage(adapter, response, mBind.smartRefreshLayout)
    }

    /**
     * The loading, success and error states change the screen's layers only for events whose
     * isRefresh is null. State 4 always empties the list and shows the empty layer.
     */
    private fun handleLoadState(event: LoadStateEvent2<*>) {
        when (event.state) {
            0 -> {
                if (event.isRefresh == null) {
                    showLoadingState()
                }
            }

            1 -> {
                // 成功，这里不做数据处理，这里只负责UI的改变
                if (event.isRefresh == null) {
                    showSuccessState()
                }
            }

            2 -> {
                // 异常
                if (event.isRefresh == null) {
                    showErrorState("搜索卡片失败")
                }
            }

            4 -> {
                // 空数据时显示空白页
                adapter.setList(emptyList())
                // Clearing the adapter first means no rows from a previous keyword remain behind
                // the empty layer.
                showEmptyState()
            }
        }
    }

    private fun onTouchHideKeyboard(): Boolean {
        AppUtils.hideKeyboardFromActivity(this)
        return false
    }

}
