/*
 * A bottom popup lists listening packs so the caller can copy or move a set of audio ids into one
 * of them, or choose to create a new pack instead. onCreate gets a ListeningViewModel from the
 * hosting context, wires up item clicks and paging, observes two LiveData streams and starts the
 * first load. Load-state events switch a LoadSir state layer over the list container. Page
 * responses fill the adapter after the pack matching listeningId is removed. Both callbacks are
 * run after dismiss(), so they must be set through the chained setters before the user taps.
 */
package com.cyvoro.miaocard.ui.listening.dialog

import android.content.Context
import android.view.View
import android.widget.FrameLayout
import android.widget.TextView
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.ViewModelStoreOwner
import androidx.recyclerview.widget.RecyclerView
import app.listening.ListeningPackAdapter
import app.listening2.ListeningViewModel
import app.util3.RecyclerViewUtils
import app.util3.RefreshUtils
import app.util3.DensityUtils.dp2px
import app.util3.ClickUtils.setOnDebouncedClickListeners
import app.callback.EmptyCallback2
import app.callback.ErrorCallback2
import app.callback.LoadingCallback
import com.cyvoro.common.entity.response.ApiPagerResponse
import com.cyvoro.common.widget.loadsir.core.LoadSir
import com.cyvoro.miaocard.R
import com.cyvoro.miaocard.bean.listening.ListeningPack
import com.lxj.xpopup.core.BottomPopupView
import com.lxj.xpopup.util.XPopupUtils
import com.scwang.smart.refresh.layout.SmartRefreshLayout
import com.lxj.xpopup.core.PopupInfo
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.listener.OnItemClickListener
import app.state.LoadStateEvent2

/**
 * 听力包选择弹窗（用于拷贝和移动操作）
 */
