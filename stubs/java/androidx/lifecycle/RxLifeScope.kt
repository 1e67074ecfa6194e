// Stand-in for rxlife-coroutine's RxLifeScope (not served here): launches on the view model's or the lifecycle owner's scope.
package androidx.lifecycle

import kotlinx.coroutines.CancellationException
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.Job
import kotlinx.coroutines.coroutineScope
import kotlinx.coroutines.launch

val ViewModel.rxLifeScope: RxLifeScope
    get() = RxLifeScope(viewModelScope)

/** Launches on the owner's lifecycle scope (cancelled when it is destroyed). */
val LifecycleOwner.rxLifeScope: RxLifeScope
    get() = RxLifeScope(lifecycleScope)

class RxLifeScope(private val scope: CoroutineScope) {

    /** A scope of its own on the main thread, for callers outside a view model. */
    constructor() : this(CoroutineScope(SupervisorJob() + Dispatchers.Main))

    /**
     * Runs block on the main thread; onStart first, onError for a failure (not a cancel), onFinally
     * always last.
     */
    fun launch(block: suspend CoroutineScope.() -> Unit): Job = launch(block, null)

    fun launch(
        block: suspend CoroutineScope.() -> Unit,
        onError: ((Throwable) -> Unit)? = null,
        onStart: (() -> Unit)? = null,
        onFinally: (() -> Unit)? = null
    ): Job = scope.launch {
        try {
            onStart?.invoke()
            // A failed child (an async inside block) fails this scope with its own exception, so
            // it reaches onError instead of only cancelling the launch.
            coroutineScope(block)
        } catch (e: Throwable) {
            if (e !is CancellationException) onError?.invoke(e) else throw e
        } finally {
            onFinally?.invoke()
        }
    }
}
