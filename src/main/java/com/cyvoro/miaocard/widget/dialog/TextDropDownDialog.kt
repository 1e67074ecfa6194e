/*
 * Shows a list of strings in a popup attached below an anchor view, with a LoadSir layer that
 * switches the list area between loading, empty, error and content states. The constructors only
 * fill in popupInfo. onCreate later finds the views, attaches the adapter and registers LoadSir on
 * the container. Until onCreate has run, loadService is null and the show* calls do nothing.
 * Callers fill rows with setData or addItem, get taps through itemSelectListener, and learn of
 * closing through dismissListener.
 */
package com.cyvoro.miaocard.widget.dialog

import android.content.Context
import android.view.View
import androidx.recyclerview.widget.RecyclerView
import com.lxj.xpopup.animator.PopupAnimator
import com.cyvoro.common.widget.loadsir.callback.Callback
import com.cyvoro.common.widget.loadsir.core.LoadService
import com.cyvoro.common.widget.loadsir.core.LoadSir
import com.cyvoro.miaocard.R
import com.lxj.xpopup.core.AttachPopupView
import com.lxj.xpopup.util.XPopupUtils
import ui.AttachAnimator
import ui.TextDropDownAdapter
import com.lxj.xpopup.core.PopupInfo
import com.lxj.xpopup.enums.PopupPosition
import com.lxj.xpopup.enums.PopupType
import app.callback.EmptyCallback2
import app.callback.ErrorCallback2
import app.callback.LoadingCallback
import app.util3.AppUtils
import app.util3.DensityUtils
import app.util3.RecyclerViewUtils

class TextDropDownDialog : AttachPopupView {

    /**
     * With no anchor, popupInfo.atView stays unset, so getPopupWidth falls back to the library's
     * default width.
     */
    constructor(context: Context) : super(context) {
        initPopupConfig()
    }

    constructor(context: Context, atView: View) : super(context) {
       initPopupConfig(atView)
    }

    override fun getImplLayoutId(): Int {
        return R.layout.dialog_text_drop_down_layout
    }

    /**
     * The adapter is created on first access, so setData can fill it before onCreate attaches it
     * to the RecyclerView.
     */
    val adapter: TextDropDownAdapter by lazy { TextDropDownAdapter() }
    var itemSelectListener: ((Int, String) -> Unit)? = null
    var dismissListener: (() -> Unit)? = null
    /**
     * loadService stays null until onCreate calls initLoadSir.
     */
    var loadService: LoadService<*>? = null
    var recyclerView: RecyclerView? = null
    var containerView: View? = null

    /**
     * register wraps containerView, so this must run after onCreate has looked that view up.
     */
    private fun initLoadSir() {
        loadService = LoadSir.Builder()
            .addCallback(LoadingCallback(showBackground = false))
            .addCallback(
                EmptyCallback2(
                    tip = "暂无搜索结果",
                    showBackground = false,
                    iconRes = R.drawable.ic_state_empty_search
                )
            )
            .addCallback(ErrorCallback2(showBackground = false))
            .build().register(containerView, object : Callback.OnReloadListener {
                // A tap on a state page is sent to dismissListener, the same hook onDismiss uses.
                override fun onReload(v: View?) {
                    dismissListener?.invoke()
                }
            })
    }

    /**
     * Touching outside and pressing back do not close the popup, so closing is left to the caller.
     * The 10dp radius is reused by applyBg for the background corners.
     */
    private fun initPopupConfig(atView: View? = null) {
        popupInfo = PopupInfo().apply {
            popupType = PopupType.AttachView
            hasShadowBg = true
            isDismissOnTouchOutside = false
            isDismissOnBackPressed = false
            autoOpenSoftInput = true
            isRequestFocus = false
            isDestroyOnDismiss = false
            animationDuration = 1
            isClickThrough = true
            enableDrag = true
            popupPosition = PopupPosition.Bottom
            borderRadius = DensityUtils.dp(10).toInt()
            offsetY = DensityUtils.dp(4).toInt()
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
        adapter.setList(data)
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
        // The popup matches the anchor's width, so a 320px-wide anchor gives a 320px-wide list.
        return if (popupInfo.atView != null) popupInfo.atView.width else super.getPopupWidth()
    }

    override fun getPopupAnimator(): PopupAnimator {
        return AttachAnimator(popupContentView, animationDuration)
    }

    override fun onCreate() {
        super.onCreate()
        containerView = findViewById(R.id.layout_container)
        val recyclerView = findViewById<RecyclerView>(R.id.recyclerView)
        // The height is set to maxHeight (300dp), so the list takes that full height even with
        // only a few rows.
        recyclerView.layoutParams.width = getPopupWidth()
        recyclerView.layoutParams.height = maxHeight
        RecyclerViewUtils.linear(recyclerView)
        RecyclerViewUtils.spacing(recyclerView, 10)
        recyclerView.adapter = adapter
        this.recyclerView = recyclerView
        // The text is read back from the adapter at the clicked position, so it matches what the
        // row displays.
        adapter.setOnItemClickListener { _, _, position ->
            itemSelectListener?.invoke(position, adapter.getItem(position))
        }
        // This call comes last because initLoadSir needs containerView, which is assigned at the
        // start of this method.
        initLoadSir()
    }

    override fun applyBg() {
        // The corner radius comes from popupInfo.borderRadius, so it follows the value set in
        // initPopupConfig.
        attachPopupContainer.background = XPopupUtils.createDrawable(
            AppUtils.getColor(R.color.config_color_white),
            popupInfo.borderRadius.toFloat()
        )
        attachPopupContainer.elevation = XPopupUtils.dp2px(context, 10f).toFloat()
    }

    /**
     * Appends to the adapter's own backing list and then redraws every row, not just the new one.
     */
    fun addItem(item: String) {
        val list = adapter.data
        list.add(item)
        adapter.notifyDataSetChanged()
    }
}
