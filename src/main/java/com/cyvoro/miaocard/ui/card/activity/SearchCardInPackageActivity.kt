/*
 * Shows a searchable list of cards in one card package, optionally limited to a catalog, with a
 * horizontal row of study-state filters above a two-column card grid. Loading happens in two
 * steps: loadCards asks the view model for per-state statistics using the current keyword, and
 * when those arrive the filter row is rebuilt and requestCards fetches the cards for the selected
 * state. Typing, the search key and a filter-layer retry run both steps, while picking a filter, a
 * card-layer retry, pull-to-refresh and load-more fetch only cards. Each of the two view-model
 * state streams drives its own LoadSir layer. The launcher writes the extras that the lazy fields
 * and initData read back.
 */
package com.cyvoro.miaocard.ui.card.activity

import android.annotation.SuppressLint
import android.app.Activity
import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.view.KeyEvent
import android.view.MotionEvent
import android.view.View
import android.view.inputmethod.EditorInfo
import android.widget.TextView
import com.cyvoro.common.widget.loadsir.callback.Callback
import com.cyvoro.common.widget.loadsir.core.LoadSir
import com.cyvoro.miaocard.R
import com.cyvoro.miaocard.bean.card.CardPackageInfo
import com.cyvoro.miaocard.databinding.ActivitySearchCardInPackageLayoutBinding
import com.lxj.xpopup.util.KeyboardUtils
import app.card.adapter.CardCatalogAdapter
import app.card.adapter.CardStudyStateAdapter
import app.base.SimpleBaseActivity
import app.callback.EmptyCallback2
import app.callback.ErrorCallback2
import app.callback.LoadingCallback
import app.util3.DensityUtils
import androidx.recyclerview.widget.RecyclerView
import app.grid.GridSpacingDecoration
import app.util3.AppUtils
import app.util3.EditTextUtils
import app.util3.RecyclerViewUtils
import app.util3.RefreshUtils
import app.cardpack.CardVM

/**
 * 搜索卡包的卡片
 */
class SearchCardInPackageActivity : SimpleBaseActivity<CardVM, ActivitySearchCardInPackageLayoutBinding>() {
    /**
     * 卡包对象
     */
    private val cardPackage: CardPackageInfo? by lazy {
        // Read lazily from the extras written by launch. It stays null if the extra is absent, and
        // every use goes through ?., so a missing package sends a null package id.
        intent.getParcelableExtra(cardPackageKey)
    }

    /**
     * 卡包的目录id
     */
    private val catalogId: Long by lazy {
        // 0 means no catalog: launch leaves the extra out when its catalogId is null, and
        // loadCards and requestCards turn 0 into null. An explicit catalogId of 0 is treated the
        // same way.
        intent.getLongExtra("key_card_pack_catalog", 0L)
    }

    /**
     * Study state to preselect, taken from the launch extras; null means none. The statistics
     * observer clears it once it matches, so later statistics reloads no longer force it.
     */
    private var studyStateFilter: Int? = null

    private val filterAdapter: CardStudyStateAdapter by lazy {
        CardStudyStateAdapter().apply {
            // Choosing a filter refetches only the cards, as a full load (isRefresh null), so the
            // card layer shows its loading state; the statistics are not reloaded.
            onSelectedListener = {
                AppUtils.hideKeyboardFromActivity(this@SearchCardInPackageActivity)
                requestCards(null, true)
            }
        }
    }

    private val cardAdapter: CardCatalogAdapter by lazy {
        CardCatalogAdapter().apply {
            // A child click opens the detail page for the card at that position.
            setOnItemChildClickListener { _, _, position ->
                CardDetailActivity.start(this@SearchCardInPackageActivity, getItem(position))
            }
        }
    }

