package app.event2

import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleOwner
import app.event2.holder.EventHolder
import app.event2.viewmodel.EventViewModel
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job

/**
 * 监听 [GlobalEvent] 事件
 * @param owner 生命周期持有者
 * @param dispatcher 协程调度器 默认：[Dispatchers.Main.immediate]
 * @param minActiveState 最小活动状态，保证接收数据时的安全性 默认：[Lifecycle.State.STARTED]
 * @param sticky 是否需要接收粘性事件
 * @param onReceived 数据回调
 * @return [Job]
 */
@Suppress("UNCHECKED_CAST")
inline fun <reified T> GlobalEvent.Companion.observeEvent(
    owner: LifecycleOwner,
    dispatcher: CoroutineDispatcher = Dispatchers.Main.immediate,
    minActiveState: Lifecycle.State = Lifecycle.State.STARTED,
    sticky: Boolean = false,
    noinline onReceived: (GlobalEvent<T>) -> Unit): Job {
    // Key joins both class names, e.g. "app.event2.GlobalEvent_java.lang.String", so only posts
    // with exactly the same T arrive here.
    return EventHolder.provider.get(EventViewModel::class.java)
        .observe(
            owner,
            "${GlobalEvent::class.java.name}_${T::class.java.name}",
            minActiveState,
            dispatcher,
            sticky,
            onReceived as (Any) -> Unit
        )
}

/**
 * 监听 [GlobalEvent] 事件
 * @param owner 生命周期持有者
 * @param dispatcher 协程调度器 默认：[Dispatchers.Main.immediate]
 * @param minActiveState 最小活动状态，保证接收数据时的安全性 默认：[Lifecycle.State.STARTED]
 * @param sticky 是否需要接收粘性事件
 * @param onReceived 数据回调
 * @return [Job]
 */
fun GlobalEvent.Companion.observeGlobalEvent(
    owner: LifecycleOwner,
    dispatcher: CoroutineDispatcher = Dispatchers.Main.immediate,
    minActiveState: Lifecycle.State = Lifecycle.State.STARTED,
    sticky: Boolean = false,
    onReceived: (GlobalEvent<Any?>) -> Unit): Job {
    return EventHolder.provider.get(EventViewModel::class.java)
        .observe(
            owner,
            GlobalEvent::class.java.name,
            minActiveState,
            dispatcher,
            sticky,
            onReceived as (Any)-> Unit
        )
}

/**
 * 发送 [GlobalEvent] 事件
 * @param code 编码 默认：0
 * @param msg 消息 默认：“”
 * @param data 内容
 * @param delay 延迟发送(ms)
 */
inline fun <reified T> GlobalEvent.Companion.postEvent(
    code: Int = 0,
    msg: String = "",
    data: T? = null,
    delay: Long = 0) {
    // The key uses T's exact class, so posting an Int reaches observeEvent<Int> but not
    // observeEvent<Number>.
    EventHolder.provider.get(EventViewModel::class.java)
        .post("${GlobalEvent::class.java.name}_${T::class.java.name}", GlobalEvent(code, msg, data), delay)
}

/**
 * 发送 [GlobalEvent] 事件
 * @param code 编码 默认：0
 * @param msg 消息 默认：“”
 * @param delay 延迟发送(ms)
 */
@Suppress("UNCHECKED_CAST")
fun GlobalEvent.Companion.postEvent(
    code: Int = 0,
    msg: String = "",
    delay: Long = 0) {
    // Sends a GlobalEvent with null data under the untyped key; delay is in milliseconds.
    EventHolder.provider.get(EventViewModel::class.java)
        .post(GlobalEvent::class.java.name, GlobalEvent<Any?>(code, msg), delay)
}
