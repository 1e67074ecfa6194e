package app.web

import android.net.http.SslError
import android.webkit.SslErrorHandler
import android.webkit.WebView

/**
 * @Description Web相关回调
 */
interface WebViewCallback {

    /**
     * request error [WebViewClient.onReceivedError]
     * @param view [android.webkit.WebView]
     * @param errorCode error code
     * @param description error information
     * @param failingUrl error url
     */
    fun onReceivedError(view: WebView?, errorCode: Int, description: String?, failingUrl: String?)

    /**
     * get web title
     * @param view [android.webkit.WebView]
     * @param title web title
     */
    fun onReceivedTitle(view: WebView?, title: String?)

    /**
     * request data finished
     */
    fun onPageFinished()

    /**
     * loading progress
     * @param view [android.webkit.WebView]
     * @param progress current progress
     */
    fun onProgressChanged(view: WebView?, progress: Int)

    /**
     * error page loading
     * @param view [android.webkit.WebView]
     */
    fun onErrorPage(view: WebView?)

    /**
     * show alert dialog
     * @param view [android.webkit.WebView]
     * @param url alert url
     * @param message alert message
     */
    fun onJsAlert(view: WebView?, url: String?, message: String?)

    /**
     * ssl certificate error
     */
    fun onSslError(view: WebView, handler: SslErrorHandler, error: SslError)

    /**
     * prompt before opening a url with another app
     */
    fun onOpenPagePrompt(
        onConfirm: (() -> Unit)? = null,
        onCancel: (() -> Unit)? = null
    )
}
