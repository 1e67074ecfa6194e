/*
 * Gives global event view models one process-wide store, so getViewModel returns the same instance
 * for a class on every call. The provider is built lazily on first use.
 */
package app.event2.holder

import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.ViewModelStore
import androidx.lifecycle.ViewModelStoreOwner

/**
 * 全局事件的持有者：自带一个进程级的 ViewModelStore，全局事件的 EventViewModel 存在这里
 */
object EventHolder : ViewModelStoreOwner {
    override val viewModelStore: ViewModelStore = ViewModelStore()

    val provider: ViewModelProvider by lazy { ViewModelProvider(this) }

    fun <T : ViewModel> getViewModel(cls: Class<T>): T = provider.get(cls)
}
