/*
 * Shows a study-state filter row above a two-column, paged grid of cards, and reloads both from
 * the selected card package, the search text and the selected filter. Loading happens in two
 * stages: reloadCardsFromFilter requests the filter statistics, onPackagesLoaded fills the filter
 * row and then calls refreshCardList, and that result reaches onCardsLoaded. Each stage also
 * reports load states, which onFilterStateChanged and onCardStateChanged turn into LoadSir overlay
 * layers or into ending the pull-to-refresh or load-more gesture. Choosing a package in the dialog
 * and editing the search text both start at reloadCardsFromFilter. Global package events only set
 * needsRefresh, so their reload waits until onResume.
 */
package card

import app.card.adapter.CardCatalogAdapter
import app.card.adapter.CardStudyStateAdapter
import android.annotation.SuppressLint
import android.graphics.Color
import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.view.inputmethod.EditorInfo
import android.widget.ImageView
import android.widget.TextView
import androidx.fragment.app.Fragment
import androidx.lifecycle.Lifecycle
import app.base.BaseVbFragment
import app.callback.EmptyCallback2
import app.callback.ErrorCallback2
import app.callback.LoadingCallback
import com.cyvoro.common.entity.response.ApiPagerResponse
import com.cyvoro.common.widget.loadsir.core.LoadSir
import com.cyvoro.miaocard.R
import com.cyvoro.miaocard.bean.card.CardPackageInfo
import com.cyvoro.miaocard.bean.card.CardStudyStateStatistics
import com.cyvoro.miaocard.bean.card.CardInfo
import com.cyvoro.miaocard.databinding.FragmentCardLayoutBinding
import com.cyvoro.miaocard.ui.card.activity.CardDetailActivity
import com.cyvoro.miaocard.ui.card.widget.dialog.SelectedCardPackageDialog
import com.lxj.xpopup.core.BasePopupView
import com.lxj.xpopup.util.KeyboardUtils
import app.grid.GridSpacingDecoration
import app.event2.GlobalEvent
import app.event2.viewmodel.EventViewModel
import app.popup.SimplePopupCallback
import app.event2.holder.EventHolder
import kotlinx.coroutines.Dispatchers
import app.state.LoadStateEvent2
import app.util3.AppUtils
import app.util3.ClickUtils
import app.util3.DensityUtils
import app.util3.EditTextUtils
import app.util3.RecyclerViewUtils
import app.util3.RefreshUtils
import app.cardpack.CardVM

class CardFragment : BaseVbFragment<CardVM, FragmentCardLayoutBinding>() {

    companion object {
        /**
         * The bundle stays empty, so no instance carries its own settings; the package, filter and
         * keyword all come from the dialog, the filter row and the search box.
         */
        fun create(): Fragment {
            val args = Bundle()
            val fragment = CardFragment()
            fragment.arguments = args
            return fragment
        }
    }

    /**
     * Set by package events 1000 and 1001 and cleared in onResume before reloading, so several
     * events while the fragment is paused lead to a single reload.
     */
    private var needsRefresh = false

    // 顶部筛选列表适配器
    private val filterAdapter by lazy {
        CardStudyStateAdapter().apply {
            // Choosing a filter reloads only the card list, not the statistics. The listener's
            // argument is ignored because refreshCardList reads the selection back through
            // getSelectedItem.
            onSelectedListener = { _ ->
                AppUtils.hideKeyboardFromFragment(this@CardFragment)
                refreshCardList()
            }
        }
    }

    // 底部卡片列表适配器
    private val cardAdapter by lazy {
        CardCatalogAdapter().apply {
            // Any child click in a cell opens the detail screen for the item at that position.
            setOnItemChildClickListener { adapter, view, position ->
                CardDetailActivity.start(requireActivity(), getItem(position))
            }
        }
    }

    // 顶部筛选列表层替换布局
    private val filterLayerLoadService by lazy {
        // Built on first use, which registers the overlay on layoutFilterLayer. Its retry requests
        // the statistics again, and a successful result then reloads the cards through
        // onPackagesLoaded.
        LoadSir.Builder()
            .addCallback(LoadingCallback(showBackground = false))
            .addCallback(EmptyCallback2(showBackground = false))
            .addCallback(ErrorCallback2(showBackground = false))
            .build()
            .register(mBind.layoutFilterLayer) {
                AppUtils.hideKeyboardFromFragment(this@CardFragment)
                reloadCardsFromFilter()
            }
    }

