/*
 * Shows one level of a card pack for study: the statistics for the pack or catalog, its child
 * catalogs and cards in a two-column grid, a horizontal breadcrumb of catalog names, and menus to
 * study, reset, plan or generate a pack. Data arrives in a fixed chain. reloadData asks mViewModel
 * for statistics, and updateStatistics then updates the study button and calls refreshList. That
 * leads through loadData to CardPackageDetailVM.loadCards, whose pages and load states come back
 * through pagerLiveData and resultLiveData. Changes are broadcast through EventViewModel under
 * string keys built from class names. This activity also observes those keys, so a code it posts
 * can make this and other instances reload, update the study button or finish.
 */
package com.cyvoro.miaocard.ui.card.activity

import app.card.adapter.CardCatalogAdapter2
import app.card.adapter.DirLevelAdapter
import android.app.Activity
import android.graphics.Color
import android.os.Bundle
import android.view.View
import android.widget.TextView
import androidx.activity.result.contract.ActivityResultContracts
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.base.SimpleBaseActivity
import app.event2.viewmodel.EventViewModel
import com.cyvoro.common.entity.response.ApiPagerResponse
import com.cyvoro.common.util.ImagePickCallback
import com.cyvoro.common.util.PictureHelper
import com.cyvoro.common.util.vibrate
import com.cyvoro.common.widget.dialog.MessageDialog
import com.cyvoro.common.widget.loadsir.callback.Callback
import com.cyvoro.common.widget.loadsir.core.LoadService
import com.cyvoro.common.widget.loadsir.core.LoadSir
import com.cyvoro.miaocard.R
import com.cyvoro.miaocard.bean.card.CardInfo
import app.item.type.ItemTyped
import com.cyvoro.miaocard.bean.card.CardPackStudyStatistical
import com.cyvoro.miaocard.bean.card.CardPackageCard
import com.cyvoro.miaocard.bean.card.CardPackageDir
import com.cyvoro.miaocard.bean.card.CardPackageInfo
import com.cyvoro.miaocard.databinding.ActivityCardPackCatalogStudyLayoutBinding
import com.cyvoro.miaocard.ui.card.widget.dialog.AddCardPackBottomDialog
import com.cyvoro.miaocard.ui.card.widget.dialog.BottomMenuDialog
import com.cyvoro.miaocard.ui.study.activity.CardStudyActivity
import app.grid.GridSpacingDecoration
import app.cardeditor.BaseCardEditActivity
import app.event2.GlobalEvent
import app.event2.observeGlobalEvent
import com.chad.library.adapter.base.listener.OnItemDragListener
import kotlinx.coroutines.Dispatchers
import listener.OnItemClickListener
import app.state.LoadStateEvent2
import picker.PickerOptions
import app.callback.EmptyCallback2
import app.callback.ErrorCallback2
import app.callback.LoadingCallback
import app.event2.holder.EventHolder
import app.util3.AppUtils
import app.util3.ClickUtils
import app.util3.RecyclerViewUtils
import app.util3.RefreshUtils
import app.util3.ViewUtils
import app.util3.logRaw
import app.cardpack.CardPackCatalogStudyVM
import app.cardpack.CardPackageDetailVM
import com.chad.library.adapter.base.BaseQuickAdapter

/**
 * Also acts as the card grid's item click listener; see onItemClick at the bottom.
 */
