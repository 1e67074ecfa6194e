/*
 * Shows a bottom popup listing card-pack directories as a selectable tree and passes the chosen
 * node to a confirm callback. The list comes from one of two sources: a supplied catalog is
 * deep-copied off the main thread and cut down to nodes whose parentId is 0, or else a
 * non-negative cardPackId asks the view model to load the tree, and its LiveData then fills the
 * adapter. The popup is its own ViewModelStoreOwner, so its view model lives in a private store
 * that is cleared when the view detaches. View-model events drive a LoadSir state layer over the
 * content area and an optional modal loading dialog. onCreate wires the views and adapter
 * listeners, and each attach then registers the observers and starts loading.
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
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.RecyclerView
import app.cardpack.CardPackageDetailVM
import app.cardpack2.SelectableDirAdapter
import app.util3.AppUtils
import app.util3.RecyclerViewUtils
import app.util3.ViewUtils
import app.util3.logRaw
import com.cyvoro.common.widget.loadsir.callback.Callback
import com.cyvoro.common.widget.loadsir.core.LoadService
import com.cyvoro.common.widget.loadsir.core.LoadSir
import com.cyvoro.miaocard.R
import com.cyvoro.miaocard.ui.card.entity.CardPackDirNode
import com.google.gson.ExclusionStrategy
import com.google.gson.FieldAttributes
import com.google.gson.GsonBuilder
import com.google.gson.reflect.TypeToken
import com.lxj.xpopup.core.BottomPopupView
import com.lxj.xpopup.util.XPopupUtils
import com.lxj.xpopup.core.PopupInfo
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import app.callback.EmptyCallback2
import app.callback.ErrorCallback2
import app.callback.LoadingCallback
import com.chad.library.adapter.base.BaseQuickAdapter

class SelectedCardPackCatalogDialog : BottomPopupView, View.OnClickListener,
    ViewModelStoreOwner {

    /**
     * Backing store for viewModelStore, created once per popup instance and cleared in
     * onDetachedFromWindow.
     */
    private val viewModelStoreHolder by lazy { ViewModelStore() }
    /**
     * Resolved lazily because findViewById only finds it after the popup layout is inflated;
     * LoadSir wraps this view.
     */
    private val contentLayout by lazy { findViewById<View>(R.id.layout_content) }
    /**
     * ViewModelProvider(this) uses the popup's own store, so the view model belongs to this popup
     * and not to the hosting activity.
     */
    private val viewModel by lazy {
        ViewModelProvider(this).get(CardPackageDetailVM::class.java)
    }
    /**
     * Holds the modal spinner from showLoadingDialog, or null when none is showing.
     */
    private var loadingDialog: Dialog? = null

    /**
     * Registering wraps contentLayout with loading, empty and error states. A retry tap from those
     * states runs loadData again through ReloadRetryListener.
     */
    private val loadService: LoadService<*> by lazy {
        LoadSir.Builder()
            .addCallback(LoadingCallback(showBackground = false))
            .addCallback(EmptyCallback2(showBackground = false))
            .addCallback(ErrorCallback2(showBackground = false))
            .build()
            .register(contentLayout, ReloadRetryListener(this))
    }
    private val adapter by lazy { SelectableDirAdapter() }
    /**
     * Set only by the Long constructor. If it is null or negative, loadData requests nothing from
     * the view model.
     */
    private var cardPackId: Long? = null
    private var onConfirmListener: ((SelectedCardPackCatalogDialog, CardPackDirNode) -> Unit)? = null
    /**
     * Set by the list constructor. doSetDeepCopyData replaces it with the filtered copy.
     */
    private var catalogList: List<CardPackDirNode>? = null

    private class ReloadRetryListener(private val dialog: SelectedCardPackCatalogDialog) :
        Callback.OnReloadListener {
        override fun onReload(v: View) {
            dialog.loadData()
        }
    }

    /**
     * Used only by the Gson that reads the copy back, so no field named isExpanded is filled from
     * the JSON.
     */
    private class SkipExpandedFieldStrategy : ExclusionStrategy {
        override fun shouldSkipField(f: FieldAttributes?): Boolean {
            return f?.name == "isExpanded"
        }

        override fun shouldSkipClass(clazz: Class<*>?): Boolean {
            return false
        }
    }

    /**
     * Popup options shared by every constructor. Height is capped at half the app height, so an
     * app height of 2000 px gives a maxHeight of 1000. isDestroyOnDismiss means each showing needs
     * a new instance.
     */
    constructor(context: Context) : super(context) {
        popupInfo = PopupInfo().apply {
            this.enableDrag = false
            this.isDestroyOnDismiss = true
            this.animationDuration = 1
            this.isDismissOnTouchOutside = true
            this.isDismissOnBackPressed = true
            this.isMoveUpToKeyboard = false
            this.isRequestFocus = true
            this.hasShadowBg = true
            this.isCenterHorizontal = false
            this.maxHeight = XPopupUtils.getAppHeight(context) / 2
        }
    }

    constructor(context: Context, cardPackId: Long) : this(context) {
        this.cardPackId = cardPackId
    }

    /**
     * A non-empty list given here is used ahead of any cardPackId in loadData.
     */
    constructor(context: Context, catalogList: List<CardPackDirNode>) : this(context) {
        this.catalogList = catalogList
    }

    /**
     * Both header buttons go to onClick. A tap on an item changes the selection, and a tap on a
     * child view may expand or collapse that item.
     */
    override fun onCreate() {
        super.onCreate()
        findViewById<TextView>(R.id.txt_title).text = "请选择要移动的目录"
        findViewById<TextView>(R.id.txt_left).apply {
            ViewUtils.setVisible(this, true)
            setOnClickListener(this@SelectedCardPackCatalogDialog)
        }
        findViewById<TextView>(R.id.txt_right).apply {
            text = "保存"
            ViewUtils.setVisible(this, true)
            setOnClickListener(this@SelectedCardPackCatalogDialog)
        }
        (findViewById<RecyclerView>(R.id.recyclerView)).apply {
            RecyclerViewUtils.linear(this)
            RecyclerViewUtils.divider(this)
            this.adapter = this@SelectedCardPackCatalogDialog.adapter
        }
        adapter.setOnItemClickListener { itemAdapter, _, position -> onItemSelected(itemAdapter, position) }
        adapter.setOnItemChildClickListener { itemAdapter, view, position -> onItemChildClick(itemAdapter, view, position) }
    }

    /**
     * The observers are registered before loadData so that events raised by the load are received.
     */
    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        observeViewModel()
        observeCatalog()
        loadData()
    }

    /**
     * Nulls the reference, so a second call does nothing.
     */
    fun dismissLoading() {
        loadingDialog?.dismiss()
        loadingDialog = null
    }

    /**
     * Clearing the store ends the view model's life as the popup leaves the window.
     */
    override fun onDetachedFromWindow() {
        viewModelStore.clear()
        super.onDetachedFromWindow()
        dismissLoading()
    }

    override fun getImplLayoutId(): Int {
        return R.layout.dialog_card_pack_dir_layout
    }

    /**
     * A tap on the node that is already selected is ignored. Any other tap records its position on
     * the adapter's dirProvider.
     */
    private fun onItemSelected(
        adapter: BaseQuickAdapter<*, *>,
        position: Int
    ) {
        if (this.adapter.dirProvider.selectedNode == this.adapter.getItem(position)) return
        this.adapter.dirProvider.selectedPosition = position
    }

    /**
     * Returns this so the call can be chained after construction. Nothing here dismisses the popup
     * once the listener runs.
     */
    fun setOnConfirmListener(listener: (SelectedCardPackCatalogDialog, CardPackDirNode) -> Unit): SelectedCardPackCatalogDialog {
        this.onConfirmListener = listener
        return this
    }

    /**
     * Only the arrow of a CardPackDirNode that has child nodes toggles its state. Leaf nodes and
     * other child views do nothing.
     */
    private fun onItemChildClick(
        adapter: BaseQuickAdapter<*, *>,
        view: View,
        position: Int
    ) {
        val item = adapter.getItem(position)
        if (item is CardPackDirNode) {
            if (view.id == R.id.layout_arrow) {
                if (item.childNode.isNotEmpty()) {
                    this.adapter.expandOrCollapse(position, parentPayload = 110)
                }
            }
        }
    }

    /**
     * The right button needs a selection. With none, it logs a message and returns without calling
     * the listener.
     */
    override fun onClick(v: View) {
        when (v.id) {
            R.id.txt_left -> dismiss()
            R.id.txt_right -> {
                if (adapter.dirProvider.selectedNode == null) {
                    "请选择目录".logRaw()
                    return
                }
                onConfirmListener?.invoke(this, adapter.dirProvider.selectedNode!!)
            }
        }
    }

    private fun observeCatalog() {
        // Each tree the view model emits replaces the adapter's whole list.
        viewModel.dirTreeLiveData.observe(this) {
            onCatalogChanged(adapter, it)
        }
    }

    private fun onCatalogChanged(
        adapter: SelectableDirAdapter,
        list: List<CardPackDirNode>?
    ) {
        adapter.setList(list)
    }

    /**
     * A non-empty catalogList takes priority; otherwise a cardPackId of zero or more triggers a
     * load. For example, an empty list with an id of -1 starts nothing, and the state layer stays
     * as it is.
     */
    private fun loadData() {
        val mCatalogList = catalogList
        if (!mCatalogList.isNullOrEmpty()) {
            doSetDeepCopyData()
            return
        }
        if (cardPackId?.takeIf { it >= 0L } != null) {
            cardPackId?.let { viewModel.loadDirTree(it) }
        }
    }

    // Deep-copies the given catalog through JSON (without the expanded state) and keeps only root nodes.
    private fun doSetDeepCopyData() {
        lifecycleScope.launchWhenCreated {
            // The loading state is shown on the main thread. The JSON round trip then runs on IO,
            // and setList and showSuccess run after withContext returns.
            loadService.showCallback(LoadingCallback::class.java)
            catalogList = withContext(Dispatchers.IO) {
                val dataTemp = AppUtils.toJson2(catalogList)
                GsonBuilder().setExclusionStrategies(SkipExpandedFieldStrategy())
                    .create()
                    .fromJson<MutableList<CardPackDirNode>>(
                        dataTemp,
                        object : TypeToken<List<CardPackDirNode>>() {}.type
                    ).also { items ->
                        val iterator = items.iterator()
                        while (iterator.hasNext()) {
                            // Only root nodes stay: with parentIds 0, 5 and 0, two nodes remain.
                            if (iterator.next().parentId != 0L) {
                                iterator.remove()
                            }
                        }
                    }
            }
            adapter.setList(catalogList)
            loadService.showSuccess()
        }
    }

    private fun observeViewModel() {
        // Type 1 shows or hides the modal dialog. Type 2 switches to the in-layout loading state
        // only when isShow is true, and has no hide branch. Other types are ignored.
        viewModel.events.settingEvent.observe(this) {
            when (it.type) {
                1 -> {
                    if (it.isShow) {
                        showLoadingDialog()
                    } else {
                        dismissLoading()
                    }
                }
                2 -> {
                    if (it.isShow) {
                        loadService.showCallback(LoadingCallback::class.java)
                    }
                }

                else -> {}
            }
        }

        viewModel.events.loadStatusEvent.observe(this) {
            // Any loadStatusEvent, whatever its payload, shows the empty state.
            loadService.showCallback(EmptyCallback2::class.java)
        }

        viewModel.events.statusEvent.observe(this) {
            // Only type 2 switches to the error view, but the message shows for every type.
            if (it.errorType == 2) {
                loadService.showCallback(ErrorCallback2::class.java)
            }
            it.message.logRaw()
        }

        viewModel.events.successEvent.observe(this) {
            // A success event restores the content view from any state.
            loadService.showSuccess()
        }

    }

    private fun showLoadingDialog() {
        // A dialog is created only when the context is an AppCompatActivity that is not finishing.
        // Otherwise loadingDialog stays unchanged.
        if (context is AppCompatActivity) {
            val activity = (context as AppCompatActivity)
            if (!activity.isFinishing) {
                AppUtils.hideKeyboardFromActivity(activity)
                loadingDialog =
                    Dialog(activity, R.style.loadingDialogTheme).apply {
                        // The back key can cancel the dialog, but a touch outside it cannot.
                        setCancelable(true)
                        setCanceledOnTouchOutside(false)
                        setContentView(
                            LayoutInflater.from(activity)
                                .inflate(R.layout.layout_loading_view, null)
                        )
                        show()
                    }
            }
        }
    }

    /**
     * The same lazily created store is returned on every call.
     */
    override val viewModelStore: ViewModelStore
        get() = viewModelStoreHolder
}
