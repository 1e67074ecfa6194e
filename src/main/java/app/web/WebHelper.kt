package app.web

import android.content.Context
import android.view.ViewGroup
import android.webkit.WebView

/**
 * WebView housekeeping for the web page: its cache folder, and clearing and destroying it.
 */
object WebHelper {

    /** The app's label, as the page names it when asking to leave for another app. */
    fun appName(): String {
        val app = app.base.getApplication()
        return app.applicationInfo.loadLabel(app.packageManager).toString()
    }

    /** The WebView's own cache folder inside the app's cache dir. */
    fun cachePath(context: Context): String =
        context.cacheDir.resolve("webview").apply { mkdirs() }.absolutePath

    /** Stops the page and empties the view so nothing keeps running after the page closes. */
    fun clearWebView(webView: WebView?) {
        webView ?: return
        webView.stopLoading()
        webView.loadUrl("about:blank")
        webView.clearHistory()
    }

    /** Detaches the view from its parent and destroys it; context is kept for callers' symmetry. */
    fun destroyWebView(context: Context, webView: WebView?) {
        webView ?: return
        (webView.parent as? ViewGroup)?.removeView(webView)
        webView.removeAllViews()
        webView.destroy()
    }
}
