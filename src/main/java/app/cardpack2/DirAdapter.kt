/*
 * Tree adapter that renders every directory node through DirProvider and reports taps on the arrow
 * and "more" areas to the child click listener.
 */
package app.cardpack2

import app.adapter.TreeNodeAdapter
import com.chad.library.adapter.base.entity.node.BaseNode
import com.cyvoro.miaocard.R

/**
 * 目录适配器
 */
class DirAdapter : TreeNodeAdapter() {
    init {
        addNodeProvider(DirProvider())
        addChildClickViewIds(R.id.layout_arrow, R.id.layout_more)
    }

    /**
     * Type 1 for all rows matches DirProvider's itemViewType, so DirProvider binds each row.
     */
    override fun getItemType(data: List<BaseNode>, position: Int): Int {
        return 1
    }
}
