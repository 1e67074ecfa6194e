/*
 * Shows the signed-in user's task list, split into five status tabs (0 to 4). selectTab records
 * currentTab and asks MyTaskVM to load that tab; the view model answers through loadState, which
 * switches taskLoadService between loading, empty, error and content, and through taskPage, which
 * fills taskAdapter. The isRefresh argument passed down with each load tells the loadState
 * observer what started it: null for a tab change or reload, true for pull-to-refresh, false for
 * load-more. The list reloads when TaskDetailActivity returns RESULT_OK, when a task is accepted,
 * and on resume after global event 1012.
 */
package com.cyvoro.miaocard.ui.task.activity

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.activity.result.ActivityResultLauncher
import androidx.activity.result.contract.ActivityResultContracts
import app.base.SimpleBaseActivity
import app.event2.GlobalEvent
import app.event2.observeGlobalEvent
import listener.OnDebounceItemClickListener
import app.callback.EmptyCallback2
import app.callback.ErrorCallback2
import app.callback.LoadingCallback
import app.user.UserSession
import app.util3.AppUtils
import app.util3.DensityUtils
import app.util3.RecyclerViewUtils
import app.util3.RefreshUtils
import app.util3.logRaw
import app.util3.ClickUtils.setOnDebouncedClickListeners
import com.cyvoro.common.widget.loadsir.callback.Callback
import com.cyvoro.common.widget.loadsir.core.LoadService
import com.cyvoro.common.widget.loadsir.core.LoadSir
import com.cyvoro.miaocard.R
import com.cyvoro.miaocard.databinding.ActivityMyTaskListLayoutBinding
import adapter.TaskAdapter
import task.MyTaskVM

class MyTaskListActivity : SimpleBaseActivity<MyTaskVM, ActivityMyTaskListLayoutBinding>() {

    companion object {

        const val KEY_TASK_STATE = "task_state"

        @JvmStatic
        fun start(host: Activity, taskState: Int = 0) {
            val bundle = Bundle()
            bundle.putInt(KEY_TASK_STATE, taskState)
            AppUtils.startActivityWithBundle(host, MyTaskListActivity::class.java, bundle)
        }
    }

    private val taskState: Int by lazy {
        intent.getIntExtra(KEY_TASK_STATE, 0)
    }

    /**
     * Covers only layoutLoadingStateContent, apart from the page-level layout returned by
     * getLoadLayout. Its retry action calls loadList() with null, so a retry shows the full
     * loading state again.
     */
    private val taskLoadService: LoadService<*> by lazy {
        LoadSir.Builder()
            .addCallback(LoadingCallback(showBackground = false))
            .addCallback(EmptyCallback2(R.layout.state_custom_empty_simple))
            .addCallback(ErrorCallback2(showBackground = false))
            .build()
            .register(mBind.layoutLoadingStateContent) { loadList() }
    }

    /**
     * Registered while the activity is being constructed, before it starts, as the result API
     * requires. Any result other than RESULT_OK is ignored; RESULT_OK reloads the current tab.
     */
    private var resultLauncher: ActivityResultLauncher<Intent> = registerForActivityResult(
        ActivityResultContracts.StartActivityForResult()
    ) {
        if (it.resultCode != Activity.RESULT_OK) {
            return@registerForActivityResult
        }
        loadList()
    }
    /**
     * -1 means no tab is selected yet. The first selectTab call therefore skips deselecting an old
     * tab, and it always loads, because no real tab equals -1.
     */
    private var currentTab = -1

    /**
     * Set by event 1012 and cleared in onResume, so the reload runs once, when the page is visible
     * again.
     */
    private var pendingRefresh = false

    private val taskAdapter: TaskAdapter by lazy { TaskAdapter() }

    override fun getTitleText(): String {
        return "我的任务"
    }

    override fun getLoadLayout(): View {
        return mBind.layoutLoadingState
    }

    /**
     * The page-level empty state shown by showEmptyState when there is no login token.
     */
    override fun getEmptyCallback(): Callback {
        return EmptyCallback2(
            R.layout.state_custom_empty_simple,
            "您还未加入任何班级，快去联系老师吧！",
            iconRes = R.drawable.ic_state_empty_class
        )
    }

