/*
 * Streams a request's response body into a file on an IO thread, creating parent folders and
 * overwriting any old file, then returns the path. A non-success status or a missing body throws
 * IOException. Progress is reported only when the whole-number percent changes.
 */
package app.download

import app.progress.RxHttpProgress
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import java.io.File
import java.io.IOException

/**
 * 把请求的响应体下载到 [path]；await() 在 IO 线程执行，按百分比变化回调 [progress]，返回文件路径。
 */
fun RangeRequest.toDownload(path: String, progress: suspend (RxHttpProgress) -> Unit): FileDownload =
    FileDownload(this, path, progress)

class FileDownload(
    private val request: RangeRequest,
    private val path: String,
    private val progress: suspend (RxHttpProgress) -> Unit,
) {
    // The response is closed by use even when a write or the progress callback throws.
    suspend fun await(): String = withContext(Dispatchers.IO) {
        request.createCall().execute().use { response ->
            if (!response.isSuccessful) throw IOException("下载失败: HTTP ${response.code}")
            val body = response.body ?: throw IOException("下载失败: 空响应")
            val total = body.contentLength()
            val file = File(path)
            file.parentFile?.mkdirs()
            var written = 0L
            var lastPercent = -1
            body.byteStream().use { input ->
                file.outputStream().use { output ->
                    val buffer = ByteArray(8192)
                    while (true) {
                        val n = input.read(buffer)
                        if (n < 0) break
                        output.write(buffer, 0, n)
                        written += n
                        // For example, with 50,000 bytes in total, 8,192 written gives 16%. If the
                        // length is unknown, every percent is -1, which equals the initial
                        // lastPercent, so progress is never called.
                        val percent = if (total > 0) (written * 100 / total).toInt() else -1
                        if (percent != lastPercent) {
                            lastPercent = percent
                            progress(RxHttpProgress(percent, written, total))
                        }
                    }
                }
            }
            path
        }
    }
}
