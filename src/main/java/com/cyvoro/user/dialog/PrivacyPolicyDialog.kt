/*
 * Shows the privacy policy page in a WebView inside a centered popup, and lets the user confirm or
 * leave through two buttons. The WebViewClient callbacks drive everything: page start resets the
 * failure flag, a main-frame error marks failure, and page finish picks onLoadFail or
 * onLoadSuccess. Each of those switches the LoadSir overlay and relabels the cancel text after a
 * 260 ms delay. Success also starts a countdown whose end enables the confirm button. Tapping
 * either button dismisses before running its action, and dismissal cancels all pending jobs.
 */
package com.cyvoro.user.dialog

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.graphics.Bitmap
import android.net.Uri
import android.text.SpannableStringBuilder
import android.text.Spanned
import android.text.style.UnderlineSpan
import android.view.View
import android.webkit.WebResourceError
import android.webkit.WebResourceRequest
import android.webkit.WebView
import android.webkit.WebViewClient
import android.widget.Button
import android.widget.TextView
import androidx.lifecycle.lifecycleScope
import com.cyvoro.common.widget.loadsir.callback.Callback
import com.cyvoro.common.widget.loadsir.core.LoadService
import com.cyvoro.common.widget.loadsir.core.LoadSir
import com.lxj.xpopup.core.CenterPopupView
import com.lxj.xpopup.core.PopupInfo
import com.lxj.xpopup.enums.PopupType
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import app.user.PrivacyManager
import resource.R
import util.CountdownUtils
import app.util3.DensityUtils
import util.ScreenUtil
import app.util3.ClickUtils.setOnClickListeners
import util.setViewState
import app.callback.ErrorCallback2
import app.callback.LoadingCallback

/**
 * The two actions are vars, so a caller can replace them after construction but before the user
 * taps.
 */