    override fun initData(savedInstanceState: Bundle?) {
        //初始化数据
        mBind.run {
            val rv = recyclerView
            RecyclerViewUtils.linear(rv)
            RecyclerViewUtils.divider(rv) {
                includeVisible = true
                setMargin(16, 0, true)
                setColor(0)
            }
            //初始化适配器
            rv.adapter = taskAdapter
            taskAdapter.run {
                // The child view accepts the task by its id. The outcome arrives later through
                // acceptResult.
                setOnItemChildClickListener { _, _, position ->
                    viewModel.acceptTask(getItem(position).id)
                }
                setOnItemClickListener(object : OnDebounceItemClickListener() {
                    override fun onItemClicked(itemView: View, position: Int) {
                        val item = taskAdapter.getItem(position)
                        // Opens the detail page through resultLauncher, so that a RESULT_OK return
                        // reloads the list.
                        TaskDetailActivity.start(
                            resultLauncher,
                            item.id,
                            item.taskName
                        )
                    }
                })
            }

            //初始化拉取列表
            mBind.smartRefreshLayout.run {
                // Refresh passes true and load-more passes false. The loadState observer then only
                // finishes the refresh layout's animation instead of replacing the list area.
                RefreshUtils.setOnRefresh(this) {
                    loadList(true)
                }
                RefreshUtils.setOnLoadMore(this) {
                    loadList(false)
                }
            }
            //拉取列表
            if (UserSession.AuthTokenStore.getToken().isNullOrEmpty()) {
                showEmptyState()
                return
            }
            // A taskState of 1 or 4 opens that tab; any other value, for example 2, opens tab 0.
            // selectTab also triggers the first load.
            selectTab(
                when (taskState) {
                    1 -> 1
                    4 -> 4
                    else -> 0
                }
            )
            // Shows the page-level content; from here on, list states are handled by
            // taskLoadService.
            showSuccessState()
        }
    }

    override fun initObserver() {
        super.initObserver()
        GlobalEvent.observeGlobalEvent(this) { event ->
            //收到事件码1012时，在页面恢复后刷新列表
            if (event.code == 1012) {
                pendingRefresh = true
            }
        }
    }

    override fun initListener() {
        //状态监听
        viewModel.loadState.observe(this) {
            // A null isRefresh means a tab change or full reload, so only that case changes the
            // full-area callbacks. For true or false, success is handled in loadPage and failure
            // only stops the refresh or load-more animation.
            when (it.state) {
                //加载中
                0 -> {
                    if (null == it.isRefresh) showLoadingCallback()
                }

                //加载成功
                1 -> {
                    if (null == it.isRefresh) showSuccessCallback()
                }

                //加载失败
                2 -> {
                    if (null == it.isRefresh) {
                        showErrorCallback()
                    } else if (it.isRefresh == true) {
                        mBind.smartRefreshLayout.finishRefresh()
                    } else {
                        mBind.smartRefreshLayout.finishLoadMore()
                    }
                }

                //无数据
                4 -> {
                    // The condition holds for null and true, so an empty result clears the list on
                    // a first load or refresh. An empty load-more keeps the pages already shown.
                    if (it.isRefresh != false) taskAdapter.setList(emptyList())
                    if (null == it.isRefresh) {
                        showEmptyCallback()
                    } else if (it.isRefresh == true) {
                        mBind.smartRefreshLayout.finishRefresh()
                    } else {
                        mBind.smartRefreshLayout.finishLoadMore()
                    }
                }
            }
        }

        //任务列表监听
        viewModel.taskPage.observe(this) {
            // RefreshUtils.loadPage receives taskAdapter, each page from taskPage and the refresh
            // layout.
            RefreshUtils.loadPage(taskAdapter, it, mBind.smartRefreshLayout)
        }

        //待接受数量监听
        viewModel.acceptedTaskCount.observe(this) {
            if (it == 0) {
                mBind.txtToAccepted.text = "待接受"
                return@observe
            }
            // Counts above 99 are capped: 120 shows "待接受(99+)", while 5 shows "待接受(5)".
            mBind.txtToAccepted.text = "待接受(${if (it > 99) "99+" else it})"
        }

        //接受监听
        viewModel.acceptResult.observe(this) {
            if (it == true) {
                logRaw("接受成功")
                // Reloads as a refresh so the current list stays on screen while it updates.
                loadList(true)
            } else {
                logRaw("接受失败")
            }
        }
    }

