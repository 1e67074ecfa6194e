/*
 * Shows the user's listening packs in a two-column paged grid, where they can create and delete
 * packs and, on a second-generation device, remove a pack's sync from the device.
 * ListeningViewModel does the loading, creating, deleting and storage lookups, and initListener
 * observes its LiveData. After a successful create or delete, or an OK result from the detail
 * screen, refreshList reloads with isRefresh null, which drives the full-page loading, error,
 * empty and success states. Pull-to-refresh and load-more pass true or false instead, so their
 * results only finish the refresh layout's indicators.
 */
package com.cyvoro.miaocard.ui.listening.activity

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.view.View
import androidx.activity.result.ActivityResultLauncher
import androidx.activity.result.contract.ActivityResultContracts
import app.base.SimpleBaseActivity
import app.event2.GlobalEvent
import app.event2.observeGlobalEvent
import app.grid.GridRowSpacingDecoration
import app.listening2.ListeningViewModel
import app.callback.EmptyCallback2
import menu.CenterListMenuItem
import app.ui.adapter.ListeningPackAdapter
import app.util3.AppUtils
import app.util3.ClickUtils
import app.util3.DensityUtils
import app.util3.RecyclerViewUtils
import app.util3.RefreshUtils
import com.cyvoro.common.util.ViewUtils
import app.util3.logRaw
import com.cyvoro.common.widget.dialog.MessageDialog
import com.cyvoro.common.widget.loadsir.callback.Callback
import com.cyvoro.miaocard.R
import com.cyvoro.miaocard.bean.listening.ListeningPack
import com.cyvoro.miaocard.databinding.ActivityMyListeningLayoutBinding
import com.cyvoro.miaocard.manager.UserDeviceManager
import com.cyvoro.miaocard.ui.listening.dialog.NewListeningDialog
import com.cyvoro.miaocard.widget.dialog.CenterListMenuDialog
import device.vm.DeviceCmdVM

class MyListeningActivity : SimpleBaseActivity<ListeningViewModel, ActivityMyListeningLayoutBinding>() {

    companion object {
        @JvmStatic
        fun start(host: Activity) {
            AppUtils.startActivityTo(host, MyListeningActivity::class.java)
        }
    }

    private val adapter: ListeningPackAdapter by lazy { ListeningPackAdapter() }
    /**
     * Holds the dialog whose confirm started a create, so the savedPackLiveData observer can
     * dismiss it once the pack is saved; null until the first confirm.
     */
    private var listeningDialog: NewListeningDialog? = null
    /**
     * Set by global event 5000 and cleared in onResume, so each event causes at most one storage
     * request per resume.
     */
    private var pendingRefresh = false

    // ActivityResultLauncher for detail
    private val detailLauncher: ActivityResultLauncher<Intent> = registerForActivityResult(ActivityResultContracts.StartActivityForResult()) { result ->
        if (result.resultCode == RESULT_OK) refreshList()
    }
    /**
     * Created on first access, which only happens on paths gated by a second-generation device
     * check.
     */
    private val syncViewModel by lazy { DeviceCmdVM.obtain(this) }

