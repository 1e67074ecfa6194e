/*
 * Shows a card pack's directory tree in a bottom popup and lets the user create, rename, move and
 * delete directories. On attach it subscribes to a CardPackageDetailVM held in the popup's own
 * ViewModelStore and asks it for the tree. Each result from the view model patches the DirAdapter
 * tree in place instead of reloading it. Adding or removing under a parent also redraws every
 * ancestor, and each change posts a global event through the host's EventViewModel. Child input
 * and picker dialogs are kept in fields so the result observers can close them once the view model
 * answers.
 */
package com.cyvoro.miaocard.ui.card.widget.dialog

import android.app.Dialog
import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.ViewModelStore
import androidx.lifecycle.ViewModelStoreOwner
import androidx.recyclerview.widget.RecyclerView
import app.callback.EmptyCallback2
import app.callback.ErrorCallback2
import app.callback.LoadingCallback
import app.cardpack2.DirAdapter
import app.cardpack.CardPackageDetailVM
import com.cyvoro.common.widget.dialog.MessageDialog
import com.cyvoro.common.widget.loadsir.callback.SuccessCallback
import com.cyvoro.common.widget.loadsir.core.LoadSir
import com.cyvoro.miaocard.R
import com.cyvoro.miaocard.ui.card.entity.CardPackDirNode
import com.cyvoro.miaocard.widget.dialog.BottomInputDialog
import com.lxj.xpopup.core.BottomPopupView
import com.lxj.xpopup.util.XPopupUtils
import com.chad.library.adapter.base.entity.node.BaseNode
import app.event2.ScopeEvent
import app.event2.GlobalEvent
import app.event2.viewmodel.EventViewModel
import com.lxj.xpopup.core.PopupInfo
import app.util3.AppUtils
import app.util3.RecyclerViewUtils
import app.util3.logRaw
import app.util3.setVisible

/**
 * Serves as its own ViewModelStoreOwner and as the lifecycle owner for every observer below, so
 * the view model and its subscriptions are tied to this popup rather than to the activity.
 */
class CardPackDirDialog : BottomPopupView, ViewModelStoreOwner, View.OnClickListener {

    // 弹窗自行持有ViewModelStore，从窗口分离时清空
    override val viewModelStore: ViewModelStore
        get() = viewModelStoreHolder

    /**
     * Configures the popup. It has no drag, is destroyed on dismiss, uses a 1 ms animation, closes
     * on outside touch or back, and moves up for the keyboard. Its height is capped at half the
     * app height, so a 2000 px app height gives a 1000 px maximum.
     */
    constructor(context: Context) : super(context) {
        popupInfo = PopupInfo().apply {
            enableDrag = false
            isDestroyOnDismiss = true
            animationDuration = 1
            isDismissOnTouchOutside = true
            isDismissOnBackPressed = true
            isMoveUpToKeyboard = true
            isRequestFocus = true
            hasShadowBg = true
            isCenterHorizontal = false
            maxHeight = XPopupUtils.getAppHeight(context) / 2
        }
    }

    /**
     * Only this constructor sets the pack id and name. With the short constructor, cardPackId
     * stays null and requestCatalogs does nothing.
     */
    constructor(context: Context, cardPackId: Long, cardPackName: String) : this(context) {
        this.cardPackId = cardPackId
        this.cardPackName = cardPackName
    }

    override fun getImplLayoutId() = R.layout.dialog_card_pack_dir_layout

    private var cardPackId: Long? = null
    private var cardPackName: String? = null

    private var loadingDialog: Dialog? = null
    /**
     * Holds the input dialog whose submit reached the view model. The catalogUpdate and
     * selectedNode observers dismiss it, so the dialog stays open until a result arrives.
     */
    private var inputDialog: BottomInputDialog? = null
    /**
     * Holds the move picker so the catalogMove observer can dismiss it after the move result.
     */
    private var selectCatalogDialog: SelectedCardPackCatalogDialog? = null
    private val viewModelStoreHolder by lazy { ViewModelStore() }
    private val contentView by lazy { findViewById<View>(R.id.layout_content) }
    /**
     * Wraps layout_content with loading, empty and error states, all without backgrounds. Retrying
     * from one of these states calls requestCatalogs again.
     */
    private val loadService by lazy {
        LoadSir.Builder().addCallback(LoadingCallback(showBackground = false))
            .addCallback(EmptyCallback2(showBackground = false))
            .addCallback(ErrorCallback2(showBackground = false))
            .build().register(this.contentView) { requestCatalogs() }
    }
    private val adapter by lazy { DirAdapter() }
    private val viewModel by lazy { ViewModelProvider(this).get(CardPackageDetailVM::class.java) }

