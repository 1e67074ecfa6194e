/*
 * Shows a card pack as a horizontal breadcrumb of directories above a two-column grid of that
 * directory's subdirectories and cards, loaded page by page through CardPackageDetailVM.
 * Navigation and refresh actions all end in loadDirs, which requests the contents of the
 * breadcrumb's last entry. These include drilling into a directory, back press, breadcrumb
 * collapse, sort change, pull-to-refresh and the directory event. Results come back on two
 * LiveData streams: pagerLiveData fills the grid, and resultLiveData drives the
 * loading/empty/error overlay or ends the refresh layout's animation. onViewReady seeds the
 * breadcrumb with a root entry named after the pack, and loadDirs reads that breadcrumb. When
 * editing is enabled, a sort bar is inflated and cards can be dragged, with each drop saved
 * through updateCardSort.
 */
package card

import app.card.adapter.CardCatalogAdapter2
import app.card.adapter.CardPackageDirAdapter
import android.os.Bundle
import android.view.View
import android.widget.TextView
import androidx.activity.ComponentActivity
import androidx.fragment.app.Fragment
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.backpress.BackPressListener
import app.base.BaseVbFragment
import app.callback.EmptyCallback2
import app.callback.ErrorCallback2
import app.callback.LoadingCallback
import app.cardpack.CardPackageDetailVM
import com.cyvoro.common.entity.response.ApiPagerResponse
import com.cyvoro.common.util.VibrateUtils
import com.cyvoro.common.widget.loadsir.callback.SuccessCallback
import com.cyvoro.common.widget.loadsir.core.LoadService
import com.cyvoro.common.widget.loadsir.core.LoadSir
import com.cyvoro.miaocard.R
import com.cyvoro.miaocard.bean.card.CardInfo
import com.cyvoro.miaocard.bean.card.CardPackageCard
import com.cyvoro.miaocard.bean.card.CardPackageDir
import com.cyvoro.miaocard.bean.card.CardPackageInfo
import com.cyvoro.miaocard.databinding.FragmentCardPackageCardOrDirLayoutBinding
import com.cyvoro.miaocard.ui.card.activity.CardOfCatalogDetailActivity
import com.cyvoro.miaocard.ui.card.activity.CardPackCatalogStudyActivity
import com.cyvoro.miaocard.ui.card.entity.CardPackDirNode
import app.event2.GlobalEvent
import app.event2.viewmodel.EventViewModel
import app.item.type.ItemTyped
import app.util3.ClickUtils
import app.util3.RecyclerViewUtils
import app.util3.RefreshUtils
import app.grid.GridSpacingDecoration
import kotlinx.coroutines.Dispatchers
import com.chad.library.adapter.base.listener.OnItemClickListener
import com.chad.library.adapter.base.listener.OnItemDragListener
import app.state.LoadStateEvent2
import com.chad.library.adapter.base.BaseQuickAdapter

