/*
 * A part-shadow popup that lists card packages and reports the one the user picks. It owns its own
 * ViewModelStore, so a CardPackageSimpleViewModel lives only as long as the popup. When
 * isNeedRequestData is true, onCreate wires the observers and each onShow fetches the list;
 * otherwise callers fill it through the constructor data or setData. A LoadService around the
 * container shows loading, error and empty states, and the container height follows the item
 * count, capped at three fifths of the screen.
 */
package com.cyvoro.miaocard.ui.card.widget.dialog

import android.annotation.SuppressLint
import android.content.Context
import android.view.View
import android.view.ViewGroup.LayoutParams.WRAP_CONTENT
import android.widget.TextView
import androidx.core.view.updateLayoutParams
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleEventObserver
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.ViewModelStore
import androidx.lifecycle.ViewModelStoreOwner
import androidx.recyclerview.widget.RecyclerView
import app.callback.EmptyCallback2
import app.callback.ErrorCallback2
import app.callback.LoadingCallback
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.cyvoro.common.widget.loadsir.core.LoadService
import com.cyvoro.common.widget.loadsir.core.LoadSir
import com.cyvoro.miaocard.R
import com.cyvoro.miaocard.bean.card.CardPackageSimple
import com.lxj.xpopup.core.PopupInfo
import com.lxj.xpopup.impl.PartShadowPopupView
import com.lxj.xpopup.util.XPopupUtils
import kotlin.math.max
import kotlin.math.min
import app.util3.AppUtils.getColor
import app.util3.AppUtils.getDimen
import app.util3.RecyclerViewUtils
import app.cardpack.CardPackageSimpleViewModel

/**
 * 卡包列表，用于显示卡包列表，选择卡包
 */
