/*
 * Shows the cards of one selected card package in a two-column grid, filtered by study state and a
 * search keyword. Loading runs as a chain. The package list arrives first and picks a package.
 * That package and the keyword then request study-state statistics. Each statistics result refills
 * the filter chips and then loads the cards for the selected chip. Pull-to-refresh and load-more
 * reuse the card request with isRefresh set to true or false, while null marks a full load shown
 * through the card layer's LoadSir pages. Package events and the package dialog set packageChanged
 * and needsReload, which onResume reads to decide what to reload.
 */
package card

import android.annotation.SuppressLint
import android.graphics.Color
import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.view.View
import android.view.inputmethod.EditorInfo
import android.widget.ImageView
import android.widget.TextView
import androidx.lifecycle.Lifecycle
import app.base.BaseVbFragment
import app.callback.EmptyCallback2
import app.callback.ErrorCallback2
import app.callback.LoadingCallback
import app.card.adapter.CardCatalogAdapter
import app.card.adapter.CardStudyStateAdapter
import app.cardpack.CardVM
import app.event2.GlobalEvent
import app.grid.GridSpacingDecoration
import app.event2.holder.EventHolder
import app.popup.SimplePopupCallback
import app.state.LoadStateEvent2
import app.util3.AppUtils
import app.util3.ClickUtils
import app.util3.DensityUtils
import app.util3.EditTextUtils
import app.util3.RecyclerViewUtils
import app.util3.RefreshUtils
import app.event2.viewmodel.EventViewModel
import com.cyvoro.common.widget.loadsir.callback.Callback
import com.cyvoro.common.widget.loadsir.core.LoadSir
import com.cyvoro.miaocard.R
import com.cyvoro.miaocard.bean.card.CardPackageInfo
import com.cyvoro.miaocard.bean.card.CardPackageSimple
import com.cyvoro.miaocard.databinding.FragmentCardLayoutBinding
import com.cyvoro.miaocard.ui.card.activity.CardDetailActivity
import com.cyvoro.miaocard.ui.card.widget.dialog.CardPackListDialog
import com.lxj.xpopup.core.BasePopupView
import com.lxj.xpopup.util.KeyboardUtils
import kotlinx.coroutines.Dispatchers

/**
 * 卡包卡片目录页，支持学习状态筛选与搜索。
 */
class CardListFragment : BaseVbFragment<CardVM, FragmentCardLayoutBinding>() {

  /**
   * 学习状态筛选列表适配器。
   */
  private val filterAdapter by lazy {
    // Picking a chip reloads only the cards; the statistics behind the chips are not requested
    // again.
    CardStudyStateAdapter().apply {
      onSelectedListener = {
        AppUtils.hideKeyboardFromFragment(this@CardListFragment)
        loadCards()
      }
    }
  }

  /**
   * 卡片列表适配器。
   */
  private val cardAdapter by lazy {
    // A child click opens the detail screen for the card at that adapter position.
    CardCatalogAdapter().apply {
      setOnItemChildClickListener { _, _, position ->
        CardDetailActivity.start(requireActivity(), getItem(position))
      }
    }
  }

  /**
   * 筛选器状态栏管理器。
   */
  private val filterLayerLoadService by lazy {
    // Built lazily, so the filter layer is wrapped by LoadSir only when the first filter state
    // arrives. Retry calls requestCards, which fetches the statistics again, and their result then
    // reloads the cards too.
    LoadSir.Builder()
      .addCallback(LoadingCallback(showBackground = false))
      .addCallback(EmptyCallback2(showBackground = false))
      .addCallback(ErrorCallback2(showBackground = false))
      .build()
      .register(mBind.layoutFilterLayer, object : Callback.OnReloadListener {
        override fun onReload(v: View?) {
          AppUtils.hideKeyboardFromFragment(this@CardListFragment)
          requestCards()
        }
      })
  }

  /**
   * 卡片列表状态管理器。
   */
  private val cardLayerLoadService by lazy {
    // Retry on the card layer reloads only the cards for the current chip, not the statistics.
    LoadSir.Builder()
      .addCallback(LoadingCallback(showBackground = false))
      .addCallback(EmptyCallback2(tip = "卡片为空", showBackground = false, iconRes = R.drawable.ic_state_empty_card))
      .addCallback(ErrorCallback2(showBackground = false))
      .build()
      .register(mBind.layoutCardLayer, object : Callback.OnReloadListener {
        override fun onReload(v: View?) {
          AppUtils.hideKeyboardFromFragment(this@CardListFragment)
          loadCards()
        }
      })
  }

  /**
   * 当前展示的卡片包。
   */
  private var selectedPackage: CardPackageSimple? = null

  /** 卡包列表数据是否已变更（控制重新请求）。 */
  private var packageChanged = false

