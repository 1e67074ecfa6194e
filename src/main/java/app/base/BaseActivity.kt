/*
 * Base screen that wires a view binding, a view model and a load service together during onCreate.
 * onCreate sets up the window, inflates the binding, fills the title bar, obtains the view model,
 * registers the load service over the content and subscribes to the view model's events. It then
 * runs the subclass hooks in a fixed order. View-model events are turned into StatusHost calls,
 * which either switch the load service's visible callback or show and dismiss a loading dialog.
 * Subclasses change the behaviour by overriding the open callback and hook methods.
 */
package app.base

import android.graphics.Color
import android.os.Build
import android.os.Bundle
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import android.widget.TextView
import androidx.activity.ComponentActivity
import androidx.appcompat.app.AppCompatActivity
import androidx.lifecycle.ViewModelProvider
import androidx.viewbinding.ViewBinding
import app.activity.ActivityTracker
import app.callback.EmptyCallback
import app.callback.ErrorCallback
import app.callback.ErrorCallbackFactory
import app.config.R
import app.event.ErrorEvent
import app.event.LoadStateEvent
import app.util3.BindingInflater
import app.util3.DensityUtils
import app.util3.KeyboardUtils
import app.util3.SoftKeyboardHelper
import app.util3.ToastUtils
import app.util3.dismissLoading
import app.util3.getVmClazz
import app.util3.showLoading
import com.cyvoro.common.util.StatusBarUtils
import com.cyvoro.common.util.showLoginDialog
import com.cyvoro.common.widget.loadsir.callback.Callback
import com.cyvoro.common.widget.loadsir.callback.SuccessCallback
import com.cyvoro.common.widget.loadsir.core.LoadService
import com.cyvoro.common.widget.loadsir.core.LoadSir

