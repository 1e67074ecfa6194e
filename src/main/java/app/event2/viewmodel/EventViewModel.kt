/*
 * Keeps two flows for each event name: a plain one and a sticky one that replays the last value,
 * both created on first use under a lock. post() emits into both after the delay and counts the
 * event. observe() collects one of the flows while the owner's lifecycle allows it. clear() drops
 * the count and the sticky value.
 */
package app.event2.viewmodel

import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import app.event2.launchWhenStateAtLeast
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

/**
 * 事件总线：每个事件名对应一个普通流和一个粘性流（保留最后一个值），并记录发送次数
 */
class EventViewModel : ViewModel() {

    private val eventFlows = HashMap<String, MutableSharedFlow<Any>>()
    private val stickyEventFlows = HashMap<String, MutableSharedFlow<Any>>()
    private val counts = HashMap<String, Int>()

    private fun flowOf(eventName: String, sticky: Boolean): MutableSharedFlow<Any> = synchronized(this) {
        val flows = if (sticky) stickyEventFlows else eventFlows
        flows.getOrPut(eventName) {
            // The unlimited extra buffer means emit never suspends, so a slow observer cannot hold
            // up post().
            MutableSharedFlow(replay = if (sticky) 1 else 0, extraBufferCapacity = Int.MAX_VALUE)
        }
    }

    /**
     * 监听事件：生命周期不低于 minActiveState 时接收，在 dispatcher 上回调；sticky 时先收到最后一次发送的值
     */
    @Suppress("UNCHECKED_CAST")
    fun <T> observe(
        owner: LifecycleOwner,
        eventName: String,
        minActiveState: Lifecycle.State,
        dispatcher: CoroutineDispatcher,
        sticky: Boolean,
        onReceived: (T) -> Unit
    ): Job = owner.launchWhenStateAtLeast(minActiveState) {
        // Values are cast to T unchecked, so an observer expecting a different type than the one
        // posted fails with ClassCastException when it receives a value.
        flowOf(eventName, sticky).collect { value ->
            withContext(dispatcher) { onReceived(value as T) }
        }
    }

    /**
     * 发送事件，delay 毫秒后发出；普通监听者与粘性监听者都会收到
     */
    fun post(eventName: String, value: Any, delay: Long) {
        viewModelScope.launch {
            delay(delay)
            // The count rises only after the delay has passed, so count() stays unchanged until
            // then.
            synchronized(this@EventViewModel) { counts[eventName] = (counts[eventName] ?: 0) + 1 }
            flowOf(eventName, false).emit(value)
            flowOf(eventName, true).emit(value)
        }
    }

    /**
     * 发送无数据的事件，值为事件名本身
     */
    fun post(eventName: String) = post(eventName, eventName, 0)

    fun postEvent(eventName: String, value: Any, delay: Long) = post(eventName, value, delay)

    fun <T> observeEvent(
        owner: LifecycleOwner, eventName: String, minActiveState: Lifecycle.State,
        dispatcher: CoroutineDispatcher, sticky: Boolean, onReceived: (T) -> Unit
    ): Job = observe(owner, eventName, minActiveState, dispatcher, sticky, onReceived)

    /**
     * 事件被发送的次数
     */
    fun count(eventName: String): Int = synchronized(this) { counts[eventName] ?: 0 }

    /**
     * 清除事件的次数和粘性值
     */
    @OptIn(kotlinx.coroutines.ExperimentalCoroutinesApi::class)
    fun clear(eventName: String) {
        synchronized(this) {
            counts.remove(eventName)
            // Only the sticky flow replays, so it alone has a cache to reset. After this, new
            // sticky observers get nothing until the next post.
            stickyEventFlows[eventName]?.resetReplayCache()
        }
    }
}
