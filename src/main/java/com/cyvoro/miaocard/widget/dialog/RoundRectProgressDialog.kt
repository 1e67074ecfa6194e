/*
 * A centered modal popup with two panels: an indeterminate loading indicator, or a progress group
 * with a percentage bar and a tip. As in the other progress dialog, the setters and show methods
 * store values in fields and touch only views that have already been looked up. onCreate finds the
 * views and applies the stored state. Back press and outside touches do not close it, and no view
 * here calls dismiss, so the caller must close it.
 */
package com.cyvoro.miaocard.widget.dialog

import android.annotation.SuppressLint
import android.content.Context
import android.view.View
import android.widget.TextView
import com.cyvoro.common.widget.progress.UIProgressBar
import com.cyvoro.miaocard.R
import com.lxj.xpopup.core.CenterPopupView
import com.lxj.xpopup.core.PopupInfo
import com.lxj.xpopup.enums.PopupType

@SuppressLint("ViewConstructor")
class RoundRectProgressDialog(context: Context) : CenterPopupView(context) {

    /**
     * Values for state; onCreate applies any other value to neither panel.
     */
    companion object {
        const val STATE_LOADING = 0
        const val STATE_PROGRESS = 1
    }

    /**
     * Null until onCreate; earlier calls only change the fields below.
     */
    private var groupProgress: View? = null
    private var loadingIndicator: View? = null
    private var progressBar: UIProgressBar? = null
    private var tipText: TextView? = null
    private var progress = 0
    private var strokeWidth: Int = 0

    init {
        addInnerContent()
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

    private var tip = "数据加载中..."
    /**
     * Starts as PROGRESS, so showing without showLoading opens the bar at 0.
     */
    private var state = STATE_PROGRESS

    fun setStrokeWidth(strokeWidth: Int) {
        this.strokeWidth = strokeWidth
        progressBar?.setStrokeWidth(strokeWidth)
    }

    fun setProgress(progress: Int, animate: Boolean = true) {
        this.progress = progress
        progressBar?.setProgress(progress, animate)
    }

    /**
     * The tip is kept, but a later showProgress without an argument replaces it with the default.
     */
    fun showLoading() {
        this.state = STATE_LOADING
        this.groupProgress?.visibility = GONE
        this.loadingIndicator?.visibility = VISIBLE
    }

    fun showProgress(tip: String = "数据加载中...") {
        this.state = STATE_PROGRESS
        this.groupProgress?.visibility = VISIBLE
        this.loadingIndicator?.visibility = GONE
        this.tip = tip
        tipText?.text = tip
    }

    override fun getImplLayoutId(): Int = R.layout.dialog_round_rect_progress_layout

    override fun onCreate() {
        super.onCreate()

        groupProgress = findViewById(R.id.group_progress)
        loadingIndicator = findViewById(R.id.pb_loading)
        progressBar = findViewById(R.id.progress_bar)
        tipText = findViewById(R.id.txt_tip)

        progressBar?.setProgressTextFormatter { _, value, max -> "${value * 100 / max}%" }

        // In the loading branch, the stored progress and stroke width reach the bar only when
        // their setters are called again.
        if (state == STATE_LOADING) {
            groupProgress?.visibility = GONE
            loadingIndicator?.visibility = VISIBLE
        } else if (state == STATE_PROGRESS) {
            groupProgress?.visibility = VISIBLE
            loadingIndicator?.visibility = GONE
            progressBar?.setStrokeWidth(strokeWidth)
            // Stored progress is set without animation so the bar opens at its value instead of
            // sweeping from 0.
            progressBar?.setProgress(progress, false)
            tipText?.text = tip
        }
    }

}