class ListeningPackSelectDialog @JvmOverloads constructor(
    context: Context,
    private val listeningId: Long,
    private val audioIds: List<Long>,
    private val type: Int = TYPE_COPY
) : BottomPopupView(context) {

    /**
     * Only TYPE_COPY is checked by value: any other type gets the move title but is still passed
     * through to the callbacks unchanged.
     */
    companion object {
        const val TYPE_COPY = 1
        const val TYPE_MOVE = 2
    }

    /**
     * Stays null if the context is not a ViewModelStoreOwner; in that case loadData and
     * observeViewModel do nothing and the list is never filled.
     */
    private var viewModel: ListeningViewModel? = null
    private val adapter by lazy {
        ListeningPackAdapter()
    }

    private val listeningContainer by lazy {
        findViewById<FrameLayout>(R.id.layout_listening_container)
    }

    private val recyclerView by lazy { findViewById<RecyclerView>(R.id.recyclerView) }

    private val smartRefreshLayout by lazy {
        findViewById<SmartRefreshLayout>(R.id.smartRefreshLayout)
    }

    /**
     * Built lazily, so the container is registered the first time any state page is shown. Its
     * retry action calls loadData() with a null isRefresh, which repeats an initial-style load
     * that drives the full-page states.
     */
    private val loadingService by lazy {
        LoadSir.Builder()
            .addCallback(LoadingCallback(showBackground = false))
            .addCallback(
                EmptyCallback2(
                    R.layout.state_empty_with_add_layout,
                    "暂无听力包哦~快去创建新的听力包吧",
                )
            )
            .addCallback(ErrorCallback2(showBackground = false))
            .build()
            .register(
                listeningContainer
            ) {
                loadData()
            }
    }

    // 回调：选中听力包时触发
    private var onItemSelected: ((type: Int, packId: Long, audioIds: List<Long>) -> Unit)? = null

    // 回调：点击新建听力包时触发
    private var onConfirm: ((type: Int, audioIds: List<Long>) -> Unit)? = null

    /**
     * The popup options are set here in init so they are in place before the popup is shown; with
     * isDestroyOnDismiss set, a dismissed popup is destroyed rather than reused.
     */
    init {
        popupInfo = PopupInfo().also {
            it.enableDrag = false
            it.isDestroyOnDismiss = true
            it.animationDuration = 1
            it.isDismissOnTouchOutside = true
            it.isDismissOnBackPressed = true
            it.isMoveUpToKeyboard = false
            it.isRequestFocus = true
            it.hasShadowBg = true
        }
    }

    /**
     * Height is capped at the screen height minus the status bar minus 50dp. For example, a 2400px
     * screen with an 80px status bar at density 3 gives 2400 - 80 - 150 = 2170px.
     */
    override fun getMaxHeight(): Int {
        return XPopupUtils.getScreenHeight(context) -
                XPopupUtils.getStatusBarHeight() - dp2px(50)
    }

    override fun getImplLayoutId(): Int {
        return R.layout.dialog_listening_pack_select_layout
    }

    override fun onCreate() {
        (context as? ViewModelStoreOwner)?.let {
            // The provider is keyed on the hosting context, so this is the same view model
            // instance that other users of that owner get.
            viewModel = ViewModelProvider(it).get(ListeningViewModel::class.java)
        }

        findViewById<TextView>(R.id.txt_title).text = when (type) {
            TYPE_COPY -> "拷贝至听力包"
            else -> "移动至听力包"
        }

        recyclerView.apply {
            RecyclerViewUtils.linear(this)
            RecyclerViewUtils.divider(this) {
                includeVisible = true
                setDivider(10, true)
                setColor(0)
            }
        }.setAdapter(adapter)

        adapter.setOnItemClickListener(object : OnItemClickListener {
            override fun onItemClick(adapter: BaseQuickAdapter<*, *>, view: View, position: Int) {
                // The popup is dismissed first and the callback runs afterwards. The outer adapter
                // is named explicitly because the listener's parameter shadows the name.
                dismiss()
                onItemSelected?.invoke(type, this@ListeningPackSelectDialog.adapter.getItem(position).id, audioIds)
            }
        })

        smartRefreshLayout.apply {
            // Pull-to-refresh is turned off, so in practice only load-more (false) and initial
            // (null) loads reach the view model, even though the refresh handler is still wired.
            setEnableRefresh(false)
            setEnableLoadMore(true)
            RefreshUtils.setOnRefresh(this) {
                loadData(true)
            }
            RefreshUtils.setOnLoadMore(this) {
                loadData(false)
            }
        }

        setOnDebouncedClickListeners(findViewById(R.id.btn_new_listening)) {
            dismiss()
            onConfirm?.invoke(type, audioIds)
        }

        observeViewModel()

        // Passing a null isRefresh marks this as an initial load, which handleLoadState answers
        // with full-page states rather than footer actions.
        loadData()
    }

    /**
     * 加载听力包数据
     */
    fun loadData(isRefresh: Boolean? = null) {
        // A null value means an initial load, true means refresh and false means next page; the
        // value is passed through to the view model unchanged.
        viewModel?.loadListeningList(isRefresh)
    }

    /**
     * 观察ViewModel数据
     */
    private fun observeViewModel() {
        // The popup itself is the lifecycle owner, so these observers follow the popup's
        // lifecycle.
        viewModel?.resultLiveData?.observe(this) { loadState ->
            handleLoadState(loadState)
        }
        viewModel?.packPageLiveData?.observe(this) { response ->
            handlePackList(response)
        }
    }

    // ========== 链式调用方法 ==========

    fun setOnItemSelected(onItemSelected: ((type: Int, packId: Long, audioIds: List<Long>) -> Unit)?): ListeningPackSelectDialog {
        // Returns this so the setters can be chained when the dialog is built.
        this@ListeningPackSelectDialog.onItemSelected = onItemSelected
        return this@ListeningPackSelectDialog
    }

    fun setOnConfirm(onConfirm: ((type: Int, audioIds: List<Long>) -> Unit)?): ListeningPackSelectDialog {
        this@ListeningPackSelectDialog.onConfirm = onConfirm
        return this@ListeningPackSelectDialog
    }

    // ========== 状态页相关方法 ==========

    /**
     * 显示空状态（带新建按钮）
     */
    fun showEmptyState() {
        loadingService.showCallback(EmptyCallback2::class.java)
        // 为空状态布局中的按钮绑定点击事件
        val btnNew = loadingService.loadLayout.findViewById<View>(R.id.btn_new)
        if (btnNew != null) {
            // Gives the empty page's own button the same dismiss-then-onConfirm action as
            // btn_new_listening.
            setOnDebouncedClickListeners(btnNew) {
                dismiss()
                onConfirm?.invoke(type, audioIds)
            }
        }
    }

    /**
     * 显示错误状态
     */
    fun showErrorState() {
        loadingService.showCallback(ErrorCallback2::class.java)
    }

    /**
     * 显示加载状态
     */
    fun showLoadingState() {
        loadingService.showCallback(LoadingCallback::class.java)
    }

    /**
     * 显示内容状态
     */
    fun showContentState() {
        loadingService.showSuccess()
    }

    // ========== 列表处理相关方法 ==========

    /**
     * 处理加载状态
     */
    private fun handleLoadState(loadState: LoadStateEvent2<Any>) {
        // Only codes 0, 1, 2 and 4 are handled here; any other code is ignored. Full-page loading,
        // content, error and empty views are used only when isRefresh is null. Paging events only
        // close the refresh header or the load-more footer.
        when (loadState.state) {
            0 -> {
                if (loadState.isRefresh == null) {
                    showLoadingState()
                }
            }
            1 -> {
                if (loadState.isRefresh == null) {
                    showContentState()
                }
            }
            2 -> {
                // For example, an error on a load-more event (isRefresh false) only calls
                // finishLoadMore and leaves the current rows and state page as they are.
                loadState.isRefresh.let {
                    if (it == null) {
                        showErrorState()
                    } else {
                        if (it) {
                            smartRefreshLayout.finishRefresh()
                        } else {
                            smartRefreshLayout.finishLoadMore()
                        }
                    }
                }
            }
            // Rows are cleared first, except on load-more, so an empty result does not leave the
            // previous page's rows showing.
            4 -> {
                if (loadState.isRefresh != false) {
                    adapter.setList(emptyList())
                }
                loadState.isRefresh.let {
                    if (it == null) {
                        showEmptyState()
                    } else {
                        if (it) {
                            smartRefreshLayout.finishRefresh()
                        } else {
                            smartRefreshLayout.finishLoadMore()
                        }
                    }
                }
            }
        }
    }

    /**
     * 处理听力包列表数据
     */
    private fun handlePackList(response: ApiPagerResponse<ListeningPack>) {
        // 过滤掉当前听力包
        if (!response.isEmpty()) {
            // Removes at most one pack whose id equals listeningId, editing response.rows in place
            // so that the paging step below never sees it.
            val iterator = response.rows.iterator()
            while (iterator.hasNext()) {
                val pack = iterator.next()
                if (pack.id == listeningId) {
                    iterator.remove()
                    break
                }
            }
        }

        RefreshUtils.loadPage(adapter, response, smartRefreshLayout)

        // On a first page the list is scrolled back to the top so the new rows are shown from the
        // beginning.
        if (response.isFirstPage()) {
            recyclerView.scrollToPosition(0)
        }

        // This check runs after the removal above. It shows the empty state with its create button
        // only for a first page, so an empty later page does not replace the rows that are already
        // loaded.
        if (response.isEmpty() && response.isFirstPage()) {
            showEmptyState()
        }
    }
}
