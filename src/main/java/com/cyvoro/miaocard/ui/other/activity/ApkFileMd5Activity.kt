/*
 * A screen where the user picks a file and sees its MD5 hash, and a tap on the hash copies it.
 * Tapping the path field requests read-storage permission and then launches the FileChooser. The
 * chooser's callback checks the path, shows it, hashes the file on a plain Thread, and posts the
 * result back with runOnUiThread, which also enables the hash field. Tapping the hash field copies
 * its current text to the clipboard.
 */
package com.cyvoro.miaocard.ui.other.activity

import android.Manifest
import android.app.Activity
import android.content.ClipData
import android.content.ClipboardManager
import android.os.Bundle
import android.view.View
import app.base.BaseViewModel
import app.base.SimpleBaseActivity
import app.common.FileChooser
import app.common.PermissionHelper
import app.util3.AppUtils
import app.util3.DensityUtils
import app.util3.EditTextUtils
import app.util3.logRaw
import app.util3.ClickUtils.setOnDebouncedClickListeners
import com.cyvoro.common.util.FileUtils
import com.cyvoro.common.util.ViewUtils
import com.cyvoro.miaocard.databinding.ActivityApkFileMd5LayoutBinding
import digest.Md5Helper
import java.io.File

class ApkFileMd5Activity : SimpleBaseActivity<BaseViewModel, ActivityApkFileMd5LayoutBinding>() {

    companion object {
        @JvmStatic
        fun start(activity: Activity) {
            AppUtils.startActivityTo(activity, ApkFileMd5Activity::class.java)
        }
    }

    /**
     * This is first created inside the worker thread of the first hash.
     */
    private val md5Helper by lazy { Md5Helper() }

    /**
     * The chooser is built as a property initializer, so it exists before onCreate. A null or
     * empty path returns with no change, and a path to a file that does not exist only logs.
     */
    private val filePicker = FileChooser(this, this) { filePath ->
        if (filePath.isNullOrEmpty()) return@FileChooser
        val file = File(filePath)
        if (!FileUtils.isFileExists(file)) {
            logRaw("文件异常")
            return@FileChooser
        }
        mBind.txtFilePath.setText(file.absolutePath)
        // The hash is computed on a worker thread, so reading a large file does not hold up
        // this callback.
        Thread {
            val fileMd5 = md5Helper.calculate(file)
            // Views may only be touched on the main thread, so the hash text and the enabled flag
            // are set through runOnUiThread.
            runOnUiThread {
                mBind.txtFileMd5.setText(fileMd5)
                mBind.txtFileMd5.isEnabled = true
            }
        }.start()
    }

    override fun getTitleText() = "文件MD5"

    override fun initData(bundle: Bundle?) {
        // The status bar height is added to the root's top padding while the other paddings stay
        // the same.
        mBind.root.setPadding(
            mBind.root.paddingLeft,
            mBind.root.paddingTop + DensityUtils.getStatusBarHeight(),
            mBind.root.paddingRight,
            mBind.root.paddingBottom,
        )
        setupStatusBarMargins(mBind.imgBack)
        mBind.txtTitle.setText(getTitleText())
    }

    override fun onDataLoaded() {
        arrayOf<View>(mBind.imgBack, mBind.txtFilePath, mBind.txtFileMd5).setOnDebouncedClickListeners {
            when (it) {
                mBind.imgBack -> finish()
                mBind.txtFilePath -> {
                    // filePicker.launch is called from the callback passed to requestPermissions,
                    // not directly on the tap.
                    PermissionHelper.requestPermissions(this, "选择文件", arrayOf(Manifest.permission.READ_EXTERNAL_STORAGE)) {
                        filePicker.launch()
                    }
                }

                mBind.txtFileMd5 -> {
                    copyMd5ToClipboard()
                }
            }
        }
    }

    /**
     * This reads the hash field's current text, sets it as the primary clip under a fixed label,
     * and logs a notice.
     */
    private fun copyMd5ToClipboard() {
        val copyText = EditTextUtils.getTextString(mBind.txtFileMd5)
        val clipboard = getSystemService(CLIPBOARD_SERVICE) as ClipboardManager
        val clip = ClipData.newPlainText("label", copyText)
        clipboard.setPrimaryClip(clip)
        logRaw("已复制")
    }

    override fun isLoadServiceEnabled() = false

}