  /** 是否需要重新加载列表（如仅删除当前包的场景）。 */
  private var needsReload = false

  companion object {
    @JvmStatic
    fun newInstance(): CardListFragment = CardListFragment()
  }

  /**
   * 初始化标题栏并适配状态栏高度。
   */
  override fun initTitleBar() {
    super.initTitleBar()
    applyTopMargin(mBind.layoutTitle)
  }

  /**
   * 重新加载时请求卡包数据。
   */
  override fun onReload2() {
    loadInitialData()
  }

  /**
   * 请求卡包数据并订阅卡包事件。
   */
  override fun onRefreshStart() {
    loadInitialData()
    subscribePackageEvents()
  }

  /**
   * 绑定卡包、学习统计与卡片列表等数据。
   */
  override fun initListener() {
    super.initListener()
    // ensureSelectedPackage acts only while no package is selected, so later updates of this list,
    // such as the one from the dialog, keep the current package.
    viewModel.cardPackagesLiveData.observe(this) { packs ->
      ensureSelectedPackage(packs)
    }
    // The order matters: the chips must be set before loadCards, because loadCards reads the
    // selected chip's study status.
    viewModel.studyStatisticsLiveData.observe(this) { states ->
      filterAdapter.setList(states)
      loadCards()
    }
    viewModel.cardListLiveData.observe(this) { data ->
      cardAdapter.searchKeyword = EditTextUtils.getText(mBind.etSearch)
      RefreshUtils.loadPage(cardAdapter, data, mBind.refreshCardView)
      // A first page comes from a new filter, search or refresh, so the grid jumps back to the
      // top.
      if (data.isFirstPage) {
        mBind.rvCard.scrollToPosition(0)
      }
    }
  }

  /**
   * 设置标题点击事件。
   */
  override fun onPostCreate() {
    ClickUtils.setOnDebouncedClickListeners(mBind.layoutTitle) {
      when (it) {
        mBind.layoutTitle -> showPackageListDialog()
      }
    }
  }

  /**
   * 观察筛选器与卡片列表的加载状态。
   */
  override fun initViews() {
    viewModel.studyStatisticsStateLiveData.observe(this) { state ->
      onFilterStateChanged(state)
    }
    viewModel.cardListStateLiveData.observe(this) { state ->
      onCardStateChanged(state)
    }
  }

  /**
   * 初始化标题、列表、刷新与搜索交互。
   */
  override fun onViewReady(savedInstanceState: Bundle?) {
    mBind.txtTitle.isSelected = true
    // Caps the title at two thirds of the screen width; for example, a 1080 px wide screen gives
    // 720 px.
    mBind.txtTitle.maxWidth = DensityUtils.getScreenWidth() * 2 / 3
    val filterList = RecyclerViewUtils.divider(RecyclerViewUtils.linear(mBind.rvCardFilter)) {
      includeVisible = true
      setDivider(16, true)
      setColor(Color.TRANSPARENT)
    }
    RecyclerViewUtils.spacing(filterList, 10).adapter = filterAdapter
    val cardList = RecyclerViewUtils.spacing(RecyclerViewUtils.grid(mBind.rvCard, 2), 10)
    cardList.addItemDecoration(GridSpacingDecoration())
    cardList.adapter = cardAdapter
    // The true and false flags let onCardStateChanged finish the refresh or load-more instead of
    // switching the layer's pages.
    RefreshUtils.setOnRefresh(mBind.refreshCardView) {
      loadCards(true)
    }
    RefreshUtils.setOnLoadMore(mBind.refreshCardView) {
      loadCards(false)
    }
    initSearchAndTouchListeners()
  }

  /**
   * 恢复时按需重新加载卡包或卡片。
   */
  override fun onResume() {
    super.onResume()
    // A full reload happens only when a package change has been flagged and no packages are held.
    // Both flags are cleared and the method returns, so needsReload is not also handled. Otherwise
    // packageChanged stays set and is handed to the dialog.
    if (packageChanged && viewModel.cardPackagesLiveData.value.isNullOrEmpty()) {
      needsReload = false
      packageChanged = false
      loadInitialData()
      return
    }
    if (needsReload) {
      // The flag is cleared before the request so that later resumes do not repeat it.
      needsReload = false
      requestCards()
    }
  }

  /**
   * 加载用户的全部卡包。
   */
  private fun loadInitialData() {
    viewModel.getAllCardPackInfo()
  }

  /**
   * 确保当前有选中的卡包并渲染标题。
   */
  private fun ensureSelectedPackage(packs: List<CardPackageSimple>) {
    if (selectedPackage == null) {
      // An empty list gives null here, so applySelectedPackage does nothing and the title stays
      // unchanged.
      selectedPackage = packs.firstOrNull()
      applySelectedPackage(selectedPackage)
    }
  }

