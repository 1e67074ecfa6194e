/*
 * A full-screen ad drawn from a locally cached picture. It closes itself after a five-step,
 * one-second countdown or when the skip label is tapped. initData finishes at once if nothing is
 * cached, the URL is null, or the file is missing. Otherwise it loads the file with Glide and
 * starts the countdown. The back key is swallowed, and finish suppresses the exit animation.
 */
package com.cyvoro.miaocard.ui.other.activity

import android.app.Activity
import android.os.Bundle
import android.view.View
import androidx.lifecycle.lifecycleScope
import app.base.BaseViewModel
import app.base.SimpleBaseActivity
import app.storage2.AdPictureCache
import app.util3.AppUtils
import app.util3.ClickUtils.setOnDebouncedClickListeners
import com.bumptech.glide.Glide
import com.cyvoro.miaocard.databinding.ActivityAdvertisingLayoutBinding
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

class AdvertisingActivity : SimpleBaseActivity<BaseViewModel, ActivityAdvertisingLayoutBinding>() {


    companion object {
        @JvmStatic
        fun start(host: Activity) {
            AppUtils.startActivityTo(host, AdvertisingActivity::class.java)
        }
    }

    override fun initData(bundle: Bundle?) {
        if (!AdPictureCache.hasPictureCached()) {
            finish()
            return
        }
        // jobSkipTimer holds the Job from launch, or null when pictureUrl is null. Because let is
        // inline, the inner return leaves initData entirely.
        val jobSkipTimer = AdPictureCache.pictureUrl?.let { picUrl ->
            val file = AdPictureCache.getPictureFile(picUrl)
            if (file == null || !file.exists()) {
                finish()
                return
            }
            Glide.with(this).load(file).into(mBind.imgAd)
            mBind.txtSkip.text = "跳过(5)"
            lifecycleScope.launch {
                // Count down once per second, then close the ad
                var jobCount = 0
                // Trace: jobCount runs from 1 to 5. After each delay the label shows 4, 3, 2 and
                // then 1. On the fifth tick the label is left as it is and finish runs, about five
                // seconds after the start.
                while (++jobCount <= 5) {
                    delay(1000)
                    if (jobCount != 5) {
                        mBind.txtSkip.text = "跳过(${5 - jobCount})"
                    }
                }
                finish()
            }
        }
        if (jobSkipTimer == null) {
            finish()
        }
    }

    override fun onDataLoaded() {
        arrayOf<View>(mBind.txtSkip).setOnDebouncedClickListeners {
            when (it) {
                mBind.txtSkip -> {
                    finish()
                }
            }
        }
    }


    @Deprecated("Deprecated in Java")
    override fun onBackPressed() {
    }

    override fun finish() {
        super.finish()
        // Passing 0 for both animations closes the screen with no transition.
        overridePendingTransition(0, 0)
    }

    override fun setupTitleBar() {
        super.setupTitleBar()
        setupStatusBarMargins(mBind.txtSkip)
    }

    override fun isLoadServiceEnabled() = false

}
