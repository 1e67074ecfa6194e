/*
 * A screen that shows a bitmap made by ShareHelper and turns on a right-side title-bar action that
 * calls ShareHelper.verifyFlag(1). initData reveals the action with its label and builds the image
 * off the main thread. onDataLoaded then attaches a debounced click handler to that action.
 */
package com.cyvoro.miaocard.ui.other.activity

import android.app.Activity
import android.os.Bundle
import android.view.View
import androidx.lifecycle.lifecycleScope
import app.base.BaseViewModel
import app.base.SimpleBaseActivity
import app.share.ShareHelper
import app.util3.AppUtils
import com.cyvoro.common.util.ViewUtils
import app.util3.ClickUtils.setOnDebouncedClickListeners
import com.cyvoro.miaocard.databinding.ActivityAboutMyToolsLayoutBinding
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

class AboutMyToolsActivity : SimpleBaseActivity<BaseViewModel, ActivityAboutMyToolsLayoutBinding>() {

    companion object {
        fun start(activity: Activity) {
            AppUtils.startActivityTo(activity, AboutMyToolsActivity::class.java)
        }
    }

    override fun getTitleText() = "关于工具"

    override fun initData(bundle: Bundle?) {
        ViewUtils.setVisible(mBind.titleBar.layoutTitleRight, true)
        mBind.titleBar.txtTitleRight.text = "分享"
        ViewUtils.setVisible(mBind.titleBar.txtTitleRight, true)
        // The bitmap is built on the IO dispatcher, and the result comes back to this coroutine to
        // be set on the ImageView. Because the coroutine runs in lifecycleScope, it is cancelled
        // if the activity is destroyed first.
        lifecycleScope.launchWhenCreated {
            val bitmap = withContext(Dispatchers.IO) {
                ShareHelper.createDefaultFlagBitmap()
            }
            mBind.imgCode.setImageBitmap(bitmap)
        }
    }

    override fun onDataLoaded() {
        // Only the title-bar action is registered, so the when has a single branch.
        arrayOf<View>(mBind.titleBar.layoutTitleRight).setOnDebouncedClickListeners {
            when (it) {
                mBind.titleBar.layoutTitleRight -> {
                    ShareHelper.verifyFlag(1)
                }
            }
        }
    }

    override fun isLoadServiceEnabled() = false
}
