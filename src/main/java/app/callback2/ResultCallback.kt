/*
 * Callback contract that reports an integer result type along with an optional message.
 */
package app.callback2

interface ResultCallback {
    fun onResult(type: Int,message:String?)
}
