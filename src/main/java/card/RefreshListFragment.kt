/*
 * Shows a card list loaded through the view model and filtered by a key that arrives through
 * setKey. Setting the key stores it and starts a load, and both load-more and the reload callback
 * reuse the stored key, so nothing loads before a key is set. Pull-to-refresh is disabled, and the
 * lazily created adapter is attached to the list during view setup.
 */
package card

import android.os.Bundle
import android.view.View
import androidx.fragment.app.Fragment
import app.base.BaseVbFragment
import app.card.adapter.CardInfoAdapter
import app.cardpack.CardVM
import app.listener.KeyReceiver
import app.util3.DensityUtils
import app.util3.RecyclerViewUtils
import app.util3.RefreshUtils
import com.cyvoro.miaocard.databinding.ItemCommonListLayoutBinding
import com.scwang.smart.refresh.layout.SmartRefreshLayout

class RefreshListFragment : BaseVbFragment<CardVM, ItemCommonListLayoutBinding>(), KeyReceiver {
	private var key: String? = null
	private val adapterLazy = lazy { CardInfoAdapter() }
	val adapter: CardInfoAdapter get() = adapterLazy.value

	/**
	 * setKey leaves isRefresh as null, while load-more passes false.
	 */
	fun requestData(key: String, isRefresh: Boolean? = null) {
		viewModel.loadCardList(
			keyWord = key,
			isRefresh = isRefresh
		)
	}

	override fun onReload2() {
		key?.let { setKey(it) }
	}

	override fun setKey(key: String) {
		this.key = key
		requestData(key)
	}

	override fun onViewReady(savedInstanceState: Bundle?) {
		binding.smartRefreshLayout.apply {
			setEnableRefresh(false)
			setEnableLoadMore(true)
			RefreshUtils.setOnLoadMore(this) {
				// Ignored until a key has been set.
				key?.let { requestData(it, false) }
			}
			post { configureRefresh(this) }
		}
		binding.recyclerView.apply {
			RecyclerViewUtils.linear(this)
			RecyclerViewUtils.spacing(this, 10)
			adapter = this@RefreshListFragment.adapter
		}
	}

	private fun configureRefresh(smartRefreshLayout: SmartRefreshLayout) {
		smartRefreshLayout.apply {
			setVerticalFadingEdgeEnabled(true)
			setFadingEdgeLength(DensityUtils.dp(10))
			setOverScrollMode(View.OVER_SCROLL_NEVER)
		}
	}

	companion object {
		fun newInstance(): Fragment {
			return RefreshListFragment().apply {
				arguments = Bundle().apply {

				}
			}
		}
	}
}
