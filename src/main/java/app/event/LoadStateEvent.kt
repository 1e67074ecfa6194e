package app.event

/**
 * Show or hide the loading of a request: type 1 loading dialog, 2 loading page, 3 retry dialog.
 */
data class LoadStateEvent(
    val type: Int,
    val message: String,
    val isShow: Boolean,
    val tag: String
)