    // 底部卡片列表层替换布局
    private val cardLayerLoadService by lazy {
        // The empty tip and icon given here are defaults; onCardStateChanged replaces them for
        // each empty result. Retry reloads only the cards, with isRefresh null, so the full-layer
        // overlays are used.
        LoadSir.Builder()
            .addCallback(LoadingCallback(showBackground = false))
            .addCallback(
                EmptyCallback2(
                    tip = "卡片为空",
                    showBackground = false,
                    iconRes = R.drawable.ic_state_empty_card
                )
            )
            .addCallback(ErrorCallback2(showBackground = false))
            .build()
            .register(mBind.layoutCardLayer) {
                AppUtils.hideKeyboardFromFragment(this@CardFragment)
                refreshCardList()
            }
    }

    // 卡包选择弹窗
    private val packageDialog by lazy {
        // Choosing a package sets the title, moves the filter selection back to the first item and
        // scrolls to it, and then reloads the statistics. A null package leaves the title text
        // null.
        SelectedCardPackageDialog(requireContext()).apply {
            // 卡包选中监听
            setOnSelectedAction {
                mBind.txtTitle.text = it?.name
                // 重置筛选列表选中
                filterAdapter.selectedPosition = 0
                mBind.rvCardFilter.scrollToPosition(0)
                reloadCardsFromFilter()
            }

            // 弹窗的监听，用于切换箭头的旋转
            popupInfo.xPopupCallback = object : SimplePopupCallback() {
                override fun onDismiss(popupView: BasePopupView?) {
                    mBind.imgArrow.animate().rotation(0f).setDuration(260).start()
                }

                override fun onShow(popupView: BasePopupView?) {
                    mBind.imgArrow.animate().rotation(180f).setDuration(260).start()
                }
            }
        }
    }

    override fun initTitleBar() {
        super.initTitleBar()

        applyTopMargin(mBind.layoutTitle)
    }

    /**
     * Reloads only the card stage, using the current package, filter and keyword.
     */
    override fun onReload2() {
        AppUtils.hideKeyboardFromFragment(this)
        refreshCardList()
    }

    /**
     * 加载顶部筛选列表数据
     */
    private fun reloadCardsFromFilter() {
        // The package id is null when the dialog has no selection. The keyword is read at call
        // time, and isSearchUserSelf is true here, as it is in refreshCardList.
        viewModel.requestCardStudyStateStatistics(
            cardPackId = packageDialog.getSelectedCardPackage()?.id,
            keyWord = EditTextUtils.getText(mBind.etSearch),
            isSearchUserSelf = true
        )
    }

    override fun initViews() {
        // These observers drive only the overlay layers; the data itself arrives through the
        // observers set in initListener.
        viewModel.studyStatisticsStateLiveData.observe(this) { onFilterStateChanged(it) }
        viewModel.cardListStateLiveData.observe(this) { onCardStateChanged(it) }
    }

    /**
     * 筛选栏状态变更
     */
    private fun onFilterStateChanged(d: LoadStateEvent2<Any>) {
        // State 0 shows loading, 1 shows the content, 2 shows the error layer, and 4 clears the
        // filter row before showing the empty layer. Any other value changes nothing.
        when (d.state) {
            0 -> filterLayerLoadService.showCallback(LoadingCallback::class.java)
            1 -> filterLayerLoadService.showSuccess()
            2 -> filterLayerLoadService.showCallback(ErrorCallback2::class.java)
            4 -> {
                filterAdapter.setList(emptyList())
                filterLayerLoadService.showCallback(EmptyCallback2::class.java)
            }
            else -> {}
        }
    }

