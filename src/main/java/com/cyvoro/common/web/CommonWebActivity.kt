/*
 * Shows a web page in a WebView, with a title bar, a progress indicator, an optional address
 * search box and an optional popup menu, all driven by a parcelable WebConfig passed in the
 * launching intent. onCreate binds the views and buttons and then calls setupWebView, which sets
 * up the window, creates two listener objects, attaches them to the view and page clients, applies
 * the settings and loads startUrl. Page events come back through those listeners into the
 * activity's shared state: titleView, indicator and a lazily inflated error view. onPause and
 * onResume pause and resume WebView timers, and onDestroy detaches both listeners before handing
 * the view to WebHelper for teardown.
 */
package com.cyvoro.common.web

import android.app.Activity
import android.app.AlertDialog
import android.content.ClipData
import android.content.ClipboardManager
import android.content.Context
import android.content.DialogInterface
import android.content.Intent
import android.graphics.Color
import android.net.Uri
import android.net.http.SslError
import android.os.Bundle
import android.text.TextUtils
import android.view.KeyEvent
import android.view.View
import android.view.ViewGroup
import android.view.ViewStub
import android.view.WindowManager
import android.view.inputmethod.EditorInfo
import android.webkit.SslErrorHandler
import android.webkit.WebSettings
import android.webkit.WebView
import android.widget.EditText
import android.widget.TextView

import androidx.appcompat.app.AppCompatActivity
import androidx.appcompat.widget.PopupMenu
import androidx.core.content.res.ResourcesCompat
import androidx.core.view.updatePadding

import app.base.getApplication
import common.R
import app.util3.getVersionName
import app.util3.logRaw
import app.util3.ClickUtils.setOnDebouncedClickListeners
import app.util3.setVisible
import app.util3.AppUtils.startActivityNewTaskWithBundle
import app.util3.AppUtils.startActivityWithBundle
import app.util3.DensityUtils
import app.web.CommonChromeClient
import app.web.CommonWebViewClient
import app.web.WebHelper
import app.web.WebViewCallback

import com.ferfalk.simplesearchview.SimpleSearchView
import com.cyvoro.common.util.AppUtils
import com.cyvoro.common.util.NetworkUtils
import com.cyvoro.common.util.StatusBarUtils
import com.cyvoro.common.util.ViewUtils
import com.cyvoro.common.widget.progress.cool.CoolIndicator

/**
 * 通用WebView
 */
open class CommonWebActivity : AppCompatActivity() {

    companion object {
        const val EXTRA_WEB_CONFIG = "WEB_CONFIG"

        /**
         * With no activity the screen is started through the new-task helper; otherwise it is
         * started from the given activity. Both paths put the config in a Bundle under
         * EXTRA_WEB_CONFIG.
         */
        @JvmStatic
        fun start(activity: Activity? = null, config: WebConfig) {
            Bundle().apply { putParcelable(EXTRA_WEB_CONFIG, config) }.also {
                if (activity == null)
                    startActivityNewTaskWithBundle(CommonWebActivity::class.java, it)
                else
                    startActivityWithBundle(activity, CommonWebActivity::class.java, it)
            }
        }
    }

    /**
     * Read once on first access. It is null when the intent has no config under that key, and
     * every later check falls back to false, an empty title or an empty URL.
     */
    private val config: WebConfig? by lazy { intent?.getParcelableExtra<WebConfig>(EXTRA_WEB_CONFIG) }
    private lateinit var webView: WebView
    private lateinit var indicator: CoolIndicator
    private lateinit var titleView: TextView