class CardPackCatalogStudyActivity :
    SimpleBaseActivity<CardPackCatalogStudyVM, ActivityCardPackCatalogStudyLayoutBinding>(),
    com.chad.library.adapter.base.listener.OnItemClickListener {

    companion object {
        const val KEY_CATALOG_NAV = "key_catalog_nav"

        /**
         * With a null catalog the screen lists the pack's root level. catalogNav is the breadcrumb
         * of the parent screen, and this screen appends its own catalog name to it. With a null
         * activity the screen is started as a new task.
         */
        fun start(
            activity: Activity?,
            cardPackInfo: CardPackageInfo,
            catalog: CardPackageDir? = null,
            catalogNav: ArrayList<String>? = null,
            isSupportedEdit: Boolean = false
        ) {
            val bundle = Bundle().apply {
                putParcelable("key_card_pack", cardPackInfo)
                putParcelable("key_card_pack_catalog", catalog)
                // When no breadcrumb is passed, the extra is left out, and catalogNav below then
                // seeds one from the pack name.
                if (catalogNav != null) {
                    putStringArrayList(KEY_CATALOG_NAV, catalogNav)
                }
                putBoolean("key_is_supported_edit", isSupportedEdit)
            }

            if (activity == null) {
                AppUtils.startActivityNewTaskWithBundle(CardPackCatalogStudyActivity::class.java,bundle)
            } else {
                AppUtils.startActivityWithBundle(activity, CardPackCatalogStudyActivity::class.java, bundle)
            }
        }
    }

    private val packageInfo: CardPackageInfo? by lazy {
        intent.getParcelableExtra("key_card_pack")
    }

    private val catalog: CardPackageDir? by lazy {
        intent.getParcelableExtra("key_card_pack_catalog")
    }

    private val isSupportedEdit: Boolean by lazy {
        intent.getBooleanExtra("key_is_supported_edit", false)
    }

    /**
     * Falls back to a one-entry list holding the pack name when the extra is missing or empty, or
     * to an empty list if packageInfo is also null. initData appends the current catalog name, so
     * a screen two levels deep holds three names.
     */
    private val catalogNav: ArrayList<String>? by lazy {
        var nav = intent.getStringArrayListExtra(KEY_CATALOG_NAV)
        if (nav.isNullOrEmpty()) {
            nav = ArrayList<String>().apply {
                packageInfo?.let {
                    add(it.name)
                }
            }
        }
        nav
    }

    /**
     * Drives the loading, empty and error views over layoutCardListState only. Its reload listener
     * calls refreshList() with a null isRefresh, which sends handleLoadState back through the
     * full-area states.
     */
    private val loadCardOrCatalogState: LoadService<*> by lazy {
        LoadSir.Builder()
            .addCallback(LoadingCallback(showBackground = false))
            .addCallback(EmptyCallback2(tip = "暂无卡片", showBackground = false))
            .addCallback(ErrorCallback2(showBackground = false)).build().register(mBind.layoutCardListState, ReloadListener())
    }

    private val mCardPackageDetailVM: CardPackageDetailVM by lazy {
        ViewModelProvider(this)[CardPackageDetailVM::class.java]
    }

    private val navAdapter: DirLevelAdapter by lazy {
        DirLevelAdapter()
    }

    /**
     * Update times are shown only in edit mode. Clicks go to this activity's onItemClick.
     */
    private val cardAdapter: CardCatalogAdapter2 by lazy {
        CardCatalogAdapter2().apply {
            showUpdatedTime = isSupportedEdit
            setOnItemClickListener(this@CardPackCatalogStudyActivity)
        }
    }

    private var txtSortDefault: TextView? = null
    private var layoutSortTime: View? = null

    override fun getLoadLayout(): View = mBind.layoutState

    /**
     * Handles the result of the learn plan screen opened by openLearnPlan. It acts only on
     * RESULT_OK with data: "key_plan_reset" true posts code 1011, which makes this activity
     * reload, and otherwise it posts code 1010.
     */
    private val activityResultLauncher = registerForActivityResult(ActivityResultContracts.StartActivityForResult()) {
        if (it.resultCode == Activity.RESULT_OK && it.data != null) {
            val isPlanReset = it.data?.getBooleanExtra("key_plan_reset", false) ?: false
            if (isPlanReset) {
                this.postCompleteEvent()
            } else {
                this.postResetEvent()
            }
        }
    }

    /**
     * 开始学习，不传catalogId则默认学习全部
     */
    private fun startStudy(catalogId: Long? = null) {
        // Does nothing without packageInfo. A null catalogId titles the study session with the
        // pack name. A non-null one uses this screen's catalog name, or the pack name when there
        // is no catalog.
        packageInfo?.let {
            var catalogName: String
            if (catalogId != null) {
                catalogName = this.catalog?.catalogue ?: it.name
            } else {
                catalogName = it.name
            }
            CardStudyActivity.start(this, it.cardPackId, catalogId, catalogName)
        }
    }

    /**
     * Every study flow in this screen returns through these observers. A ViewModel request posts a
     * result here, and the handler then moves on to the next step or a dialog.
     */
    override fun initListener() {
        mViewModel.statistical.observe(this) {
            updateStatistics(it)
        }
        mCardPackageDetailVM.pagerLiveData.observe(this) {
           onPageLoaded(it)
        }

        mCardPackageDetailVM.studyStateLiveData.observe(this) {
            onPlanStateChanged(it)
        }

        mCardPackageDetailVM.finishedLiveData.observe(this) {
            onProgressResetSuccess(it)
        }

        mViewModel.generateResult.observe(this) {
            onGenerateSuccess(it)
        }

        mViewModel.checkTimeoutResult.observe(this) {
            onEditStateChanged(it)
        }

        mViewModel.resetTimeoutResult.observe(this) {
            onResetResult(it)
        }
    }

    /**
     * 监听统计数据变化
     */
    private fun updateStatistics(statistical: CardPackStudyStatistical) {
        // Negative counts are clamped to 0.
        mBind.txtToStudyCount.text = "今日已学习" + Math.max(0, statistical.todayStudyNum) + "张"

        // The more button stays hidden only for a pack that has no cards and is not editable;
        // showMoreMenu would offer no actions in that case.
        ViewUtils.setVisible(mBind.layoutTitleMore, !isNewPack() || isSupportedEdit)
        this.updateStudyButton(packageInfo)
        // The card list is loaded only after statistics arrive, so every reloadData also refreshes
        // the list with a null isRefresh, which shows the full-area loading view.
        this.refreshList()
    }

    /**
     * 监听分页数据变化
     */
    private fun onPageLoaded(response: ApiPagerResponse<ItemTyped>) {
        val smartRefreshLayout = mBind.smartRefreshLayout
        RefreshUtils.loadPage(this.cardAdapter, response, smartRefreshLayout)
    }

    /**
     * 监听学习计划状态变化
     */
    private fun onPlanStateChanged(integer: Int) {
        // Stores the new plan state on the shared packageInfo so that updateStudyButton and
        // showMoreMenu read it. Code 1005 then reaches this activity's own observer, which redraws
        // the button.
        val info = this.packageInfo
        if (info != null) {
            info.planStudyState = integer
        }

        this.postPlanStateEvent()
    }

    /**
     * 监听重置学习进度变化
     */
    private fun onProgressResetSuccess(b1: Boolean?) {
        logRaw("重置学习进度成功")
        this.postRefreshEvent()
    }

    /**
     * 监听生成卡包成功
     */
    private fun onGenerateSuccess(b1: Boolean) {
        // addCardPackDialog was stored by showAddCardPackDialog's save callback. The broadcast
        // carries code 1000 with no pack data.
        if (b1) {
            addCardPackDialog?.dismiss()
            logRaw("生成卡包成功")
            EventHolder.provider.get(EventViewModel::class.java).post(
                GlobalEvent::class.java.name + "_" + CardPackageInfo::class.java.name,
                GlobalEvent<CardPackageInfo>(1000, "", null),
                0L
            )
        }
    }

    /**
     * 监听超时卡片检查结果
     */
    private fun onEditStateChanged(b1: Boolean?) {
        // A true result means checkTimeoutCard found overdue cards, so the user picks between
        // resetting them and studying on. Any other result goes straight to studyOrLearnNew.
        if (b1 == true) {
            this.showResetOverdueDialog()
        } else {
            this.studyOrLearnNew()
        }
    }

    /**
     * 监听重置结果
     */
    private fun onResetResult(b1: Boolean?) {
        // After a successful reset, study starts at once and code 1008 is posted. This activity's
        // own observer handles 1008 by calling reloadData, so the statistics and list refresh too.
        if (b1 == true) {
            logRaw("重置成功")
            this.studyOrLearnNew()
            postRefreshEvent()
        }
    }

    override fun initParams() {
        mCardPackageDetailVM.resultLiveData.observe(this) {
            this.handleLoadState(it)
        }
    }

    override fun onViewCreated() {
        this.reloadData()
    }

    override fun onReload() {
        super.onReload()
        this.reloadData()
    }

    /**
     * Set by global events while the screen is in the background, so the reload is deferred to the
     * next onResume and runs once.
     */
    private var needRefresh = false
    override fun onResume() {
        super.onResume()

        if (this.needRefresh) {
            this.needRefresh = false
            this.reloadData()
        }
    }

    override fun onDataLoaded() {
        // One listener covers the three title and study views. Search is limited to this screen's
        // catalog when there is one.
        ClickUtils.setOnClickListeners(arrayOf(mBind.layoutStudy, mBind.layoutTitleSearch, mBind.layoutTitleMore)) {
            when (it) {
                mBind.layoutStudy -> {
                    this.studyCurrent()
                }

                mBind.layoutTitleMore -> {
                    this.showMoreMenu()
                }

                mBind.layoutTitleSearch -> {
                    packageInfo?.let { info ->
                        SearchCardInPackageActivity.launch(this, info, catalog?.catalogId, catalog?.catalogue)
                    }
                }
            }
        }
    }

    override fun initData(bundle: Bundle?) {
        mBind.txtTitle.text = packageInfo?.name

        // The sort bar exists only in edit mode. Outside it, txtSortDefault and layoutSortTime
        // stay null, switchSort returns false, and loadData sends a null sort flag.
        if (isSupportedEdit) {
            val stubSortView = mBind.viewStubSort.inflate()
            txtSortDefault = stubSortView.findViewById(R.id.txt_sort_default)
            layoutSortTime = stubSortView.findViewById(R.id.layout_sort_time)
            ClickUtils.setOnClickListeners(arrayOf(txtSortDefault, layoutSortTime)) {
                when (it) {
                    txtSortDefault -> {
                        // switchSort returns false when that sort is already selected, so tapping
                        // the current sort does not reload.
                        if (switchSort(true))
                            this.refreshList()
                    }

                    layoutSortTime -> {
                        if (switchSort(false))
                            this.refreshList()
                    }
                }
            }
            // Selects the default sort at start, which also enables dragging, unless the default
            // view is already selected.
            switchSort(true)
        }

        if (this.catalog == null) {
            mBind.txtCatalogName.text = packageInfo?.name
        } else {
            mBind.txtCatalogName.text = this.catalog?.catalogue
        }
        mBind.txtCatalogName.isSelected = true

        mBind.rvDirCard.apply {
            RecyclerViewUtils.grid(this, 2)

            addItemDecoration(GridSpacingDecoration())

            if (layoutManager is GridLayoutManager) {
                val lm = layoutManager as GridLayoutManager
                // Cards fill one of the two columns; catalogs and any other items take the full
                // row.
                lm.setSpanSizeLookup(object : GridLayoutManager.SpanSizeLookup() {
                    override fun getSpanSize(position: Int): Int {
                        return when (cardAdapter.getItem(position)) {
                            is CardPackageCard -> 1
                            else -> 2
                        }
                    }
                })
            }
            RecyclerViewUtils.spacing(this, 10)
            setAdapter(cardAdapter)
        }

        mBind.rvCatalogNav.apply {
            RecyclerViewUtils.linear(this, RecyclerView.HORIZONTAL)
            RecyclerViewUtils.spacing(this, 10)

            // Appends the current catalog to the breadcrumb before the adapter gets the list,
            // making this screen the last entry.
            catalog?.let { dir -> catalogNav?.add(dir.catalogue) }
            adapter = navAdapter
            // Posted so that the list is set and scrolled after the RecyclerView has been attached
            // and laid out.
            post {
                scrollToLastItem(this)
            }
        }

        navAdapter.setOnItemClickListener(CatalogNavItemClickListener())

        mBind.smartRefreshLayout.let {
            RefreshUtils.setOnRefresh(it) {
                this.loadData(true)
            }
            RefreshUtils.setOnLoadMore(it) {
                this.loadData(false)
            }
        }

        // Dragging reorders cards only within a catalog and only in edit mode; switchSort also
        // disables it under the time sort.
        if (isSupportedEdit) {
           cardAdapter.draggableModule.setOnItemDragListener(object :
                OnItemDragListener {
                var dragFromPosition = 0
                override fun onItemDragEnd(viewHolder: RecyclerView.ViewHolder?, pos: Int) {
                    // After a move, the item at the final position is the dragged one. A drop back
                    // on its start position sends nothing.
                    if (dragFromPosition != pos) {
                        val dragFromItem = cardAdapter.getItem(pos)
                        if (dragFromItem is CardPackageCard) {
                            // 只统计卡片项，得到被拖动卡片在卡片中的序号
                            var cardIndex = 0
                            for (itemTyped in cardAdapter.data) {
                                if (itemTyped !is CardPackageCard) continue
                                if (itemTyped.cardId == dragFromItem.cardId) break
                                cardIndex++
                            }
                            // The pack's root level has no catalog, so a drag there is not saved.
                            val dir = this@CardPackCatalogStudyActivity.catalog ?: return
                            mCardPackageDetailVM.updateCardSort(dragFromItem.cardId, dir.catalogId, cardIndex)
                            return
                        }
                    }
                }

                override fun onItemDragMoving(
                    source: RecyclerView.ViewHolder?,
                    from: Int, target: RecyclerView.ViewHolder?, to: Int
                ) {
                }

                override fun onItemDragStart(viewHolder: RecyclerView.ViewHolder?, pos: Int) {
                    50L.vibrate()
                    dragFromPosition = pos
                }
            })
        }
    }

    /**
     * 滚到最后一个导航
     */
    private fun scrollToLastItem(rv: RecyclerView) {
        // Sets the list here and not in initData, so the scroll target uses the final item count.
        // A three-name breadcrumb scrolls to index 2.
        navAdapter.setList(catalogNav)
        if (rv.layoutManager is LinearLayoutManager) {
            val lm = rv.layoutManager as LinearLayoutManager
            lm.scrollToPositionWithOffset(navAdapter.itemCount - 1, 0)
        }
    }

    fun updateStudyButton(info: CardPackageInfo?) {
        // A pack with no cards gets a disabled, dimmed button. Plan state 1 shows the relearn
        // label on a white, enabled button. Any other state shows the daily new-card group,
        // disabled only when readyStudyNum is exactly 0. A missing statistics value counts as not
        // 0, so the button stays enabled.
        if (isNewPack()) {
            ViewUtils.setVisible(mBind.groupDayCardNew, true)
            ViewUtils.setVisible(mBind.txtRelearnNow, false)
            mBind.layoutStudy.setBackgroundColor(AppUtils.getColor(R.color.config_color_50_black))
            mBind.layoutStudy.isEnabled = false
        } else if (info != null) {
            if (info.planStudyState == 1) {
                mBind.layoutStudy.setBackgroundColor(Color.WHITE)
                ViewUtils.setVisible(mBind.groupDayCardNew, false)
                ViewUtils.setVisible(mBind.txtRelearnNow, true)
                mBind.layoutStudy.isEnabled = true
            } else {
                val statistical = mViewModel.statistical.value
                if (statistical?.readyStudyNum == 0) {
                    mBind.layoutStudy.setBackgroundColor(AppUtils.getColor(R.color.config_color_50_black))
                    mBind.layoutStudy.isEnabled = false
                } else {
                    mBind.layoutStudy.setBackgroundResource(R.drawable.gradient_bg_new_card)
                    mBind.layoutStudy.isEnabled = true
                }
                ViewUtils.setVisible(mBind.groupDayCardNew, true)
                ViewUtils.setVisible(mBind.txtRelearnNow, false)
            }
        }
    }

    /**
     * Missing statistics count as a new pack, just like a total of 0.
     */
    fun isNewPack(): Boolean {
        val statistical = mViewModel.statistical.value
        return (statistical?.totalNum ?: 0) == 0
    }

    private fun loadData(isRefresh: Boolean?) {
       // Null outside edit mode. In edit mode it is true when the time sort is selected and false
       // under the default sort.
       val supported =  if (isSupportedEdit)
            txtSortDefault?.isSelected != true
        else
            null;
        packageInfo?.let {
            mCardPackageDetailVM.loadCards(it.cardPackId, catalog?.catalogId, supported ,isRefresh)
        }
    }

    /**
     * A null isRefresh marks a load started by refreshList() without an argument, and that load
     * drives the full-area state views. True and false come from pull-to-refresh and load-more,
     * which only stop the matching indicator on states 2 and 4. State 1 of those loads changes
     * nothing here.
     */
    fun handleLoadState(loadState: LoadStateEvent2<Any>) {
        when (loadState.state) {
            0 -> {
                if (loadState.isRefresh == null) {
                    loadCardOrCatalogState.showCallback(LoadingCallback::class.java)
                }
            }

            2 -> when  {
                loadState.isRefresh == null -> {
                    loadCardOrCatalogState.showCallback(ErrorCallback2::class.java)
                }

                loadState.isRefresh == true -> {
                    mBind.smartRefreshLayout.finishRefresh()
                }

                loadState.isRefresh == false -> {
                    mBind.smartRefreshLayout.finishLoadMore()
                }
            }

            1 ->  {
                when {
                    loadState.isRefresh == null -> loadCardOrCatalogState.showSuccess()
                }
            }

            4 -> if (loadState.isRefresh == null)
                loadCardOrCatalogState.showCallback(EmptyCallback2::class.java)
            else when {
                loadState.isRefresh == true ->
                    mBind.smartRefreshLayout.finishRefresh()

                loadState.isRefresh == false ->
                    mBind.smartRefreshLayout.finishLoadMore()
            }
        }
    }

    fun refreshList(isRefresh: Boolean? = null) {
        this.loadData(isRefresh)
    }

    /**
     * Needs a catalog, so this does nothing at the pack's root level.
     */
    fun openEditCover() {
        val info = packageInfo ?: return
        val dir = catalog ?: return
        BaseCardEditActivity.startEditor(this, info.cardPackId, info.type, dir)
    }

    private fun postResetEvent() {
        packageInfo?.let {
            EventHolder.provider.get(EventViewModel::class.java).post(
                GlobalEvent::class.java.name + "_" + CardPackageInfo::class.java.name,
                GlobalEvent(1010, "", it),
                0L
            )
        }
    }

    private fun postCompleteEvent() {
        packageInfo?.let {
            EventHolder.provider.get(EventViewModel::class.java).post(
                GlobalEvent::class.java.name + "_" + CardPackageInfo::class.java.name,
                GlobalEvent(1011, "", it),
                0L
            )
        }
    }

    private fun postEditEvent() {
        packageInfo?.let {
            EventHolder.provider.get(EventViewModel::class.java).post(
                GlobalEvent::class.java.name + "_" + CardPackageInfo::class.java.name,
                GlobalEvent(1009, "", it),
                0L
            )
        }
    }

    private fun postRefreshEvent() {
        packageInfo?.let {
            EventHolder.provider.get(EventViewModel::class.java).post(
                GlobalEvent::class.java.name + "_" + CardPackageInfo::class.java.name,
                GlobalEvent(1008, "", it),
                0L
            )
        }
    }

    private fun postPlanStateEvent() {
        packageInfo?.let {
            EventHolder.provider.get(EventViewModel::class.java).post(
                GlobalEvent::class.java.name + "_" + CardPackageInfo::class.java.name,
                GlobalEvent(1005, "", it),
                0L
            )
        }
    }

    override fun initObserver() {
        super.initObserver()

        // Breadcrumb clicks post position + 1 under the Int key, and the event code is not checked
        // here. An instance whose breadcrumb is longer than that number finishes. In a three-level
        // stack with breadcrumbs of 1, 2 and 3 names, tapping the first name posts 1; the second
        // and third screens finish when they receive it, and the first stays.
        EventHolder.provider.get(EventViewModel::class.java).observe(
            this,
            GlobalEvent::class.java.name + "_" + Int::class.javaObjectType.name,
            Lifecycle.State.STARTED,
            Dispatchers.Main.immediate,
            false
        ) { it: GlobalEvent<Int> ->
            val number = it.data ?: return@observe
            if (navAdapter.itemCount > number) {
                this.finish()
            }
        }

        // These codes only mark the screen stale; the reload waits for onResume.
        GlobalEvent.observeGlobalEvent(this) {
            if (it.code == 1007 ||
                it.code == 1012 ||
                it.code == 2001 ||
                it.code == 2003
            ) {
                needRefresh = true
            }
        }

        EventHolder.provider.get(EventViewModel::class.java).observe(
            this,
            GlobalEvent::class.java.name + "_" + CardPackageInfo::class.java.name,
            Lifecycle.State.STARTED,
            Dispatchers.Main.immediate,
            false
        ) { it: GlobalEvent<CardPackageInfo> ->
            when (it.code) {
                1005 -> {
                    updateStudyButton(packageInfo)
                }

                // Both codes fully reload statistics and then the list. Code 1008 comes from
                // postRefreshEvent, and 1011 from a learn plan result with a plan reset.
                1008,
                1011 -> {
                    this.reloadData()
                }
            }
        }
    }

    fun showMoreMenu() {
        // Builds a bitmask whose bits are the action values handled below. If the pack has cards
        // and planStudyState is 0, it is 12 | 0x80 | 0x200 = 652, offering actions 4, 8, 128 and
        // 512. Any other plan state gives 2 | 0x80 | 0x200 = 642. Edit mode adds 0x20 for the
        // cover action. A new pack that is not editable gets 0.
        var actions = 0
        if (!isNewPack()) {
            actions = (if (packageInfo?.planStudyState == 0) 12 else 2) or 0x80 or 0x200
        }
        if (isSupportedEdit) {
            actions = actions or 0x20
        }

        BottomMenuDialog(this,
            actions,
            catalog?.catalogue
        ).onItemClick { dialog, _, action ->
            dialog.dismiss()

            when (action) {
                2, 4 -> { // 切换计划学习状态
                    this.startPlanStudy()
                }

                8 -> { // 设置学习计划
                    this.openLearnPlan()
                }

                32 -> {
                    this.openEditCover()
                }

                128 -> { // 重置学习进度
                    this.showResetDialog()
                }

                512 -> { // 生成卡包
                    this.showAddCardPackDialog()
                }
            }
        }.show()
    }

    /**
     * The entry point for all refreshes. The list reload follows in updateStatistics once the
     * statistics arrive.
     */
    fun reloadData() {
        this.packageInfo?.let {
            mViewModel.requestCatalogStatisticalData(
                it.cardPackId,
                this.catalog?.catalogId,
            )
        }
    }

    fun showResetDialog() {
        MessageDialog.Builder(this)
            .setTitle("确认重置学习进度")
            .setMessage("重置后，目录内全部卡片会变成新卡，并在下次同步时重新学习。")
            .setRightBtnText("确认")
            .setRightBtnClickAction {
                // The reset covers the whole pack when there is no catalog. Success arrives in
                // onProgressResetSuccess.
                packageInfo?.let { info ->
                    mCardPackageDetailVM.resetStudyProgress(info.cardPackId, this.catalog?.catalogId)
                }
            }.build().show()
    }

    /**
     * Returns whether the selection changed, which callers use to decide on a reload. It returns
     * false when the sort views were never inflated or the requested sort is already active.
     */
    fun switchSort(isDefault: Boolean): Boolean {
        if (txtSortDefault == null || layoutSortTime == null)
            return false
        if (txtSortDefault!!.isSelected == isDefault)
            return false
        // Reordering is allowed only in the default order, since the drag handler saves a position
        // counted in that order.
        cardAdapter.draggableModule.isDragEnabled = isSupportedEdit && isDefault
        txtSortDefault?.isSelected = isDefault
        layoutSortTime?.isSelected = !isDefault
        return true
    }

    fun showAddCardPackDialog() {
        AddCardPackBottomDialog(this)
            .onAddCover { addCardPackDialog ->
                PictureHelper.startCropPicker(
                    this@CardPackCatalogStudyActivity,
                    22f,
                    25f,
                    PickerOptions("选择封面"),
                    object : ImagePickCallback {
                        override fun onPicked(path: String) {
                            addCardPackDialog.setCustomCover(path)
                        }
                    })
            }
            .onSave { dialog, name, coverUrlIndex, coverUrlUserDefined ->
                addCardPackDialog = dialog
                val info = packageInfo ?: return@onSave
                // Generating a pack needs a catalog, so saving at the root level does nothing.
                val dir = catalog ?: return@onSave
                mViewModel.generateCatalogCardPack(info.cardPackId, dir.catalogId, name, coverUrlIndex, coverUrlUserDefined)
            }.show()
    }

    private var addCardPackDialog: AddCardPackBottomDialog? = null

    fun studyCurrent() {
        val info = packageInfo ?: return
        // Plan state 1 sends the button to the plan-state toggle. Otherwise it starts the check
        // for overdue cards, whose result arrives in onEditStateChanged.
        if (info.planStudyState == 1) {
            this.startPlanStudy()
        } else {
            mViewModel.checkTimeoutCard(info.cardPackId, this.catalog?.catalogId, true)
        }
    }

    fun startPlanStudy() {
        val info = packageInfo ?: return
        // Sends the current state, and the updated state comes back through onPlanStateChanged.
        mCardPackageDetailVM.updateStudyState(info.cardPackId, info.planStudyState)
    }

    fun openLearnPlan() {
        val info = packageInfo ?: return
        // The intent carries isFirstUsed as it was before the flag is cleared on the next line.
        // The cleared flag then goes out with code 1009.
        activityResultLauncher.launch(
            LearnPlanActivity.Companion.createIntent(this, info.cardPackId, info.isFirstUsed)
        )
        info.isFirstUsed = false
        this.postEditEvent()
    }

    fun studyOrLearnNew() {
        val info = packageInfo ?: return
        if (info.isFirstUsed) { // 第一次进入,开始设置学习计划
            this.openLearnPlan()

        } else {
            // A null or zero review count starts study of this catalog directly. Any other count
            // asks whether to review the whole pack or to learn this catalog's new cards.
            val reviewCount = mViewModel.reviewNum.value
            if (reviewCount != null && reviewCount != 0) {
                this.showRelearnDialog()

            } else {
                this.startStudy(catalog?.catalogId)
            }
        }
    }

    fun showRelearnDialog() {
        // 显示重学弹窗
        MessageDialog.Builder(this)
            .setTitle("温馨提示")
            .setMessage("当前卡包有卡片待复习")
            .setLeftBtnText("马上复习")
            .setLeftBtnClickAction {
                // No catalogId, so the review session covers the whole pack.
                startStudy()
            }.setRightBtnText("学习新卡")
            .setRightBtnClickAction {
                startStudy(catalog?.catalogId)
            }.build().show()
    }

    fun showResetOverdueDialog() {
        // 显示重置超时卡片弹窗
        MessageDialog.Builder(this)
            .setTitle("重置超出最佳记忆时间卡片")
            .setLeftBtnText("继续学习")
            .setLeftBtnClickAction {
                studyOrLearnNew()
            }.setRightBtnText("重置")
            .setRightBtnClickAction {
                // Success arrives in onResetResult, which then continues into studyOrLearnNew.
                packageInfo?.let { info ->
                    mViewModel.resetTimeoutCard(info.cardPackId, this.catalog?.catalogId, true)
                }
            }.build().show()
    }

    inner class ReloadListener : Callback.OnReloadListener {
        override fun onReload(v: View) {
            this@CardPackCatalogStudyActivity.refreshList()
        }
    }

    inner class CatalogNavItemClickListener : OnItemClickListener() {
        /**
         * Only position + 1 is sent, and the observer in initObserver compares it with each
         * instance's breadcrumb length.
         */
        override fun onItemClick(view: View, position: Int) {
            EventHolder.provider.get(EventViewModel::class.java).post(
                GlobalEvent::class.java.name + "_" + Int::class.javaObjectType.name,
                GlobalEvent(2004, "", position + 1),
                0L
            )
        }
    }

    override fun onItemClick(adapter: BaseQuickAdapter<*, *>, view: View, position: Int) {
        // The item is read from cardAdapter and not from the adapter parameter, since this
        // listener is only set on cardAdapter.
        when (val item = cardAdapter.getItem(position)) {
            is CardPackageDir -> {
                // Opens the next level, passing this screen's breadcrumb. The new instance appends
                // the child catalog's name to it.
                packageInfo?.let { info ->
                    start(this@CardPackCatalogStudyActivity, info, item, catalogNav, isSupportedEdit)
                }
            }

            is CardPackageCard -> {
                packageInfo?.let { info ->
                    val card = item
                    // Copies only the fields the detail screen's CardInfo takes from the grid
                    // item.
                    val cardInfo = CardInfo(
                        card.cardId,
                        card.cardPackId,
                        card.catalogId,
                        card.content,
                        card.littleContent,
                        card.name,
                        card.studyState
                    )
                    CardOfCatalogDetailActivity.start(
                        this@CardPackCatalogStudyActivity,
                        info.cardPackId,
                        info.type,
                        cardInfo,
                        getCatalogOrDefault(),
                        isSupportedEdit
                    )
                }
            }
        }
    }

    fun getCatalogOrDefault(): CardPackageDir {
        var dir = catalog
        if (dir == null) {
            dir = CardPackageDir(
                0L,
                0L,
                0,
                packageInfo?.name ?: ""
            )
        }
        return dir
    }
}