    override fun initData(extras: Bundle?) {
        val rv = binding.recyclerView
        // Two columns per row.
        RecyclerViewUtils.grid(rv, 2)
        rv.addItemDecoration(
            GridRowSpacingDecoration(DensityUtils.dpToPx(8), DensityUtils.dpToPx(12), true)
        )
        rv.adapter = adapter
        // click item -> launch detail with data
        adapter.setOnItemClickListener { _, _, pos ->
            ListeningDetailActivity.start(detailLauncher, adapter.getItem(pos))
        }
        // The position is captured at long-press time and reused when a menu item is picked. Items
        // are matched by id, not by their index in the menu, so hiding item 1 does not shift what
        // item 2 does.
        adapter.setOnItemLongClickListener { _, _, position ->
            val items = mutableListOf<CenterListMenuItem>()
            //第二代设备显示移除同步
            val del=UserDeviceManager.getInstance().selectedDeviceInfo?.isSecondGenerationDevice()
            // del is null when no device is selected; the == true check hides the option in that
            // case as well.
            if (del==true){
                items.add(CenterListMenuItem(1,"移除同步",R.drawable.ic_remove_sync))
            }

            items.add(
                CenterListMenuItem(
                    2,
                    "删除听力",
                    R.drawable.ic_card_menu_delete,
                    true,
                )
            )
            CenterListMenuDialog(this)
                .setList(items)
                .setListener(object : CenterListMenuDialog.OnItemSelectListener {
                    override fun onItemSelected(index: Int, item: CenterListMenuItem) {
                        when (item.id) {
                            1 -> {
                                val cardItem = adapter.getItem(position)
                                showRemoveSyncConfirm(cardItem.id)
                            }

                            2 -> {
                                val cardItem = adapter.getItem(position)
                                showDeleteConfirm(cardItem)
                            }

                        }
                    }
                })
                .show()
            // Reports the long press as handled.
            return@setOnItemLongClickListener true
        }
        // refresh
        RefreshUtils.setOnRefresh(binding.smartRefreshLayout) {
            // true marks a pull-to-refresh and false a load-more, so the state observer below only
            // finishes the matching indicator.
            refreshList(true)
        }
        RefreshUtils.setOnLoadMore(binding.smartRefreshLayout) {
            refreshList(false)
        }
        // Checked once at setup, so selecting a second-generation device later does not register
        // this observer.
        if (UserDeviceManager.getInstance().isSelectedSecondGeneration()){
            observeViewModel(syncViewModel)
        }

    }

    // 显示删除确认 Dialog
    private fun showDeleteConfirm(pack: ListeningPack) {
        MessageDialog.Builder(this)
            .setTitle("确定删除该听力包?")
            .setLeftBtnText(AppUtils.getString2(R.string.common_cancel))
            .setRightBtnText("删除")
            .setRightBtnClickAction {
                // The result comes back through deleteResultLiveData, which reloads the list on
                // success.
                viewModel.deleteListeningPack(pack.id)
            }
            .build()
            .show()
    }
    override fun onDataLoaded() {
        // Debounced so repeated taps do not open several create dialogs.
        ClickUtils.setOnDebouncedClickListeners(binding.layoutListeningNew) { v ->
            if (v == binding.layoutListeningNew) {
                showNewListeningDialog()
            }
        }
    }

    /**
     * The loading, empty and error states are drawn over this view rather than the whole screen.
     */
    override fun getLoadLayout(): View {
        return binding.layoutContent
    }

    override fun onViewCreated() {
        refreshList()
    }

    /**
     * A retry from the error state repeats the initial full-page load.
     */
    override fun onReload() {
        super.onReload()
        onViewCreated()
    }

    override fun initObserver() {
        // 收到 code 为 5000 的全局事件时，标记在 onResume 中刷新存储信息
        GlobalEvent.observeGlobalEvent(this) { event ->
            if (event.code == 5000) {
                // Deferred to onResume, so the storage request also runs when the event arrives
                // while another screen is on top.
                pendingRefresh = true
            }
        }
    }

    override fun getEmptyCallback(): Callback {
        return EmptyCallback2(
            R.layout.state_empty_with_add_layout,
        )
    }

    override fun showEmptyState() {
        super.showEmptyState()
        // The empty layout's add button only exists after super shows the empty state, so it is
        // looked up here on every show.
        loadService?.loadLayout?.findViewById<View?>(R.id.btn_new)?.setOnClickListener {
            showNewListeningDialog()
        }
    }


