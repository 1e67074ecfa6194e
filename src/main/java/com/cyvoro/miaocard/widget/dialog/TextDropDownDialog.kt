package com.cyvoro.miaocard.widget.dialog

import android.content.Context
import android.view.View
import androidx.recyclerview.widget.RecyclerView
import animator.PopupAnimator
import com.cyvoro.common.widget.loadsir.callback.Callback
import com.cyvoro.common.widget.loadsir.core.LoadService
import com.cyvoro.common.widget.loadsir.core.LoadSir
import com.cyvoro.miaocard.R
import com.lxj.xpopup.core.AttachPopupView
import com.lxj.xpopup.enums.PopupType
import com.lxj.xpopup.util.XPopupUtils
import dropdown.DropDownAnimator
import dropdown.TextDropDownAdapter
import enums.PopupPosition
import enums.PopupType
import loadstate.EmptyCallback2
import loadstate.ErrorCallback2
import loadstate.LoadingCallback
import popup.PopupConfig
import app.util3.AppUtils
import app.util3.DensityUtils
import app.util3.RecyclerViewUtils

/**
 * Drop-down list anchored under a view. It shows a list, empty, error or loading state over the
 * same container, and its height is capped at 300dp.
 */
class TextDropDownDialog : AttachPopupView {

    constructor(context: Context) : super(context) {
        initPopupConfig()
    }

    constructor(context: Context, atView: View) : super(context) {
       initPopupConfig(atView)
    }

    override fun getImplLayoutId(): Int {
        return R.layout.dialog_text_drop_down_layout
    }

    val adapter: TextDropDownAdapter by lazy { TextDropDownAdapter() }
    var itemSelectListener: ((Int, String) -> Unit)? = null
    var dismissListener: (() -> Unit)? = null
    var loadService: LoadService<*>? = null
    var recyclerView: RecyclerView? = null
    var containerView: View? = null

    private fun initLoadSir() {
        loadService = LoadSir.Builder()
            .addCallback(LoadingCallback(isShowErrorTips = false))
            .addCallback(
                EmptyCallback2(
                    emptyText = "暂无搜索结果",
                    isShowErrorTips = false,
                    emptyIcon = R.drawable.ic_state_empty_search
                )
            )
            .addCallback(ErrorCallback2(isShowErrorTips = false))
            .build().register(containerView, object : Callback.OnReloadListener {
                // Tapping an empty or error state calls dismissListener, the same callback
                // onDismiss fires. So the listener can run while the popup is still showing.
                override fun onReload(v: View?) {
                    dismissListener?.invoke()
                }
            })
    }

    private fun initPopupConfig(atView: View? = null) {
        popupInfo = PopupConfig().apply {
            type = PopupType.AttachView
            hasShadowBg = true
            isDismissOnTouchOutside = false
            isDismissOnBackPressed = false
            isAutoFocus = true
            isRequestFocus = false
            isDestroyOnDismiss = false
            animationMode = 1
            isCancelable = true
            isEnableDrag = true
            popupPosition = PopupPosition.Bottom
            cornerRadius = DensityUtils.dp(10).toInt()
            offset = DensityUtils.dp(4).toInt()
            // The one-argument constructor leaves atView at the PopupConfig default.
            if (atView != null) {
                this.atView = atView
            }
        }
    }

    override fun onDismiss() {
        super.onDismiss()
        dismissListener?.invoke()
    }

    fun setData(data: List<String>) {
        adapter.setNewData(data)
    }

    fun showEmpty() {
        loadService?.showCallback(EmptyCallback2::class.java)
    }

    fun showError() {
        loadService?.showCallback(ErrorCallback2::class.java)
    }

    fun showLoading() {
        loadService?.showCallback(LoadingCallback::class.java)
    }

    fun showContent() {
        loadService?.showSuccess()
    }

    override fun getMaxHeight(): Int {
        return DensityUtils.dp(300).toInt()
    }

    override fun getPopupWidth(): Int {
        // Without an anchor, the width falls back to the base popup's own width.
        return if (popupInfo.atView != null) popupInfo.atView.width else super.getPopupWidth()
    }

    override fun getPopupAnimator(): PopupAnimator {
        return DropDownAnimator(popupContentView, animationDuration)
    }

    override fun onCreate() {
        super.onCreate()
        containerView = findViewById(R.id.layout_container)
        val recyclerView = findViewById<RecyclerView>(R.id.recyclerView)
        // The list is always as wide as the anchor and a fixed 300dp tall, even when it holds only
        // a few items.
        recyclerView.layoutParams.width = getPopupWidth()
        recyclerView.layoutParams.height = maxHeight
        RecyclerViewUtils.setLinearLayout(recyclerView)
        RecyclerViewUtils.setSpacing(recyclerView, 10)
        recyclerView.adapter = adapter
        this.recyclerView = recyclerView
        // The item is read from the adapter when the click happens, so items added later report
        // their current text.
        adapter.setOnItemClickListener { _, _, position ->
            itemSelectListener?.invoke(position, adapter.getItem(position))
        }
        // This must run after containerView is found, because register wraps that view. Until
        // onCreate has run, loadService is null and the show* calls below do nothing.
        initLoadSir()
    }

    override fun applyBg() {
        attachPopupContainer.background = XPopupUtils.createDrawable(
            AppUtils.getColor(R.color.config_color_white),
            popupInfo.cornerRadius.toFloat()
        )
        attachPopupContainer.elevation = XPopupUtils.dp2px(context, 10f).toFloat()
    }

    fun addItem(item: String) {
        // This appends to the adapter's current list in place, so notifyDataSetChanged is needed
        // before the row appears.
        val list = adapter.data
        list.add(item)
        adapter.notifyDataSetChanged()
    }
}
