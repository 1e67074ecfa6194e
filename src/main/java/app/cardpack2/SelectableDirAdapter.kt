/*
 * Tree adapter for choosing one directory. It binds every row through its SelectableDirProvider
 * and reports arrow taps to the child click listener.
 */
package app.cardpack2

import app.adapter.TreeNodeAdapter
import com.chad.library.adapter.base.entity.node.BaseNode
import com.cyvoro.miaocard.R

/**
 * 选中的目录
 */
class SelectableDirAdapter : TreeNodeAdapter() {
    /**
     * Public, giving callers access to selectedNode and selectedPosition.
     */
    val dirProvider by lazy {
        SelectableDirProvider()
    }

    init {
        addNodeProvider(dirProvider)
        addChildClickViewIds(R.id.layout_arrow)
    }

    override fun getItemType(data: List<BaseNode>, position: Int): Int {
        return 1
    }
}