    /**
     * 卡片列表状态变更
     */
    private fun onCardStateChanged(d: LoadStateEvent2<Any>) {
        // isRefresh has three values: null means the conditions changed, true means
        // pull-to-refresh and false means load-more. Only null loads change the overlay layers.
        // For gesture loads, states 0 and 1 do nothing, and states 2 and 4 end the matching
        // gesture.
        when (d.state) {
            0 -> {
                // 仅切换条件加载时显示进度
                if (d.isRefresh == null) {
                    cardLayerLoadService.showCallback(LoadingCallback::class.java)
                }
            }
            1 -> {
                // 仅切换条件加载时显示内容层
                if (d.isRefresh == null) {
                    cardLayerLoadService.showSuccess()
                }
            }
            2 -> {
                if (d.isRefresh == null) {
                    cardLayerLoadService.showCallback(ErrorCallback2::class.java)
                } else if (d.isRefresh == true) {
                    mBind.refreshCardView.finishRefresh()
                } else if (d.isRefresh == false) {
                    mBind.refreshCardView.finishLoadMore()
                }
            }
            4 -> {
                // The adapter is emptied for an empty result, except when it comes from load-more.
                if (d.isRefresh != false) {
                    cardAdapter.setList(emptyList())
                }
                if (d.isRefresh == null) {
                    cardLayerLoadService.showCallback(EmptyCallback2::class.java)
                    // The overlay first shows the default empty icon and tip. If the search box
                    // holds text, for example "abc" with no match, the search-specific icon and
                    // the "暂无搜索结果" tip replace them. The views are looked up inside loadLayout
                    // after showCallback, and each step is null-safe.
                    var res = R.drawable.ic_state_empty_card
                    var text = "卡片为空"
                    // 如果搜索没有匹配到数据，提示有所区别
                    if (EditTextUtils.getText(mBind.etSearch).isNotEmpty()) {
                        res = R.drawable.ic_state_empty_search
                        text = "暂无搜索结果"
                    }
                    cardLayerLoadService.loadLayout?.findViewById<ImageView>(R.id.state_empty_img)
                        ?.setImageResource(res)
                    cardLayerLoadService.loadLayout?.findViewById<TextView>(R.id.state_empty_tip)?.text = text
                } else if (d.isRefresh == true) {
                    mBind.refreshCardView.finishRefresh()
                } else if (d.isRefresh == false) {
                    mBind.refreshCardView.finishLoadMore()
                }
            }
            else -> {}
        }
    }

    /**
     * Requests the statistics first and then subscribes to global package events.
     */
    override fun onRefreshStart() {
        reloadCardsFromFilter()
        observeCardPackageSelection()
    }

    override fun initListener() {
        // A statistics result fills the filter row and then starts the card request, which is what
        // links the two stages.
        viewModel.studyStatisticsLiveData.observe(this) { onPackagesLoaded(it) }

        viewModel.cardListLiveData.observe(this) {
            onCardsLoaded(it)
        }
    }

    override fun onPostCreate() {
        // Both the title and the search containers get the listener, but only a title click opens
        // the dialog, anchored to the title view.
        ClickUtils.setOnClickListeners(arrayOf(mBind.layoutTitle, mBind.layoutSearch)) {
            if (it == mBind.layoutTitle) {
                packageDialog.showAt(it)
            }
        }
    }

    override fun onViewReady(savedInstanceState: Bundle?) {
        mBind.txtTitle.isSelected = true
        // Limits the title width to two thirds of the screen; a 1080 px wide screen gives 720 px.
        mBind.txtTitle.maxWidth = DensityUtils.getScreenWidth() * 2 / 3

        // 初始化顶部筛选列表
        mBind.rvCardFilter.apply {
            RecyclerViewUtils.linear(this)
            RecyclerViewUtils.divider(this) {
                includeVisible = true
                setDivider(16, true)
                setColor(Color.TRANSPARENT)
            }
            adapter = filterAdapter
            RecyclerViewUtils.spacing(this, 10)
        }

        // 初始化底部卡片列表
        mBind.rvCard.apply {
            // Two columns, with GridSpacingDecoration and a spacing of 10 between cells.
            RecyclerViewUtils.grid(this, 2)
            addItemDecoration(GridSpacingDecoration())
            RecyclerViewUtils.spacing(this, 10)
            adapter = cardAdapter
        }

        // 初始化下拉刷新与加载更多
        RefreshUtils.setOnRefresh(mBind.refreshCardView) {
            refreshCardList(true)
        }

        RefreshUtils.setOnLoadMore(mBind.refreshCardView) {
            refreshCardList(false)
        }

        bindSearchListeners()
    }

    /**
     * 筛选统计数据加载完成
     */
    private fun onPackagesLoaded(list: List<CardStudyStateStatistics>) {
        filterAdapter.setList(list)
        refreshCardList()
    }

