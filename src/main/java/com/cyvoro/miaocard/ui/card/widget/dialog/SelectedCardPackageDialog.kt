/*
 * Shows a drop-down popup that lists card packages, with an "全部卡片" entry always first, and keeps
 * track of which row is selected. The popup is its own ViewModelStoreOwner, so its
 * CardPackageSimpleViewModel lives only as long as the popup. onCreate sets up the list and the
 * LiveData observers, then starts a load. Load states drive a LoadService that wraps the list
 * container, and each new list goes through updateList, which restores the earlier selection by
 * id. Callers mark the data stale with selectCardPackage or requestRefresh, and the reload then
 * runs on the next dismiss.
 */
package com.cyvoro.miaocard.ui.card.widget.dialog

import android.content.Context
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleEventObserver
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.ViewModelStore
import androidx.lifecycle.ViewModelStoreOwner
import androidx.recyclerview.widget.RecyclerView
import app.cardpack.CardPackageSimpleViewModel
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.cyvoro.common.widget.loadsir.core.LoadService
import com.cyvoro.common.widget.loadsir.core.LoadSir
import com.cyvoro.miaocard.R
import com.cyvoro.miaocard.bean.card.CardPackageSimple
import com.lxj.xpopup.impl.PartShadowPopupView
import com.lxj.xpopup.util.XPopupUtils
import com.chad.library.adapter.base.listener.OnItemClickListener
import com.lxj.xpopup.core.PopupInfo
import app.callback.EmptyCallback2
import app.callback.ErrorCallback2
import app.callback.LoadingCallback
import app.state.LoadStateEvent2
import app.util3.AppUtils
import app.util3.RecyclerViewUtils
import com.chad.library.adapter.base.BaseQuickAdapter

class SelectedCardPackageDialog(context: Context) : PartShadowPopupView(context), ViewModelStoreOwner {

    /**
     * Backs viewModelStore. onLifecycleEvent clears it on ON_DESTROY, which releases the view
     * model.
     */
    private val viewModelStoreHolder: ViewModelStore by lazy {
        ViewModelStore()
    }

    /**
     * Passing this popup as the store owner scopes the view model to the popup rather than to the
     * hosting screen.
     */
    private val viewModel: CardPackageSimpleViewModel by lazy {
        ViewModelProvider(this)[CardPackageSimpleViewModel::class.java]
    }
    private val layoutContainer: View by lazy {
        findViewById(R.id.layout_container)
    }
    private val layoutViewRoot: View by lazy {
        findViewById(R.id.layout_view_root)
    }
    private val recyclerView by lazy {
        findViewById<RecyclerView>(R.id.rv_card_type)
    }

    /**
     * Wraps layoutContainer in a load layout with loading, empty and error views, none of which
     * draws a background. The retry callback reloads the list. Because the property is lazy, the
     * container is registered on first access, normally from onLoadStateChanged.
     */
    private val loadService: LoadService<*> by lazy {
        LoadSir.Builder()
            .addCallback(LoadingCallback(showBackground = false))
            .addCallback(EmptyCallback2(showBackground = false))
            .addCallback(ErrorCallback2(showBackground = false))
            .build()
            .register(layoutContainer) {
                loadCardPackages()
            }
    }

    private val adapter: CardTypeAdapter by lazy {

        // Every row click dismisses the popup first, before the clicked position is compared, so
        // tapping the row that is already selected also closes it.
        CardTypeAdapter().apply {
            setPreClickAction {
                this@SelectedCardPackageDialog.dismiss()
            }
        }
    }

    private var needRefresh = true


    init {
        //弹窗配置
        popupInfo = PopupInfo()
        popupInfo.run {
            isDismissOnBackPressed = true
            isDismissOnTouchOutside = true
            isMoveUpToKeyboard = false
            isRequestFocus = false
            animationDuration = 1
        }
    }

    override val viewModelStore: ViewModelStore
        get() = viewModelStoreHolder

    override fun onCreate() {
        super.onCreate()

        recyclerView.run {
            RecyclerViewUtils.linear(this)
            RecyclerViewUtils.spacing(this, 10)
            adapter = this@SelectedCardPackageDialog.adapter
        }

        // The observer uses the popup's own lifecycle, so the view model store is cleared when the
        // popup is destroyed.
        lifecycle.addObserver(LifecycleEventObserver { owner, event -> onLifecycleEvent(owner, event) })
        // Both observers are bound to the popup's lifecycle, so LiveData updates reach them only
        // while that lifecycle is active.
        viewModel.stateLiveData.observe(this, this::onLoadStateChanged)
        viewModel.cardPackageListLiveData.observe(this, this::onCardPackagesChanged)

        loadCardPackages()
    }

