package app.download

import app.parser.ResponseParser
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Deferred
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.async
import kotlinx.coroutines.withContext

/**
 * 把请求和解析器组合成挂起加载：load() 在 IO 线程执行请求并解析，出错时抛出解析器的异常。
 */
object FlowBuilders {
    fun <T> createLoader(request: RangeRequest, parser: ResponseParser<T>): ParsedLoader<T> =
        ParsedLoader(request, parser)
}

class ParsedLoader<T>(private val request: RangeRequest, private val parser: ResponseParser<T>) {
    suspend fun load(): T = withContext(Dispatchers.IO) {
        request.createCall().execute().use { parser.parse(it) }
    }
}

/** 在 scope 中并发开始加载，await 取结果。 */
fun <T> ParsedLoader<T>.loadScoped(scope: CoroutineScope): Deferred<T> = scope.async { load() }
