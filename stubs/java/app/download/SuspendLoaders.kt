// Stand-in for RxHttp's coroutine await (RxHttp is not served): runs the request on the IO dispatcher
// and parses the response.
package app.download

import app.parser.ResponseParser
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

fun <T> RangeRequest.toSuspendLoader(parser: ResponseParser<T>): SuspendLoader<T> = object : SuspendLoader<T> {
    override suspend fun load(): T? = withContext(Dispatchers.IO) {
        parser.parse(createCall().execute())
    }
}
