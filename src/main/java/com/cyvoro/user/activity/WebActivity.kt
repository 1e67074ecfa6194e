/*
 * Shows a title and loads a URL, both taken from intent extras, into a WebView with JavaScript and
 * DOM storage turned on. The activity's pause, resume and destroy calls are passed on to the
 * WebView.
 */
package com.cyvoro.user.activity

import android.os.Bundle
import app.base.BaseViewModel
import app.base.SimpleBaseActivity
import app.util3.AppUtils
import app.util3.ClickUtils.setOnClickListeners
import com.cyvoro.user.databinding.ActivityWebBinding

class WebActivity : SimpleBaseActivity<BaseViewModel, ActivityWebBinding>() {

    companion object {
        const val KEY_TITLE = "key_setting_web_title"
        const val KEY_URL = "key_setting_web_url"

        /**
         * Both values travel as bundle extras, and the page opens as a new task.
         */
        fun start(title: String, url: String) {
            val bundle = Bundle().apply {
                putString(KEY_TITLE, title)
                putString(KEY_URL, url)
            }
            AppUtils.startActivityNewTaskWithBundle(WebActivity::class.java, bundle)
        }
    }

    private val pageTitle: String by lazy {
        // A missing extra becomes an empty string, so the title is blank and loadUrl receives "".
        intent?.getStringExtra(KEY_TITLE) ?: ""
    }

    private val urlText: String by lazy {
        intent?.getStringExtra(KEY_URL) ?: ""
    }

    override fun isLoadServiceEnabled(): Boolean = false

    override fun initData(savedInstanceState: Bundle?) {
        mBind.title.text = pageTitle
        // Wide viewport is off and overview mode is on, and textZoom 80 shows text at 80 percent
        // of its default size.
        mBind.webView.settings.useWideViewPort = false
        mBind.webView.settings.loadWithOverviewMode = true
        mBind.webView.settings.domStorageEnabled = true
        mBind.webView.settings.javaScriptEnabled = true
        mBind.webView.settings.textZoom = 80
        mBind.webView.loadUrl(urlText)
    }

    override fun setupTitleBar() {
        super.setupTitleBar()
        setupStatusBarMargins(mBind.imgBack)
    }

    override fun onDataLoaded() {
        mBind.run {
            setOnClickListeners(arrayOf(imgBack)) { view ->
                when (view) {
                    imgBack -> {
                        finish()
                    }
                }
            }
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        // The WebView is destroyed after the activity's own teardown, which releases its
        // resources.
        mBind.webView.destroy()
    }

    override fun onPause() {
        super.onPause()
        // Pausing the WebView along with the activity suspends its page activity while the screen
        // is not in front.
        mBind.webView.onPause()
    }

    override fun onResume() {
        super.onResume()
        mBind.webView.onResume()
    }
}
