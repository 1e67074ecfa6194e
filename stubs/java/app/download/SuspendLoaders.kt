// Stand-in for RxHttp's coroutine await (RxHttp is not served): runs the request on the IO dispatcher
// and parses the response.
package app.download

import app.parser.ResponseParser
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Deferred
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.async
import kotlinx.coroutines.withContext

fun <T> RangeRequest.toSuspendLoader(parser: ResponseParser<T>): SuspendLoader<T> = object : SuspendLoader<T> {
    override suspend fun load(): T = withContext(Dispatchers.IO) {
        createCall().execute().use { parser.parse(it) }
    }
}

/** Starts the load in scope at once; the result is awaited later, so several loads can run together. */
fun <T> SuspendLoader<T>.async(scope: CoroutineScope): Deferred<T> = scope.async { load() }
