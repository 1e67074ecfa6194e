/*
 * Event payload of a code, a message and optional typed data, whose empty companion serves as the
 * receiver for extension functions.
 */
package app.event2

data class GlobalEvent<T>(
    val code: Int = 0,
    val msg: String = "",
    val data: T? = null
) {
    companion object

    fun hasCode(code:Int): Boolean = code == this.code
}