    /**
     * 状态过滤列表加载服务
     */
    private val filterLayerLoadService by lazy {
        // Registered on first use, which wraps binding.layoutFilterLayer. Retrying from this layer
        // reruns the whole statistics-then-cards load.
        LoadSir.Builder()
            .addCallback(LoadingCallback(showBackground = false))
            .addCallback(EmptyCallback2(showBackground = false))
            .addCallback(ErrorCallback2(showBackground = false))
            .build().register(binding.layoutFilterLayer, object : Callback.OnReloadListener {
                override fun onReload(v: View?) {
                    AppUtils.hideKeyboardFromActivity(this@SearchCardInPackageActivity)
                    loadCards()
                }
            })
    }

    /**
     * 卡片列表加载服务
     */
    private val cardLayerLoadService by lazy {
        // Same pattern for binding.layoutCardLayer, with a search-specific empty state. Retrying
        // here only refetches the cards with default arguments.
        LoadSir.Builder()
            .addCallback(LoadingCallback(showBackground = false))
            .addCallback(
                EmptyCallback2(
                    tip = "暂无搜索结果",
                    showBackground = false,
                    iconRes = R.drawable.ic_state_empty_search
                )
            )
            .addCallback(ErrorCallback2(showBackground = false))
            .build().register(binding.layoutCardLayer, object : Callback.OnReloadListener {
                override fun onReload(v: View?) {
                    AppUtils.hideKeyboardFromActivity(this@SearchCardInPackageActivity)
                    requestCards()
                }
            })
    }

    /**
     * 搜索卡片
     */
    private fun searchCards(reset: Boolean = false) {
        // The reset argument is not used, so every call runs loadCards and the statistics are
        // always refreshed before cards are fetched.
        loadCards()
    }

    /**
     * 根据卡包、目录和搜索关键词加载数据
     */
    private fun loadCards() {
        // No cards are requested here; they follow from the studyStatisticsLiveData observer in
        // initListener.
        val keyword = EditTextUtils.getText(binding.etSearch)
        viewModel.requestCardStudyStateStatistics(
            null,
            cardPackage?.cardPackId,
            if (catalogId == 0L) null else catalogId,
            keyword
        )
    }

    override fun getTitleText(): String {
        // A non-empty key_title extra is used first, then the package name, then an empty string
        // when there is no package.
        val titleText = intent.getStringExtra("key_title")
        if (titleText.isNullOrEmpty()) {
            return cardPackage?.name ?: ""
        }
        return titleText
    }

    override fun initData(savedInstanceState: Bundle?) {
        // getIntExtra cannot return null, so Int.MIN_VALUE marks an absent key_card_state extra
        // and is turned into null. A caller that passes Int.MIN_VALUE gets the same no-filter
        // result.
        studyStateFilter = intent.getIntExtra(cardStateKey, Int.MIN_VALUE)
        if (studyStateFilter == Int.MIN_VALUE) {
            studyStateFilter = null
        }
        binding.rvCardFilter.apply {
            RecyclerViewUtils.linear(this, RecyclerView.HORIZONTAL)
            RecyclerViewUtils.divider(this) {
                setDivider(16, true)
            }
            adapter = filterAdapter
            RecyclerViewUtils.spacing(this, 10)
        }

        binding.rvCard.apply {
            RecyclerViewUtils.grid(this, 2)
            addItemDecoration(GridSpacingDecoration())
            // Adds 10dp of padding on every side of the two-column grid.
            DensityUtils.dp(10).let { setPadding(it, it, it, it) }
            adapter = cardAdapter
        }
        binding.refreshCardView.apply {
            RefreshUtils.setOnRefresh(this) {
                // true marks a pull-to-refresh and false a load-more. On error or empty results,
                // cardListStateLiveData then ends the matching refresh-layout action instead of
                // switching the card layer.
                requestCards(true)
            }
            RefreshUtils.setOnLoadMore(this) {
                requestCards(false)
            }
        }

        initSearchListeners()
    }

    override fun onViewCreated() {
        // Starts the first two-step load once the view exists.
        loadCards()
    }

