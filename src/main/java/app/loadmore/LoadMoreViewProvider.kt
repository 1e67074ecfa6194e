/*
 * Load-more footer built from the list library's own layout and ids (com.chad.library.R). Each
 * getter returns one state view of that footer, and the BaseLoadMoreView base shows the one
 * matching the current status.
 */
package app.loadmore

import android.view.View
import android.view.ViewGroup
import com.chad.library.R
import com.chad.library.adapter.base.loadmore.BaseLoadMoreView
import com.chad.library.adapter.base.util.getItemView
import com.chad.library.adapter.base.viewholder.BaseViewHolder

class LoadMoreViewProvider : BaseLoadMoreView() {

    override fun getLoadComplete(holder: BaseViewHolder) = holder.getView<View>(R.id.load_more_load_complete_view)

    override fun getLoadEndView(holder: BaseViewHolder) = holder.getView<View>(R.id.load_more_load_end_view)

    override fun getLoadFailView(holder: BaseViewHolder) = holder.getView<View>(R.id.load_more_load_fail_view)

    override fun getLoadingView(holder: BaseViewHolder) = holder.getView<View>(R.id.load_more_loading_view)

    /**
     * Inflated against the list's parent view. All four state views fetched above must exist in
     * this layout.
     */
    override fun getRootView(parent: ViewGroup): View {
        return parent.getItemView(R.layout.brvah_quick_view_load_more)
    }
}