    /**
     * Open so that subclasses can supply their own URL. Without a config this is the empty string,
     * and that is what setupWebView loads.
     */
    open val startUrl: String
        get() = config?.url ?: ""
    private val searchView: SimpleSearchView by lazy { findViewById<SimpleSearchView>(R.id.view_search) }
    /**
     * Stays null until showErrorView first inflates errorStub. A ViewStub can inflate only once,
     * so this reference both marks and holds the inflated layout.
     */
    private var errorView: View? = null
    private val errorStub: ViewStub by lazy { findViewById<ViewStub>(R.id.view_stub_error) }
    private var webClient: CommonWebViewClient? = null
    private var chromeClient: CommonChromeClient? = null
    /**
     * Built on the first tap of the more button and reused afterwards, so it stays anchored to
     * that first view.
     */
    private var menuPopup: PopupMenu? = null
    open val defaultTitle: String
        get() = config?.title.orEmpty()

    /**
     * setupWebView calls this twice, giving the view client and the page client separate listener
     * objects that act on the same activity views. Subclasses can override it to change how page
     * events are handled.
     */
    open fun createWebCallback(): WebViewCallback {
        return object : WebViewCallback {
            override fun onReceivedError(
                view: WebView?,
                errorCode: Int,
                description: String?,
                failingUrl: String?
            ) {
                showErrorView()
            }

            override fun onReceivedTitle(view: WebView?, title: String?) {
                if (shouldShowPageTitle())
                    titleView.text = title
            }

            override fun onPageFinished() {
                // Hides the error page only if it was ever inflated. After a reload from the error
                // view succeeds, the page becomes visible again.
                if (errorView != null) hideErrorView()
            }

            override fun onProgressChanged(view: WebView?, progress: Int) {
                updateProgress(progress)
            }

            override fun onErrorPage(view: WebView?) {
                // Marks the client as failed, then sends the same path as a real load error, with
                // code 0, an empty description and the current URL, so the error view is shown.
                webClient?.hasError = true
                onReceivedError(view, 0, "", webView.url)
            }

            override fun onJsAlert(view: WebView?, url: String?, message: String?) {
                // Null or empty alert messages are dropped; any other message is only logged, and
                // no dialog is shown.
                if (message.isNullOrEmpty()) return
                message.logRaw()
            }

            override fun onSslError(
                view: WebView,
                handler: SslErrorHandler,
                error: SslError
            ) {
                // Builds the dialog text from the SSL error type, then appends a fixed question
                // about whether to continue. Types not listed here get the generic SSL message.
                val builder = AlertDialog.Builder(this@CommonWebActivity)
                val message: String =
                    when (error.primaryError) {
                        SslError.SSL_NOTYETVALID -> resources.getString(R.string.common_message_show_ssl_not_yet_valid)
                        SslError.SSL_EXPIRED -> resources.getString(R.string.common_message_show_ssl_expired)
                        SslError.SSL_IDMISMATCH -> resources.getString(R.string.common_message_show_ssl_hostname_mismatch)
                        SslError.SSL_UNTRUSTED -> resources.getString(R.string.common_message_show_ssl_untrusted)
                        else -> resources.getString(R.string.common_message_show_ssl_error)
                    }
                builder.setTitle(resources.getString(R.string.common_title_ssl_error))
                builder.setMessage(message + resources.getString(R.string.common_message_show_continue))
                // Each way out of the dialog settles the handler exactly once: confirm proceeds
                // with the load, while the cancel button or dismissing the dialog cancels it.
                builder.setPositiveButton(resources.getString(R.string.common_confirm)) { dialog: DialogInterface?, which: Int -> handler.proceed() }
                builder.setNegativeButton(resources.getString(R.string.common_cancel)) { dialog: DialogInterface, i: Int -> handler.cancel() }
                builder.setOnCancelListener { handler.cancel() }
                builder.show()
            }

            /**
             * 支持开启外部应用
             */
            override fun onOpenPagePrompt(onCancel: (() -> Unit)?, onLeave: (() -> Unit)?) {
                // The positive and negative buttons run the caller's onLeave or onCancel; either
                // one may be null, and then that button just closes the dialog.
                AlertDialog.Builder(this@CommonWebActivity)
                    .setTitle(resources.getString(R.string.common_tips))
                    .setMessage(
                        resources.getString(
                            R.string.common_leave_app_and_go_other_page,
                            WebHelper.appName()
                        )
                    )
                    .setNegativeButton(resources.getString(R.string.common_cancel)) { dialog, which -> onCancel?.invoke() }
                    .setPositiveButton(resources.getString(R.string.common_leave)) { dialog, which -> onLeave?.invoke() }
                    .show()
            }
        }
    }