abstract class BaseActivity<VM : BaseViewModel, VB : ViewBinding> :
    AppCompatActivity(),
    StatusHost {

    /**
     * Null until setupLoadService runs, and it stays null when isLoadServiceEnabled returns false,
     * in which case every show method here does nothing.
     */
    var loadService: LoadService<*>? = null

    /**
     * Set by createContentView in onCreate; because it is lateinit, reading it earlier throws.
     */
    lateinit var mBind: VB

    /**
     * Assigned in onCreate after the content view and title bar; because it is lateinit, reading
     * it earlier throws.
     */
    lateinit var mViewModel: VM

    val binding: VB get() = mBind

    val viewModel: VM get() = mViewModel

    /**
     * A non-null value makes setupLoadService build its own LoadSir with this class as the default
     * callback, instead of using the shared default.
     */
    open fun getDefaultCallback(): Class<out Callback>? = null

    /**
     * A non-null override of this or the next two hooks replaces the matching built-in callback
     * and also switches setupLoadService to a private builder.
     */
    open fun getLoadingCallback(): Callback? = null

    open fun getEmptyCallback(): Callback? = null

    open fun getErrorCallback(): Callback? = null

    open fun isLoadServiceEnabled(): Boolean = true

    /**
     * When false, onCreate skips setupWindow and leaves the window's bars and insets as they are.
     */
    open fun isImmersiveEnabled(): Boolean = true

    open fun getTitleText(): String = ""

    /**
     * Throws NullPointerException when the load service is disabled or not yet registered.
     */
    fun requireLoadService(): LoadService<*> = loadService!!

    /**
     * With dark true it ORs in SYSTEM_UI_FLAG_LIGHT_STATUS_BAR, so the status icons draw dark.
     * With false it clears only that bit and keeps the other visibility flags. It does nothing
     * below API 23.
     */
    fun setStatusBarLightMode(dark: Boolean = true) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            getWindow().decorView.apply {
                systemUiVisibility = if (dark) {
                    systemUiVisibility or View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR
                } else {
                    systemUiVisibility and View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR.inv()
                }
            }
        }
    }

    /**
     * A missing load service counts as success, so screens without one always report success;
     * otherwise only SuccessCallback counts.
     */
    fun isSuccessStatus() =
        when (loadService?.getCurrentCallback()?.name) {
            SuccessCallback::class.java.name -> true
            else -> loadService == null
        }

    /**
     * Compares class names, so any instance of the configured loading callback matches. Without an
     * override, the loading class is ErrorCallbackFactory, as in showLoadingState and
     * createLoadSirBuilder. A null load service gives a null subject, so the result is false.
     */
    fun isLoadingStatus() =
        when (loadService?.getCurrentCallback()?.name) {
            getLoadingCallback()?.javaClass?.name ?: ErrorCallbackFactory::class.java.name -> true
            else -> false
        }

    /**
     * Uses the same class-name match as isLoadingStatus, with ErrorCallback as the fallback class.
     */
    fun isErrorStatus() =
        when (loadService?.getCurrentCallback()?.name) {
            getErrorCallback()?.javaClass?.name ?: ErrorCallback::class.java.name -> true
            else -> false
        }

    /**
     * Uses the same class-name match as isLoadingStatus, with EmptyCallback as the fallback class.
     */
    fun isEmptyStatus() =
        when (loadService?.getCurrentCallback()?.name) {
            getEmptyCallback()?.javaClass?.name ?: EmptyCallback::class.java.name -> true
            else -> false
        }

    /**
     * Must run before anything touches mBind; the inflated root becomes the activity's content
     * view.
     */
    fun createContentView(): View {
        mBind = BindingInflater.inflate<VB>(
            this,
            layoutInflater
        )
        return mBind.root
    }

    /**
     * Scoped to this activity, so the instance survives configuration changes; getVmClazz resolves
     * the VM class from this object.
     */
    fun createViewModel(): VM = ViewModelProvider(this)[getVmClazz(this)]

    /**
     * Lays content under the status bar, branching on API level. On KITKAT it clears translucent
     * status, and on KITKAT_WATCH it turns on translucent status and navigation. From LOLLIPOP it
     * clears both and paints a transparent status bar instead. Below KITKAT no branch runs, but
     * the layout flags still apply.
     */
    fun setupWindow() {
        with(window) {
            decorView.setPadding(0, 0, 0, 0)
            setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE)
            // Assigns the visibility flags rather than ORing them, so this must come before
            // setStatusBarLightMode adds the light-status flag.
            decorView.systemUiVisibility =
                View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN or View.SYSTEM_UI_FLAG_LAYOUT_STABLE
            when {
                Build.VERSION.SDK_INT == Build.VERSION_CODES.KITKAT -> {
                    clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS)
                }

                Build.VERSION.SDK_INT == Build.VERSION_CODES.KITKAT_WATCH -> {
                    setWindowFlag(
                        WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS or
                                WindowManager.LayoutParams.FLAG_TRANSLUCENT_NAVIGATION,
                        true
                    )
                }

                Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP -> {
                    setWindowFlag(
                        WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS or
                                WindowManager.LayoutParams.FLAG_TRANSLUCENT_NAVIGATION,
                        false
                    )
                    statusBarColor = Color.TRANSPARENT
                    addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS)
                }
            }
            StatusBarUtils.adjustLayout(decorView as ViewGroup)
            // Uses the default argument true, so immersive screens start with dark status icons on
            // API 23 and above.
            setStatusBarLightMode()
        }
    }

    @Suppress("DEPRECATION")
    open fun setWindowFlag(bits: Int, on: Boolean) {
        val winParams = window.attributes
        if (on) {
            winParams.flags = winParams.flags or bits
        } else {
            winParams.flags = winParams.flags and bits.inv()
        }
        // Reassigning the attributes is what makes the window apply the changed flags. Example:
        // flags 0b0110 with bits 0b0010 and on false give 0b0100.
        window.attributes = winParams
    }

    /**
     * Adds the status bar height to the existing top margin instead of setting it, so each call
     * pushes the view down by another bar height. Views without margin params are left alone.
     */
    open fun setupStatusBarMargins(view: View) {
        if (view.layoutParams is ViewGroup.MarginLayoutParams) {
            val params = view.layoutParams as ViewGroup.MarginLayoutParams
            params.topMargin =
                (view.layoutParams as ViewGroup.MarginLayoutParams).topMargin + DensityUtils.getStatusBarHeight()
            view.requestLayout()
        }
    }

    /**
     * Needs mBind to be set first, because the binding root is the fallback target when
     * getLoadLayout returns null. The lambda passed to register forwards to onReload.
     */
    fun setupLoadService() {
        // The shared default LoadSir is used only when none of the four callback hooks is
        // overridden.
        if (getEmptyCallback() == null && getLoadingCallback() == null && getErrorCallback() == null && getDefaultCallback() == null) {
            loadService = LoadSir.getDefault().register(
                getLoadLayout() ?: mBind.root,
            ) { onReload() }
        } else {
            loadService = createLoadSirBuilder()
                .apply {
                    getDefaultCallback()?.let { setDefaultCallback(it) }
                }
                .build()
                .register(
                    getLoadLayout() ?: mBind.root
                ) {
                    onReload()
                }
        }
    }

    /**
     * Adds exactly three callbacks, each being the override or its built-in fallback; the show and
     * is methods look them up by these same classes.
     */
    fun createLoadSirBuilder(): LoadSir.Builder =
        LoadSir
            .beginBuilder()
            .apply {
                addCallback(getEmptyCallback() ?: EmptyCallback())
                addCallback(getLoadingCallback() ?: ErrorCallbackFactory())
                addCallback(getErrorCallback() ?: ErrorCallback())
            }

    /**
     * Looks up the title bar views by id and skips any the layout lacks, so screens without a
     * title bar are unaffected.
     */
    open fun setupTitleBar() {
        mBind.root.findViewById<View?>(R.id.layout_title_bar)?.apply {
            setupStatusBarMargins(this)
            findViewById<View?>(R.id.layout_system_back)?.setOnClickListener { goBack() }
            findViewById<TextView?>(R.id.txt_title)?.apply {
                text = getTitleText()
                // Set to selected, since a TextView marquee only scrolls while selected.
                isSelected = true
            }
        }
    }

    open fun goBack() {
        finish()
    }

    /**
     * Whatever path calls finish, including goBack, the loading dialog is dismissed and the
     * keyboard hidden before the activity finishes.
     */
    override fun finish() {
        dismissLoading()
        KeyboardUtils.hideKeyboardFromActivity(this)
        super.finish()
    }

    override fun showEmptyState() {
        loadService?.showCallback(
            getEmptyCallback()?.javaClass ?: EmptyCallback::class.java
        )
    }

    override fun showSuccessState() {
        loadService?.showSuccess()
    }

    override fun showErrorState(message: String?) {
        loadService?.showCallback(
            getErrorCallback()?.javaClass ?: ErrorCallback::class.java
        )
    }

    override fun showLoadingState() {
        loadService?.showCallback(
            getLoadingCallback()?.javaClass ?: ErrorCallbackFactory::class.java
        )
    }

    override fun showToast(loadStatus: ErrorEvent) {
        ToastUtils.showToast(loadStatus.message)
    }

    /**
     * Reuses the empty callback to show load errors. The text is set through post, so it is
     * applied on a later message-queue pass. An empty message keeps the callback's own tip, and a
     * layout without state_empty_tip is left unchanged.
     */
    override fun showLoadStatus(loadStatus: ErrorEvent) {
        showEmptyState()
        if (loadStatus.message.isNotEmpty()) {
            loadService?.loadLayout
                ?.findViewById<TextView?>(R.id.state_empty_tip)
                ?.let { view -> view.post { view.text = loadStatus.message } }
        }
    }

    override fun onRetrySetting(setting: LoadStateEvent) {
        showLoading(setting.message)
    }

    override fun onReload() {}

    override fun initListener() {}

    abstract fun initData(savedInstanceState: Bundle?)

    override fun onContentSetting(it: LoadStateEvent?) {
        dismissLoading()
    }

    override fun onLoadingSetting(setting: LoadStateEvent) {
        showLoading(setting.message)
    }

    override fun onEmptySetting(setting: LoadStateEvent) {
        dismissLoading()
    }

    /**
     * Handles only types 1, 2 and 3: other types are ignored, and type 2 with isShow false does
     * nothing. The observers are bound to this activity's lifecycle.
     */
    open fun observeViewModel(viewModel: BaseViewModel) {
        val uiChange = viewModel.events
        uiChange.settingEvent.observe(this) { setting ->
            when (setting.type) {
                1 -> if (setting.isShow) onLoadingSetting(setting) else onContentSetting(setting)
                2 -> if (setting.isShow) showLoadingState()
                3 -> if (setting.isShow) onRetrySetting(setting) else onEmptySetting(setting)
            }
        }
        uiChange.loadStatusEvent.observe(this) { loadStatus ->
            showLoadStatus(loadStatus)
        }
        // errorType 2 also switches the page to the error callback; after that, every status event
        // shows either the login dialog or a toast.
        uiChange.statusEvent.observe(this) { error ->
            if (error.errorType == 2) {
                showErrorState(error.message)
            }
            // 状态码 777 时弹出登录对话框
            if (error.code == 777) {
                showLoginDialog(ActivityTracker.getInstance().topActivity as ComponentActivity)
            } else {
                showToast(error)
            }
        }
        uiChange.successEvent.observe(this) {
            showSuccessState()
        }
    }

    open fun setupListeners() {
        // 监听页面点击事件（触摸事件）
        findViewById<ViewGroup?>(android.R.id.content)?.setOnClickListener {
            KeyboardUtils.hideKeyboardFromActivity(this)
        }
        // 监听键盘高度变化
        SoftKeyboardHelper.observeKeyboardHeight(window) { keyboardHeight ->
            // 键盘收起时重新调整布局
            if (keyboardHeight == 0) {
                StatusBarUtils.adjustLayout(window?.decorView as ViewGroup)
            }
        }
    }

    /**
     * Order matters here. The binding must exist before the title bar and load service, and the
     * view model before observeViewModel. The subclass hooks then run as initParams, initObserver,
     * initEventObserver, initListener, initData and onDataLoaded, followed by setupListeners and
     * onViewCreated.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        if (isImmersiveEnabled()) {
            setupWindow()
        }
        setContentView(createContentView())
        // 设置标题栏
        setupTitleBar()
        mViewModel = createViewModel()

        if (isLoadServiceEnabled()) {
            setupLoadService()
        }
        observeViewModel(mViewModel)
        initParams()
        initObserver()
        initEventObserver()
        initListener()
        initData(savedInstanceState)
        onDataLoaded()
        setupListeners()
        onViewCreated()
    }

    override fun onWindowFocusChanged(hasFocus: Boolean) {
        super.onWindowFocusChanged(hasFocus)
        if (hasFocus) {
            // Each time the window regains focus, the status bar layout adjustment is applied
            // again.
            StatusBarUtils.adjustLayout(window?.decorView as ViewGroup)
        }
    }

    open fun onViewCreated() {}

    open fun onDataLoaded() {}

    open fun initObserver() {}

    /** Subscribes the screen to the app's global events. */
    open fun initEventObserver() {}

    open fun initParams() {}

}
