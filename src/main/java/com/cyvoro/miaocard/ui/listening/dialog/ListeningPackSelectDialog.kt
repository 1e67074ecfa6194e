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
import app.util3.addLinearItemDecoration
import app.util3.divider
import app.util3.dp2px
import app.util3.onLoadMore
import app.util3.onRefresh
import app.util3.ClickUtils.setOnDebouncedClickListeners
import app.util3.setPageData
import app.util3.setupDefault
import callback.EmptyCallback2
import callback.ErrorCallback2
import callback.LoadingCallback
import com.cyvoro.common.entity.response.ApiPagerResponse
import com.cyvoro.common.widget.loadsir.core.LoadSir
import com.cyvoro.miaocard.R
import com.cyvoro.miaocard.bean.listening.ListeningPack
import com.lxj.xpopup.core.BottomPopupView
import com.lxj.xpopup.util.XPopupUtils
import com.scwang.smart.refresh.layout.SmartRefreshLayout
import ff.b_2
import listener.ItemClickListener
import state.LoadStateEvent2

/**
 * 听力包选择弹窗（用于拷贝和移动操作）
 */
class ListeningPackSelectDialog @JvmOverloads constructor(
    context: Context,
    private val listeningId: Long,
    private val audioIds: List<Long>,
    private val type: Int = TYPE_COPY
) : BottomPopupView(context) {

    companion object {
        const val TYPE_COPY = 1
        const val TYPE_MOVE = 2
    }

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
     * The container is wrapped on first use, which is the first call that shows a state page.
     */
    private val loadingService by lazy {
        LoadSir.Builder()
            .addCallback(LoadingCallback(showBackground = false))
            .addCallback(
                EmptyCallback2(
                    R.layout.state_empty_with_add_layout,
                    "暂无听力包哦~快去创建新的听力包吧",
                    showAddButton = true
                )
            )
            .addCallback(ErrorCallback2(showBackground = false))
            .build()
            .register(
                listeningContainer
            ) {
                // Retrying from a state page reloads with a null isRefresh, so the full loading
                // page shows again.
                loadData()
            }
    }

    // 回调：选中听力包时触发
    private var onItemSelected: ((type: Int, packId: Long, audioIds: List<Long>) -> Unit)? = null

    // 回调：点击新建听力包时触发
    private var onConfirm: ((type: Int, audioIds: List<Long>) -> Unit)? = null

    init {
        a_5 = b_2().also {
            it.v = false
            it.u = true
            it.y = 1
            it.c = true
            it.b = true
            it.M = false
            it.K = true
            it.e = true
        }
    }

    override fun T(): Int {
        return XPopupUtils.y(context) -
                XPopupUtils.A() - dp2px(50)
    }

    override fun Q(): Int {
        return R.layout.dialog_listening_pack_select_layout
    }

    override fun i0() {
        (context as? ViewModelStoreOwner)?.let {
            viewModel = ViewModelProvider(it).get(ListeningViewModel::class.java)
        }

        // Any type other than TYPE_COPY gets the move title.
        findViewById<TextView>(R.id.txt_title).text = when (type) {
            TYPE_COPY -> "拷贝至听力包"
            else -> "移动至听力包"
        }

        recyclerView.apply {
            setupDefault()
            divider {
                A(true)
                s(10, true)
                p(0)
            }
            addLinearItemDecoration()
        }.setAdapter(adapter)

        adapter.J1(object : ItemClickListener() {
            override fun onItemClicked(view: View, position: Int) {
                D()
                // audioIds are passed through unchanged, and packId comes from the row that was
                // clicked.
                onItemSelected?.invoke(type, adapter.q0(position).id, audioIds)
            }
        })

        smartRefreshLayout.apply {
            F(false)
            t0(true)
            onRefresh {
                loadData(true)
            }
            onLoadMore {
                loadData(false)
            }
        }

        setOnDebouncedClickListeners(findViewById(R.id.btn_new_listening)) {
            D()
            onConfirm?.invoke(type, audioIds)
        }

        observeViewModel()

        loadData()
    }

    /**
     * 加载听力包数据
     */
    fun loadData(isRefresh: Boolean? = null) {
        viewModel?.loadPacks(isRefresh)
    }

    /**
     * 观察ViewModel数据
     */
    private fun observeViewModel() {
        viewModel?.resultLiveData?.observe(this) { loadState ->
            handleLoadState(loadState)
        }
        viewModel?.packPageLiveData?.observe(this) { response ->
            handlePackList(response)
        }
    }

    // ========== 链式调用方法 ==========

    fun setOnItemSelected(onItemSelected: ((type: Int, packId: Long, audioIds: List<Long>) -> Unit)?): ListeningPackSelectDialog {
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
            setOnDebouncedClickListeners(btnNew) {
                D()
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
    private fun handleLoadState(loadState: LoadStateEvent2<ApiPagerResponse<ListeningPack>>) {
        // A null isRefresh means a full-page load from loadData() with no argument, which drives
        // the state pages. True or false comes from pull-to-refresh or load-more, where only the
        // refresh layout reacts.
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
                loadState.isRefresh.let {
                    if (it == null) {
                        showErrorState()
                    } else {
                        if (it) {
                            smartRefreshLayout.M()
                        } else {
                            smartRefreshLayout.h()
                        }
                    }
                }
            }
            // Rows are cleared first so an empty result does not leave the previous page's rows
            // showing.
            4 -> {
                adapter.A1(emptyList())
                loadState.isRefresh.let {
                    if (it == null) {
                        showEmptyState()
                    } else {
                        if (it) {
                            smartRefreshLayout.M()
                        } else {
                            smartRefreshLayout.h()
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
            val iterator = response.rows.iterator()
            while (iterator.hasNext()) {
                val pack = iterator.next()
                if (pack.id == listeningId) {
                    iterator.remove()
                    break
                }
            }
        }

        setPageData(adapter, response, smartRefreshLayout)

        // The first page scrolls back to the top so a refreshed list does not keep the old scroll
        // offset.
        if (response.isFirstPage()) {
            recyclerView.scrollToPosition(0)
        }

        if (response.isEmpty()) {
            showEmptyState()
        }
    }
}
