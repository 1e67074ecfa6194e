/*
 * Shows a searchable, filterable grid of card packages whose filters form a chain of requests.
 * Loading the top-level tags leads to package types, then to a filter-tag list, and finally to a
 * paged package search; each stage's LiveData result starts the next stage. Three LoadStateEvent2
 * streams drive separate loading, empty and error overlays for the package list, the filter-tag
 * row and the open second-tag dialog. A global event channel keyed on GlobalEvent plus
 * CardPackageInfo keeps rows in sync when a package's star, score or added state changes,
 * including changes this fragment posts itself. In browse mode, tapping a package shows a login
 * prompt instead of opening its details.
 */
package card

import app.card.adapter.CardPackageAdapter
import app.card.adapter.CardPackageTagAdapter
import app.card.adapter.CardTagFilterAdapter
import android.annotation.SuppressLint
import android.graphics.Color
import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.view.View
import android.view.inputmethod.EditorInfo
import android.widget.ImageView
import android.widget.TextView
import androidx.fragment.app.Fragment
import androidx.lifecycle.Lifecycle
import app.base.BaseVbFragment
import app.event2.holder.EventHolder
import app.callback.EmptyCallback2
import app.callback.ErrorCallback2
import app.callback.LoadingCallback
import com.cyvoro.common.entity.response.ApiPagerResponse
import com.cyvoro.common.widget.dialog.MessageDialog
import com.cyvoro.common.widget.loadsir.callback.Callback
import com.cyvoro.common.widget.loadsir.core.LoadService
import com.cyvoro.common.widget.loadsir.core.LoadSir
import com.cyvoro.miaocard.R
import com.cyvoro.miaocard.bean.card.CardPackageInfo
import com.cyvoro.miaocard.bean.card.CardPackageTag
import com.cyvoro.miaocard.databinding.FragmentFindLayoutBinding
import com.cyvoro.miaocard.ui.card.activity.CardPackDetailOfStoreActivity
import com.cyvoro.miaocard.ui.card.widget.dialog.CardPackTagDialog
import com.cyvoro.miaocard.ui.card.widget.dialog.SelectedCardPackageTagDialog
import com.cyvoro.user.activity.LoginActivity
import com.lxj.xpopup.util.KeyboardUtils
import app.event2.GlobalEvent
import app.util3.ClickUtils
import app.util3.EditTextUtils
import app.util3.AppUtils
import app.util3.RecyclerViewUtils
import app.util3.RefreshUtils
import app.util3.ViewUtils
import listener.OnItemClickListener
import app.event2.viewmodel.EventViewModel
import app.state.LoadStateEvent2
import kotlinx.coroutines.Dispatchers
import app.user.UserSession
import app.cardpack.CardGroupViewModel

/**
 * The filter state (selectedTag, the type adapter's selection, the filter adapter's selection,
 * secondTag and the search text) is read afresh on every search request, so any step that changes
 * one of them must call reloadCards or an earlier stage to take effect.
 */