    override fun onCreate() {
        super.onCreate()
        findViewById<TextView>(R.id.txt_title).text = cardPackName
        findViewById<TextView>(R.id.txt_left).setVisible(false)
        val txtRight = findViewById<TextView>(R.id.txt_right)
        txtRight.text = "新建"
        txtRight.setVisible(true)
        txtRight.setOnClickListener(this)

        findViewById<RecyclerView>(R.id.recyclerView).run {
            RecyclerViewUtils.linear(this)
            RecyclerViewUtils.divider(this)
            adapter = this@CardPackDirDialog.adapter
        }
        // Clicks on items that are not CardPackDirNode are ignored. The arrow expands or collapses
        // only nodes that have children, and "more" opens the operation menu.
        adapter.setOnItemChildClickListener { adapter, view, position ->
            (adapter.getItem(position) as? CardPackDirNode)?.let {
                when (view.id) {
                    R.id.layout_arrow -> {
                        if (!it.childNode.isNullOrEmpty()) {
                            this@CardPackDirDialog.adapter.expandOrCollapse(position, parentPayload = 110)
                        }
                    }
                    R.id.layout_more -> {
                        showCatalogOperateMenu(it)
                    }
                    else -> {}
                }
            }
        }
    }

    /**
     * 获取目录树
     */
    private fun requestCatalogs() {
        // Does nothing until a pack id has been set.
        cardPackId?.let { viewModel.loadDirTree(it) }
    }

    /**
     * 新建子目录
     */
    private fun showCreateSubCatalog(parentCatalogId: Long) {
        // An empty name only logs a message and leaves the dialog open. Otherwise the dialog is
        // stored for later dismissal. A parentCatalogId of 0 creates a top-level directory.
        BottomInputDialog(context).setTitle("新建子目录").setHint("请输入目录名称").setOnSubmitListener { catalogName, dialog ->
            if (catalogName.isEmpty()) {
                logRaw("请输入目录名称")
                return@setOnSubmitListener
            }
            inputDialog = dialog
            viewModel.createCatalog(cardPackId!!, parentCatalogId, catalogName)
        }.show()
    }

    /**
     * 重命名目录
     */
    private fun showRenameCatalog(node: CardPackDirNode) {
        // Pre-fills the dialog with the current name, or with an empty string when the name is
        // null.
        BottomInputDialog(context).setTitle("重命名目录").setHint("请输入目录名称").setContent(node.name ?: "")
            .setOnSubmitListener { catalogName, dialog ->
                if (catalogName.isEmpty()) {
                    logRaw("请输入目录名称")
                    return@setOnSubmitListener
                }
                inputDialog = dialog
                viewModel.renameCatalog(cardPackId!!, node, catalogName)
            }.show()
    }

    /**
     * 移动目录
     */
    private fun showMoveCatalog(node: CardPackDirNode) {
        // The picker is offered only when the tree has items, and it receives the adapter's
        // current data list.
        if (adapter.data.isNotEmpty()) {
            SelectedCardPackCatalogDialog(context, adapter.data as List<CardPackDirNode>).setOnConfirmListener { dialog, selectedCatalog ->
                selectCatalogDialog = dialog
                viewModel.moveCatalog(node, selectedCatalog)
            }.show()
        }
    }

    /**
     * 删除确认框
     */
    private fun showDeleteConfirm(node: CardPackDirNode) {
        // Confirming hands the node to the view model; the adapter is updated later by the
        // deletedNodeLiveData observer.
        MessageDialog.Builder(context).setTitle("目录删除").setMessage("目录删除会删除目录下卡片且无法恢复，请确认").setLeftBtnText(AppUtils.getString2(R.string.common_cancel)).setRightBtnText("删除")
            .setRightBtnClickAction { viewModel.deleteCatalog(node) }.build().show()
    }

    private fun observeState() {
        viewModel.events.run {
            settingEvent.observe(this@CardPackDirDialog) {
                when (it.type) {
                    // Type 1 toggles the modal loading dialog. Type 2 shows the in-content loading
                    // view only when isShow is true; a false value leaves the current state as it
                    // is.
                    1 -> if (it.isShow) showLoading() else dismissLoading()
                    2 -> if (it.isShow) loadService.showCallback(LoadingCallback::class.java)
                    else -> {}
                }
            }
            // Any loadStatusEvent switches to the empty view, whatever its payload.
            loadStatusEvent.observe(this@CardPackDirDialog) { loadService.showCallback(EmptyCallback2::class.java) }
            statusEvent.observe(this@CardPackDirDialog) {
                // Only code 2 shows the error view, but the message shows for every status.
                if (it.errorType == 2) loadService.showCallback(ErrorCallback2::class.java)
                logRaw(it.message)
            }
            successEvent.observe(this@CardPackDirDialog) { loadService.showSuccess() }
        }
    }

