/*
 * Shows the user's books in a two-column grid with pull-to-refresh and paging, backed by
 * BookshelfVM. Every load goes through loadBooks, whose isRefresh flag (null for a full load, true
 * for pull-to-refresh, false for load more) comes back on loadState, so the observers can choose
 * between whole-page state views and just ending the refresh layout's spinner. Tapping a book
 * opens its details. A long press offers editing, deletion and, for a second-generation device,
 * removing sync. The detail, edit and scan screens are started through result launchers, and a
 * RESULT_OK from any of them reloads the list.
 */
package com.cyvoro.miaocard.ui.book.activity

import android.app.Activity
import android.os.Bundle
import android.view.View
import android.widget.Button
import androidx.activity.result.ActivityResult
import androidx.activity.result.contract.ActivityResultContracts
import app.base.SimpleBaseActivity
import app.book.ui.BookAdapter
import app.talvaza.BookshelfVM
import app.callback.EmptyCallback2
import com.cyvoro.common.entity.response.ApiPagerResponse
import com.cyvoro.common.widget.dialog.MessageDialog
import com.cyvoro.common.widget.loadsir.callback.Callback
import com.cyvoro.miaocard.R
import com.cyvoro.miaocard.bean.UserStorageInfo
import com.cyvoro.miaocard.databinding.ActivityMyBookshelfLayoutBinding
import com.cyvoro.miaocard.manager.UserDeviceManager
import com.cyvoro.miaocard.widget.dialog.CenterListMenuDialog
import app.grid.GridRowSpacingDecoration
import device.vm.DeviceCmdVM
import app.event2.GlobalEvent
import app.event2.observeGlobalEvent
import menu.CenterListMenuItem
import app.state.LoadStateEvent2
import app.util3.AppUtils
import app.util3.ClickUtils
import app.util3.DensityUtils
import app.util3.RecyclerViewUtils
import app.util3.RefreshUtils
import app.util3.ViewUtils
import app.util3.logRaw
import com.cyvoro.miaocard.bean.book.BookPack

class MyBookshelfActivity : SimpleBaseActivity<BookshelfVM, ActivityMyBookshelfLayoutBinding>() {

    private val adapter: BookAdapter by lazy { BookAdapter() }
    /**
     * Set by the global event with code 5000 and consumed in onResume, where it re-requests only
     * the storage info, not the book list.
     */
    private var needsReload = false
    /**
     * Launchers are created as property initializers so they are registered before the activity
     * starts, which the Activity Result API requires.
     */
    private val detailLauncher = registerForActivityResult(ActivityResultContracts.StartActivityForResult()) { result -> onDetailResult(result) }
    private val bookInfoEditLauncher = registerForActivityResult(ActivityResultContracts.StartActivityForResult()) { result -> onBookInfoEditResult(result) }
    /**
     * Lazy, and used only when the selected device is second generation, both here and in
     * syncBookToCard.
     */
    private val syncManager: DeviceCmdVM by lazy { DeviceCmdVM.obtain(this) }

    private val scanLauncher =
        registerForActivityResult(ActivityResultContracts.StartActivityForResult()) { result ->
            onScanResult(result)
        }

    override fun getLoadLayout(): View {
        return binding.layoutContent
    }

    override fun getTitleText(): String {
        return "我的书架"
    }

    override fun onViewCreated() {
        loadBooks()
    }

    /**
     * Reruns the first load, so a reload from an error or empty page is a full load with isRefresh
     * null.
     */
    override fun onReload() {
        super.onReload()
        onViewCreated()
    }

    /**
     * The empty layout's btn_new gets its text and its click action in showEmptyState.
     */
    override fun getEmptyCallback(): Callback {
        return EmptyCallback2(
            R.layout.state_empty_with_add_layout,
            "暂无书籍哦~快去添加新的书籍吧",
            iconRes = R.drawable.ic_state_empty_book
        )
    }