class PrivacyPolicyDialog(context: Context,
                          var onCancelAction: () -> Unit = {},
                          var onConfirmAction: () -> Unit = {}) : CenterPopupView(context) {

    private var countdownJob: Job? = null
    // Set to true only by a main-frame error and reset at each page start, so onPageFinished can
    // tell a failed load from a good one.
    private var loadFailed: Boolean = false
    // Each outcome job cancels the other before it starts, so only the last reported outcome
    // reaches the screen.
    private var loadFailJob: Job? = null
    private var loadSuccessJob: Job? = null

    private val webView: WebView by lazy {
        findViewById(R.id.web_privacy)
    }
    private val confirmButton: Button by lazy {
        findViewById(R.id.privacy_confirm)
    }
    private val cancelText: TextView by lazy {
        findViewById(R.id.txt_privacy_cancel)
    }
    // Overlays loading and error states on the WebView, and its reload listener loads the policy
    // URL again.
    private val loadService: LoadService<*> by lazy {
        LoadSir.Builder()
            .addCallback(LoadingCallback(showBackground = false))
            .addCallback(ErrorCallback2(message = "隐私政策加载失败", showButton = false))
            .build()
            .register(webView, object : Callback.OnReloadListener {
                override fun onReload(v: View?) {
                    loadPage(PrivacyManager.getPrivacyUrl()!!)
                }
            })
    }

    // Back press and outside touches are ignored, so only the two buttons close the popup.
    init {
        popupInfo = PopupInfo().apply {
            popupType = PopupType.Center
            isDestroyOnDismiss = true
            isDismissOnBackPressed = false
            isDismissOnTouchOutside = false
            borderRadius = DensityUtils.dp(10)
        }
    }

    private fun getOrigin(url: String?): String? {
        if (url.isNullOrEmpty()) return null
        val uri = Uri.parse(url)
        return uri.scheme + "://" + uri.host
    }

    private fun onLoadFail() {
        loadSuccessJob?.cancel()
        // The 260 ms delay gives a success that arrives soon after a chance to cancel this job
        // before the error view shows.
        loadFailJob = lifecycleScope.launch {
            delay(260)
            loadService.showCallback(ErrorCallback2::class.java)
            val spannable = SpannableStringBuilder("进入浏览模式")
            // The span runs over all six characters of the label.
            spannable.setSpan(UnderlineSpan(), 0, 6, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
            cancelText.text = spannable
            setViewState(confirmButton, false)
            setViewState(cancelText, true)
        }
    }

    private fun onLoadSuccess() {
        loadFailJob?.cancel()
        loadSuccessJob = lifecycleScope.launch {
            delay(260)
            loadService.showSuccess()
            val spannable = SpannableStringBuilder("不同意并进入浏览模式")
            // Ten characters, the whole label, get the underline.
            spannable.setSpan(UnderlineSpan(), 0, 10, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
            cancelText.text = spannable
            setViewState(confirmButton, false)
            setViewState(cancelText, true)
            // The countdown starts only once the page is shown as loaded.
            showCountdown()
        }
    }

    override fun getImplLayoutId(): Int {
        return R.layout.dialog_privacy_policy_layout
    }

    private fun loadPage(privacyUrl: String) {
        // The loading overlay goes up before loadUrl, so it covers the WebView until a finish or
        // error callback replaces it.
        loadService.showCallback(LoadingCallback::class.java)
        webView.loadUrl(privacyUrl)
    }

    private fun showCountdown() {
        // The tick label shows the remaining seconds, and the finish handler enables the confirm
        // button. The job is kept so an error or dismissal can stop it.
        countdownJob = CountdownUtils.start(5,
            onTick = {
                confirmButton.text = "同意并开始使用(${it}s)"
            },
            onFinished = {
                confirmButton.text = "同意并开始使用"
                confirmButton.isEnabled = true
            }, lifecycleScope)
    }

    override fun onCreate() {
        super.onCreate()
        // The popup takes 68% of the screen height, for example 1360 px on a 2000 px screen.
        popupContentView.layoutParams.height = (ScreenUtil.getScreenHeight() * 0.68).toInt()
        webView.apply {
            this.settings.apply {
                useWideViewPort = false
                loadWithOverviewMode = true
                domStorageEnabled = true
                javaScriptEnabled = true
                textZoom = 80
                // "Android" is appended directly to the existing agent string, with no separator.
                userAgentString = "${this.userAgentString}Android"
            }
            isVerticalFadingEdgeEnabled = true
            webViewClient = object : WebViewClient() {
                // Filled from the WebView's original URL on the first navigation check and reused
                // after that.
                var origin: String? = null
                override fun onPageFinished(view: WebView?, url: String?) {
                    super.onPageFinished(view, url)
                    // onPageFinished also fires after a failed load, so the flag decides which
                    // state to show.
                    if (loadFailed) {
                        onLoadFail()
                    } else {
                        onLoadSuccess()
                    }
                }

                override fun onPageStarted(view: WebView?, url: String?, favicon: Bitmap?) {
                    super.onPageStarted(view, url, favicon)
                    loadFailed = false
                    setViewState(confirmButton, false)
                    setViewState(cancelText, false)
                }

                override fun onReceivedError(view: WebView?,
                                             request: WebResourceRequest?,
                                             error: WebResourceError?) {
                    super.onReceivedError(view, request, error)
                    // Subresource errors are ignored. A null request is still treated as a
                    // failure.
                    if (request?.isForMainFrame == false) return
                    loadFailed = true
                    onLoadFail()
                    // Stopping the countdown keeps its finish handler from enabling confirm on a
                    // failed page.
                    countdownJob?.cancel()
                }

                // Links outside the policy page's origin open in an external app
                override fun shouldOverrideUrlLoading(view: WebView?,
                                                      request: WebResourceRequest?): Boolean {
                    if (origin.isNullOrEmpty()) {
                        origin = getOrigin(view?.originalUrl)
                    }
                    // This is a plain prefix match. If origin is null, the empty prefix matches
                    // every URL, so all links stay in the WebView.
                    val b = request?.url?.toString()?.startsWith(origin ?: "") == true
                    if (b) {
                        return super.shouldOverrideUrlLoading(view, request)
                    } else {
                        // 三方浏览器跳转
                        request?.url?.let {
                            // If the context is not an Activity, nothing opens, but returning true
                            // still blocks the navigation.
                            val intent = Intent(Intent.ACTION_VIEW, it)
                            (view?.context as? Activity)?.startActivity(intent)
                        }
                        return true
                    }
                }
            }
            loadPage(PrivacyManager.getPrivacyUrl()!!)
        }

        setOnClickListeners(arrayOf(confirmButton, cancelText)) {
            when (it) {
                confirmButton -> {
                    // The popup is dismissed before each action runs, and the action runs whatever
                    // the dismissal does.
                    dismiss()
                    onConfirmAction()
                }

                cancelText -> {
                    dismiss()
                    onCancelAction()
                }
            }
        }
    }

    // Cancelling the jobs keeps delayed UI updates and ticks from touching views after the popup
    // closes.
    override fun onDismiss() {
        super.onDismiss()
        countdownJob?.cancel()
        loadFailJob?.cancel()
        loadSuccessJob?.cancel()
    }
}