    override fun onDataLoaded() {
        //设置点击监听
        mBind.run {
            // Each tab view maps to the same index that tabLayout uses, 0 to 4 in order.
            setOnDebouncedClickListeners(
                layoutAll,
                layoutToAccepted,
                layoutLearning,
                layoutCompleted,
                layoutOutOfTime,
            ) {
                when (it) {
                    layoutAll -> selectTab(0)
                    layoutToAccepted -> selectTab(1)
                    layoutLearning -> selectTab(2)
                    layoutCompleted -> selectTab(3)
                    layoutOutOfTime -> selectTab(4)
                    else -> {}
                }
            }
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Fades the tab strip's edges over 10dp and turns off overscroll.
        mBind.hsv.run {
            setHorizontalFadingEdgeEnabled(true)
            setFadingEdgeLength(DensityUtils.dpToPx(10))
            setOverScrollMode(View.OVER_SCROLL_NEVER)
        }
    }


    override fun onResume() {
        super.onResume()
        if (pendingRefresh) {
            pendingRefresh = false
            loadList()
        }
    }

    /**
     * Loads whatever tab currentTab holds, so currentTab must be set before this is called, as
     * selectTab does.
     */
    private fun loadList(isRefresh: Boolean? = null) {
        viewModel.loadTaskList(currentTab, isRefresh)
    }

    /**
     * Any index outside 0 to 4 falls back to layoutAll. selectTab never passes -1 because it
     * checks for it first.
     */
    private fun tabLayout(tab: Int): View {
        return when (tab) {
            0 -> mBind.layoutAll
            1 -> mBind.layoutToAccepted
            2 -> mBind.layoutLearning
            3 -> mBind.layoutCompleted
            4 -> mBind.layoutOutOfTime
            else -> mBind.layoutAll
        }
    }

    private fun selectTab(tab: Int) {
        // Tapping the tab that is already selected neither reloads nor re-scrolls.
        if (currentTab == tab) return
        if (currentTab >= 0) {
            tabLayout(currentTab).isSelected = false
        }
        currentTab = tab
        tabLayout(tab).isSelected = true
        //选中tab，滚动到对应位置
        when (tab) {
            // Only the two end tabs scroll the strip, to its left or right edge. post defers the
            // scroll until after the pending layout pass; tabs 1 to 3 keep the current scroll
            // position.
            0 -> mBind.hsv.post {
                mBind.hsv.fullScroll(View.FOCUS_LEFT)
            }

            4 -> mBind.hsv.post {
                mBind.hsv.fullScroll(View.FOCUS_RIGHT)
            }
        }
        loadList()
    }

    //空状态
    private fun showEmptyCallback() {
        taskLoadService.showCallback(EmptyCallback2::class.java)
        // The empty layout is shared by all tabs, so its image and text are rewritten each time.
        // The safe calls tolerate a layout without these ids.
        val imgView = taskLoadService.loadLayout.findViewById<ImageView>(R.id.state_empty_img)
        val tipView = taskLoadService.loadLayout.findViewById<TextView>(R.id.state_empty_tip)
        when (currentTab) {
            // Tab 0 gets the "no task published yet" text; every other tab gets the generic empty
            // message.
            0 -> {
                //当前在“全部”里，需要单独设置
                imgView?.setImageResource(R.drawable.ic_state_empty_task_public)
                tipView?.text = "老师暂未发布任务，耐心等一等吧！"
            }

            else -> {
                imgView?.setImageResource(R.drawable.ic_state_empty_default)
                tipView?.text = "报告，这里什么都没有！"
            }
        }
    }

    //错误显示
    private fun showErrorCallback() {
        taskLoadService.showCallback(ErrorCallback2::class.java)
    }

    //显示加载中
    private fun showLoadingCallback() {
        taskLoadService.showCallback(LoadingCallback::class.java)
    }

    //显示成功
    private fun showSuccessCallback() {
        taskLoadService.showSuccess()
    }
}