@SuppressLint("ViewConstructor")
class CardPackListDialog @JvmOverloads constructor(
    context: Context,
    atView: View? = null,
    data: MutableList<CardPackageSimple>? = arrayListOf(),
    private var selectedCardPack: CardPackageSimple? = null,
    private val isNeedRequestData: Boolean = false//是否需要请求数据，否则将直接显示data的数据
) : PartShadowPopupView(context), ViewModelStoreOwner {
    /**
     * Created on first access; it is cleared on ON_DESTROY only when observeData has registered
     * that observer.
     */
    private val viewModelStoreLazy by lazy {
        ViewModelStore()
    }
    override val viewModelStore: ViewModelStore
        get() = viewModelStoreLazy
    private val viewModel by lazy {
        ViewModelProvider(this).get(CardPackageSimpleViewModel::class.java)
    }

    private val rvCardPack by lazy {
        findViewById<RecyclerView>(R.id.rv_card_pack)
    }

    private val layoutViewRoot by lazy {
        findViewById<View>(R.id.layout_view_root)
    }

    private val layoutContainer by lazy {
        findViewById<View>(R.id.layout_container)
    }
    private var onItemSelected: ((CardPackageSimple) -> Unit)? = null
    private var onDataLoaded: ((List<CardPackageSimple>) -> Unit)? = null

    fun setOnItemSelectedListener(listener: ((CardPackageSimple) -> Unit)?) {
        onItemSelected = listener
    }

    fun setOnDataLoadedListener(listener: ((List<CardPackageSimple>) -> Unit)?) {
        onDataLoaded = listener
    }

    /**
     * Runs from onCreate when isNeedRequestData is set, so the observers exist before onShow calls
     * requestData; the popup itself serves as LifecycleOwner.
     */
    fun observeData() {
        lifecycle.addObserver(object : LifecycleEventObserver {
            override fun onStateChanged(source: LifecycleOwner, event: Lifecycle.Event) {
                if (event == Lifecycle.Event.ON_DESTROY) {
                    viewModelStore.clear()
                }
            }
        })
        viewModel.stateLiveData.observe(this) { stateEvent ->
            when (stateEvent.state) {
                // While loading, the container is held to at least a third of the screen, e.g. 640
                // px on a 1920 px screen, so the loading view is not squeezed.
                0 -> {
                    loadService.showCallback(LoadingCallback::class.java)
                    layoutContainer.updateLayoutParams {
                        height = max(
                            loadService.loadLayout.height,
                            XPopupUtils.getScreenHeight(context) / 3
                        )
                    }
                }
                1 -> {
                    loadService.showSuccess()
                }
                2 -> {
                    loadService.showCallback(ErrorCallback2::class.java)
                }
                // Clears old rows before showing the empty view so stale items cannot reappear;
                // state values other than 0, 1, 2 and 4 change nothing.
                4 -> {
                    adapter.setList(emptyList())
                    loadService.showCallback(EmptyCallback2::class.java)
                }
            }
        }
        viewModel.cardPackageListLiveData.observe(this) {
            setData(it)
            //根布局高度自适应，容器高度按条目数量计算且不超过最大高度
            layoutViewRoot.updateLayoutParams { height = WRAP_CONTENT }
            // Container height is item height times row count, capped at maxHeight: ten rows of
            // 120 px give 1200, cut to 1152 on a 1920 px screen.
            if (maxHeight != 0) {
                val itemNormalHeight = getDimen(R.dimen.item_height_normal).toFloat()
                layoutContainer.updateLayoutParams {
                    height = min((itemNormalHeight * adapter.itemCount).toInt(), maxHeight)
                }
            }
        }
    }

    /**
     * Multiplies before dividing because the arithmetic is on integers: 1920 * 3 / 5 = 1152.
     */
    override fun getMaxHeight(): Int {
        return XPopupUtils.getScreenHeight(context) * 3 / 5
    }

    private fun requestData() {
        viewModel.getCardPackageNameAndIds()
    }

    /**
     * Built on first use, normally in onCreate, from the constructor list, with the highlight
     * seeded from selectedCardPack.
     */
    private val adapter by lazy {
        CardPackAdapter(data).apply {
            selectedItem = selectedCardPack
            // Always dismisses first; the listener fires only when the clicked id differs from the
            // current one, so tapping the selected pack just closes the popup.
            setOnItemClickListener { adapter, view, position ->
                dismiss()
                if (selectedItem?.id != getItem(position).id) {
                    onItemSelected?.invoke(selectAt(position))
                }
            }
        }
    }

    public fun setData(data: List<CardPackageSimple>) {
        adapter.setList(data)
    }

    override fun onCreate() {
        super.onCreate()
        /**
         * 初始化
         */
        RecyclerViewUtils.linear(RecyclerViewUtils.divider(rvCardPack) {
            setDivider(1, false)
            setColor(getColor(R.color.config_color_separator))
            setMargin(16, 16)
        }).run {
            adapter = this@CardPackListDialog.adapter
        }
        if (isNeedRequestData) {
            observeData()
        }
    }

    override fun onShow() {
        super.onShow()
        if (isNeedRequestData) {
            requestData()
        }
    }

    @SuppressLint("SetTextI18n")
    class CardPackAdapter(
        data: MutableList<CardPackageSimple>? = null,
    ) : BaseQuickAdapter<CardPackageSimple, BaseViewHolder>(
        R.layout.mc_text_simple_layout, data
    ) {
        var selectedItem: CardPackageSimple? = null
        /**
         * Highlights by id, so a different instance with the same id as selectedItem still shows
         * as selected.
         */
        override fun convert(holder: BaseViewHolder, item: CardPackageSimple) {
            holder.getView<TextView>(R.id.text_view).apply {
                text = item.name
                isSelected = item.id == selectedItem?.id
            }
        }

        /**
         * Records the item at position as selected and returns it; it does not rebind rows, so
         * other rows keep their old highlight until they are next bound.
         */
        fun selectAt(position: Int): CardPackageSimple {
            this.selectedItem = getItem(position)
            return getItem(position)
        }
    }

    /**
     * Wraps layoutContainer, so the state views replace only the list area; tapping the error or
     * empty view calls requestData again.
     */
    private val loadService: LoadService<*> by lazy {
        LoadSir.Builder()
            .addCallback(LoadingCallback(showBackground = false))
            .addCallback(EmptyCallback2(showBackground = false))
            .addCallback(ErrorCallback2(showBackground = false))
            .build()
            .register(layoutContainer) {
                //点击重试
                requestData()
            }
    }


    /**
     * Re-anchors the popup to the given view and shows it at once.
     */
    fun setAtView(atView: View) {
        popupInfo?.atView = atView
        super.show()
    }

    /**
     * Installs a fresh PopupInfo that closes on back or outside touch and does not take focus or
     * move for the keyboard; a duration of 1 makes the animation nearly instant, and the anchor
     * may stay null until setAtView supplies one.
     */
    init {
        popupInfo = PopupInfo()
        popupInfo.apply {
            isDismissOnBackPressed = true
            isDismissOnTouchOutside = true
            isMoveUpToKeyboard = false
            isRequestFocus = false
            animationDuration = 1
            this.atView = atView
        }
    }

    /**
     * This layout must contain rv_card_pack, layout_view_root and layout_container, which the lazy
     * lookups expect.
     */
    override fun getImplLayoutId(): Int {
        return R.layout.dialog_card_pack_list_layout
    }
}
