package app.util3

import com.chad.library.adapter.base.BaseQuickAdapter
import com.cyvoro.common.entity.response.ApiPagerResponse
import com.scwang.smart.refresh.layout.api.RefreshLayout

/**
 * Pull-to-refresh and load-more wiring, and putting a loaded page into a list.
 */
object RefreshUtils {

    fun setOnRefresh(layout: RefreshLayout, onRefresh: () -> Unit) {
        layout.setOnRefreshListener { onRefresh() }
    }

    fun setOnLoadMore(layout: RefreshLayout, onLoadMore: () -> Unit) {
        layout.setOnLoadMoreListener { onLoadMore() }
    }

    /**
     * A first page replaces the list and ends the refresh; a later page is appended. Load-more
     * ends, and is shut off when no more pages follow.
     */
    fun <T> loadPage(adapter: BaseQuickAdapter<T, *>, page: ApiPagerResponse<out T>, layout: RefreshLayout) {
        if (page.isFirstPage) {
            adapter.setList(page.rows)
            layout.finishRefresh()
        } else {
            adapter.addData(page.rows)
        }
        if (page.hasMore) layout.finishLoadMore() else layout.finishLoadMoreWithNoMoreData()
    }
}
