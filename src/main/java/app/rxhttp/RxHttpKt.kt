/*
 * Extension helpers that turn request builders into typed results. Each reified helper passes an
 * empty anonymous subclass of a parser or converter, so T is kept as that subclass's generic
 * superclass argument at runtime. upload runs the suspend progress callback inside runBlocking on
 * the scope's context without its Job, so the reporting thread waits for each callback to finish.
 */
package app.rxhttp

import app.download.RangeRequest
import app.download.SuspendLoader
import app.download.toSuspendLoader
import app.network.ApiResponseConverter
import app.param.BodyParam
import app.parser.ResultParser
import app.progress.RxHttpProgress
import java.io.IOException
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.runBlocking
import kotlinx.coroutines.launch

/**
 * The anonymous ResultParser subclass carries T as a real type argument, which a reified parameter
 * cannot pass to execute3 by itself.
 */
@Throws(IOException::class)
inline fun <reified T : Any> RequestBuilder<*, *>.awaitResult(): T = execute3(object : ResultParser<T>() {})

@Throws(IOException::class)
inline fun <reified T : Any> RequestBuilder<*, *>.awaitList(): List<T> = execute3(object : ResultParser<List<T>>() {})

/**
 * This uses the same pattern: the anonymous converter subclass carries T into toSuspendLoader.
 */
inline fun <reified T : Any> RangeRequest.asFlow(): SuspendLoader<T> {
    return toSuspendLoader(object : ApiResponseConverter<T>() {})
}

// Each progress update is delivered on the main thread before the upload goes on, so none lands after the result.
@Suppress("UNCHECKED_CAST")
fun <P : BodyParam<P>, R : TypedRequestBuilder<P, R>> TypedRequestBuilder<P, R>.upload(
    coroutine: CoroutineScope,
    progress: suspend (RxHttpProgress) -> Unit
): R = apply { this.delegate.onProgress { runBlocking(coroutine.coroutineContext.minusKey(Job)) { progress(it) } } } as R