    /**
     * Returns false; this page shows its loading, empty and error states only through
     * filterLayerLoadService and cardLayerLoadService.
     */
    override fun isLoadServiceEnabled(): Boolean = false

    /**
     * 初始化搜索相关监听
     */
    @SuppressLint("ClickableViewAccessibility")
    private fun initSearchListeners() {
        binding.etSearch.apply {
            setOnEditorActionListener { v, actionId, event ->
                onEditorAction(v, actionId, event)
            }
            addTextChangedListener(object : TextWatcher {
                override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}
                override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
                    // Every text change triggers the full two-step reload, so results follow the
                    // keyword as it is typed.
                    searchCards(false)
                }

                override fun afterTextChanged(s: Editable?) {

                }
            })
            setOnFocusChangeListener { v, hasFocus ->
                onSearchFocusChanged(v, hasFocus)
            }
        }
        binding.rvCard.setOnTouchListener { v, event ->
            onCardListTouch(v, event)
        }
        binding.rvCardFilter.setOnTouchListener { v, event ->
            onFilterListTouch(v, event)
        }
    }

    private fun onEditorAction(v: TextView?, actionId: Int, event: KeyEvent?): Boolean {
        // Only the search key is consumed by returning true; other editor actions return false and
        // keep their default handling.
        if (actionId == EditorInfo.IME_ACTION_SEARCH) {
            searchCards(true)
            KeyboardUtils.hideSoftInput(window)
            return true
        }
        return false
    }

    private fun onSearchFocusChanged(v: View?, hasFocus: Boolean) {
        if (!hasFocus) {
            AppUtils.hideKeyboardFromActivity(this)
        }
    }

    /**
     * Returning false leaves the touch unconsumed, so the list still scrolls and takes clicks
     * after the keyboard is hidden.
     */
    private fun onCardListTouch(v: View, event: MotionEvent): Boolean {
        AppUtils.hideKeyboardFromActivity(this)
        return false
    }


    /**
     * Returns false for the same reason as onCardListTouch, so the filter row keeps scrolling.
     */
    private fun onFilterListTouch(v: View, event: MotionEvent): Boolean {
        AppUtils.hideKeyboardFromActivity(this)
        return false
    }

    /**
     * The selected filter's studyStatusEnum is null when no item is selected, and null is then
     * passed as cardStudyState.
     */
    private fun requestCards(isRefresh: Boolean? = null, isShowLoading: Boolean = true) {
        val keyword = EditTextUtils.getText(binding.etSearch)
        viewModel.loadCardList(
            cardPackage?.cardPackId,
            if (catalogId == 0L) null else catalogId,
            cardStudyState = filterAdapter.getSelectedItem()?.studyStatusEnum,
            keyWord = keyword,
            isRefresh = isRefresh,
            isShowLoading = isShowLoading
        )
    }

    override fun initListener() {
        viewModel.studyStatisticsLiveData.observe(this) { list ->
            var selectIndex: Int? = null
            if (studyStateFilter != null || studyStateFilter != Int.MIN_VALUE) {
                run {
                    // Finds the first statistics entry whose studyState equals the launch filter.
                    // On a match, the filter is cleared and return@run stops the scan.
                    list.forEachIndexed { index, cardStudyStateStatistics ->
                        if (studyStateFilter == cardStudyStateStatistics.studyState) {
                            studyStateFilter = null
                            selectIndex = index
                            return@run
                        }
                    }
                }
            }
            if (selectIndex != null) {
                // selectedPosition is set before setList, so the new list is bound with the
                // preselected item.
                filterAdapter.selectedPosition = selectIndex!!
            }
            filterAdapter.setList(list)
            selectIndex?.let {
                // Scrolls only for index 3 or higher; for example, index 5 brings the sixth chip
                // into view, while positions 0–2 leave the row where it is.
                if (it > 2) {
                    binding.rvCardFilter.scrollToPosition(it)
                }
            }
            // Each statistics result is followed by a full card fetch for the state that is now
            // selected.
            requestCards()
        }
        viewModel.cardListLiveData.observe(this) {
            // Set before loadPage, so the adapter holds the keyword the new page was loaded with.
            cardAdapter.searchKeyword = EditTextUtils.getText(binding.etSearch)
            RefreshUtils.loadPage(cardAdapter, it, binding.refreshCardView)
            if (it.isFirstPage) {
                // A first page replaces the results, so the grid returns to the top.
                binding.rvCard.scrollToPosition(0)
            }
        }
    }

    override fun initParams() {
        viewModel.studyStatisticsStateLiveData.observe(this) {
            // Only states 0, 1, 2 and 4 change the filter layer; any other value leaves it as it
            // is.
            when (it.state) {
                // 加载中
                0 -> {
                    filterLayerLoadService.showCallback(LoadingCallback::class.java)
                }
                // 成功
                1 -> {
                    filterLayerLoadService.showSuccess()
                }
                // 出错
                2 -> {
                    filterLayerLoadService.showCallback(ErrorCallback2::class.java)
                }
                // 无数据
                4 -> {
                    // An empty statistics result also clears the filter row, so no stale chips
                    // remain behind the empty view.
                    filterAdapter.setList(emptyList())
                    filterLayerLoadService.showCallback(EmptyCallback2::class.java)
                }
            }
        }

        viewModel.cardListStateLiveData.observe(this) {
            when (it.state) {
                // 加载中
                0 -> {
                    // Only full loads (isRefresh null) switch the whole card layer; a refresh or
                    // load-more keeps the list visible.
                    if (it.isRefresh == null) {
                        cardLayerLoadService.showCallback(LoadingCallback::class.java)
                    }
                }
                // 成功
                1 -> {
                    if (it.isRefresh == null) {
                        cardLayerLoadService.showSuccess()
                    }
                }
                // 出错
                2 -> {
                    if (it.isRefresh == null) {
                        cardLayerLoadService.showCallback(ErrorCallback2::class.java)
                    } else if (it.isRefresh!!) {
                        binding.refreshCardView.finishRefresh()
                    } else {
                        binding.refreshCardView.finishLoadMore()
                    }
                }
                // 无数据
                4 -> {
                    // An empty result clears the list first, except on load-more.
                    if (it.isRefresh != false) cardAdapter.setList(emptyList())
                    if (it.isRefresh == null) {
                        cardLayerLoadService.showCallback(EmptyCallback2::class.java)
                    } else if (it.isRefresh!!) {
                        binding.refreshCardView.finishRefresh()
                    } else {
                        binding.refreshCardView.finishLoadMore()
                    }
                }
            }
        }
    }

    companion object SearchCardLauncher {
        const val cardStateKey = "key_card_state"
        const val cardPackageKey = "key_card_package"

        /**
         * 搜索卡片
         *
         * @param activity 启动的页面
         */
        fun launch(
            activity: Activity,
            cardPack: CardPackageInfo,
            catalogId: Long? = null,
            title: String? = null,
            cardState: Int? = null
        ) {
            val bundle = Bundle()
            bundle.putParcelable(cardPackageKey, cardPack)
            // Optional arguments are written only when set. Otherwise the reader's defaults apply:
            // catalog 0, state Int.MIN_VALUE and the package-name title.
            if (catalogId != null) {
                bundle.putLong("key_card_pack_catalog", catalogId)
            }
            if (!title.isNullOrEmpty()) {
                bundle.putString("key_title", title)
            }
            if (cardState != null) {
                //启动该页面时带来的过滤状态
                bundle.putInt(cardStateKey, cardState)
            }
            AppUtils.startActivityWithBundle(activity, SearchCardInPackageActivity::class.java, bundle)
        }
    }
}
