package app.event2

import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.ViewModelStoreOwner
import androidx.lifecycle.lifecycleScope
import androidx.lifecycle.whenStateAtLeast
import app.event2.holder.EventHolder
import app.event2.viewmodel.EventViewModel
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch

/**
 * 发送事件
 * @param scope 范围
 * @param event 事件类
 */
fun <T> postEvent(scope: ViewModelStoreOwner, event: Class<T>) {
    // Events are keyed by the class's fully qualified name; this view model lives in the scope's
    // store, so data and counts are per scope.
    ViewModelProvider(scope).get(EventViewModel::class.java).post(event.name)
}

/**
 * 发送事件
 * @param event 事件类
 */
fun <T> postEvent(event: Class<T>) {
    // Uses the shared EventHolder provider, so it is separate from every scoped view model.
    EventHolder.provider.get(EventViewModel::class.java).post(event.name)
}

/**
 * 获取范围内事件被发送的次数
 * @param scope 范围
 * @param event 事件类
 */
fun <T> eventCount(scope: ViewModelStoreOwner, event: Class<T>): Int {
    return ViewModelProvider(scope).get(EventViewModel::class.java).count(event.name)
}

/**
 * 获取事件被发送的次数
 * @param event 事件类
 * @return 被使用的次数
 */
fun <T> eventCount(event: Class<T>): Int {
    return EventHolder.provider.get(EventViewModel::class.java).count(event.name)
}


/**
 * 当生命周期达到此状态时，在 [lifecycleScope] 协程作用域内启动一个约束的协程。
 *
 * 当生命周期切换到 [Lifecycle.Event.ON_DESTROY]，协程会被取消。
 */
fun <T> LifecycleOwner.launchWhenStateAtLeast(minState: Lifecycle.State, block: suspend CoroutineScope.() -> T): Job {
    return lifecycleScope.launch {
        // Runs block only while the lifecycle is at least minState; lifecycleScope cancels it on
        // destroy.
        lifecycle.whenStateAtLeast(minState, block)
    }
}

/**
 * 清除范围内事件内的数据
 * @param scope 范围
 * @param event 事件类
 */
fun <T> clearEvent(scope: ViewModelStoreOwner, event: Class<T>) {
    ViewModelProvider(scope).get(EventViewModel::class.java).clear(event.name)
}

/**
 * 清除事件内的数据
 * @param event 事件类
 */
fun <T> clearEvent(event: Class<T>) {
    EventHolder.provider.get(EventViewModel::class.java).clear(event.name)
}
