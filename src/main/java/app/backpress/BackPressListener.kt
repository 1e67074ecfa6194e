/*
 * Declares a single back-press callback that returns a Boolean to its caller.
 */
package app.backpress

interface BackPressListener {

    fun onBackPressed(): Boolean
}
