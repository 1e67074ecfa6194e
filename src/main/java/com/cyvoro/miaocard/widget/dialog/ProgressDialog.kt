/*
 * A centered modal popup that shows one of three panels: an indeterminate loading panel, a syncing
 * panel with a percentage bar and tip, or a result panel with a success or failure icon and text.
 * Callers may use the setters and show methods before or after the popup's views exist. Each one
 * stores its value in a field and updates a view only if that view has already been looked up.
 * onCreate finds the views and replays the stored state onto them. Back press and outside touches
 * do not close it, so it closes through the txt_know view or a caller's dismiss.
 */
package com.cyvoro.miaocard.widget.dialog

import android.annotation.SuppressLint
import android.content.Context
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import com.cyvoro.common.widget.progress.UIProgressBar
import com.cyvoro.miaocard.R
import com.lxj.xpopup.core.CenterPopupView
import com.lxj.xpopup.core.PopupInfo
import com.lxj.xpopup.enums.PopupType

@SuppressLint("ViewConstructor")
class ProgressDialog(context: Context) : CenterPopupView(context) {

    /**
     * Codes stored in state; onCreate and updateStateView treat any value other than LOADING or
     * SYNCING as a result, and any non-SUCCESS result as a failure.
     */
    companion object {
        const val STATE_LOADING = 0
        const val STATE_SYNCING = 1
        const val STATE_SUCCESS = 2
        const val STATE_FAIL = 3
    }

    /**
     * These stay null until onCreate looks them up; every use is a safe call, so earlier calls
     * only update the backing fields.
     */
    private var groupProgress: View? = null
    private var groupLoading: View? = null
    private var groupState: View? = null
    private var loadingTipText: TextView? = null
    private var progressBar: UIProgressBar? = null
    private var tipText: TextView? = null
    private var imageState: ImageView? = null
    private var stateText: TextView? = null

    /**
     * Starts as SYNCING, so a dialog shown with no show call opens on the progress panel at 0.
     */
    private var state = STATE_SYNCING
    private var progress = 0
    /**
     * Stays 0 until setStrokeWidth; onCreate pushes it to the bar only in the syncing branch.
     */
    private var strokeWidth: Int = 0
    private var stateDesc = ""
    private var loadingTip = "数据加载中..."
    private var tip = "数据加载中..."

    init {
        addInnerContent()
        // The popup is destroyed on dismiss and keeps the screen on while visible.
        popupInfo = PopupInfo().apply {
            popupType = PopupType.Center
            isRequestFocus = false
            isDestroyOnDismiss = true
            animationDuration = 1
            isDismissOnTouchOutside = false
            isDismissOnBackPressed = false
            keepScreenOn = true
        }
    }

    fun setStrokeWidth(strokeWidth: Int) {
        this.strokeWidth = strokeWidth
        progressBar?.setStrokeWidth(strokeWidth)
    }

    /**
     * animate only matters once the bar exists; a value stored earlier is applied in onCreate
     * without animation.
     */
    fun setProgress(progress: Int, animate: Boolean = true) {
        this.progress = progress
        progressBar?.setProgress(progress, animate)
    }

    fun setTip(tip: String) {
        this.tip = tip
        tipText?.text = tip
    }

    fun showLoading(loadingTip: String = "数据加载中...") {
        this.state = STATE_LOADING
        this.loadingTip = loadingTip
        this.loadingTipText?.text = loadingTip
        groupLoading?.visibility = VISIBLE
        groupProgress?.visibility = GONE
        groupState?.visibility = GONE
    }

    /**
     * Progress is left untouched here, so the bar keeps whatever value it last received.
     */
    fun showSyncing(tip: String = "数据同步中...") {
        this.state = STATE_SYNCING
        this.groupProgress?.visibility = VISIBLE
        this.groupLoading?.visibility = GONE
        this.groupState?.visibility = GONE
        this.tip = tip
        tipText?.text = tip
    }

    fun showSuccess(stateDesc: String = "数据同步成功") {
        this.state = STATE_SUCCESS
        this.stateDesc = stateDesc
        // Before onCreate the state views are null; onCreate's final branch calls updateStateView,
        // so the stored result still appears.
        if (imageState != null) {
            updateStateView()
        }
    }

    fun showFailure(stateDesc: String = "数据同步失败") {
        this.state = STATE_FAIL
        this.stateDesc = stateDesc
        if (imageState != null) {
            updateStateView()
        }
    }

    override fun getImplLayoutId(): Int = R.layout.dialog_progress_layout

    override fun onCreate() {
        super.onCreate()

        groupProgress = findViewById(R.id.group_progress)
        groupLoading = findViewById(R.id.group_loading)
        groupState = findViewById(R.id.group_state)
        loadingTipText = findViewById(R.id.txt_loading_tip)
        loadingTipText?.text = loadingTip

        progressBar = findViewById(R.id.progress_bar)
        tipText = findViewById(R.id.txt_tip)

        imageState = findViewById(R.id.img_state)
        stateText = findViewById(R.id.txt_state)
        // Integer percent that truncates, e.g. value 37 of max 50 gives 3700 / 50 = 74%, and 1 of
        // 3 gives 33%.
        progressBar?.setProgressTextFormatter { _, value, max -> "${value * 100 / max}%" }

        // Outside touch and back press are disabled, so this view is the popup's own way to close.
        findViewById<View>(R.id.txt_know).setOnClickListener {
            dismiss()
        }

        if (state == STATE_LOADING) {
            groupProgress?.visibility = GONE
            groupState?.visibility = GONE
            groupLoading?.visibility = VISIBLE
        } else if (state == STATE_SYNCING) {
            groupProgress?.visibility = VISIBLE
            groupState?.visibility = GONE
            groupLoading?.visibility = GONE
            progressBar?.setStrokeWidth(strokeWidth)
            progressBar?.setProgress(progress, false)
            tipText?.text = tip
        } else {
            updateStateView()
        }
    }

    /**
     * Shared by the result branch of onCreate and by showSuccess and showFailure once the views
     * exist.
     */
    private fun updateStateView() {
        groupProgress?.visibility = GONE
        groupState?.visibility = VISIBLE
        groupLoading?.visibility = GONE
        if (state == STATE_SUCCESS) {
            imageState?.setImageResource(R.drawable.ic_state_sync_success)
        } else {
            imageState?.setImageResource(R.drawable.ic_state_sync_fail)
        }
        stateText?.text = stateDesc
    }

}