class CardPackageCardOrDirFragment : BaseVbFragment<CardPackageDetailVM, FragmentCardPackageCardOrDirLayoutBinding>(),
    OnItemClickListener, BackPressListener {

    /**
     * Read lazily from the arguments bundle under the keys newInstance writes; missing arguments
     * give null or false.
     */
    private val packInfoLazy = lazy { arguments?.getParcelable<CardPackageInfo>("key_card_pack") }
    private val fromStoreLazy = lazy { arguments?.getBoolean("key_from_type", false) ?: false }
    private val supportEditLazy = lazy { arguments?.getBoolean("key_is_support_edit", false) ?: false }

    /**
     * Built on first access and bound to mBind.layoutDirCard, so it needs the view binding; the
     * overlay's reload callback runs loadDirs again.
     */
    private val dirCardLoadServiceLazy: Lazy<LoadService<*>> = lazy {
        LoadSir.Builder()
            .addCallback(LoadingCallback(showBackground = false))
            .addCallback(EmptyCallback2(showBackground = false))
            .addCallback(ErrorCallback2(showBackground = false))
            .build()
            .register(mBind.layoutDirCard) { loadDirs() }
    }

    /**
     * A collapse in the breadcrumb adapter reloads whatever directory is then last.
     */
    private val dirAdapterLazy = lazy { CardPackageDirAdapter().apply { setOnCollapseListener { loadDirs() } } }

    /**
     * showUpdatedTime and the drag listener are fixed when the adapter is first created, and the
     * listener is registered only in edit mode.
     */
    private val cardAdapterLazy = lazy {
        CardCatalogAdapter2().apply {
            showUpdatedTime = isSupportEdit
            setOnItemClickListener(this@CardPackageCardOrDirFragment)
            if (isSupportEdit) {
                draggableModule.setOnItemDragListener(object : OnItemDragListener {

                    // Adapter position where the current drag began, compared with the drop
                    // position in saveCardSort.
                    var dragPosition = 0

                    override fun onItemDragStart(viewHolder: RecyclerView.ViewHolder?, pos: Int) {
                        dragPosition = pos
                    }

                    private fun saveCardSort(pos: Int) {
                        // Skipped when the drag ends at the same position where it started.
                        if (dragPosition != pos) {
                            val item = getItem(pos)
                            if (item is CardPackageCard) {
                                // The target catalog is the breadcrumb tail, the directory whose
                                // contents the grid shows.
                                val lastDir = dirAdapter.getItem(dirAdapter.itemCount - 1)
                                // 只统计卡片的位置
                                var index = 0
                                // Example: data [dirA, card1, dirB, card2, card3] with card3
                                // dropped; dirA and dirB are skipped, card1 and card2 raise index
                                // to 2, and card3 is saved at index 2.
                                for (dataItem in data) {
                                    if (dataItem !is CardPackageCard) {
                                        continue
                                    }
                                    if (dataItem.cardId == item.cardId) {
                                        break
                                    }
                                    index++
                                }
                                viewModel.updateCardSort(item.cardId, lastDir.catalogId, index)
                            }
                        }
                    }

                    override fun onItemDragMoving(
                        source: RecyclerView.ViewHolder?, from: Int, target: RecyclerView.ViewHolder?, to: Int
                    ) {

                    }

                    // Vibrates for 50 ms, then persists the new order if the position changed.
                    override fun onItemDragEnd(viewHolder: RecyclerView.ViewHolder?, position: Int) {
                        VibrateUtils.vibrate(50L)
                        saveCardSort(position)
                    }

                })
            }
        }
    }

    private val cardPackInfo get() = packInfoLazy.value
    /**
     * The directory whose contents are currently shown; loadDirs and saveCardSort both use it.
     */
    private val lastDir: CardPackageDir
        get() = dirAdapter.getItem(dirAdapter.itemCount - 1)
    /**
     * First breadcrumb entry, passed to the card detail screen as the root.
     */
    val rootDir: CardPackageDir get() = dirAdapter.data.first()
    private val dirCardLoadService get() = dirCardLoadServiceLazy.value
    private val dirAdapter get() = dirAdapterLazy.value
    private val cardAdapter get() = cardAdapterLazy.value

    val isStore get() = fromStoreLazy.value
    private val isSupportEdit get() = supportEditLazy.value

    companion object {
        /**
         * isSupportedCardDragSort is stored under key_is_support_edit and turns on the sort bar,
         * card dragging and updated-time display together.
         */
        fun newInstance(
            cardPackInfo: CardPackageInfo,
            isStore: Boolean = false,
            isSupportedCardDragSort: Boolean = false
        ): Fragment {
            val bundle = Bundle().apply {
                putParcelable("key_card_pack", cardPackInfo)
                putBoolean("key_from_type", isStore)
                putBoolean("key_is_support_edit", isSupportedCardDragSort)
            }
            return CardPackageCardOrDirFragment().apply {
                arguments = bundle
            }
        }
    }

    /**
     * Pops one breadcrumb level and consumes the press; at the root it returns false so the host
     * handles it.
     */
    override fun onBackPressed(): Boolean {
        if (dirAdapter.itemCount > 1) {
            removeLastDir()
            return true
        }
        return false
    }

    /**
     * Starts the first load and subscribes to directory events.
     */
    override fun onRefreshStart() {
        loadDirs()
        observeDirCreate()
    }

    private var sortDefaultText: TextView? = null
    private var sortTimeLayout: View? = null

    /**
     * Outside edit mode the sort views stay null, so selectSortMode returns false and loadDirs
     * sends no sort flag.
     */
    override fun onViewReady(savedInstanceState: Bundle?) {
        if (isSupportEdit) {
            val inflated = mBind.viewStubSort.inflate()
            sortDefaultText = inflated.findViewById(R.id.txt_sort_default)
            sortTimeLayout = inflated.findViewById(R.id.layout_sort_time)

            // A click on the mode that is already selected makes selectSortMode return false, so
            // nothing reloads.
            ClickUtils.setOnDebouncedClickListeners(sortDefaultText, sortTimeLayout) {
                when (it) {
                    sortDefaultText -> {
                        if (selectSortMode(true)) {
                            loadDirs()
                        }
                    }
                    sortTimeLayout -> {
                        if (selectSortMode(false)) {
                            loadDirs()
                        }
                    }
                }
            }
            // Selects default order and enables dragging, without loading; the first load comes
            // from onRefreshStart.
            selectSortMode(true)
        }

        mBind.rvDirCard.run {
            RecyclerViewUtils.grid(this, 2)
            addItemDecoration(GridSpacingDecoration())
            (layoutManager as? GridLayoutManager)?.spanSizeLookup = object : GridLayoutManager.SpanSizeLookup() {
                override fun getSpanSize(position: Int): Int {
                    return when (cardAdapter.getItem(position)) {
                        is CardPackageCard -> 1
                        else -> 2
                    }
                }
            }
            RecyclerViewUtils.spacing(this, 10)
            adapter = cardAdapter
        }
        mBind.smartRefreshLayout.also {
            // Pull-to-refresh passes true and load-more passes false; loadDirs() with null marks a
            // full load, which handleLoadState shows in the overlay instead.
            RefreshUtils.setOnRefresh(it) { loadDirs(true) }
            RefreshUtils.setOnLoadMore(it) { loadDirs(false) }
        }

        mBind.rvDir.run {
            RecyclerViewUtils.linear(this, RecyclerView.HORIZONTAL)
            RecyclerViewUtils.spacing(this, 10)
            adapter = dirAdapter
        }.also {
            // Root breadcrumb entry with zero ids, labelled with the pack name or an empty string.
            dirAdapter.setList(mutableListOf(CardPackageDir(0L, 0L, 0, cardPackInfo?.name ?: "")))
        }
    }

    /**
     * Returns true only when the selection actually changed. Dragging is enabled only in default
     * order.
     */
    private fun selectSortMode(isDefault: Boolean): Boolean {
        if (sortDefaultText == null || sortTimeLayout == null)
            return false
        if (sortDefaultText?.isSelected == isDefault)
            return false
        cardAdapter.draggableModule.isDragEnabled = isSupportEdit && isDefault
        sortDefaultText?.isSelected = isDefault
        sortTimeLayout?.isSelected = !isDefault
        return true
    }

    private fun loadDirs(isRefresh: Boolean? = null) {
        // null when not editable; in edit mode true means time order, meaning the default text is
        // not selected.
        val isTimeSort = if (isSupportEdit) sortDefaultText?.isSelected != true else null
        // A single breadcrumb entry loads the pack root without a catalog id; deeper levels pass
        // the tail's catalogId.
        if (dirAdapter.itemCount == 1) {
            viewModel.loadCards(cardPackInfo?.cardPackId ?: 0L, isTimeSort = isTimeSort, isRefresh = isRefresh)
        } else {
            val dirId = dirAdapter.getItem(dirAdapter.itemCount - 1).catalogId
            viewModel.loadCards(cardPackInfo?.cardPackId ?: 0L, dirId, isTimeSort, isRefresh)
        }
    }

    /**
     * A card opens the detail screen with a CardInfo copied from its fields. A directory is
     * drilled into within this breadcrumb in store mode; otherwise it opens the catalog study
     * screen.
     */
    override fun onItemClick(adapter: BaseQuickAdapter<*, *>, view: View, position: Int) {
        when (val item = cardAdapter.getItem(position)) {
            is CardPackageCard -> {
                val rootNode = CardInfo(
                    item.cardId, item.cardPackId,
                    item.catalogId, item.content,
                    item.littleContent, item.name, item.studyState
                )
                cardPackInfo?.run {
                    CardOfCatalogDetailActivity.start(
                        requireActivity(),
                        cardPackId,
                        type,
                        rootNode,
                        rootDir,
                        isSupportEdit,
                        isStore
                    )
                }
            }
            is CardPackageDir -> {
                if (isStore) {
                    addDir(item)
                } else {
                    cardPackInfo?.let {
                        CardPackCatalogStudyActivity.start(requireActivity(), it, item, isSupportedEdit = isSupportEdit)
                    }
                }
            }
        }
    }

    /**
     * The directory is appended before loadDirs runs, because loadDirs reads the last entry. The
     * breadcrumb is then scrolled so the new tail sits at the start.
     */
    private fun addDir(packageDir: CardPackageDir) {
        dirAdapter.data.add(packageDir)
        dirAdapter.notifyDataSetChanged()
        dirAdapter.run {
            mBind.rvDir.run {
                val layoutManager = layoutManager
                if (layoutManager is LinearLayoutManager) {
                    layoutManager.scrollToPositionWithOffset(itemCount - 1, 0)
                }
            }
            loadDirs()
        }
    }

    /**
     * The guard keeps the root entry. After removal, the entries starting at the new tail are
     * rebound, and the grid reloads for that tail.
     */
    fun removeLastDir() {
        if (dirAdapter.itemCount <= 1)
            return
        dirAdapter.run {
            val lastIndex = data.lastIndex
            data.removeAt(lastIndex)
            notifyItemRemoved(lastIndex)
            notifyItemRangeChanged(lastIndex - 1, 2)
            loadDirs()
        }
    }

    /**
     * Registers only when the host context is a ComponentActivity. The key joins the GlobalEvent
     * and CardPackDirNode class names.
     */
    fun observeDirCreate() {
        if (context is ComponentActivity) {
            val activity = context as ComponentActivity
            ViewModelProvider(activity).get(EventViewModel::class.java).observe(
                activity,
                GlobalEvent::class.java.name + "_" + CardPackDirNode::class.java.name,
                Lifecycle.State.STARTED,
                Dispatchers.Main.immediate,
                false
            ) { event: GlobalEvent<CardPackDirNode> ->
                if (event.code == 1) {
                    // 回到根目录并重新加载
                    dirAdapter.setList(mutableListOf(CardPackageDir(0L, 0L, 0, cardPackInfo?.name ?: "")))
                    loadDirs()
                }
            }
        }
    }

    /**
     * If the overlay already shows content, a pull-to-refresh animation is started. Otherwise a
     * full load runs with the loading overlay.
     */
    fun refreshIfLoaded() {
        if (dirCardLoadService.currentCallback == SuccessCallback::class.java) {
            mBind.smartRefreshLayout.autoRefresh()
        } else {
            loadDirs()
        }
    }

    override fun initListener() {
        // Load-state events drive the overlay and the refresh layout.
        viewModel.resultLiveData.observe(this) {
            handleLoadState(it)
        }
    }

    override fun initListeners() {
        // Page results fill the grid.
        viewModel.pagerLiveData.observe(this) {
            handlePagedResponse(it)
        }
    }

    /**
     * RefreshUtils.loadPage merges the page into cardAdapter and updates the refresh layout; a
     * refreshed first page also scrolls the grid to the top.
     */
    private fun handlePagedResponse(response: ApiPagerResponse<ItemTyped>) {
        cardAdapter.also {
            RefreshUtils.loadPage(it, response, mBind.smartRefreshLayout)
        }
        if (response.isRefresh) {
            mBind.rvDirCard.scrollToPosition(0)
        }
    }

    /**
     * With isRefresh null the overlay shows the state: 0 shows loading, 1 success, 2 error and 4
     * empty. With a non-null isRefresh, only states 2 and 4 act here, ending the refresh or
     * load-more animation.
     */
    private fun handleLoadState(event: LoadStateEvent2<Any>) {
        when (event.state) {
            0 -> {
                if (event.isRefresh == null) {
                    dirCardLoadService.showCallback(LoadingCallback::class.java)
                }
            }
            1 -> {
                if (event.isRefresh == null) {
                    dirCardLoadService.showSuccess()
                }
            }
            2 -> {
                if (event.isRefresh == null) {
                    dirCardLoadService.showCallback(ErrorCallback2::class.java)
                } else when (event.isRefresh) {
                    true -> mBind.smartRefreshLayout.finishRefresh()
                    else -> mBind.smartRefreshLayout.finishLoadMore()
                }
            }
            4 -> {
                if (event.isRefresh == null) {
                    dirCardLoadService.showCallback(EmptyCallback2::class.java)
                } else {
                    when (event.isRefresh) {
                        true -> mBind.smartRefreshLayout.finishRefresh()
                        else -> mBind.smartRefreshLayout.finishLoadMore()
                    }
                }
            }
        }
    }

    override fun useLoadSir(): Boolean {
        return false
    }

}