    private fun observeViewModel() {
        viewModel.run {
            dirTreeLiveData.observe(this@CardPackDirDialog) {
                // Replaces the whole tree with the loaded list.
                adapter.setList(it)
            }

            catalogUpdateLiveData.observe(this@CardPackDirDialog) {
                inputDialog?.dismiss()
                // An empty view is switched to content so the new node becomes visible. Content
                // stays as it is, and loading or error states are left unchanged.
                val callback = loadService.currentCallback
                if (callback == SuccessCallback::class.java) {
                } else if (callback == EmptyCallback2::class.java) loadService.showSuccess()
                // A parentId of 0 means the node is appended at level 1. Otherwise it is placed
                // under its parent one level deeper; for example, a parent at level 2 gives level
                // 3.
                if (it.parentId == 0L) {
                    it.level = 1
                    adapter.addData(it)
                } else attachToParent(adapter.data, it)
                notifyCatalogChanged(it)
            }

            deletedNodeLiveData.observe(this@CardPackDirDialog) {
                removeCatalog(adapter.data, it)
                notifyCatalogChanged(it)
            }

            selectedNodeLiveData.observe(this@CardPackDirDialog) {
                // The input dialog is dismissed even when the renamed node is null, but null nodes
                // are not refreshed or announced.
                inputDialog?.dismiss()
                if (it != null) {
                    refreshCatalog(it)
                    notifyCatalogChanged(it)
                }
            }

            catalogMoveLiveData.observe(this@CardPackDirDialog) {
                selectCatalogDialog?.dismiss()
                // The pair holds the moved node first and the target directory second.
                this@CardPackDirDialog.moveCatalog(it.first, it.second)
                notifyCatalogChanged(it.first)

            }
        }
    }

    /**
     * 删除目录
     */
    private fun removeCatalog(adapterData: MutableList<BaseNode>, node: CardPackDirNode): Boolean {
        // A top-level node is found by id among the top-level items and removed at that index, and
        // only this path returns true. A nested node is removed from the parent that
        // findParentNode reports, and then its ancestors are redrawn.
        if (node.parentId == 0L) {
            for (i in adapterData.indices) {
                val item: BaseNode = adapterData[i]
                if (item is CardPackDirNode) if (item.id == node.id) {
                    adapter.removeAt(i)
                    return true
                }
            }
        } else {
            val position = adapter.findParentNode(node)
            if (position >= 0) {
                val item = adapter.getItem(position)
                adapter.nodeRemoveData(item, node)
                notifyAncestorsChanged(item as CardPackDirNode)
                // When the parent has no children left, the whole list is refreshed.
                if (item.childNode.isNullOrEmpty()) {
                    adapter.notifyDataSetChanged()
                }
            }
        }
        return false
    }

    /**
     * 移动目录
     */
    private fun moveCatalog(node: CardPackDirNode, targetDir: CardPackDirNode) {
        // Detaches the node from its old place, points it at the target's id, and re-inserts it
        // through the same search used for new nodes.
        removeCatalog(adapter.data, node)
        node.parentId = targetDir.id
        attachToParent(adapter.data, node)
    }

    /**
     * 刷新目录
     */
    private fun refreshCatalog(rootDir: CardPackDirNode) {
        // A top-level node is redrawn at its own position. A nested node is replaced in its
        // parent's child list, and the whole list is refreshed if the parent or the child cannot
        // be found.
        if (rootDir.parentId == 0L) {
            val itemPosition = adapter.data.indexOf(rootDir)
            if (itemPosition >= 0) adapter.notifyItemChanged(itemPosition)
            return
        }
        val position = adapter.findParentNode(rootDir)
        if (position < 0) {
            adapter.notifyDataSetChanged()
            return
        }
        val parentNode: BaseNode = adapter.getItem(position)
        val index = parentNode.childNode?.indexOf(rootDir) ?: -1
        if (index >= 0) {
            adapter.nodeSetData(parentNode, index, rootDir)
        } else adapter.notifyDataSetChanged()
    }

