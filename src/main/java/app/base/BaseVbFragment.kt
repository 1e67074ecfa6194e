/*
 * Inflates a view binding, gets a fragment-scoped ViewModel whose class is found at runtime, and
 * can wrap the root view in a LoadSir load service for loading, empty, error and success screens.
 * onAttach stores the host activity. onCreateView inflates the binding and then registers the load
 * service. onViewCreated subscribes to the ViewModel's four event channels and then runs the init
 * hooks. onResume runs onRefreshStart once for each created view. Subclasses choose the layout and
 * callbacks through the open getters, and they receive retry taps through onReload2.
 */
package app.base

import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.activity.ComponentActivity
import androidx.appcompat.app.AppCompatActivity
import androidx.fragment.app.Fragment
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.ViewModelProvider
import androidx.viewbinding.ViewBinding
import app.activity.ActivityTracker
import app.callback.EmptyCallback
import app.callback.ErrorCallback
import app.callback.ErrorCallbackFactory
import app.event.ErrorEvent
import app.event.LoadStateEvent
import app.util3.BindingInflater
import app.util3.DensityUtils
import app.util3.ViewModelClassHelper
import app.util3.dismissLoading
import app.util3.logRaw
import app.util3.showLoading
import com.cyvoro.common.util.showLoginDialog
import com.cyvoro.common.widget.loadsir.callback.Callback
import com.cyvoro.common.widget.loadsir.core.LoadService
import com.cyvoro.common.widget.loadsir.core.LoadSir

