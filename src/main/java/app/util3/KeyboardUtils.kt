/*
 * Hides the soft keyboard for an activity by delegating to AppUtils.hideKeyboardFromActivity.
 */
package app.util3

import android.app.Activity

object KeyboardUtils {
    fun hideKeyboardFromActivity(activity: Activity?) = AppUtils.hideKeyboardFromActivity(activity)
}