    override fun initData(savedInstanceState: Bundle?) {
        val recyclerView = binding.recyclerView
        RecyclerViewUtils.grid(recyclerView, 2)
        recyclerView.addItemDecoration(
            GridRowSpacingDecoration(
                DensityUtils.dp2px(8),
                DensityUtils.dp2px(12),
                true
            )
        )
        RecyclerViewUtils.divider(recyclerView)
        recyclerView.adapter = adapter
        // The position is resolved through the adapter at click time, so the book passed on
        // matches the row as currently listed.
        adapter.setOnItemClickListener { _, _, position ->
            BookDetailActivity.start(detailLauncher, adapter.getItem(position))
        }
        // Menu ids 1, 2 and 3 map to edit, remove sync and delete in the when below; returning
        // true consumes the long press.
        adapter.setOnItemLongClickListener { _, _, position ->
            val items = ArrayList<CenterListMenuItem>()
            items.add(CenterListMenuItem(1, "编辑信息", R.drawable.ic_edit_info))
            val selectedDeviceInfo = UserDeviceManager.getInstance().selectedDeviceInfo
            // Item 2 is added only for a selected second-generation device, so the remove-sync
            // branch cannot be reached otherwise.
            if (selectedDeviceInfo != null && selectedDeviceInfo.isSecondGenerationDevice()) {
                items.add(CenterListMenuItem(2, "移除同步", R.drawable.ic_remove_sync))
            }
            items.add(CenterListMenuItem(3, "删除书籍", R.drawable.ic_card_menu_delete, true))
            CenterListMenuDialog(this)
                .setList(items)
                .setListener(object : CenterListMenuDialog.OnItemSelectListener {
                    override fun onItemSelected(index: Int, item: CenterListMenuItem) {
                        when (item.id) {
                            1 -> BookInfoEditActivity.start(bookInfoEditLauncher, adapter.getItem(position))
                            2 -> showRemoveSyncConfirm(adapter.getItem(position).id)
                            3 -> showDeleteConfirm(adapter.getItem(position).id)
                        }
                    }
                })
                .show()
            true
        }
        // The true and false passed here return as state.isRefresh, which tells the loadState
        // observer which spinner to finish.
        RefreshUtils.setOnRefresh(binding.smartRefreshLayout) {
            loadBooks(true)
        }
        RefreshUtils.setOnLoadMore(binding.smartRefreshLayout) {
            loadBooks(false)
        }

        // Checked once at setup; if the selected device changes later, the observation is not
        // added or removed here.
        if (UserDeviceManager.getInstance().isSelectedSecondGeneration()) {
            observeViewModel(syncManager)
        }
    }

    override fun onDataLoaded() {
        // The add entry is wired once data has loaded; the scan screen is started with 0L, and its
        // RESULT_OK reloads the list.
        ClickUtils.setOnDebouncedClickListeners(arrayOf(binding.layoutBookNew)) {
            if (it == binding.layoutBookNew) {
                BookFileScanActivity.start(scanLauncher, 0L)
            }
        }
    }

    override fun initListener() {
        // Both values are divided by 1024 twice with integer division, so 5,767,168 shows as 5M
        // (the fraction is dropped).
        viewModel.userStorageInfo.observe(this) { info: UserStorageInfo ->
            binding.txtSubTitle.text = "${info.usedSpace / 1024 / 1024}M/${info.maxSpace / 1024 / 1024}M"
            ViewUtils.setVisible(binding.txtSubTitle, true)
        }
        viewModel.loadState.observe(this) { state: LoadStateEvent2<Any> ->
            // 0: loading, 1: success, 2: error, 4: empty
            when (state.state) {
                // Loading and success switch whole-page views only for full loads; for refresh and
                // load more the list stays visible.
                0 -> if (state.isRefresh == null) {
                    showLoadingState()
                }

                1 -> if (state.isRefresh == null) {
                    showSuccessState()
                }

                // A failed full load shows the error page, while a failed refresh or load more
                // only stops its spinner and keeps the current items.
                2 -> {
                    when (state.isRefresh) {
                        null -> showErrorState(null)
                        true -> binding.smartRefreshLayout.finishRefresh()
                        false -> binding.smartRefreshLayout.finishLoadMore()
                    }
                }

                4 -> {
                    // Cleared unless loading more, so a refresh that comes back empty leaves no
                    // stale books behind.
                    if (state.isRefresh != false) {
                        adapter.setList(emptyList())
                    }
                    when (state.isRefresh) {
                        null -> showEmptyState()
                        true -> binding.smartRefreshLayout.finishRefresh()
                        false -> binding.smartRefreshLayout.finishLoadMore()
                    }
                }
            }
        }
        // RefreshUtils.loadPage puts the page into the adapter; on the first page the list also
        // scrolls back to the top so it does not stay at an old offset.
        viewModel.bookPackPage.observe(this) { response: ApiPagerResponse<BookPack> ->
            RefreshUtils.loadPage(adapter, response, binding.smartRefreshLayout)
            if (response.isFirstPage) {
                binding.recyclerView.scrollToPosition(0)
            }
        }
        // Only success is handled: it triggers a full reload, and a false result leaves the list
        // unchanged.
        viewModel.deleteResult.observe(this) { success: Boolean ->
            if (success) {
                logRaw("删除成功")
                loadBooks()
            }
        }

        if (UserDeviceManager.getInstance().isSelectedSecondGeneration()) {
            // Only DeleteCardPack results are acted on, and only by logging; the book list is not
            // reloaded after a sync removal.
            syncManager.getResults().observe(this) { result ->
                if (result.cmdType == DeviceCmdVM.CmdType.DeleteCardPack) {
                    logRaw("移除同步命令发送成功")
                }
            }
        }
    }

