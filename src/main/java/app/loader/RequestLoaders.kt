package app.loader

import app.download.RangeRequest
import app.download.SuspendLoader
import app.download.toSuspendLoader
import app.parser.ResultParser
import app.progress.RxHttpProgress
import java.io.File
import java.io.IOException
import kotlinx.coroutines.CancellationException
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

/** 按 T 解析整个响应体（T 为 String 时即响应文本） */
inline fun <reified T : Any> RangeRequest.createLoader(): SuspendLoader<T> =
    toSuspendLoader(object : ResultParser<T>() {})

/** 加载结果包成 Result；取消仍照常抛出 */
suspend fun <T> SuspendLoader<T>.loadResult(): Result<T> = try {
    Result.success(load())
} catch (e: CancellationException) {
    throw e
} catch (e: Throwable) {
    Result.failure(e)
}

/** 把响应体写入 path，每多下载 1% 报一次进度；load() 返回文件路径 */
fun RangeRequest.downloadTo(path: String, progress: (RxHttpProgress) -> Unit): SuspendLoader<String> =
    object : SuspendLoader<String> {
        override suspend fun load(): String = withContext(Dispatchers.IO) {
            createCall().execute().use { response ->
                val body = response.body
                if (!response.isSuccessful || body == null) throw IOException("HTTP ${response.code} ${response.request.url}")
                val total = body.contentLength()
                var current = 0L
                var lastPercent = -1
                File(path).outputStream().use { out ->
                    body.byteStream().use { input ->
                        val buffer = ByteArray(8192)
                        while (true) {
                            val read = input.read(buffer)
                            if (read < 0) break
                            out.write(buffer, 0, read)
                            current += read
                            val percent = if (total > 0) (current * 100 / total).toInt() else 0
                            if (percent != lastPercent) {
                                lastPercent = percent
                                progress(RxHttpProgress(percent, current, total))
                            }
                        }
                    }
                }
                path
            }
        }
    }
