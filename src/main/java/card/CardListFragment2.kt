/*
 * Shows a card package's cards in a fragment with pull-to-refresh and load-more. The factory
 * stores the package id in the arguments bundle, and the lazy property reads it back. Load-state
 * events from the view model are observed and turned into loading, success, error and empty views.
 * Both gestures call fetchCards, with a flag that tells a refresh from a load-more.
 */
package card

import android.os.Bundle
import android.view.View
import androidx.fragment.app.Fragment
import app.base.BaseVbFragment
import app.cardpack.CardPackageDetailVM
import app.state.LoadStateEvent2
import app.util3.DensityUtils
import app.util3.RecyclerViewUtils
import app.util3.RefreshUtils
import com.cyvoro.miaocard.databinding.ItemCommonListLayoutBinding
import com.scwang.smart.refresh.layout.SmartRefreshLayout

class CardListFragment2 : BaseVbFragment<CardPackageDetailVM, ItemCommonListLayoutBinding >() {

    /**
     * Read once on first access. It is null only when no arguments bundle is set; a bundle without
     * the key yields 0.
     */
    private val cardPackageId: Long? by lazy {
        arguments?.getLong(CARD_PACKAGE_ID_KEY)
    }



    override fun initViews() {
        viewModel.resultLiveData.observe(this) {
            handleLoadState(it)
        }
    }

    override fun onViewReady(savedInstanceState: Bundle?) {

        val vbSmartRefreshLayout = binding.smartRefreshLayout

        vbSmartRefreshLayout.setEnableRefresh(true)
        vbSmartRefreshLayout.setEnableLoadMore(true)
        RefreshUtils.setOnRefresh(vbSmartRefreshLayout) {
            fetchCards(isRefresh = true)
        }

        RefreshUtils.setOnLoadMore(vbSmartRefreshLayout) {
            fetchCards(isRefresh = false)
        }

        // Posted to the view's message queue, so the fading edge and over-scroll settings are
        // applied after this setup pass returns.
        vbSmartRefreshLayout.post {
            configureRefreshLayout(vbSmartRefreshLayout)
        }

        val vbRecyclerView = binding.recyclerView

        RecyclerViewUtils.linear(vbRecyclerView)
        RecyclerViewUtils.spacing(vbRecyclerView, 10)

    }

    override fun onRefreshStart() {
        fetchCards()

    }

    /**
     * The default null marks a call that is neither a refresh nor a load-more, as made from
     * onRefreshStart.
     */
    private fun fetchCards(isRefresh: Boolean? = null) {
    }

    /**
     * States 0, 1 and 2 change the page only when isRefresh is null, so refresh and load-more
     * events leave the current view in place. State 4 always shows the empty view, and any other
     * value is ignored.
     */
    private fun handleLoadState(loadState: LoadStateEvent2<Any>) {
        when (loadState.state) {
            0 -> {
                if (loadState.isRefresh == null) {
                    showLoadingState()
                }
            }
            1 -> {
                if (loadState.isRefresh == null) {
                    showSuccessState()
                }
            }
            2 -> {
                if (loadState.isRefresh == null) {
                    showErrorState("搜索卡片失败")
                }
            }
            4 -> {
                showEmptyState()
            }
        }
    }

    companion object Factory {

        const val CARD_PACKAGE_ID_KEY = "key_card_package_id"

        /**
         * The id is passed in the arguments bundle so that it survives when the system re-creates
         * the fragment.
         */
        fun newInstance(cardPackageId: Long): Fragment {
            return CardListFragment2().apply {
                arguments = Bundle().apply {
                    putLong(CARD_PACKAGE_ID_KEY, cardPackageId)
                }
            }
        }

        fun configureRefreshLayout(vbSmartRefreshLayout: SmartRefreshLayout) {

            vbSmartRefreshLayout.setVerticalFadingEdgeEnabled(true)

            // 上下渐变距离, 10dp
            vbSmartRefreshLayout.fadingEdgeLength = DensityUtils.dpToPx(10)
            vbSmartRefreshLayout.overScrollMode = View.OVER_SCROLL_NEVER
        }

    }



}