    fun hideErrorView() {
        // Checks visibility first so no change is made when the view is already GONE. When
        // errorView is null, nothing happens.
        if (errorView?.visibility != View.GONE) errorView?.visibility = View.GONE
    }

    private fun setupIndicator() = indicator.run {
        progressDrawable =
            ResourcesCompat.getDrawable(this@CommonWebActivity.resources, R.drawable.web_indicator, theme)
    }

    /**
     * Makes the content draw behind a transparent status bar with dark icons. To keep the page
     * from sliding under the bar, the root layout's top padding is then grown by the status bar
     * height. It must run after setContentView, and only once, because each call adds that height
     * again.
     */
    private fun setupWindow() {
        window.apply {
            decorView.setPadding(0, 0, 0, 0)
            setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE)
            decorView.systemUiVisibility =
                View.SYSTEM_UI_FLAG_LAYOUT_STABLE or View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
            window.attributes = window.attributes.apply {
                // Clears only the translucent status and navigation flags and leaves all other
                // window flags as they were.
                flags = flags and (WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS or
                        WindowManager.LayoutParams.FLAG_TRANSLUCENT_NAVIGATION).inv()
            }
            statusBarColor = Color.TRANSPARENT
            addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS)
            StatusBarUtils.makeTransparent(decorView as ViewGroup)
            setLightStatusBar()
        }
        findViewById<View>(R.id.layout_root).also {
            it.updatePadding(top = it.paddingTop + DensityUtils.getStatusBarHeight())
        }
    }


    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.common_activity_web_layout)
        webView = findViewById(R.id.webView)
        indicator = findViewById(R.id.coolIndicator)
        titleView = findViewById(R.id.txt_title)
        titleView.isSelected = true
        // Shows the config title right away. setupWebView may replace it with defaultTitle, and
        // onReceivedTitle may later replace it with the page's own title.
        config?.let { titleView.text = it.title }
        val imgBack = findViewById<View>(R.id.img_back)
        val imgMore = findViewById<View>(R.id.img_more)
        val imgSearch = findViewById<View>(R.id.img_search)
        // The more and search buttons stay hidden unless the config turns them on explicitly; a
        // null config hides both.
        imgMore.setVisible(config?.isShowMore == true)
        imgSearch.setVisible(config?.isShowSearch == true)
        ViewUtils.setClickFeedback(imgBack)
        // One debounced listener serves all three buttons and routes each tap by comparing the
        // view that was clicked.
        setOnDebouncedClickListeners(arrayOf(imgBack, imgMore, imgSearch)) { view ->
            when (view) {
                imgBack -> finish()
                imgMore -> {
                    showMoreMenu(view)
                }
                imgSearch -> searchView.showSearch()
            }
        }
        setupWebView()
    }

    override fun onDestroy() {
        super.onDestroy()
        // pauseTimers and resumeTimers affect every WebView in the process. Resuming here means
        // the process is not left with paused timers after this view is destroyed.
        webView.resumeTimers()
        // Both clients drop their listeners before teardown, so late callbacks can no longer reach
        // this finished activity.
        webClient?.listener = null
        webClient = null
        chromeClient?.setListener(null)
        chromeClient = null
        WebHelper.clearWebView(webView)
        WebHelper.destroyWebView(getApplication(), webView)
    }

    override fun onKeyDown(keyCode: Int, event: KeyEvent?): Boolean {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            // The back key first closes an open search box, then steps back through page history,
            // and only when neither applies falls through to the default, which closes the
            // activity.
            if (searchView.onBackPressed())
                return true
            //返回键退回
            if (webView.canGoBack()) {
                webView.goBack()
                return true
            }
        }
        return super.onKeyDown(keyCode, event)
    }

    override fun onPause() {
        super.onPause()
        webView.pauseTimers()
    }

    override fun onResume() {
        super.onResume()
        webView.resumeTimers()
    }

    /**
     * Order matters here. The title fallback and the window setup need the views bound in
     * onCreate, and the clients and settings have to be in place before the first loadUrl.
     */
    private fun setupWebView() {
        if (!shouldShowPageTitle())
            titleView.text = defaultTitle
        setupWindow()
        setupIndicator()
        if (config?.isShowSearch == true) {
            // When search is on, the keyboard shows a Go action and the query is treated as an
            // address.
            searchView.setHint("请输入网址")
            (searchView.findViewById<EditText>(R.id.searchEditText)).imeOptions =
                EditorInfo.IME_ACTION_GO
            searchView.setOnQueryTextListener(object : SimpleSearchView.OnQueryTextListener {
                override fun onQueryTextSubmit(query: String): Boolean {
                    val url =
                        if (query.startsWith("http")) query else "http://$query"
                    webView.loadUrl(url)
                    return false
                }

                override fun onQueryTextChange(newText: String): Boolean {
                    return false
                }

                override fun onQueryTextCleared(): Boolean {
                    return false
                }
            })
        }

        webClient = CommonWebViewClient().also {
            it.listener = createWebCallback()
        }
        chromeClient = CommonChromeClient().also {
            it.setListener(createWebCallback())
        }
        webView.apply {
            // webClient was assigned just above, so the non-null assertion holds at this point.
            webViewClient = webClient!!
            webChromeClient = chromeClient
        }.settings.apply {
            this@CommonWebActivity.configureWebSettings(this)
        }
        webView.loadUrl(startUrl)
    }

    /**
     * 是否显示 web页面标题
     */
    open fun shouldShowPageTitle(): Boolean = config?.isUseWebTitle == true

    /**
     * Only three ranges act: 1 to 10 starts the indicator, and anything above 90 completes it and
     * hides it with GONE. So 5 starts it, 50 does nothing and 100 completes it; 0 is ignored, and
     * a negative value falls into the last branch.
     */
    private fun updateProgress(progress: Int) {
        when (progress) {
            0 -> {}
            in 1..10 -> {
                indicator.start()
            }
            in 11..90 -> {}
            else -> {
                indicator.complete()
                indicator.visibility = View.GONE
            }
        }
    }

    /**
     * 使用第三方浏览器打开链接。
     *
     * @param url 第三方链接
     */
    private fun openInExternalBrowser(url: String) {
        if (!TextUtils.isEmpty(url) && !url.startsWith("file://")) {
            try {
                val intent = Intent()
                intent.action = "android.intent.action.VIEW"
                intent.data = Uri.parse(url)
                startActivity(intent)
            } catch (e: Exception) {
                // Any failure to start the VIEW intent, for example when no installed app can
                // handle it, is swallowed; the stack trace is printed only in debug builds.
                if (AppUtils.isDebug())
                    e.printStackTrace()
            }
        } else {
            "$url 该链接无法使用浏览器打开。".logRaw()
        }
    }

    private fun setLightStatusBar(light: Boolean = true) {
        window.decorView.apply {
            // The light flag asks for dark status bar icons. Passing false clears just that one
            // bit and keeps the other UI flags unchanged.
            systemUiVisibility = if (light) {
                systemUiVisibility or View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR
            } else {
                systemUiVisibility and View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR.inv()
            }
        }
    }

    private fun configureWebSettings(settings: WebSettings) {
        settings.run {
            javaScriptEnabled = true
            setSupportZoom(true)
            builtInZoomControls = false
            savePassword = false
            // Online, the cache is used only when the config asks for it; otherwise pages load
            // without it. Offline, cached content is preferred whether or not the config asks, and
            // the network is used only as a fallback.
            cacheMode =
                if (NetworkUtils.isNetworkAvailable()) if (config?.isUseCache == true) WebSettings.LOAD_DEFAULT else WebSettings.LOAD_NO_CACHE else WebSettings.LOAD_CACHE_ELSE_NETWORK
            mixedContentMode = WebSettings.MIXED_CONTENT_COMPATIBILITY_MODE
            // The layer type is set on the webView field, not through the settings object, so it
            // has to be bound first, which onCreate does before setupWebView runs.
            webView.setLayerType(View.LAYER_TYPE_HARDWARE, null)

            //其他细节操作
            textZoom = 100       //屏幕自适应  百分比
            databaseEnabled = true     //数据库

            // 启用应用缓存
            setAppCacheEnabled(true)
            // 自动加载图片
            loadsImagesAutomatically = true
            // 不支持多窗口
            setSupportMultipleWindows(false)
            // 不阻止加载网络图片
            blockNetworkImage = false
            // 允许访问文件
            allowFileAccess = true
            // 限制从文件类型的URL加载内容
            allowFileAccessFromFileURLs = false
            // 限制从文件类型的URL加载内容访问其他来源的内容
            allowUniversalAccessFromFileURLs = false
            // 启用js自动打开窗口
            javaScriptCanOpenWindowsAutomatically = true
            // 单列模式，自适应
            layoutAlgorithm = WebSettings.LayoutAlgorithm.SINGLE_COLUMN
            // 页面的加载方式。 true 最大比例概览页面；false 正常加载
            loadWithOverviewMode = true
            // 不使用宽视口
            useWideViewPort = false
            // 是否启用DOM存储API
            domStorageEnabled = true
            //获取初始焦点
            setNeedInitialFocus(true)
            // webview编码方式
            defaultTextEncodingName = "utf-8"
            // 字体大小
            defaultFontSize = 16
            minimumFontSize = 12
            //定位
            setGeolocationEnabled(true)
            // One directory from WebHelper serves as the location database path, the database path
            // and the app cache path.
            val dir = WebHelper.cachePath(getApplication())
            setGeolocationDatabasePath(dir)
            //可扩展数据库的目录
            databasePath = dir
            //设置应用程序缓存内容
            setAppCachePath(dir)
            //设置新的应用程序缓存最大尺寸
            setAppCacheMaxSize(Long.MAX_VALUE)
            // Keeps the default user agent and appends a fixed browser token plus this app's
            // version name, so pages can tell this app's requests apart.
            setUserAgentString("$userAgentString UCBrowser/11.6.4.950 McWeb/${getVersionName(applicationContext)}")
        }

    }

    fun showErrorView() {
        // Inflates the stub only the first time. The click-to-reload listener is attached to the
        // inflated layout_error once and then reused on every later failure.
        if (errorView == null) {
            errorView = errorStub.inflate()
            findViewById<View>(R.id.layout_error).apply {
                setBackgroundColor(Color.WHITE)
                setOnDebouncedClickListeners(arrayOf(this)) {
                    webView.reload()
                }
            }
        }
        errorView?.visibility = View.VISIBLE
    }

    private fun showMoreMenu(view: View) {
        if (menuPopup == null) {
            menuPopup = PopupMenu(this, view).also {
                it.inflate(R.menu.web_menu)
                // Returns true for the three known items and false for any other item, so the
                // popup treats only those three as handled.
                it.setOnMenuItemClickListener { item ->
                    if (item.itemId == R.id.refresh) {
                        runOnUiThread {
                            webView.reload()
                        }
                    } else if (item.itemId == R.id.copy) {
                        // Copies the current page URL as unlabeled plain text; when the page has
                        // no URL, the clip holds null.
                        val clipboardManager: ClipboardManager =
                            getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager
                        // 将地址复制到剪切板
                        clipboardManager.setPrimaryClip(
                            ClipData.newPlainText(
                                null,
                                webView.url
                            )
                        )
                        "复制成功".logRaw()
                    } else if (item.itemId == R.id.default_browser) {
                        openInExternalBrowser(webView.url ?: "")
                    } else return@setOnMenuItemClickListener false
                    true
                }
            }

        }
        // menuPopup is always set by this point, because it is created above on the first call.
        menuPopup!!.show()
    }

}