    override fun onDismiss() {
        super.onDismiss()
        // Reloads at most once each time needRefresh is set. The flag starts true, so the first
        // onDismiss() also reloads.
        if (needRefresh) {
            needRefresh = false
            loadCardPackages()
        }
    }


    override fun getImplLayoutId(): Int {
        return R.layout.layout_selected_card_type_layout
    }

    override fun getMaxHeight(): Int {
        // Limits the popup to three fifths of the app height. For example, 2000 px gives a maximum
        // of 1200 px.
        return XPopupUtils.getAppHeight(context) * 3 / 5
    }


    private fun onLifecycleEvent(owner: LifecycleOwner, event: Lifecycle.Event) {
        when (event) {
            Lifecycle.Event.ON_DESTROY -> {
                viewModelStore.clear()
            }
            else -> Unit
        }

    }

    private fun onLoadStateChanged(event: LoadStateEvent2<*>) {
        //0:加载中 1:成功 2:失败 4:空
        when (event.state) {
            0 -> {
                loadService.showCallback(LoadingCallback::class.java)

                val params = layoutContainer.layoutParams
                // Keeps the loading view at least a third of XPopupUtils.getAppHeight(context) tall, so it does not
                // collapse while the list has no rows.
                params.height = loadService.loadLayout.height.coerceAtLeast(XPopupUtils.getAppHeight(context) / 3)
                layoutContainer.layoutParams = params
            }
            1 -> {
                loadService.showSuccess()
            }
            2 -> {
                loadService.showCallback(ErrorCallback2::class.java)
            }
            4 -> {
                // When the list is empty and the selection was not "全部卡片", the selection is reset
                // and the listener gets a fresh "全部卡片" with a null id. This makes the caller fall
                // back to all cards before the rows are cleared.
                if (adapter.selectedPosition != 0) {
                    adapter.selectedPosition = 0
                    adapter.getOnSelectedAction()?.invoke(CardPackageSimple(null, "全部卡片"))
                }
                adapter.setList(emptyList())
                loadService.showCallback(EmptyCallback2::class.java)
            }
        }
    }

    private fun onCardPackagesChanged(list: List<CardPackageSimple>) {
        updateList(list)

        val params = layoutViewRoot.layoutParams
        // Resetting the root to WRAP_CONTENT lets it grow or shrink with the new list before the
        // container height is recalculated.
        params.height = ViewGroup.LayoutParams.WRAP_CONTENT
        layoutViewRoot.layoutParams = params

        if (getMaxHeight() != 0) {
            // This dimension serves as the height of one row. adapter.itemCount already includes
            // the "全部卡片" row, because updateList ran just before.
            val otherHeight = AppUtils.getDimen(R.dimen.item_height_normal)
            val itemsHeight = otherHeight * adapter.itemCount
            val listParams = layoutContainer.layoutParams
            // Capped at getMaxHeight(). For example, a 50 px item height with 8 items (7 packages plus
            // "全部卡片") asks for 400 px, unless getMaxHeight() is lower.
            listParams.height = itemsHeight.toInt().coerceAtMost(getMaxHeight())
            layoutContainer.layoutParams = listParams
        }
    }


    /**
     * A non-null id that matches the selected package moves the selection back to "全部卡片". A null
     * id only marks the list for a refresh.
     */
    fun selectCardPackage(cardPackId: Long?) {

        cardPackId?.let {
            // Only the adapter state changes here; the actual reload waits for the next onDismiss().
            adapter.clearSelectionIfMatch(it)
        }

        //告诉ui，需要刷新
        needRefresh = true
    }

    /**
     * May return the "全部卡片" entry, whose id is null. Returns null when there are no rows, or when
     * selectedPosition has gone past a shorter list.
     */
    fun getSelectedCardPackage(): CardPackageSimple? {

        if (adapter.itemCount == 0) {
            return null
        }

        if (adapter.selectedPosition >= adapter.itemCount) {
            return null
        }

        return adapter.getItem(adapter.selectedPosition)
    }

    /**
     * Results come back through stateLiveData and cardPackageListLiveData, which are observed in
     * onCreate.
     */
    private fun loadCardPackages() {
        viewModel.getCardPackageNameAndIds()
    }

