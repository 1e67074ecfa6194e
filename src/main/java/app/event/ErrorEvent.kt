package app.event

/**
 * A failed request as the view model hands it to the page: errorType is the request's loading
 * type (2 = loading page, which then switches to the error page).
 */
data class ErrorEvent(
    val tag: String,
    val throwable: Throwable?,
    val code: Int,
    val message: String,
    val isShowLoading: Boolean,
    val errorType: Int,
    val result: Any?
)
