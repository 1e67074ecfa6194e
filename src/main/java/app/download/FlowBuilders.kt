/*
 * Combines a request and a parser into a suspend loader through toSuspendLoader. loadScoped starts
 * such a loader in a given scope through async.
 */
package app.download

import app.parser.ResponseParser
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Deferred

/**
 * 把请求和解析器组合成挂起加载：load() 在 IO 线程执行请求并解析，出错时抛出解析器的异常。
 */
object FlowBuilders {
    fun <T> createLoader(request: RangeRequest, parser: ResponseParser<T>): SuspendLoader<T> =
        request.toSuspendLoader(parser)
}

/** 在 scope 中并发开始加载，await 取结果。 */
fun <T> SuspendLoader<T>.loadScoped(scope: CoroutineScope): Deferred<T> = async(scope)
