package com.cyvoro.common.util

import android.content.Intent
import androidx.activity.ComponentActivity
import app.activity.ActivityTracker
import com.cyvoro.common.widget.dialog.MessageDialog

/**
 * The session has expired (code 777): asks the user to log in again and opens the page registered
 * as "mc_login", closing the others.
 */
fun showLoginDialog(activity: ComponentActivity) {
    if (activity.isFinishing) return
    MessageDialog.Builder(activity)
        .setTitle("提示")
        .setMessage("登录已失效，请重新登录")
        .setLeftBtnText(null)
        .setRightBtnText("去登录")
        .setDismissOnTouchOutside(false)
        .setDismissOnBackPressed(false)
        .setRightBtnClickAction {
            val login = ActivityRouter.getActivityClass("mc_login") ?: return@setRightBtnClickAction
            activity.startActivity(Intent(activity, login))
            ActivityTracker.getInstance().finishAllExcept(login)
        }
        .build()
        .show()
}
