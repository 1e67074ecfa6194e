package app.storage

import android.annotation.SuppressLint
import android.content.SharedPreferences

/**
 * Runs [action] on an editor of these preferences, then commits synchronously if [commit] is true,
 * otherwise applies asynchronously.
 */
@SuppressLint("ApplySharedPref")
inline fun SharedPreferences.edit(commit: Boolean = false, action: SharedPreferences.Editor.() -> Unit) {
    val editor = edit()
    editor.action()
    // commit blocks until written and its success result is dropped; apply returns at once and
    // writes in the background.
    if (commit) {
        editor.commit()
    } else {
        editor.apply()
    }
}