    override fun initObserver() {
        GlobalEvent.observeGlobalEvent(this) {
            // Any other event code is ignored; the reload itself waits until the activity is
            // resumed.
            if (it.code == 5000) {
                needsReload = true
            }
        }
    }

    override fun onResume() {
        super.onResume()
        if (needsReload) {
            needsReload = false
            viewModel.requestUserStorageInfo()
        }
    }

    /**
     * With no argument isRefresh is null, which the loadState observer treats as a full load with
     * page-level state views.
     */
    private fun loadBooks(isRefresh: Boolean? = null) {
        viewModel.loadBookList(isRefresh)
    }

    private fun showDeleteConfirm(bookId: Long) {
        MessageDialog.Builder(this)
            .setTitle("确定删除该书籍？")
            .setLeftBtnText(AppUtils.getString2(R.string.common_cancel))
            .setRightBtnText("删除")
            .setRightBtnClickAction {
                // The outcome comes back asynchronously through viewModel.deleteResult, not from
                // this call.
                viewModel.deleteBookPack(bookId)
            }
            .build().show()
    }

    private fun showRemoveSyncConfirm(bookId: Long) {
        MessageDialog.Builder(this)
            .setTitle("确定移除同步吗？")
            .setLeftBtnText(AppUtils.getString2(R.string.common_cancel))
            .setRightBtnText(AppUtils.getString2(R.string.common_confirm))
            .setRightBtnClickAction {
                syncBookToCard(bookId)
            }
            .build().show()
    }

    private fun onDetailResult(result: ActivityResult) {
        if (result.resultCode == RESULT_OK) {
            loadBooks()
        }
    }

    private fun onBookInfoEditResult(result: ActivityResult) {
        if (result.resultCode == RESULT_OK) {
            loadBooks()
        }
    }

    override fun showEmptyState() {
        super.showEmptyState()
        // If loadService is null or the layout has no btn_new, the safe calls leave the button
        // untouched.
        val btnNew = loadService?.loadLayout?.findViewById<Button?>(R.id.btn_new)
        btnNew?.text = "前往添加"
        btnNew?.setOnClickListener {
            BookFileScanActivity.start(scanLauncher, 0L)
        }
    }

    private fun syncBookToCard(bookId: Long) {
        // Rechecks the device generation at confirm time; if the selected device info is null, a
        // fallback device id is passed on.
        if (UserDeviceManager.getInstance().isSelectedSecondGeneration()) {
            val deviceId = UserDeviceManager.getInstance().selectedDeviceInfo?.deviceId ?: ""
            syncManager.deleteCardPackAll(deviceId, bookId)
        }
    }

    private fun onScanResult(result: ActivityResult) {
        if (result.resultCode == RESULT_OK) {
            loadBooks()
        }
    }

    companion object {
        /**
         * Opens this screen without extras; everything is loaded from the view model once the
         * activity is created.
         */
        fun start(host: Activity) {
            AppUtils.startActivityTo(host, MyBookshelfActivity::class.java)
        }
    }
}
