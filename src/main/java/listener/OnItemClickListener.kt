package listener

import android.view.View
import com.chad.library.adapter.base.BaseQuickAdapter

/**
 * An item click listener for BRVAH adapters that hands on only the clicked view and its position.
 */
abstract class OnItemClickListener : com.chad.library.adapter.base.listener.OnItemClickListener {

    override fun onItemClick(adapter: BaseQuickAdapter<*, *>, view: View, position: Int) {
        onItemClick(view, position)
    }

    abstract fun onItemClick(view: View, position: Int)
}