  /**
   * 弹出卡包切换列表。
   */
  private fun showPackageListDialog() {
    val packs = viewModel.cardPackagesLiveData.value
    // With no packages held, tapping the title fetches them instead of opening the dialog.
    if (packs.isNullOrEmpty()) {
      loadInitialData()
      return
    }
    // packageChanged is passed to the dialog. When the dialog reports its loaded list, the flag is
    // cleared and a copy of the list is written to the live data, which fires the package
    // observer.
    CardPackListDialog(requireContext(), mBind.layoutTitle, viewModel.cardPackagesLiveData.value, selectedPackage, packageChanged).also {
      it.popupInfo.xPopupCallback = object : SimplePopupCallback() {
        override fun onShow(popupView: BasePopupView?) {
          // Rotates the arrow to point the other way while the dialog is open, and back to 0 on
          // dismiss, over 260 ms each.
          mBind.imgArrow.animate().rotation(180f).setDuration(260).start()
        }

        override fun onDismiss(popupView: BasePopupView?) {
          mBind.imgArrow.animate().rotation(0f).setDuration(260).start()
        }
      }
      it.setOnItemSelectedListener { pack ->
        selectedPackage = pack
        applySelectedPackage(selectedPackage)
      }
      it.setOnDataLoadedListener { list ->
        packageChanged = false
        // Setting the value re-runs ensureSelectedPackage, which picks a package only when none is
        // selected.
        viewModel.cardPackagesLiveData.value = list.toMutableList()
      }
      it.show()
    }
  }

  /**
   * 将选中的卡包展示在标题，并按需刷新卡片。
   */
  private fun applySelectedPackage(pack: CardPackageSimple?, skipRequest: Boolean = false) {
    // A null package changes nothing. skipRequest lets removePackageById update the title while
    // leaving the request to onResume.
    pack?.let {
      mBind.txtTitle.text = it.name
      if (!skipRequest) {
        requestCards()
      }
    }
  }

  /**
   * 按当前卡包与搜索关键字重新查询卡片列表。
   */
  private fun requestCards() {
    val packId = selectedPackage?.id
    val keyword = EditTextUtils.getText(mBind.etSearch)
    // Only the statistics are requested here. The cards follow when the statistics observer fires,
    // so a package or search change always refreshes the chips first.
    viewModel.requestCardStudyStateStatistics(
      cardPackId = packId,
      keyWord = keyword,
      isSearchUserSelf = true,
    )
  }

  /**
   * 按当前卡包、学习状态与搜索关键字查询卡片列表。
   */
  private fun loadCards(isRefresh: Boolean? = null, isShowLoading: Boolean = true) {
    val keyword = EditTextUtils.getText(mBind.etSearch)
    val packId = selectedPackage?.id
    // Null when no chip is selected, and passed on as null.
    val studyStatus = filterAdapter.getSelectedItem()?.studyStatusEnum
    viewModel.loadCardList(
      cardPackId = packId,
      cardStudyState = studyStatus,
      keyWord = keyword,
      isSearchUserSelf = true,
      isRefresh = isRefresh,
      isShowLoading = isShowLoading
    )
  }

  /**
   * 根据加载状态切换筛选器页面状态（0 加载中，1 成功，2 失败，4 空数据）。
   */
  private fun onFilterStateChanged(state: LoadStateEvent2<Any>) {
    // Any other state value leaves the filter layer unchanged.
    when (state.state) {
      0 -> filterLayerLoadService.showCallback(LoadingCallback::class.java)
      1 -> filterLayerLoadService.showSuccess()
      2 -> filterLayerLoadService.showCallback(ErrorCallback2::class.java)
      4 -> {
        filterAdapter.setList(emptyList())
        filterLayerLoadService.showCallback(EmptyCallback2::class.java)
      }
    }
  }

