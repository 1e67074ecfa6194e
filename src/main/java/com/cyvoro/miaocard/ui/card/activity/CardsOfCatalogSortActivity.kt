/*
 * Shows the cards of one card pack, optionally narrowed to one catalog, in a two-column grid with
 * pull-to-refresh, load-more and drag reordering. The ids arrive as intent extras set by start and
 * are passed to the view model on every loadCards call. The view model's state data drives either
 * the whole-page loading, success, empty and error views or just the refresh layout's indicators.
 * Its cards data is paged into the adapter by RefreshUtils.loadPage.
 */
package com.cyvoro.miaocard.ui.card.activity

import app.card.adapter.CardCatalogAdapter2
import android.app.Activity
import android.os.Bundle
import android.view.View
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.base.SimpleBaseActivity
import app.cardpack.CatalogCardsViewModel
import com.cyvoro.common.util.VibrateUtils
import com.cyvoro.miaocard.bean.card.CardPackageCard
import com.cyvoro.miaocard.databinding.ActivityCardsOfCatalogSortLayoutBinding
import app.grid.GridSpacingDecoration
import com.chad.library.adapter.base.listener.OnItemDragListener
import app.util3.RecyclerViewUtils
import app.util3.AppUtils
import app.util3.RefreshUtils

class CardsOfCatalogSortActivity :
    SimpleBaseActivity<CatalogCardsViewModel, ActivityCardsOfCatalogSortLayoutBinding>() {

    companion object {

        /**
         * The catalog extra is written only when catalogId is non-null. Otherwise the reading side
         * gets 0 for it, as it also does for a missing pack id.
         */
        fun start(host: Activity, cardPackId: Long, catalogId: Long? = null) =
            Bundle().run {
                putLong("key_card_pack_id", cardPackId)
                catalogId?.let {
                    putLong("key_card_pack_catalog", catalogId)
                }
                AppUtils.startActivityWithBundle(host, CardsOfCatalogSortActivity::class.java, this)
            }
    }

    private val cardPackId by lazy {
        intent.getLongExtra("key_card_pack_id", 0)
    }

    private val catalogId by lazy {
        intent.getLongExtra("key_card_pack_catalog", 0)
    }

    private val adapter by lazy { CardCatalogAdapter2() }

    override fun getLoadLayout(): View = binding.layoutLoadingState

    override fun initData(extra: Bundle?) {
        binding.recyclerView.apply {
            RecyclerViewUtils.grid(this, 2)
            addItemDecoration(GridSpacingDecoration())
            (layoutManager as? GridLayoutManager)?.spanSizeLookup = object : GridLayoutManager.SpanSizeLookup(){
                override fun getSpanSize(position: Int): Int {
                    return if (this@CardsOfCatalogSortActivity.adapter.getItem(position) is CardPackageCard) 1 else 2
                }
            }
            RecyclerViewUtils.spacing(this, 10)
            adapter = this@CardsOfCatalogSortActivity.adapter
        }
        // Pull refresh passes true and load-more passes false, while the initial load and onReload
        // pass null. The state observer uses this value to tell them apart.
        RefreshUtils.setOnRefresh(binding.smartRefreshLayout) {
            loadCards(true)
        }
        RefreshUtils.setOnLoadMore(binding.smartRefreshLayout) {
            loadCards(false)
        }

        // Drag is enabled on the adapter's draggable module, and the listener acts only when a
        // drag ends.
        adapter.draggableModule.apply {
            isDragEnabled = true // 开启拖拽
            setOnItemDragListener(CardSortDragListener())
        }
        loadCards()
    }

    override fun onReload() {
        super.onReload()
        loadCards()
    }

    override fun getTitleText(): String = "卡片排序"

    override fun initParams() {
        viewModel.state.observe(this) { loadState ->
            // 状态: 0 加载中, 1 成功, 2 错误, 4 空数据
            when (loadState.state) {
                // A null isRefresh marks a full-page load, so only then do the loading and success
                // states switch the page view. During refresh or load-more these two states change
                // nothing.
                0 -> {
                    if (loadState.isRefresh == null) showLoadingState()
                }
                1 -> {
                    if (loadState.isRefresh == null) showSuccessState()
                }
                // Empty and error results either show the page-level view or stop the matching
                // indicator. For example, state 4 with isRefresh false calls finishLoadMore.
                4 -> {
                    val isRefresh = loadState.isRefresh
                    if (isRefresh == null) {
                        showEmptyState()
                        return@observe
                    }
                    binding.smartRefreshLayout.apply {
                        if (isRefresh) {
                            finishRefresh()
                            return@observe
                        }
                        finishLoadMore()
                    }
                }
                2 -> {
                    val isRefresh = loadState.isRefresh
                    if (isRefresh == null) {
                        showErrorState(null)
                        return@observe
                    }
                    binding.smartRefreshLayout.apply {
                        if (isRefresh) {
                            finishRefresh()
                            return@observe
                        }
                        finishLoadMore()
                    }
                }
                else -> {

                }
            }
        }
    }

    override fun initListener() {
        viewModel.cards.observe(this) {
            // 加载卡片数据
            RefreshUtils.loadPage(adapter, it, binding.smartRefreshLayout)
        }
    }

    private fun loadCards(isRefresh: Boolean? = null) = viewModel.loadCards(
        cardPackId,
        catalogId,
        isRefresh
    )

    class CardSortDragListener : OnItemDragListener{

        var position = 0
        override fun onItemDragStart(viewHolder: RecyclerView.ViewHolder?, pos: Int) {

        }

        override fun onItemDragMoving(
            source: RecyclerView.ViewHolder?,
            from: Int,
            target: RecyclerView.ViewHolder?,
            to: Int
        ) {
        }

        // Gives a short vibration and stores the final position of the dragged item.
        override fun onItemDragEnd(viewHolder: RecyclerView.ViewHolder?, pos: Int) {
            VibrateUtils.vibrate(50)
            position = pos
        }

    }
}
