/*
 * Extension functions on ScopeEvent's companion that post and observe events through an
 * EventViewModel taken from a ViewModelProvider on the given activity, fragment or
 * ViewModelStoreOwner. Each event goes under a string key: events with data use ScopeEvent's class
 * name joined by "_" to the payload type's class name, and data-less messages use the bare
 * ScopeEvent class name. A poster and an observer meet only when they use the same key and the
 * same store owner, since each owner's store holds its own EventViewModel.
 */
package app.event2

import androidx.activity.ComponentActivity
import androidx.fragment.app.Fragment
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.ViewModelStoreOwner
import app.event2.viewmodel.EventViewModel
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job

// 接收带数据的事件
inline fun <reified T : Any> ScopeEvent.Companion.observeEvents(
    scope: ComponentActivity,
    dispatcher: CoroutineDispatcher = Dispatchers.Main.immediate,
    minActiveState: Lifecycle.State = Lifecycle.State.STARTED,
    sticky: Boolean = false,
    noinline onReceived: (ScopeEvent<T>) -> Unit
): Job {
    val viewModel = ViewModelProvider(scope).get(EventViewModel::class.java)
    // The key includes the reified T, so observers of ScopeEvent<String> get only events posted
    // with a String payload; for example, T = String adds "_java.lang.String".
    val eventType = "${ScopeEvent::class.java.name}_${T::class.java.name}"
    return viewModel.observe(scope, eventType, minActiveState, dispatcher, sticky, onReceived)
}

inline fun <reified T : Any> ScopeEvent.Companion.observeEventsInFragment(
    scope: Fragment,
    dispatcher: CoroutineDispatcher = Dispatchers.Main.immediate,
    minActiveState: Lifecycle.State = Lifecycle.State.STARTED,
    sticky: Boolean = false,
    noinline onReceived: (ScopeEvent<T>) -> Unit
): Job {
    // This uses the fragment's own ViewModelStore, so it does not see events posted to the host
    // activity as owner.
    val viewModel = ViewModelProvider(scope).get(EventViewModel::class.java)
    val eventType = "${ScopeEvent::class.java.name}_${T::class.java.name}"
    return viewModel.observe(scope, eventType, minActiveState, dispatcher, sticky, onReceived)
}

// 接收无数据事件
fun ScopeEvent.Companion.observeAllEvents(
    scope: ComponentActivity,
    dispatcher: CoroutineDispatcher = Dispatchers.Main.immediate,
    minActiveState: Lifecycle.State = Lifecycle.State.STARTED,
    sticky: Boolean = false,
    onReceived: (ScopeEvent<Any>) -> Unit
): Job {
    // The key here is the bare class name that postMessage posts to; postEvent adds a type suffix,
    // so its events go to a different key.
    val viewModel = ViewModelProvider(scope).get(EventViewModel::class.java)
    return viewModel.observe(
        scope,
        ScopeEvent::class.java.name,
        minActiveState,
        dispatcher,
        sticky,
        onReceived
    )
}

// Fragment 中的版本
fun ScopeEvent.Companion.observeAllEventsInFragment(
    scope: Fragment,
    dispatcher: CoroutineDispatcher = Dispatchers.Main.immediate,
    minActiveState: Lifecycle.State = Lifecycle.State.STARTED,
    sticky: Boolean = false,
    onReceived: (ScopeEvent<Any>) -> Unit
): Job {
    val viewModel = ViewModelProvider(scope).get(EventViewModel::class.java)
    return viewModel.observe(
        scope,
        ScopeEvent::class.java.name,
        minActiveState,
        dispatcher,
        sticky,
        onReceived
    )
}

// 发送带数据的事件
inline fun <reified T : Any> ScopeEvent.Companion.postEvent(
    scope: ViewModelStoreOwner,
    code: Int = 0,
    msg: String = "",
    data: T? = null,
    delay: Long = 0
) {
    val viewModel = ViewModelProvider(scope).get(EventViewModel::class.java)
    // This key must match the one built in observeEvents for the same T.
    viewModel.post(
        "${ScopeEvent::class.java.name}_${T::class.java.name}",
        ScopeEvent(code, msg, data),
        delay
    )
}

// 发送无数据事件
fun ScopeEvent.Companion.postMessage(
    scope: ViewModelStoreOwner,
    code: Int = 0,
    msg: String = "",
    delay: Long = 0
) {
    val viewModel = ViewModelProvider(scope).get(EventViewModel::class.java)
    viewModel.post(ScopeEvent::class.java.name, ScopeEvent<Any>(code, msg), delay)
}
