package app.web

import android.annotation.TargetApi
import android.content.ActivityNotFoundException
import android.content.Intent
import android.content.pm.PackageManager
import android.content.pm.ResolveInfo
import android.graphics.Bitmap
import android.net.Uri
import android.net.http.SslError
import android.os.Build
import android.webkit.SslErrorHandler
import android.webkit.WebResourceError
import android.webkit.WebResourceRequest
import android.webkit.WebResourceResponse
import android.webkit.WebView
import android.webkit.WebViewClient
import com.cyvoro.common.util.AppUtils
import e8.Logger

class CommonWebViewClient : WebViewClient() {

    companion object {
        const val TAG = "CommonWebViewClient"
        const val HTTP_PREFIX = "http://"
        const val HTTPS_PREFIX = "https://"
        const val INTENT_PREFIX = "intent://"
        const val SMS_PREFIX = "sms:"

        const val MODE_OPEN_DIRECT = 1
        const val MODE_OPEN_ASK = 2
        const val MODE_OPEN_DISALLOW = 3
    }

    var listener: WebViewCallback? = null

    /**
     * True once an error has been reported for the current load; it suppresses the listener's
     * onPageFinished.
     */
    var hasError: Boolean = false

    /**
     * When false, both shouldOverrideUrlLoading variants defer to WebViewClient at once.
     */
    var interceptEnabled: Boolean = true

    /**
     * Whether urls that no branch handles are swallowed (true) or passed to the default handling
     * (false).
     */
    var interceptUnknown: Boolean = true

    /**
     * One of the MODE_OPEN_* constants; any other value, MODE_OPEN_DISALLOW included, makes
     * handleUrlByMode decline every url.
     */
    var openMode: Int = MODE_OPEN_ASK

    /**
     * Opens a resolvable url according to [openMode]; returns whether the url was handled.
     */
    private fun handleUrlByMode(url: String): Boolean {
        when (openMode) {
            // Direct mode reports the url as handled even when the launch fails, so the WebView
            // never loads it.
            MODE_OPEN_DIRECT -> {
                launchIntent(url)
            }
            MODE_OPEN_ASK -> {
                var resINfo: ResolveInfo?
                try {
                    resINfo = AppUtils.getApp()
                        .packageManager
                        .resolveActivity(parseBrowsableIntent(url), PackageManager.MATCH_DEFAULT_ONLY)
                } catch (e: Exception) {
                    if (AppUtils.isDebug()) e.printStackTrace()
                    resINfo = null
                }

                // No matching activity, or a parse failure, returns false and leaves the url to
                // the interceptUnknown rule.
                if (resINfo == null) return false
                val activityInfo = resINfo.activityInfo
                // An activity inside this app is launched without asking. Otherwise the listener
                // is asked to prompt, and the url counts as handled whether or not a listener is
                // set.
                if (activityInfo != null && (AppUtils.getApp().packageName == activityInfo.packageName)) {
                    return launchIntent(url)
                } else {
                    listener?.onOpenPagePrompt(
                        onCancel = {
                            launchIntent(url)
                        })
                }
            }
            else -> return false
        }
        return true
    }

    /**
     * Sends tel:, sms:, mailto: and geo: urls to the system with ACTION_VIEW. It returns true for
     * these prefixes even when no activity resolves or the start fails; e.g. "tel:123" with no
     * dialer is consumed and nothing opens.
     */
    private fun openContactScheme(url: String): Boolean {
        if (url.startsWith(WebView.SCHEME_TEL) || url.startsWith(SMS_PREFIX)
            || url.startsWith(WebView.SCHEME_MAILTO) || url.startsWith(WebView.SCHEME_GEO)
        ) {
            val intent = Intent(Intent.ACTION_VIEW)
            intent.data = Uri.parse(url)
            val resolveInfo = AppUtils.getApp().packageManager.resolveActivity(
                intent,
                PackageManager.MATCH_DEFAULT_ONLY
            )
            if (null != resolveInfo) {
                try {
                    // This flag is required when starting an activity from a context that is not
                    // an Activity.
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                    AppUtils.getApp().startActivity(intent)
                } catch (e: ActivityNotFoundException) {
                    if (AppUtils.isDebug()) e.printStackTrace()
                }
            }
            return true
        }
        return false
    }

    private fun handleIntentScheme(url: String?) {
        if (url.isNullOrEmpty()) {
            return
        }
        if (url.startsWith(INTENT_PREFIX)) {
            launchIntent(url)
        }
    }

    /**
     * Parses the url with intent-URI syntax and adds CATEGORY_BROWSABLE. It clears any component
     * and selector the url names, so the intent can only match activities through their browsable
     * intent filters. parseUri may throw on malformed input, and callers catch that.
     */
    private fun parseBrowsableIntent(url: String): Intent {
        val intent = Intent.parseUri(url, Intent.URI_INTENT_SCHEME)
        intent.addCategory(Intent.CATEGORY_BROWSABLE)
        intent.component = null
        intent.selector = null
        return intent
    }

    private fun canResolveUrl(url: String): Boolean {
        try {
            val intent: Intent
            try {
                intent = parseBrowsableIntent(url)
            } catch (e: java.lang.Exception) {
                if (AppUtils.isDebug()) e.printStackTrace()
                return false
            }

            if (AppUtils.getApp().packageManager.resolveActivity(intent, PackageManager.MATCH_DEFAULT_ONLY) != null) {
                return true
            }
        } catch (e: java.lang.Exception) {
            if (AppUtils.isDebug()) e.printStackTrace()
            return false
        }
        return false
    }

