package app.util3

import kotlinx.coroutines.CoroutineScope

/**
 * A plain holder of settings. The callbacks may stay null, and requestBlock defaults to an empty
 * block.
 */
class HttpRequestDsl {
    var result: Any? = null
    var showLoadingDialog = false
    var tag = "mmp"

    var onSuccess: (() -> Unit)? = null
    var onStart: (() -> Unit)? = null
    var onError: ((Throwable) -> Unit)? = null
    var loadingMessage: String = "请求网络中..."
    var loadingType: Int = 0
    var requestBlock: suspend CoroutineScope.() -> Unit = {}

}