    private fun updateList(list: List<CardPackageSimple>) {

        //将上次刷新之前选中的卡包类型记下。防止刷新后用户的选中被重置
        val lastSelected = getSelectedCardPackage()

        // Index 0 is always "全部卡片" with a null id, so selectedPosition 0 means all packages.
        val newList = mutableListOf(CardPackageSimple(null, "全部卡片")).apply {

            addAll(list)
        }

        // Matches rows by id, so a selected "全部卡片" with a null id maps back to index 0. For
        // example, a package with id 7 selected at index 3 that now sits at index 2 gives
        // selectedPosition 2. When the adapter had no rows, lastSelected is null and the list is
        // set without any change to the selection.
        lastSelected?.also { selectedCardPackage ->

            for (i in newList.indices) {
                if (selectedCardPackage.id == newList[i].id) {

                    // Set before setList so rows bound for the new list already see the restored
                    // position.
                    adapter.selectedPosition = i
                    adapter.setList(newList)
                    return
                }
            }

            //到这里说明列表中已经没有之前选中的卡包了
            if (adapter.selectedPosition != 0) {
                //默认选中第一个
                adapter.selectedPosition = 0
                adapter.getOnSelectedAction()?.invoke(newList[0])
            }
        }

        adapter.setList(newList)
    }

    fun setOnSelectedAction(onSelectedAction: (cardPackage: CardPackageSimple?) -> Unit) {
        adapter.setOnSelectedAction(onSelectedAction)
    }

    fun requestRefresh() {
        needRefresh = true
    }


    fun showAt(atView: View) {

        // Sets the anchor before show(), so the part-shadow popup is placed against atView.
        popupInfo?.atView = atView

        super.show()
    }

    /**
     * Keeps the selected row in selectedPosition, marks it through the text view's selected state,
     * and reports changes through onSelectedAction. The adapter registers itself as its own item
     * click listener.
     */
    internal class CardTypeAdapter : BaseQuickAdapter<CardPackageSimple, BaseViewHolder>(R.layout.item_card_type), OnItemClickListener {
        //目前选中位置
        var selectedPosition = 0

        //被选中事件
        private var onSelectedAction: ((CardPackageSimple) -> Unit)? = null

        private var preClickAction: (() -> Unit)? = null

        init {
            setOnItemClickListener(this)
        }


        override fun convert(holder: BaseViewHolder, item: CardPackageSimple) {
            val textView = holder.getView<TextView>(R.id.txt_type)
            textView.text = item.name

            //更新被选择状态
            textView.isSelected = selectedPosition == holder.bindingAdapterPosition
        }

        /**
         * Returns true when the selection was reset to 0, or when selectedPosition is past the
         * end. In the second case the rows are only rebound and selectedPosition is left
         * unchanged. Returns false when the selection is already 0 or belongs to another id.
         */
        fun clearSelectionIfMatch(cardPackId: Long): Boolean {

            if (selectedPosition == 0) {
                return false
            }
            if (selectedPosition >= itemCount) {
                notifyDataSetChanged()
                return true
            }

            val id = getItem(selectedPosition).id
            if (id != null && id == cardPackId) {

                //如果刚好处于选中卡包，那么将选中状态设置为“全部卡片”
                selectedPosition = 0
                notifyDataSetChanged()

                return true
            }

            return false
        }

        fun getPreClickAction(): (() -> Unit)? {
            return preClickAction
        }

        fun getOnSelectedAction(): ((CardPackageSimple) -> Unit)? {
            return onSelectedAction
        }

        /**
         * 设置被选中事件
         */
        fun setOnSelectedAction(onSelectedAction: ((CardPackageSimple) -> Unit)?) {
            this.onSelectedAction = onSelectedAction
        }

        fun setPreClickAction(preClickAction: (() -> Unit)?) {
            this.preClickAction = preClickAction
        }


        override fun onItemClick(
            adapter: BaseQuickAdapter<*, *>,
            view: View,
            position: Int
        ) {

            preClickAction?.invoke()

            val lastSelectedPosition = selectedPosition
            // Clicking the current row stops here, after the popup has been dismissed, so the
            // listener is not called.
            if (lastSelectedPosition == position) {
                return
            }
            //更新选中状态
            selectedPosition = position

            // Rebinds only the old row and the new row, so convert updates their selected state.
            notifyItemChanged(lastSelectedPosition)
            notifyItemChanged(selectedPosition)

            // Passes the clicked item, which is "全部卡片" with a null id when position is 0.
            onSelectedAction?.invoke(getItem(position))

        }

    }
}