    override fun initListener() {
        viewModel.storageInfoLiveData.observe(this) { info ->
            binding.txtSubTitle.text = (info.usedSpace / 1024 / 1024).toString() + "M/" + (info.maxSpace / 1024 / 1024) + "M"
            ViewUtils.setVisible(binding.txtSubTitle, true)
        }
        viewModel.resultLiveData.observe(this) { result ->
            // 0 加载中，1 成功，2 失败，4 空数据
            when (result.state) {
                0 -> if (result.isRefresh == null) showLoadingState()
                2 -> if (result.isRefresh==null) {
                    showErrorState(null)
                }else if (result.isRefresh == true) {
                    binding.smartRefreshLayout.finishRefresh()
                } else if (result.isRefresh == false) {
                    binding.smartRefreshLayout.finishLoadMore()
                }
                1 -> {
                    if (result.isRefresh==null) showSuccessState()
                }
                4 -> {
                    // The list is cleared for full loads and refreshes; an empty load-more keeps
                    // the items already shown.
                    if (result.isRefresh != false) adapter.setList(emptyList())
                    if (result.isRefresh == null) {
                        showEmptyState()
                    } else if (result.isRefresh == true) {
                        binding.smartRefreshLayout.finishRefresh()
                    } else if (result.isRefresh == false) {
                        binding.smartRefreshLayout.finishLoadMore()
                    }
                }
            }
        }
        viewModel.packPageLiveData.observe(this) { data ->
            RefreshUtils.loadPage(adapter, data, binding.smartRefreshLayout)
            // On a first page, scroll back to the top so a refresh does not leave the user deep in
            // the old list.
            if (data.isFirstPage) {
                binding.recyclerView.scrollToPosition(0)
            }
        }
        viewModel.savedPackLiveData.observe(this) { pack ->
            listeningDialog?.dismiss()
            refreshList()
        }
        viewModel.deleteResultLiveData.observe(this) { ok ->
            if (ok) {
                logRaw("删除成功")
                refreshList()
            }
        }
        if (UserDeviceManager.getInstance().isSelectedSecondGeneration()) {
            // Only confirms that the DeleteCardPack command was sent; the list is not reloaded.
            syncViewModel.getResults().observe(this) { result ->
                if (result.cmdType==DeviceCmdVM.CmdType.DeleteCardPack){
                    logRaw("移除同步命令发送成功")
                }
            }
        }
    }

    private fun showNewListeningDialog() {
        NewListeningDialog(this)
            .setConfirmListener { dialog, name, iconUri ->
                listeningDialog = dialog
                viewModel.createListeningPack(name, iconUri)
            }
            .show()
    }

    private fun refreshList(isRefresh: Boolean? = null) {
        // Omitting the argument (null) selects the full-page state handling in resultLiveData.
        viewModel.loadListeningList(isRefresh)
    }

    override fun getTitleText(): String {
        return "我的听力"
    }

    override fun onResume() {
        super.onResume()
        if (pendingRefresh) {
            // Cleared before the request so a later resume does not repeat it without a new event.
            pendingRefresh = false
            viewModel.requestUserStorageInfo()
        }
    }
    /**移除同步确认 Dialog
     */
    private fun showRemoveSyncConfirm(listeningId: Long) {
        MessageDialog.Builder(this)
            .setTitle("确定移除同步吗？")
            .setLeftBtnText(AppUtils.getString2(R.string.common_cancel))
            .setRightBtnText(AppUtils.getString2(R.string.common_confirm))
            .setRightBtnClickAction {
                syncListeningToDevice(listeningId)
            }
            .build()
            .show()
    }
    // 向设备发送移除同步命令

    private fun syncListeningToDevice(listeningId: Long) {
        val isSelectedSecondGeneration = UserDeviceManager.getInstance().isSelectedSecondGeneration()
        // The second-generation check is repeated at send time. With no selected device, the
        // device id falls back to an empty string.
        if (isSelectedSecondGeneration) {
            val deviceInfo = UserDeviceManager.getInstance().selectedDeviceInfo
            syncViewModel.deleteCardPackFromDevice(deviceInfo?.deviceId ?: "", listeningId)
        }
    }
}