  /**
   * 根据加载状态切换卡片列表页面状态并处理刷新结果。
   */
  private fun onCardStateChanged(state: LoadStateEvent2<Any>) {
    when (state.state) {
      0 -> {
        // The loading page appears only for full loads; refresh and load-more leave the layer
        // unchanged.
        if (state.isRefresh == null) {
          cardLayerLoadService.showCallback(LoadingCallback::class.java)
        }
      }
      1 -> {
        if (state.isRefresh == null) {
          cardLayerLoadService.showSuccess()
        }
      }
      2 -> {
        // A failed full load shows the error page, while a failed refresh or load-more only ends
        // that gesture.
        when (state.isRefresh) {
          null -> cardLayerLoadService.showCallback(ErrorCallback2::class.java)
          true -> mBind.refreshCardView.finishRefresh()
          false -> mBind.refreshCardView.finishLoadMore()
        }
      }
      4 -> {
        // For example, an empty load-more (false) keeps the cards already loaded and only ends the
        // load-more. An empty full load (null) or refresh (true) clears the grid.
        if (state.isRefresh != false) {
          cardAdapter.setList(emptyList())
        }
        when (state.isRefresh) {
          null -> {
            cardLayerLoadService.showCallback(EmptyCallback2::class.java)
            val emptyIcon: Int
            val emptyTip: String
            // An empty keyword means the package has no cards; otherwise the search found nothing.
            // The icon and tip are chosen to match.
            if (EditTextUtils.getText(mBind.etSearch).isEmpty()) {
              emptyIcon = R.drawable.ic_state_empty_card
              emptyTip = "卡片为空"
            } else {
              emptyIcon = R.drawable.ic_state_empty_search
              emptyTip = "暂无搜索结果"
            }
            // showCallback runs first so the empty layout exists; its views are looked up by id
            // and skipped if absent.
            cardLayerLoadService.loadLayout?.findViewById<ImageView>(R.id.state_empty_img)?.setImageResource(emptyIcon)
            cardLayerLoadService.loadLayout?.findViewById<TextView>(R.id.state_empty_tip)?.text = emptyTip
          }
          true -> mBind.refreshCardView.finishRefresh()
          false -> mBind.refreshCardView.finishLoadMore()
        }
      }
    }
  }

  /**
   * 绑定搜索框键盘与列表触摸事件。
   */
  @SuppressLint("ClickableViewAccessibility")
  private fun initSearchAndTouchListeners() {
    mBind.etSearch.setOnEditorActionListener { v, actionId, event ->
      if (actionId == EditorInfo.IME_ACTION_SEARCH) {
        refreshCards()
        KeyboardUtils.hideSoftInput(requireActivity().window)
        return@setOnEditorActionListener true
      } else {
        false
      }
    }
    mBind.etSearch.addTextChangedListener(object : TextWatcher {
      override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
        // Every change, including clearing the text, re-requests the statistics and then the
        // cards, so each keystroke sends one request.
        refreshCards()
      }

      override fun afterTextChanged(s: Editable?) {}

      override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}
    })
    mBind.etSearch.setOnFocusChangeListener { v, hasFocus ->
      if (!hasFocus) {
        AppUtils.hideKeyboardFromFragment(this)
      }
    }
    // Returning false hides the keyboard without consuming the touch, so the list still scrolls.
    mBind.rvCard.setOnTouchListener { v, event ->
      AppUtils.hideKeyboardFromFragment(this)
      false
    }
    mBind.rvCardFilter.setOnTouchListener { v, event ->
      AppUtils.hideKeyboardFromFragment(this)
      false
    }
  }

  /**
   * 修改搜索时重新发起列表查询。
   */
  private fun refreshCards() {
    requestCards()
  }

  /**
   * 清除已删除的卡片包并维护空态。
   */
  private fun removePackageById(packId: Long) {
    // The list is changed in place and not written back, so the live data observers are not
    // notified.
    val packs = viewModel.cardPackagesLiveData.value
    if (!packs.isNullOrEmpty()) {
      for (index in packs.indices) {
        val pack = packs[index]
        // Only the first package with a matching id is removed; packages with a null id are
        // skipped.
        if (pack.id != null && pack.id == packId) {
          packs.removeAt(index)
          break
        }
      }
    }
    // This also holds when the list was null. The empty page is shown and the selection is
    // cleared, so the next package list will pick its first entry again.
    if (packs.isNullOrEmpty()) {
      showEmptyState()
      selectedPackage = null
      return
    }
    // For example, with packages [A id 1, B id 2] and A selected, removing 1 selects B and sets
    // its title, while the cards wait for onResume to see needsReload. Removing a package that is
    // not selected changes nothing on screen.
    if (selectedPackage?.id == packId) {
      selectedPackage = packs[0]
      needsReload = true
      applySelectedPackage(selectedPackage, skipRequest = true)
    }
  }

  /**
   * 卡片列表为空时展示的缺省页。
   */
  override fun getEmptyCallback(): Callback = EmptyCallback2(tip = "暂无卡片", showBackground = false)

  /**
   * 订阅卡包变更事件，及时刷新列表。
   */
  private fun subscribePackageEvents() {
    // Events are delivered on the main thread, immediately, while this fragment is at least
    // STARTED.
    EventHolder.provider.get(EventViewModel::class.java).observe(
      this,
      "${GlobalEvent::class.java.name}_${CardPackageInfo::class.java.name}",
      Lifecycle.State.STARTED,
      Dispatchers.Main.immediate,
      false
    ) { event: GlobalEvent<CardPackageInfo> ->
      when (event.code) {
        // Code 1000 only raises the flag; the reload happens later in onResume or through the
        // dialog.
        1000 -> {
          packageChanged = true
        }
        1001 -> {
          event.data?.let { removePackageById(it.cardPackId) }
        }
      }
    }
  }
}