    /**
     * 卡片列表加载数据
     */
    private fun onCardsLoaded(response: ApiPagerResponse<CardInfo>) {
        // The keyword is read when the page arrives and is handed to the adapter. Only the first
        // page scrolls the grid back to the top.
        val keywords = EditTextUtils.getText(mBind.etSearch)
        cardAdapter.searchKeyword = keywords
        RefreshUtils.loadPage(cardAdapter, response, mBind.refreshCardView)
        if (response.isFirstPage) {
            mBind.rvCard.scrollToPosition(0)
        }
    }

    @SuppressLint("ClickableViewAccessibility")
    private fun bindSearchListeners() {
        // 搜索回车键
        mBind.etSearch.setOnEditorActionListener { v, i, event ->
            if (i == EditorInfo.IME_ACTION_SEARCH) {
                refreshSearch(true)
                KeyboardUtils.hideSoftInput(requireActivity().window)
                return@setOnEditorActionListener true
            }
            return@setOnEditorActionListener false
        }

        // 搜索文本变化
        mBind.etSearch.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {

            }

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
                // Every change to the text calls refreshSearch, so each keystroke starts a
                // statistics request and, through onPackagesLoaded, a card request.
                refreshSearch()
            }

            override fun afterTextChanged(s: Editable?) {

            }
        })

        // 失去焦点，收起键盘
        mBind.etSearch.setOnFocusChangeListener { v, hasFocus ->
            if (!hasFocus) {
                AppUtils.hideKeyboardFromFragment(this@CardFragment)
            }
        }

        // 触摸列表时收起键盘
        mBind.rvCard.setOnTouchListener { v, event ->
            AppUtils.hideKeyboardFromFragment(this@CardFragment)
            // Returning false lets the list still scroll and handle clicks after the keyboard is
            // hidden.
            return@setOnTouchListener false
        }

        mBind.rvCardFilter.setOnTouchListener { v, event ->
            AppUtils.hideKeyboardFromFragment(this@CardFragment)
            return@setOnTouchListener false
        }
    }

    /**
     * 搜索条件修改
     */
    private fun refreshSearch(immediate: Boolean = false) {
        // The reload starts at the statistics stage, so the filter counts follow the keyword
        // before the cards reload.
        reloadCardsFromFilter()
    }

    override fun onResume() {
        super.onResume()
        if (needsRefresh) {
            // The flag is cleared before the reload, so an event that arrives during the request
            // marks a new reload for the next resume.
            needsRefresh = false
            reloadCardsFromFilter()
        }
    }

    /**
     * 监听选中卡包的变化，当卡包发生变化时切换卡包的选中状态
     */
    private fun observeCardPackageSelection() {
        // The event key joins the GlobalEvent class name and the CardPackageInfo class name with
        // "_". Delivery uses the STARTED lifecycle state on Dispatchers.Main.immediate.
        EventHolder.provider.get(EventViewModel::class.java).observe(
            this,
            GlobalEvent::class.java.name + "_" + CardPackageInfo::class.java.name,
            Lifecycle.State.STARTED,
            Dispatchers.Main.immediate,
            false
        ) { event: GlobalEvent<CardPackageInfo> ->
            when (event.code) {

                // 卡包更新
                1000 -> {
                    // Asks the dialog to refresh its package list; the card reload waits until
                    // onResume.
                    needsRefresh = true
                    packageDialog.requestRefresh()
                }

                // 卡包切换
                1001 -> {
                    needsRefresh = true
                    // The dialog selects the package by the event's cardPackId. The title then
                    // falls back to "全部卡片" when no package is selected.
                    packageDialog.selectCardPackage(event.data?.cardPackId)

                    mBind.txtTitle.text = packageDialog.getSelectedCardPackage()?.name ?: "全部卡片"
                }
            }
        }
    }

    /**
     * 加载卡片
     *
     * @param isRefresh true 为下拉刷新，false 为加载更多，null 为切换条件加载
     */
    private fun refreshCardList(isRefresh: Boolean? = null, isShowLoading: Boolean = true) {
        // The request uses the selected package id, the selected filter's studyStatusEnum (null
        // when nothing is selected) and the current keyword. Every caller here leaves
        // isShowLoading at its default of true.
        viewModel.loadCardList(
            packageDialog.getSelectedCardPackage()?.id,
            cardStudyState = filterAdapter.getSelectedItem()?.studyStatusEnum,
            keyWord = EditTextUtils.getText(mBind.etSearch),
            isSearchUserSelf = true,
            isRefresh = isRefresh,
            isShowLoading = isShowLoading
        )
    }
}
