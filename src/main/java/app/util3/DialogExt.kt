/*
 * Shows and dismisses one shared loading dialog and builds alert and confirm dialogs from an
 * Activity or a Fragment. Every showLoading and dismissLoading call, from either host type, reads
 * and writes the single top-level loadingDialog. showLoading dismisses any loader that is showing,
 * drops the reference and builds a new one for the current activity. The loader's dismiss listener
 * clears the shared reference only while it still points at that same dialog. The alert helpers
 * wrap MaterialDialog and show nothing when the host activity is finishing or missing, and
 * setImmersiveMode installs a listener that reapplies fullscreen flags whenever system UI
 * visibility changes.
 */
package app.util3

import android.app.Activity
import android.app.Dialog
import android.os.Build
import android.view.LayoutInflater
import android.view.View
import android.view.Window
import android.view.WindowManager
import androidx.appcompat.app.AppCompatActivity
import androidx.fragment.app.Fragment
import app.config.R
import com.afollestad.materialdialogs.MaterialDialog

/*
消息框，提示框，弹窗提示框
 */
var loadingDialog: Dialog? = null //加载框，单例模式

/**
 * 加载框
 */
fun AppCompatActivity.dismissLoading() {
    // Calling dismiss is a no-op when no loader exists, and clearing the reference afterwards lets
    // the next showLoading start from null; the loader's own dismiss listener also routes here
    // when the user closes it with the back key.
    loadingDialog?.dismiss()
    loadingDialog = null
}

/**
 * Works on the same shared loadingDialog as the activity version, so a fragment can close a loader
 * its activity opened, and the reverse.
 */
fun Fragment.dismissLoading() {
    loadingDialog?.dismiss()
    loadingDialog = null
}

//设置沉浸式
fun setImmersiveMode(window: Window) {
    val decorView = window.decorView
    // At first only the navigation bar is hidden; the fuller flag set is applied only once the
    // listener below sees a visibility change.
    decorView.systemUiVisibility = View.SYSTEM_UI_FLAG_HIDE_NAVIGATION
    decorView.setOnSystemUiVisibilityChangeListener {
        // API 19 and later get IMMERSIVE_STICKY, so the bars hide again on their own after a
        // swipe; older releases get LOW_PROFILE instead.
        val immersiveModeFlag = if (Build.VERSION.SDK_INT >= 19) {
            View.SYSTEM_UI_FLAG_LAYOUT_STABLE or
                    View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION or
                    View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN or
                    View.SYSTEM_UI_FLAG_HIDE_NAVIGATION or
                    View.SYSTEM_UI_FLAG_FULLSCREEN or
                    View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY
        } else {
            View.SYSTEM_UI_FLAG_LAYOUT_STABLE or
                    View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION or
                    View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN or
                    View.SYSTEM_UI_FLAG_HIDE_NAVIGATION or
                    View.SYSTEM_UI_FLAG_FULLSCREEN or
                    View.SYSTEM_UI_FLAG_LOW_PROFILE
        }
        decorView.systemUiVisibility = immersiveModeFlag
    }
}

/**
 * Builds a MaterialDialog the user cannot cancel, and each button runs its action; with the
 * default empty negativeButtonText only the positive button appears.
 */
fun Activity.showAlertDialog(
    message: String,
    title: String = "温馨提示",
    positiveButtonText: String = "确定",
    positiveAction: () -> Unit = {},
    negativeButtonText: String = "",
    negativeAction: () -> Unit = {}
) {
    // Showing a window for a finishing activity can fail with a bad window token, so in that case
    // nothing is shown.
    if (!this.isFinishing) {
        MaterialDialog(this).apply {
            this.cornerRadius(8f)
            this.cancelable(false)
            this.title(text = title)
            this.message(text = message)
            this.positiveButton(text = positiveButtonText) { positiveAction() }
            if (negativeButtonText.isNotEmpty()) this.negativeButton(text = negativeButtonText) { negativeAction() }
            this.show()
        }
    }
}