class CardPackageFindFragment :
    BaseVbFragment<CardGroupViewModel, FragmentFindLayoutBinding>() {
    /**
     * Kept so later tag-state and tag-list results can update the dialog; every use first checks
     * isShow, so a dismissed dialog is left untouched.
     */
    private var tagDialog: SelectedCardPackageTagDialog? = null
    /**
     * Top-level tag passed to every ViewModel request; it is null when the saved tag id matches
     * none of the loaded tags.
     */
    private var selectedTag: CardPackageTag? = null
    /**
     * Second-level choice made only in the more-filters dialog; it is cleared whenever the filter
     * list reloads or the filter row selection changes.
     */
    private var secondTag: CardPackageTag? = null
    /**
     * Read once from the arguments; a missing bundle or key gives false.
     */
    private val isBrowseMode: Boolean by lazy {
        arguments?.getBoolean(KEY_BROWSE_MODE, false) ?: false
    }

    // 卡包类型
    private val typeAdapter: CardPackageTagAdapter by lazy {
        CardPackageTagAdapter().apply {
            // A new type selection refetches the filter-tag list, and that result in turn reloads
            // the package list.
            onSelectedListener = { loadTypeCards() }
        }
    }

    // tag筛选
    private val tagFilterAdapter: CardTagFilterAdapter by lazy {
        CardTagFilterAdapter().apply {
            // The previous dialog choice is dropped before searching, so the search uses only the
            // new filter selection.
            onSelectChanged = {
                secondTag = null
                reloadCards()
            }
        }
    }

    // 卡包类目
    private val cardPackageAdapter: CardPackageAdapter by lazy {
        CardPackageAdapter().apply {
            setOnItemClickListener(object :
                OnItemClickListener() {
                // Browse-mode users get the login prompt; others open the store detail for that
                // row's cardPackId.
                override fun onItemClick(view: View, position: Int) {
                    // 如果是游览模式
                    if (isBrowseMode) {
                        showLoginDialog()
                    } else {
                        CardPackDetailOfStoreActivity.start(
                            requireActivity(),
                            getItem(position).cardPackId
                        )
                    }
                }
            })
        }
    }

    private val secondTagLoadService by lazy {
        // Retrying here reruns the type stage, which refetches the filter tags rather than only
        // redrawing this row.
        buildTagLoadService(mBind.layoutSecondTag) { loadTypeCards() }
    }

    private val cardPackageLoadService by lazy {
        // Retrying here reruns only the package search, with the current filters and the default
        // arguments.
        buildTagLoadService(mBind.layoutCardPackage) { reloadCards() }
    }

    /**
     * Both list areas use the same three overlays without backgrounds. The empty overlay starts
     * with the package-empty tip and icon, which handleLoadState may swap for search wording. On
     * retry the keyboard is hidden before the given reload runs.
     */
    private fun buildTagLoadService(target: View, reload: () -> Unit): LoadService<*> {
        return LoadSir.Builder()
            .addCallback(LoadingCallback(showBackground = false))
            .addCallback(
                EmptyCallback2(
                    tip = "卡包为空",
                    showBackground = false,
                    iconRes = R.drawable.ic_state_empty_card
                )
            )
            .addCallback(ErrorCallback2(showBackground = false))
            .build()
            .register(target, object : Callback.OnReloadListener {
                override fun onReload(v: View?) {
                    AppUtils.hideKeyboardFromFragment(this@CardPackageFindFragment)
                    reload()
                }
            })
    }

    // 加载状态
    override fun getLoadLayout2(): View {
        // The whole-page overlay covers layoutContent, while the two services above cover only
        // their sub-areas.
        return mBind.layoutContent
    }

    override fun onReload2() {
        // A whole-page retry restarts the chain through reloadContent, not just the last failed
        // request.
        AppUtils.hideKeyboardFromFragment(this@CardPackageFindFragment)
        reloadContent()
    }

    override fun initTitleBar() {
        super.initTitleBar()
        // Pads the custom title layout down by the top inset.
        applyTopMargin(mBind.layoutTitle)
    }

    override fun initViews() {
        // Each of the three state streams routes to its own handler, so overlays for different
        // areas never overwrite each other.
        viewModel.loadStateLiveData.observe(this) { event: LoadStateEvent2<*> ->
            handleLoadState(event)
        }
        viewModel.tagState3LiveData.observe(this) { event: LoadStateEvent2<*> ->
            handleSecondTagState(event)
        }
        viewModel.tagState4LiveData.observe(this) { event: LoadStateEvent2<*> ->
            handleTagState(event)
        }
    }

    // 加载状态
    private fun handleLoadState(event: LoadStateEvent2<*>) {
        // States 0 to 4 mean loading, success, failure and empty (3 is not handled). isRefresh is
        // null for a first-page load, true for pull-to-refresh and false for load-more. Only null
        // switches the overlay; the other two finish the refresh layout's header or footer.
        when (event.state) {
            // 加载中
            0 -> {
                // Pull-to-refresh and load-more show their own indicator, so no overlay is put up
                // for them.
                if (event.isRefresh == null) {
                    cardPackageLoadService.showCallback(LoadingCallback::class.java)
                }
            }

            // 成功
            1 -> {
                if (event.isRefresh == null) {
                    cardPackageLoadService.showSuccess()
                }
            }

            // 失败
            2 -> {
                // For example, a failed load-more (isRefresh false) closes the footer and keeps
                // the rows already shown.
                val refreshResult = event.isRefresh
                if (refreshResult == null) {
                    cardPackageLoadService.showCallback(ErrorCallback2::class.java)
                } else if (refreshResult) {
                    mBind.refreshCardView.finishRefresh()
                } else {
                    mBind.refreshCardView.finishLoadMore()
                }
            }

            // 数据为空
            4 -> {
                // The list is cleared in every empty case except load-more, before the state is
                // routed.
                if (event.isRefresh != false) cardPackageAdapter.setList(emptyList())
                // Example: with search text entered and isRefresh null, the list is cleared and
                // the overlay shows the search-empty icon and tip. With isRefresh false, rows stay
                // and only the footer closes.
                val refreshResult = event.isRefresh
                if (refreshResult == null) {
                    cardPackageLoadService.showCallback(EmptyCallback2::class.java)
                    var tip = "卡包为空"
                    // 空状态
                    var iconResId = R.drawable.ic_state_empty_card
                    // Because the empty callback is shared, its views are rewritten on each empty
                    // result to match whether a search is active.
                    if (EditTextUtils.getText(mBind.etSearch).isNotEmpty()) {
                        tip = "暂无搜索结果"
                        iconResId = R.drawable.ic_state_empty_search
                    }
                    // 更新空状态图标
                    val iconView = cardPackageLoadService.loadLayout?.findViewById<ImageView>(R.id.state_empty_img)
                    // The safe calls skip the update if the load layout or these views are absent.
                    iconView?.setImageResource(iconResId)
                    // 更新空状态提示
                    val tipView = cardPackageLoadService.loadLayout?.findViewById<TextView>(R.id.state_empty_tip)
                    tipView?.text = tip
                } else if (refreshResult) {
                    mBind.refreshCardView.finishRefresh()
                } else {
                    mBind.refreshCardView.finishLoadMore()
                }
            }
        }
    }

    /**
     * Success reveals the filter row container in case an earlier empty result hid it.
     */
    private fun handleSecondTagState(event: LoadStateEvent2<*>) {
        when (event.state) {
            0 -> secondTagLoadService.showCallback(LoadingCallback::class.java)
            1 -> {
                ViewUtils.setVisible(mBind.layoutSecondTagContent, true)
                secondTagLoadService.showSuccess()
            }

            2 -> secondTagLoadService.showCallback(ErrorCallback2::class.java)
            4 -> {
                // 空的时候隐藏整体
                ViewUtils.setVisible(mBind.layoutSecondTagContent, false)
                secondTagLoadService.showSuccess()
                // Posting an empty list reaches onFilterListLoaded, so an empty filter list still
                // clears secondTag and runs a package search.
                viewModel.tags3LiveData.value = emptyList()
            }
        }
    }

    /**
     * Failure gives an open dialog an empty list so it stops loading. An empty result goes through
     * tags4LiveData, so the dialog is updated by onSelectedTagListLoaded. Success is ignored here
     * because the data arrives through that same LiveData.
     */
    private fun handleTagState(event: LoadStateEvent2<*>) {
        when (event.state) {
            0 -> tagDialog?.takeIf { it.isShow }?.showLoading()
            2 -> tagDialog?.takeIf { it.isShow }?.updateTags(mutableListOf())
            4 -> viewModel.tags4LiveData.value = emptyList()
            else -> {}
        }
    }

    override fun onViewReady(savedInstanceState: Bundle?) {
        // 卡包类型
        mBind.rvCardPackageType.let { recyclerView ->
            RecyclerViewUtils.linear(recyclerView)
            // Transparent 16-unit dividers give the horizontal tag rows even gaps without drawing
            // lines.
            RecyclerViewUtils.divider(recyclerView) {
                includeVisible = true
                setDivider(16, true)
                setColor(Color.TRANSPARENT)
            }
            recyclerView.adapter = typeAdapter
            RecyclerViewUtils.spacing(recyclerView, 10)
        }

        // tag筛选
        mBind.rvCardTagFilter.let { recyclerView ->
            RecyclerViewUtils.linear(recyclerView)
            RecyclerViewUtils.divider(recyclerView) {
                includeVisible = true
                setDivider(16, true)
                setColor(Color.TRANSPARENT)
            }
            recyclerView.adapter = tagFilterAdapter
            RecyclerViewUtils.spacing(recyclerView, 10)
        }

        // 卡包类目
        mBind.rvCardPackage.let { recyclerView ->
            RecyclerViewUtils.grid(recyclerView)
            // Package rows use a grid, unlike the two linear tag rows above.
            recyclerView.adapter = cardPackageAdapter
            RecyclerViewUtils.spacing(recyclerView, 10)
        }

        // 刷新
        RefreshUtils.setOnRefresh(mBind.refreshCardView) {
            // true marks a pull-to-refresh and false a load-more, which selects the finish branch
            // in handleLoadState.
            reloadCards(true)
        }
        RefreshUtils.setOnLoadMore(mBind.refreshCardView) {
            reloadCards(false)
        }

        // Keyboard and search listeners are attached only after the lists are set up.
        setupTouchListeners()
    }

    override fun onRefreshStart() {
        reloadContent()
        // Starts the whole chain, then subscribes to package update events.
        observeCardPackageEvent()
    }

    // 监听卡包数据更新
    fun observeCardPackageEvent() {
        // The key joins the two class names and must match the key used in postCardPackageEvent.
        // Delivery happens on the main thread while the fragment is at least STARTED.
        EventHolder.provider.get(EventViewModel::class.java).observe(
            this,
            GlobalEvent::class.java.name + "_" + CardPackageInfo::class.java.name,
            Lifecycle.State.STARTED,
            Dispatchers.Main.immediate,
            false
        ) { event: GlobalEvent<CardPackageInfo> ->
            when (event.code) {
                // These three codes all carry a CardPackageInfo whose fields are copied into the
                // matching row.
                1000, 1001, 1002 -> {
                    updateCardPackage(event.data)
                }

                else -> {}
            }
        }
    }

    override fun initListener() {
        // Each stage's result LiveData feeds the next stage: card types, then package types, then
        // filter tags, then the selected-tag list for the dialog, then the package page.
        viewModel.cardTypesLiveData.observe(this) { tags: List<CardPackageTag>? ->
            this.onTagsLoaded(
                tags
            )
        }

        viewModel.tagsLiveData.observe(this) { data ->
            this.onCardPackagesLoaded(
                data
            )
        }

        viewModel.tags3LiveData.observe(this) { data ->
            this.onFilterListLoaded(
                data
            )
        }

        viewModel.tags4LiveData.observe(this) { tags ->
            this.onSelectedTagListLoaded(
                tags
            )
        }

        viewModel.packageListLiveData.observe(this) { it ->
            this.onPageLoaded(it)
        }

        // The ViewModel reports a package id after the user adds it to their study plan.
        viewModel.addedPackageIdLiveData.observe(this) { packId ->
            markCardPackageAdded(packId)
        }
    }

    override fun onPostCreate() {
        ClickUtils.setOnClickListeners(
            arrayOf<View?>(mBind.layoutMore, mBind.layoutTag)
        ) { v ->
            if (v == mBind.layoutMore) {
                // A new dialog is built on each open, seeded with the current filter selection,
                // secondTag and the filter row's data, so a cancelled dialog leaves the fragment's
                // state unchanged.
                tagDialog = SelectedCardPackageTagDialog(
                    requireContext(),
                    tagFilterAdapter.selectedTag,
                    secondTag,
                    tagFilterAdapter.data
                ).apply {
                    // Confirming copies both choices back into the fragment and runs a fresh
                    // first-page search.
                    confirmAction = { oneTag: CardPackageTag?, twoTag: CardPackageTag? ->
                        tagFilterAdapter.selectedTag = oneTag
                        secondTag = twoTag
                        reloadCards()
                    }
                    setDismissAction {
                        // The arrow points down (180) when closed and up (0) when open;
                        // showTagDialog uses the same convention.
                        mBind.imgMore.animate().rotation(180f).start()
                    }
                    setShowAction {
                        mBind.imgMore.animate().rotation(0f).start()
                    }
                    // Picking a first-level tag inside the dialog fetches its children, which
                    // return through tags4LiveData.
                    setSelectAction { tag: CardPackageTag? ->
                        loadFilteredCards(tag)
                    }
                }
                tagDialog?.show()
            } else if (v == mBind.layoutTag) {
                showTagDialog()
            }
        }
    }

    private fun showTagDialog() {
        // A missing saved id becomes 0L, and a missing type list becomes empty, so the dialog can
        // always open.
        CardPackTagDialog(
            requireContext(),
            mBind.layoutTag,
            UserSession.getSavedTagId() ?: 0L,
            viewModel.cardTypesLiveData.value
                ?: emptyList()
        )
            .setOnShowCallback {
                mBind.imgTagArrow.animate().rotation(0f).start()
            }
            .setOnDismissCallback {
                mBind.imgTagArrow.animate().rotation(180f).start()
            }
            .setTagSelectListener { tag ->
                selectedTag = tag
                mBind.txtTag.text = tag.tagName
                // The choice is saved so that the next card-type load in onTagsLoaded selects it
                // again; a null tagId is stored as 0L.
                UserSession.setSavedTagId(tag.tagId ?: 0L)
                loadTagCards()
            }
            .show()
    }

    private fun loadTagCards() {
        // Restarts the chain from the package-type stage for the current top-level tag.
        viewModel.loadTagGroup(selectedTag)
    }

    private fun loadTypeCards() {
        viewModel.loadTagsForTwo(selectedTag, typeAdapter.getSelectedItem())
    }

    // 筛选
    private fun loadFilteredCards(filteredTag: CardPackageTag?) {
        // Feeds only the dialog's second-level list and does not touch the package grid.
        viewModel.loadTagsForThree(selectedTag, typeAdapter.getSelectedItem(), filteredTag)
    }

    // 卡包列表
    private fun reloadCards(isRefresh: Boolean? = null, isShowLoading: Boolean = true) {
        // isRefresh null means a first-page load with an overlay. isShowLoading lets typing skip
        // the loading state, and browse mode is passed through to the request.
        viewModel.searchCardPackages(
            selectedTag,
            typeAdapter.getSelectedItem(),
            tagFilterAdapter.selectedTag,
            secondTag,
            EditTextUtils.getText(mBind.etSearch),
            isRefresh,
            isShowLoading,
            isBrowseMode
        )
    }

    // 刷新整个内容
    fun refreshCardPackages() {
        reloadContent()
    }

    /**
     * If tags are on screen and the types are cached, the type request is skipped. For example, a
     * visible tag row with an empty cached list still falls through to a full reload.
     */
    fun reloadContent() {
        // 如果tag已显示直接拉去
        if (mBind.layoutTag.visibility == View.VISIBLE) {
            val cardTypes = viewModel.cardTypesLiveData.value
            if (!cardTypes.isNullOrEmpty()) {
                loadTagCards()
                return
            }
        }
        // 否则从头加载
        viewModel.requestCardTypes()
    }

    private fun searchCards(isShowLoading: Boolean = false) {
        // Always a first-page load; the loading overlay is off by default, so typing does not
        // flash it.
        reloadCards(null, isShowLoading)
    }

    @SuppressLint("ClickableViewAccessibility")
    private fun setupTouchListeners() {
        mBind.etSearch.setOnEditorActionListener { _, actionId, _ ->
            if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                // Only the IME search action is consumed; other actions return false and keep
                // their default handling.
                searchCards(true)
                KeyboardUtils.hideSoftInput(requireActivity().window)
                true
            } else false
        }

        mBind.etSearch.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}
            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
                // Every text change runs an unthrottled first-page search without the loading
                // overlay.
                searchCards()
            }
            override fun afterTextChanged(s: Editable?) {}
        })

        mBind.etSearch.setOnFocusChangeListener { _, hasFocus ->
            if (!isAdded) return@setOnFocusChangeListener
            if (!hasFocus) AppUtils.hideKeyboardFromFragment(this@CardPackageFindFragment)
        }

        mBind.rvCardPackage.setOnTouchListener { _, _ ->
            AppUtils.hideKeyboardFromFragment(this@CardPackageFindFragment)
            // Returning false lets the list still scroll and handle clicks after the keyboard is
            // hidden.
            false
        }

        mBind.rvCardPackageType.setOnTouchListener { _, _ ->
            AppUtils.hideKeyboardFromFragment(this@CardPackageFindFragment)
            false
        }

        mBind.rvCardTagFilter.setOnTouchListener { _, _ ->
            AppUtils.hideKeyboardFromFragment(this@CardPackageFindFragment)
            false
        }
    }

    private fun markCardPackageAdded(cardPackId: Long?) {
        // Only the first matching row is changed. No notify is sent here; the posted event reaches
        // updateCardPackage, which refreshes that row.
        if (cardPackageAdapter.data.isNotEmpty()) {
            // 遍历卡包
            for (cardPack in cardPackageAdapter.data) {
                if (cardPackId != null && cardPack.cardPackId == cardPackId) {
                    // 切换数据
                    cardPack.isAdd = true
                    // An added package gets planStudyState 0, the same value updateCardPackage
                    // derives when isAdd is true.
                    cardPack.planStudyState = 0
                    postCardPackageEvent(cardPack)
                    return
                }
            }
        }
    }

    // 用事件中的数据更新对应卡包
    private fun updateCardPackage(info: CardPackageInfo?) {
        if (info == null) return
        // Rows are matched by cardPackId, and only the first match is updated and redrawn.
        for (i in cardPackageAdapter.data.indices) {
            val item = cardPackageAdapter.getItem(i)
            if (item.cardPackId == info.cardPackId) {
                item.starNum = info.starNum
                item.isMarkScore = info.isMarkScore
                item.isAdd = info.isAdd
                // The study state follows the added flag: 1 when not added, 0 when added.
                item.planStudyState = if (!item.isAdd) 1 else 0
                cardPackageAdapter.notifyItemChanged(i)
                return
            }
        }
    }

    // 事件更新
    private fun postCardPackageEvent(data: CardPackageInfo) {
        // Code 1000 with a zero delay; this fragment's own observer receives it as well as any
        // other subscribers.
        EventHolder.provider.get(EventViewModel::class.java)
            .post(
                GlobalEvent::class.java.name + "_" + CardPackageInfo::class.java.name,
                GlobalEvent(1000, "", data),
                0L
            )
    }

    private fun onTagsLoaded(tags: List<CardPackageTag>?) {
        // With no tags the tag row is hidden and the page shows its empty state.
        if (tags.isNullOrEmpty()) {
            ViewUtils.setVisible(mBind.layoutTag, false)
            showEmptyState()
        } else {
            ViewUtils.setVisible(mBind.layoutTag, true)
            // The saved id chooses the tag; if none matches, selectedTag becomes null and the
            // label is blank.
            selectedTag = tags.firstOrNull { tagItem: CardPackageTag ->
                UserSession.getSavedTagId() == tagItem.tagId
            }
            mBind.txtTag.text = selectedTag?.tagName ?: ""
        }
    }

    private fun onCardPackagesLoaded(tags: List<CardPackageTag>?) {
        if (tags.isNullOrEmpty()) {
            showEmptyState()
        } else {
            // The tags are copied into a fresh mutable list before they are handed to the adapter.
            val list: MutableList<CardPackageTag> = ArrayList()
            list.addAll(tags)

            typeAdapter.setTags(list)

            // Setting types is followed at once by the type stage, so the filter row reloads for
            // the new types.
            loadTypeCards()
        }
    }

    private fun onFilterListLoaded(filterList: List<CardPackageTag>) {
        // A new filter list makes any earlier dialog choice meaningless, so it is cleared before
        // the search.
        secondTag = null
        tagFilterAdapter.setTagsAndReset(filterList)
        reloadCards()
    }

    private fun onSelectedTagListLoaded(tags: List<CardPackageTag>?) {
        // The dialog receives a mutable copy, and only if it is currently showing.
        tagDialog?.takeIf { it.isShow }?.updateTags(tags?.toMutableList())
    }

    private fun onPageLoaded(pager: ApiPagerResponse<CardPackageInfo>) {
        // The keyword is set before the page is applied, so rows bound from this page see the
        // current search text.
        cardPackageAdapter.searchKeyword = EditTextUtils.getText(mBind.etSearch)
        RefreshUtils.loadPage(cardPackageAdapter, pager, mBind.refreshCardView)
    }

    companion object {
        const val KEY_BROWSE_MODE = "key_is_browse_mode"

        /**
         * The browse-mode flag is passed through the arguments, which isBrowseMode reads lazily.
         */
        fun newInstance(isBrowseMode: Boolean = false): Fragment {
            return CardPackageFindFragment().apply {
                arguments = Bundle().apply {
                    putBoolean(KEY_BROWSE_MODE, isBrowseMode)
                }
            }
        }
    }

    // 登录弹窗
    private fun showLoginDialog() {
        // Only the right button acts, by opening the login screen; the left button just closes the
        // dialog.
        MessageDialog.Builder(requireContext())
            .setTitle("登录提示")
            .setMessage("用户未登录，更多功能请前往登录")
            .setLeftBtnText("取消")
            .setRightBtnText("前往登录")
            .setRightBtnClickAction {
                LoginActivity.start(requireActivity())
            }
            .build()
            .show()
    }
}