    /**
     * 查找目录并添加到子集
     */
    private fun attachToParent(adapterData: MutableList<BaseNode>, node: CardPackDirNode): Boolean {
        // Searches depth-first through top-level items and then their nested childNode lists, and
        // stops at the first directory whose id equals node.parentId. It returns false when no
        // parent matches, and in that case the node is not added anywhere.
        for (baseNode in adapterData) {
            if (baseNode is CardPackDirNode && baseNode.id == node.parentId) {
                node.level = baseNode.level + 1
                adapter.nodeAddData(baseNode, node)
                notifyAncestorsChanged(baseNode)
                return true
            }
            if (!baseNode.childNode.isNullOrEmpty()) if (attachToParent(baseNode.childNode!!, node)) return true
        }
        return false
    }

    /**
     * 逐级刷新目录及其上级目录
     */
    private fun notifyAncestorsChanged(item: CardPackDirNode) {
        // Redraws the item if it appears in the flat data, then recurses upward until
        // findParentNode returns a negative position.
        val position: Int = adapter.data.indexOf(item)
        if (position >= 0) adapter.notifyItemChanged(position)
        val parentPosition: Int = adapter.findParentNode(item)
        if (parentPosition >= 0) notifyAncestorsChanged(adapter.getItem(parentPosition) as CardPackDirNode)
    }

    /**
     * 发送目录变更事件
     */
    private fun notifyCatalogChanged(node: CardPackDirNode) {
        // The event is sent only when the context is a ViewModelStoreOwner. It is keyed by the
        // GlobalEvent and CardPackDirNode class names joined with "_", with a 0 ms delay.
        if (context is ViewModelStoreOwner) {
            // Uses the host's ViewModelStoreOwner, not this popup's own store, so the event goes
            // to a view model that outlives the popup.
            ViewModelProvider(context as ViewModelStoreOwner).get(EventViewModel::class.java)
                .post(GlobalEvent::class.java.name + "_" + CardPackDirNode::class.java.name, GlobalEvent(1, "", node), 0L)
        }
    }

    /**
     * 显示目录操作菜单
     */
    private fun showCatalogOperateMenu(node: CardPackDirNode) {
        // Operation ids map as 0 create, 1 rename, 2 move and 3 delete. Create and rename open
        // their input dialog 260 ms later.
        CardPackDirOperateDialog(context, node).setOperateListener { operateNode, operateId ->
            operateNode?.let {
                when (operateId) {
                    0 -> {
                        // A directory at level 5 or deeper cannot get children, so a level-4
                        // parent is the deepest one that can still create a child.
                        if (operateNode.level >= 5) {
                            logRaw("该目录层级过深，不能新建目录")
                            return@setOperateListener
                        }
                        postDelayed({ showCreateSubCatalog(operateNode.id) }, 260)
                    }

                    1 -> postDelayed({ showRenameCatalog(operateNode) }, 260)
                    2 -> {
                        showMoveCatalog(operateNode)
                    }
                    3 -> {
                        showDeleteConfirm(operateNode)
                    }
                }
            }
        }.show()
    }

    /**
     * Observers are registered on every attach, before the tree is requested.
     */
    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        observeState()
        observeViewModel()
        requestCatalogs()
    }

    override fun onDetachedFromWindow() {
        // Clearing the store first clears the view model held in it. The loading dialog is then
        // closed so it does not stay on screen after the popup.
        viewModelStore.clear()
        super.onDetachedFromWindow()
        dismissLoading()
    }

    override fun onClick(v: View) {
        if (v.id == R.id.txt_right) {
            // Passing 0 as the parent id creates a top-level directory.
            showCreateSubCatalog(0)
        }
    }

    private fun showLoading() {
        // Shows the dialog only for an activity that is not finishing, after hiding the keyboard.
        // Back cancels it but an outside touch does not, and the reference is kept so
        // dismissLoading can close it.
        if (context is AppCompatActivity && !(context as AppCompatActivity).isFinishing) {
            val activity = context as AppCompatActivity
            AppUtils.hideKeyboardFromActivity(activity)
            loadingDialog = Dialog(activity, R.style.loadingDialogTheme).apply {
                setCancelable(true)
                setCanceledOnTouchOutside(false)
                setContentView(LayoutInflater.from(activity).inflate(R.layout.layout_loading_view, null))
                show()
            }
        }
    }

    /**
     * Does nothing when no loading dialog is showing, and clears the reference so the next
     * showLoading starts fresh.
     */
    private fun dismissLoading() {
        loadingDialog?.dismiss()
        loadingDialog = null
    }
}