/**
 * Uses the host activity; a fragment with no activity attached shows nothing.
 */
fun Fragment.showAlertDialog(
    message: String,
    title: String = "温馨提示",
    positiveButtonText: String = "确定",
    positiveAction: () -> Unit = {},
    negativeButtonText: String = "",
    negativeAction: () -> Unit = {}
) {
    val activity = this.activity
    if (activity != null && !activity.isFinishing) {
        MaterialDialog(activity).apply {
            this.cancelable(false)
            this.cornerRadius(8f)
            this.title(text = title)
            this.message(text = message)
            this.positiveButton(text = positiveButtonText) { positiveAction() }
            if (negativeButtonText.isNotEmpty()) this.negativeButton(text = negativeButtonText) { negativeAction() }
            this.show()
        }
    }
}

/**
 * @param message :显示加载的语句
 * 请求加载框，默认单例模式
 */

fun AppCompatActivity.showLoading(message: String = "请求网络中...") {
    // Any loader already showing is closed and the reference dropped, so the loader is always
    // rebuilt for this activity and at most one is referenced at a time.
    if (loadingDialog != null && loadingDialog?.isShowing == true)
        loadingDialog?.dismiss()
    loadingDialog = null
    // A finishing activity leaves here with no loader at all, because the reference was already
    // cleared.
    if (this.isFinishing) return
    if (loadingDialog == null) {
        AppUtils.hideKeyboardFromActivity(this)
        loadingDialog = Dialog(this, R.style.loadingDialogTheme)
        // The back key can close the loader, but touches outside it cannot.
        loadingDialog?.setCancelable(true)
        loadingDialog?.setCanceledOnTouchOutside(false)
        loadingDialog?.setContentView(LayoutInflater.from(this).inflate(R.layout.layout_loading_view, null))
        // The listener fires on every dismissal, including a back-key cancel, but clears the
        // shared reference only if it still holds this dialog, so an older loader dismissed late
        // cannot wipe a newer one.
        loadingDialog?.setOnDismissListener {
            if (loadingDialog === it) dismissLoading()
        }
    }
    loadingDialog?.show()

}

fun Fragment.showLoading(message: String = "请求网络中...") {
    if (loadingDialog?.isShowing == true)
        loadingDialog?.dismiss()
    loadingDialog = null
    // Returns with no loader when the fragment is detached or its activity is finishing.
    if (this.activity == null || this.activity!!.isFinishing) return
    if (loadingDialog == null) {
        AppUtils.hideKeyboardFromActivity(this.activity)
        loadingDialog = Dialog(this.requireActivity(), R.style.loadingDialogTheme)
        loadingDialog?.setCancelable(true)
        loadingDialog?.setCanceledOnTouchOutside(false)
        loadingDialog?.setContentView(LayoutInflater.from(this.activity).inflate(R.layout.layout_loading_view, null))
        loadingDialog?.setOnDismissListener {
            if (loadingDialog === it) dismissLoading()
        }
    }
    // The window is non-focusable while it is shown and immersive flags are set, and the flag is
    // cleared afterwards so the loader can take input such as the back key.
    loadingDialog?.window?.addFlags(WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE)
    loadingDialog?.show()
    setImmersiveMode(loadingDialog?.window!!)
    loadingDialog?.window?.clearFlags(WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE)
}

/**
 * 确认框：右侧按钮执行 onRight，左侧按钮执行 onLeft；空标题不显示
 */
fun Activity.showConfirmDialog(message: String, title: String, rightText: String, onRight: () -> Unit, leftText: String, onLeft: () -> Unit) {
    // Unlike showAlertDialog, no isFinishing check is made here, and both buttons are always set.
    com.cyvoro.common.widget.dialog.MessageDialog.Builder(this)
        .setTitle(title.ifEmpty { null })
        .setMessage(message)
        .setRightBtnText(rightText)
        .setRightBtnClickAction { onRight() }
        .setLeftBtnText(leftText)
        .setLeftBtnClickAction { onLeft() }
        .build()
        .show()
}
