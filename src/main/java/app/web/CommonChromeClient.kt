/*
 * Bridges WebView page events to a WebViewCallback. Console output goes to Logger by level,
 * JavaScript alerts are forwarded and confirmed at once, and progress is passed through. Titles
 * are screened for error markers before they are reported. The callback is held weakly and is set
 * through setListener; events that arrive while none is set are dropped.
 */
package app.web

import android.webkit.ConsoleMessage
import android.webkit.JsResult
import android.webkit.WebChromeClient
import android.webkit.WebView
import e8.Logger
import java.lang.ref.WeakReference

class CommonChromeClient : WebChromeClient() {

    companion object {
        const val TAG = "CommonChromeClient"
    }

    /**
     * Weak so this client does not keep the callback reachable; once the callback is collected,
     * every forward becomes a no-op.
     */
    private var listener: WeakReference<WebViewCallback>? = null

    /**
     * the listener of callback
     */
    fun setListener(listener: WebViewCallback?) {
        if (listener == null) {
            this.listener?.clear()
            this.listener = null
        } else {
            this.listener = WeakReference(listener)
        }
    }

    override fun onConsoleMessage(consoleMessage: ConsoleMessage?): Boolean {
        consoleMessage?.run {
            when (messageLevel()) {
                ConsoleMessage.MessageLevel.DEBUG -> Logger.debug(TAG, message())
                ConsoleMessage.MessageLevel.LOG -> Logger.info(TAG, message())
                ConsoleMessage.MessageLevel.TIP -> Logger.verbose(TAG, message())
                ConsoleMessage.MessageLevel.WARNING -> Logger.warn(TAG, message())
                ConsoleMessage.MessageLevel.ERROR -> Logger.error(TAG, message())
                else -> Logger.info(TAG, message())
            }
        }
        // Returning true tells WebView the message was handled, so its default console logging is
        // skipped.
        return true
    }

    override fun onJsAlert(view: WebView?, url: String?, message: String?, result: JsResult?): Boolean {
        listener?.get()?.onJsAlert(view, url, message)
        // Confirming right away lets the page's alert() return without any native dialog being
        // shown.
        result?.confirm()
        return true
    }

    override fun onProgressChanged(view: WebView?, newProgress: Int) {
        listener?.get()?.onProgressChanged(view, newProgress)
    }

    override fun onReceivedTitle(view: WebView, title: String?) {
        // A null or empty title is reported as is. A title containing 404, 500 or either of two
        // fixed phrases goes to onErrorPage instead; e.g. "Error 404" calls onErrorPage and not
        // onReceivedTitle.
        if (title.isNullOrEmpty()) {
            listener?.get()?.onReceivedTitle(view, title)
        } else if (((title.contains("404")) or (title.contains("500")) or (title.contains("找不到网页")) or (title.contains("网页无法打开"))))
            listener?.get()?.onErrorPage(view)
        else
            listener?.get()?.onReceivedTitle(view, title)
    }
}
