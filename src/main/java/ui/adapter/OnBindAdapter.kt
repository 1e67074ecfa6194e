/*
 * Lets callers supply row binding as a lambda instead of overriding onBindItem, and wraps the
 * library's click and long-click setters so they return the adapter for chaining.
 */
package ui.adapter

import com.cyvoro.common.widget.list.adapter.ViewBindingHolder
import androidx.annotation.LayoutRes
import com.chad.library.adapter.base.listener.OnItemClickListener
import com.chad.library.adapter.base.listener.OnItemLongClickListener
import androidx.viewbinding.ViewBinding

/**
 * desc   : 支持Item 方法注入的列表适配器
 */
@Suppress("MemberVisibilityCanBePrivate")
abstract class OnBindAdapter<T: Any, VB : ViewBinding >(data: MutableList<T>? = null): BaseBindingAdapter<T, VB>(data) {
    //处理 Item数据绑定的函数
    private var onBindListener: ((holder: ViewBindingHolder<VB>, item: T) -> Unit)? = null

    /**
     * 处理 Item 数据绑定
     */
    override fun onBindItem(binding: VB, holder: ViewBindingHolder<VB>, item: T) {
        // With no lambda set, rows are inflated but nothing is bound to them.
        onBindListener?.invoke(holder, item)
    }

    /**
     * 设置Layout
     */
    fun setLayoutResource(@LayoutRes layoutResId: Int) {
        this.addChildClickViewIds(layoutResId)
    }
    /**
     * 设置数据绑定(Item相关操作都写在这里)
     */
    fun setOnBind(onBind: ((holder: ViewBindingHolder<VB>, item: T) -> Unit)) {
        // Replaces any earlier lambda; only one is kept.
        this.onBindListener = onBind
    }

    /**
     * 设置Item 点击监听
     */
    fun setOnItemClick(listener: OnItemClickListener?): OnBindAdapter<T, VB> {
        setOnItemClickListener(listener)
        // Returns this so the call can be chained after construction.
        return this
    }
    /**
     * 设置Item长按监听
     */
    fun setOnItemLongClick(listener: OnItemLongClickListener?): OnBindAdapter<T, VB> {
        setOnItemLongClickListener(listener)
        return this
    }

}
