/*
 * Represents a page's load result as one of four state codes, with optional data on success and a
 * refresh flag the caller sets afterwards. The companion factories attach data only for success.
 */
package app.state

/**
 * 页面加载状态：state 为 0 加载中、1 成功、2 出错、4 无数据；data 为成功时带回的数据。
 * isRefresh 区分首次加载（null）、下拉刷新（true）和加载更多（false）。
 */
class LoadStateEvent2<T>(val state: Int, val data: T? = null) {

    /**
     * The setter is renamed for Java because its default name would give it the same JVM signature
     * as the setRefresh function below.
     */
    @set:JvmName("assignRefresh")
    var isRefresh: Boolean? = null

    fun setRefresh(refresh: Boolean?) {
        isRefresh = refresh
    }

    companion object {
        const val STATE_LOADING = 0
        const val STATE_SUCCESS = 1
        const val STATE_ERROR = 2
        const val STATE_EMPTY = 4

        fun <T> loading(): LoadStateEvent2<T> = LoadStateEvent2(STATE_LOADING)

        fun <T> success(data: T? = null): LoadStateEvent2<T> = LoadStateEvent2(STATE_SUCCESS, data)

        fun <T> error(): LoadStateEvent2<T> = LoadStateEvent2(STATE_ERROR)

        fun <T> empty(): LoadStateEvent2<T> = LoadStateEvent2(STATE_EMPTY)
    }
}
