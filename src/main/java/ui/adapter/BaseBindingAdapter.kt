/*
 * Builds each list row's ViewBinding, either from a subclass's createBinding override or by
 * reflecting on the subclass's generic type arguments, then passes binding, holder and item to
 * onBindItem. onCreateDefViewHolder makes the holder once per row; convert runs each time a row
 * shows an item and reads holder.binding. The layout id 0 given to the base class is not read by
 * this class's own onCreateDefViewHolder.
 */
package ui.adapter

import android.view.LayoutInflater
import android.view.ViewGroup
import com.cyvoro.common.widget.list.adapter.ViewBindingHolder
import androidx.viewbinding.ViewBinding
import com.chad.library.adapter.base.BaseQuickAdapter
import java.lang.reflect.ParameterizedType
import java.lang.reflect.Type

/**
 * desc   : 支持ViewBinding 的列表适配器
 */
abstract class BaseBindingAdapter<T: Any, VB : ViewBinding>(data: MutableList<T>? = null): BaseQuickAdapter<T, ViewBindingHolder<VB>>(0, data) {
    /**
     * 处理 Item 数据绑定
     */
    override fun convert(holder: ViewBindingHolder<VB>, item: T) {
        onBindItem(holder.binding, holder, item)
    }
    /**
     * 找到ViewBinding的类型
     */
    fun findBindingClass(clazz: Class<*>): Class<*>? {
        // Reads only the direct superclass, so the concrete adapter must extend this class or
        // OnBindAdapter with concrete type arguments; e.g. class A : OnBindAdapter<Foo,
        // ItemFooBinding>() gives [Foo, ItemFooBinding] and returns ItemFooBinding.
        val genericSuperclass: Type? = clazz.genericSuperclass
        if (genericSuperclass is ParameterizedType) {
            val types: Array<Type> = genericSuperclass.actualTypeArguments
            val length: Int = types.size
            for (i in 0 until length) {
                val type: Type = types[i]
                // The first type argument assignable to ViewBinding wins. T is checked before VB.
                if (type is Class<*> && ViewBinding::class.java.isAssignableFrom(type)) {
                    return type
                } else if (type is ParameterizedType) {
                    // For a parameterized argument, its raw class is tested instead.
                    val rawType = type.rawType
                    if (rawType is Class<*> && ViewBinding::class.java.isAssignableFrom(
                            rawType
                        )
                    ) {
                        return rawType
                    }
                }
            }
        }
        // No match returns null, which the !! in onCreateDefViewHolder turns into a
        // NullPointerException unless createBinding is overridden.
        return null
    }
    /**
     * 创建  ViewHolder
     */
    override fun onCreateDefViewHolder(parent: ViewGroup, viewType: Int): ViewBindingHolder<VB> {
// 1、先判断是否重写了 createBinding 方法
        val itemBinding = createBinding()
        // An override takes priority and skips reflection entirely.
        if (itemBinding != null) {
            return ViewBindingHolder(itemBinding, itemBinding.root)
        }
// 2、利用反射构建ViewBinding
        val viewBindingClass = findBindingClass(javaClass)!!
        // Calls the static inflate(LayoutInflater, ViewGroup, boolean) of the found class, with a
        // null receiver since it is static, and attachToParent false so the list attaches the row
        // itself; the cast to VB is unchecked.
        val binding = viewBindingClass.getDeclaredMethod(
            "inflate",
            LayoutInflater::class.java,
            ViewGroup::class.java,
            Boolean::class.javaPrimitiveType
        )
        .invoke(null, LayoutInflater.from(parent.context), parent, false) as VB
        return ViewBindingHolder(binding, binding.root)
    }

    /**
     * 获取ViewBinding
     */
    open fun createBinding(): VB? = null

    /**
     * 处理ViewBinding 绑定数据的抽象逻辑
     */
    abstract fun onBindItem(binding: VB, holder: ViewBindingHolder<VB>, item: T)

}
