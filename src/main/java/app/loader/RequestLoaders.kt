/*
 * Turns a request into suspend loaders: one that parses the body as T, one that wraps load results
 * in Result, and one that downloads to a file.
 */
package app.loader

import app.download.RangeRequest
import app.download.SuspendLoader
import app.download.toDownload
import app.download.toSuspendLoader
import app.parser.ResultParser
import app.progress.RxHttpProgress
import kotlinx.coroutines.CancellationException

/** 按 T 解析整个响应体（T 为 String 时即响应文本） */
inline fun <reified T : Any> RangeRequest.createLoader(): SuspendLoader<T> =
    toSuspendLoader(object : ResultParser<T>() {})

/** 加载结果包成 Result；取消仍照常抛出 */
suspend fun <T> SuspendLoader<T>.loadResult(): Result<T> = try {
    Result.success(load())
} catch (e: CancellationException) {
    // Rethrowing cancellation keeps the caller's coroutine stopping. Any other Throwable becomes a
    // failure.
    throw e
} catch (e: Throwable) {
    Result.failure(e)
}

/** 把响应体写入 path，每多下载 1% 报一次进度；load() 返回文件路径 */
fun RangeRequest.downloadTo(path: String, progress: (RxHttpProgress) -> Unit): SuspendLoader<String> =
    object : SuspendLoader<String> {
        override suspend fun load(): String = toDownload(path) { progress(it) }.await()
    }
