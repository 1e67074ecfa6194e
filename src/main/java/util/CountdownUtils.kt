package util

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

/**
 * Counts down once a second in the given scope: onTick gets seconds left (total..1), then onFinished.
 */
object CountdownUtils {

    fun start(total: Int, onTick: (Int) -> Unit, onFinished: () -> Unit, scope: CoroutineScope): Job =
        scope.launch {
            for (left in total downTo 1) {
                onTick(left)
                delay(1000)
            }
            onFinished()
        }
}