    /**
     * Resolves the url the same way as canResolveUrl, then starts the activity in a new task. It
     * returns true only when startActivity completes without an exception.
     */
    private fun launchIntent(url: String): Boolean {
        try {
            var intent: Intent
            try {
                intent = parseBrowsableIntent(url)
            } catch (e: java.lang.Exception) {
                if (AppUtils.isDebug()) e.printStackTrace()
                return false
            }

            if (AppUtils.getApp().packageManager.resolveActivity(intent, PackageManager.MATCH_DEFAULT_ONLY) != null) {
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                AppUtils.getApp().startActivity(intent)
                return true
            }
        } catch (e: java.lang.Exception) {
            if (AppUtils.isDebug()) e.printStackTrace()
            return false
        }
        return false
    }

    private fun dispatchError(view: WebView?, errorCode: Int, description: String?, failingUrl: String?) {
        listener?.onReceivedError(view, errorCode, description, failingUrl)
    }

    override fun onPageFinished(view: WebView?, url: String?) {
        super.onPageFinished(view, url)
        // Reports 100 before onPageFinished, so the listener sees full progress on every finished
        // load, with or without an error.
        listener?.onProgressChanged(view, 100)
        if (!hasError) {
            listener?.onPageFinished()
        }
        // Reset after each finish so one failed load does not hide onPageFinished for the next.
        hasError = false
    }

    override fun onPageStarted(view: WebView?, url: String?, favicon: Bitmap?) {
        super.onPageStarted(view, url, favicon)
        hasError = false
    }

    override fun onReceivedError(
        view: WebView, errorCode: Int, description: String?,
        failingUrl: String?
    ) {
        Logger.info(TAG, "onReceivedError:$description,errorCode:$errorCode")
        // Unlike the request-based overload, this one marks the page as failed without checking
        // the frame.
        hasError = true
        dispatchError(view, errorCode, description, failingUrl)
    }

    override fun onReceivedError(view: WebView, request: WebResourceRequest, error: WebResourceError) {
        val failingUrl = request.url.toString()
        val errorCode = error.errorCode
        // Subresource errors are ignored, so only a failed main document marks the page and
        // reaches the listener.
        if (request.isForMainFrame) {
            hasError = true
            dispatchError(view, errorCode, error.description.toString(), failingUrl)
        }
    }

    override fun onReceivedSslError(view: WebView, handler: SslErrorHandler, error: SslError) {
        // With a listener present, only that listener calls proceed or cancel on the handler;
        // without one the connection is cancelled.
        listener?.also { it.onSslError(view, handler, error) } ?: handler.cancel()
    }

    override fun onReceivedHttpError(view: WebView?, request: WebResourceRequest?, errorResponse: WebResourceResponse?) {
        super.onReceivedHttpError(view, request, errorResponse)
    }

    @TargetApi(Build.VERSION_CODES.N)
    override fun shouldOverrideUrlLoading(view: WebView?, request: WebResourceRequest?): Boolean {
        if (!interceptEnabled) return super.shouldOverrideUrlLoading(view, request)

        val url = request?.url?.toString().orEmpty()

        if (url.startsWith(HTTP_PREFIX) || url.startsWith(HTTPS_PREFIX)) {
            return super.shouldOverrideUrlLoading(view, request)
        } else if (openContactScheme(url)) {
            return true
        } else if (url.startsWith(INTENT_PREFIX)) {
            handleIntentScheme(url)
            Logger.info(TAG, "intent url")
            return true
        } else if (canResolveUrl(url)) {
            val result = handleUrlByMode(url)
            // A false result, e.g. in MODE_OPEN_DISALLOW, falls through to the interceptUnknown
            // rule.
            if (result) {
                Logger.info(TAG, "intercept url:$url")
                return true
            }
        }
        return if (interceptUnknown) {
            Logger.info(TAG, "intercept unKnow url:$url")
            true
        } else {
            super.shouldOverrideUrlLoading(view, request)
        }
    }

    /**
     * Runs the same chain, except that a null or empty url is blocked outright instead of being
     * checked.
     */
    override fun shouldOverrideUrlLoading(view: WebView?, url: String?): Boolean {
        if (!interceptEnabled) return super.shouldOverrideUrlLoading(view, url)

        return when {
            url.isNullOrEmpty() -> {
                Logger.info(TAG, "intercept blank url")
                true
            }

            url.startsWith(HTTP_PREFIX) || url.startsWith(HTTPS_PREFIX) -> super.shouldOverrideUrlLoading(view, url)

            openContactScheme(url) -> true

            url.startsWith(INTENT_PREFIX) -> {
                handleIntentScheme(url)
                Logger.info(TAG, "intent url")
                true
            }
            // && short-circuits, so handleUrlByMode runs only for urls that some activity can
            // take.
            canResolveUrl(url) && handleUrlByMode(url) -> {
                Logger.info(TAG, "intercept url:$url")
                true
            }
            interceptUnknown -> {
                Logger.info(TAG, "intercept unKnow url:$url")
                true
            }
            else -> super.shouldOverrideUrlLoading(view, url)
        }
    }
}