abstract class BaseVbFragment<VM : BaseViewModel, VB : ViewBinding> :
    Fragment(), StatusHost {
    /**
     * Set by casting the attached context, so a host that is not an AppCompatActivity throws
     * ClassCastException in onAttach.
     */
    lateinit var mActivity: AppCompatActivity
    private var bindingOrNull: VB? = null
    /**
     * Only non-null from onCreateView until onDestroyView; reading it outside that window throws
     * IllegalStateException.
     */
    val binding get() = checkNotNull(bindingOrNull)
    val mBind: VB get() = binding
    var loadServiceOrNull: LoadService<*>? = null
    /**
     * Throws if useLoadSir returns false, or if it is read before onCreateView has registered the
     * service.
     */
    val loadService get() = checkNotNull(loadServiceOrNull)
    /**
     * Reset to true on every onCreateView and cleared after onRefreshStart runs, so the refresh
     * fires once for each view creation rather than on every resume.
     */
    var isLoadEnabled = true
    /**
     * First read in onViewCreated; because ViewModelProvider is given the fragment, the same
     * instance survives view recreation.
     */
    val viewModel: VM by lazy { createViewModel() }

    override fun onAttach(context: Context) {
        super.onAttach(context)
        mActivity = context as AppCompatActivity
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        initBinding(inflater, container)
        isLoadEnabled = true
        // With LoadSir off, loadServiceOrNull stays null and every show*State call below does
        // nothing because of its safe call.
        if (!useLoadSir()) return binding.root

            if (!useLoadSir()) {
                return binding.root
            }

            // 1) 注册 LoadSir
            initLoadService()

            // 2) 根据 getLoadLayout2 决定返回的 rootView
            return if (getLoadLayout2() == null) loadServiceOrNull?.loadLayout else binding.root

    }

    override fun onDestroyView() {
        super.onDestroyView()
        // The fragment can outlive its view, so the binding is dropped here so that it does not
        // hold the destroyed view tree.
        bindingOrNull = null
    }

    override fun onResume() {
        super.onResume()
        refreshIfVisible()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        initTitleBar()
        bindViewModelEvents(viewModel)
        initViews()
        initListeners()
        initListener()
        // onViewReady runs only while a binding exists, after listeners are set and before
        // onPostCreate and onAfterView.
        bindingOrNull?.let { onViewReady(savedInstanceState) }
        onPostCreate()
        onAfterView()
    }

    abstract fun onViewReady(savedInstanceState: Bundle?)

    open fun initTitleBar() {}

    open fun initViews() {}

    open fun initListeners() {}

    open fun onPostCreate() {}

    open fun onAfterView() {}

    open fun onRefreshStart() {}

    private fun createViewModel(): VM {
        return ViewModelProvider(this).get(ViewModelClassHelper.getVmClazz(this))
    }

    fun initBinding(inflater: LayoutInflater, container: ViewGroup?) {
        bindingOrNull = BindingInflater.inflateBinding(this, inflater,container, false)
    }

    fun bindViewModelEvents(viewModel: BaseViewModel) {
        // Observers are tied to viewLifecycleOwner, so they are dropped with the view and added
        // again on the next onViewCreated.
        viewModel.events.settingEvent.observe(viewLifecycleOwner) { dispatchSetting(this, it) }
        viewModel.events.loadStatusEvent.observe(viewLifecycleOwner) { dispatchLoadStatus(this, it) }
        viewModel.events.statusEvent.observe(viewLifecycleOwner) { dispatchStatusEvent(this, it) }
        viewModel.events.successEvent.observe(viewLifecycleOwner) { dispatchSuccess(this, it) }
    }

    private fun dispatchSetting(vb: BaseVbFragment<VM, VB>, event: LoadStateEvent) {
        // Type 1 shows or hides the loading dialog, type 2 shows the timeout callback only when
        // isShow is set, and type 3 chooses retry or empty; for example, type 3 with isShow false
        // calls onEmptySetting, which dismisses the dialog. Other types are ignored.
        when (event.type) {
            1 -> if (event.isShow) vb.onLoadingSetting(event) else vb.onContentSetting(event)
            2 -> if (event.isShow) vb.showLoadingState()
            3 -> if (event.isShow) vb.onRetrySetting(event) else vb.onEmptySetting(event)
        }
    }

    private fun dispatchLoadStatus(vb: BaseVbFragment<VM, VB>, status: ErrorEvent) {
        vb.showLoadStatus(status)
    }

    private fun dispatchStatusEvent(vb: BaseVbFragment<VM, VB>, status: ErrorEvent) {
        // An errorType of 2 also switches the load service to the error callback; the dialog or
        // toast branch below still runs either way.
        if (status.errorType == 2) {
            vb.showErrorState(status.message)
        }
        // 错误码 777 时在栈顶 Activity 上弹出对话框
        if (status.code == 777) {
            val currentActivity=ActivityTracker.getInstance().topActivity
            showLoginDialog(currentActivity as ComponentActivity)
        } else {
            // Here showToast only logs the message.
            vb.showToast(status)
        }
    }

    private fun dispatchSuccess(vb: BaseVbFragment<VM, VB>, success: Boolean) {
        // The Boolean payload is not read, so any success event shows the content.
        vb.showSuccessState()
    }

    override fun getStatusLayout(): View? = super.getStatusLayout()

    override fun showToast(loadStatus: ErrorEvent) {
        logRaw(loadStatus.message)
    }

    override fun initListener() {

    }

    override fun onContentSetting(setting: LoadStateEvent?) {
        dismissLoading()
    }

    override fun onLoadingSetting(setting: LoadStateEvent) {
        showLoading(setting.message)
    }

    override fun onEmptySetting(setting: LoadStateEvent) {
        dismissLoading()
    }

    open fun onReload2() {
    }

    // Retry taps reach the fragment through onReload2.
    override fun onReload() = onReload2()

    override fun onRetrySetting(setting: LoadStateEvent) {
        showLoading(setting.message)
    }

    override fun showLoadStatus(loadStatus: ErrorEvent) {
        showEmptyState()
    }

    override fun showErrorState(errorMsg: String?) {
        // Uses the subclass's callback class, or ErrorCallback by default; the class must be one
        // registered in initLoadService.
        loadServiceOrNull?.showCallback((getErrorCallback()?.javaClass) ?: ErrorCallback::class.java)
    }

    override fun showLoadingState() {
        // ErrorCallbackFactory is the default timeout callback, which matches what initLoadService
        // registers when getTimeoutCallback is null.
        loadServiceOrNull?.showCallback((getTimeoutCallback()?.javaClass) ?: ErrorCallbackFactory::class.java)
    }


    override fun showSuccessState() {
        loadServiceOrNull?.showSuccess()
    }

    override fun showEmptyState() {
        loadServiceOrNull?.showCallback((getEmptyCallback()?.javaClass) ?: EmptyCallback::class.java)
    }

    /**
     * When this returns a view, LoadSir wraps that view instead of the root, and onCreateView
     * returns binding.root.
     */
    open fun getLoadLayout2(): View? {
        return null
    }

    fun refreshIfVisible() {
        // During onResume a fragment's lifecycle still reports STARTED, so this check passes when
        // it is called from there.
        if (lifecycle.currentState == Lifecycle.State.STARTED && isLoadEnabled) {
            // Posting delays the refresh until the view's message queue runs the task;
            // isLoadEnabled is only cleared at that point.
            view?.post { onPostResume() }
        }
    }

    private fun onPostResume() {
        onRefreshStart()
        isLoadEnabled = false
    }

    open fun applyTopMargin(view: View) {
        if (view.layoutParams is ViewGroup.MarginLayoutParams) {
            val layoutParams = view.layoutParams as ViewGroup.MarginLayoutParams
            // Adds the status bar height to the current margin, so calling this twice on one view
            // adds it twice.
            layoutParams.topMargin += DensityUtils.getStatusBarHeight()
            view.requestLayout()
        }
    }

    open fun useLoadSir(): Boolean = true
    open fun getEmptyCallback(): Callback? = null
    open fun getErrorCallback(): Callback? = null
    open fun getTimeoutCallback(): Callback? = null
    open fun getDefaultCallbackClass(): Class<out Callback>? = null

    fun initLoadService() {
        // When no callback is overridden, the shared default LoadSir is used; otherwise a new
        // builder registers all three callbacks, using the subclass's callbacks or the defaults.
        if (getEmptyCallback() == null &&
            getTimeoutCallback() == null &&
            getErrorCallback() == null &&
            getDefaultCallbackClass() == null
        ) {
            // 默认使用 LoadSir 自带的回调
            loadServiceOrNull = LoadSir.getDefault().register(
                if (getLoadLayout2() == null) binding.root else getLoadLayout2()!!
            ) {
                onReload2()
            }
        } else {
            val builder = LoadSir.beginBuilder()
            builder.addCallback(getEmptyCallback() ?: EmptyCallback())
            builder.addCallback(getTimeoutCallback() ?: ErrorCallbackFactory())
            builder.addCallback(getErrorCallback() ?: ErrorCallback())
            // When set, this callback is the one shown as soon as the layout is registered.
            getDefaultCallbackClass()?.let { builder.setDefaultCallback(it) }
            loadServiceOrNull = builder.build()
                .register(if (getLoadLayout2() == null) binding.root else getLoadLayout2()!!) {
                    onReload2()
                }
        }
    }
}
