/*
 * Event payload of a code, a message and optional typed data, with an empty companion usable as an
 * extension receiver.
 */
package app.event2

data class ScopeEvent<T>(
    val code: Int = 0,
    val msg: String = "",
    val data: T? = null
) {
    companion object
}
