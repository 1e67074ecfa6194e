package ui.adapter

import com.cyvoro.common.widget.list.adapter.ViewBindingHolder
import d.b0_2
import adapter.listener.d_2
import adapter.listener.f_2
import q3.c_2

/**
 * desc   : 支持Item 方法注入的列表适配器
 */
@Suppress("MemberVisibilityCanBePrivate")
abstract class OnBindAdapter<T: Any, VB : c_2 >(data: MutableList<T>? = null): BaseBindingAdapter<T, VB>(data) {
    //处理 Item数据绑定的函数
    private var onBindListener: ((holder: ViewBindingHolder<VB>, item: T) -> Unit)? = null

    /**
     * 处理 Item 数据绑定
     */
    override fun onBindItem(binding: VB, holder: ViewBindingHolder<VB>, item: T) {
        // Does nothing until setOnBind is called.
        onBindListener?.invoke(holder, item)
    }

    /**
     * 设置Layout
     */
    fun setLayoutResource(@b0_2 layoutResId: Int) {
        this.t(layoutResId)
    }
    /**
     * 设置数据绑定(Item相关操作都写在这里)
     */
    fun setOnBind(onBind: ((holder: ViewBindingHolder<VB>, item: T) -> Unit)) {
        // Replaces any earlier listener; only one is kept.
        this.onBindListener = onBind
    }

    /**
     * 设置Item 点击监听
     */
    fun setOnItemClick(listener: d_2?): OnBindAdapter<T, VB> {
        // Returns this so calls can be chained.
        F1(listener)
        return this
    }
    /**
     * 设置Item长按监听
     */
    fun setOnItemLongClick(listener: f_2?): OnBindAdapter<T, VB> {
        // Returns this so calls can be chained.
        J1(listener)
        return this
    }

}
