package app.adapter

import com.chad.library.adapter.base.entity.node.BaseExpandNode
import com.chad.library.adapter.base.BaseNodeAdapter
import com.chad.library.adapter.base.entity.node.BaseNode
import com.chad.library.adapter.base.entity.node.NodeFooterImp

/**
 * 树形节点适配器。
 * 提供树形数据结构的增删改操作，包括扁平化数据处理、节点的添加、设置和删除等核心功能。
 */
abstract class TreeNodeAdapter(nodeList:MutableList<BaseNode>? = null):BaseNodeAdapter(nodeList) {

    // 获取树形节点扁平化数据，方便适配器使用
    // @param list 树形节点列表
    // @param isExpanded 展开状态，为 null 时保持节点原有状态
    private fun flatData(
        list: Collection<BaseNode>, // 原始元素集合
        isExpanded: Boolean? = null, // 展开或关闭
    ): List<BaseNode> = ArrayList<BaseNode>().apply {
        // Each node is followed by its visible children, then by its footer if it has one.
        list.forEach {
            this += it
            if (it is BaseExpandNode) {
                if (isExpanded == true /*全部展开*/ || it.isExpanded) {
                    // 如果是全部展开，或者默认展开,那么就递归全部展开
                    val childNodes = it.childNode
                    if(!childNodes.isNullOrEmpty()){
                        addAll(flatData(childNodes,isExpanded))
                    }
                }
                // The given state is written only after the children were flattened, so the
                // recursion saw the node's previous state.
                if(isExpanded!=null) it.isExpanded = isExpanded
            }else{
                // 非展开类型的节点，直接展开其子节点
                val childNodes = it.childNode
                if(!childNodes.isNullOrEmpty()){
                    addAll(flatData(childNodes,isExpanded))
                }
            }
            // 判断节点是否包含footerNode
            if (it is NodeFooterImp) {
                // return@forEach skips only the footer step, because it is the last step of the
                // loop body.
                val footerNode = it.footerNode ?: return@forEach
                this += footerNode
            }
        }
    }

    // 删除节点子数据，支持多级展开删除
    // @param position 子节点位置
    // @return 删除数量
    private fun removeChildren(position: Int): Int = with(data) {
        if(position >= size) return 0

        // 递归删除子节点
        val node = get(position) // 父节点
        return when {
            !node.childNode.isNullOrEmpty() -> when(node){
                is BaseExpandNode -> when{
                    // A collapsed node's children have no rows in data, so nothing is removed and
                    // 0 is returned.
                    node.isExpanded -> with(flatData(node.childNode!!)){
                        data.removeAll(this)
                        size
                    }
                    else -> 0
                }
                else -> with(flatData(node.childNode!!)){
                    data.removeAll(this)
                    size
                }
            }
            else -> 0
        }
    }
    /**
     * 删除节点及其子节点和脚节点
     * @param position 删除索引
     * @return 删除数量
     */
    private fun removeItem(
        position: Int
    ):Int = with(data){
        if(position>=size) return 0
        // 删除子节点
        val removeChild = removeChildren(position)
        // 删除自身节点 索引为position  span默认为1
        val node = (this).removeAt(position)
        val allCount = 1 + (
                if (removeChild > 0) removeChild else 0
                )
        // 后面没有节点直接返回
        if (position >= size) return allCount
        // With the node and its children gone, the node's footer, if it has one, now sits at position.
        return when (node) {
            is NodeFooterImp -> with(node) {
                if (footerNode != null) {
                    (data).removeAt(position)
                    allCount + 1
                } else {
                    allCount
                }
            }
            else -> allCount
        }
    }

    override fun removeAt(position: Int) {
        // Notification positions add headerLayoutCount to the data index.
        val allCount = removeItem(position)
        // 删除范围 allCount
        notifyItemRangeRemoved(headerLayoutCount + position, allCount)
        compatibilityDataSizeChanged(0)
    }

    override fun setData(position: Int, data: BaseNode) {
        val allCount = removeItem(position)
        // The old subtree is removed and the new one is flattened in at the same position. Equal
        // counts, such as 3 and 3, give one change notice. Otherwise, for example, 3 removals and
        // 5 insertions are notified separately.
        val datas  = flatData(
            arrayListOf(data)
        )
        (this.data).addAll(position,datas)
        // 数量相同时直接刷新
        if(allCount == datas.size){
            notifyItemRangeChanged(position + headerLayoutCount, allCount)
        }else{
            notifyItemRangeRemoved(position + headerLayoutCount, allCount)
            notifyItemRangeInserted(position + headerLayoutCount, datas.size)
        }
    }

    /**
     * 递归统计一个节点展开后可见的所有后代节点数量
     */
    fun countDescendants(node: BaseNode): Int {
        // 如果是不可见(折叠)的，其路径也不被统计
        if (node !is BaseExpandNode || node.isExpanded) {
            val childCount = node.childNode?.size ?: 0
            // 如果是展开的，递归统计所有子项的后代数量
            val subChildCount = node.childNode?.sumOf { countDescendants(it) } ?: 0
            // For example, an expanded node with 2 children, one of which shows 3 of its own,
            // gives 2 + 3 = 5. Footers are not counted.
            return childCount + subChildCount
        }
        return 0
    }

    /**
     * 添加子节点
     * @param parentNode 父节点
     * @param data 需要添加的子节点
     */
    fun addChild(
        parentNode: BaseNode,
        data: BaseNode,
    ) {
        if (parentNode.childNode == null) return
        // 添加子节点
        parentNode.childNode!!.add(data)
        // 判断是否是展开是展开状态的话,那么就添加到data中，通知更新
        if (parentNode is BaseExpandNode && !parentNode.isExpanded) return
        val parentIndex = (this.data).indexOf(parentNode) // 获取父节点位置
        parentNode.childNode.apply {
            if (this == null) return
            when {
                this.size == 0 -> addData(parentIndex, data)
                else -> {
                    val totalCountDesc = this.sumOf { countDescendants(it) } - countDescendants(data)
                    // The new child is already in the list, but its own rows come after it. For
                    // example, with the parent at row 4, child A showing 2 rows below it, and new
                    // child B, the index is 4 + 2 + 2 = 8, right after A's subtree; addData then
                    // inserts B's visible children below B.
                    addData(parentIndex + this.size+totalCountDesc, data)
                }
            }
        }

    }

    /**
     * 设置子节点
     * @param parentNode 父节点
     * @param index 子节点索引
     * @param data 需要设置的子节点
     */
    fun setChild(
        parentNode: BaseNode,
        index:Int,
        data: BaseNode,
    ) {
        if (parentNode.childNode == null) return
        // 父节点的子节点列表
        parentNode.childNode.apply {
            if(this == null) return // 子节点为空,没必要继续统计
            if (index >= size) return
            // The row used below is the old child's own row, after every earlier sibling's subtree.
            if(parentNode is BaseExpandNode){
                if(!parentNode.isExpanded){
                    // 关闭状态，直接设置子节点即可
                    this[index] = data
                    return
                }
            }
            // 展开标签 或者不属于展开标签类型
            setData(
                (this@TreeNodeAdapter.data).indexOf(this[index]),
                data
            )
            this[index] = data
        }
    }
}
