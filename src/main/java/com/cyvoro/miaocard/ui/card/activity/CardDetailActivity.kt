/*
 * Shows one card's detail: the card from the launch bundle is read lazily, the view model is asked
 * for its detail, and HTML from the title LiveData is rendered in a WebView. Front and back are
 * switched by calling JavaScript functions in that page. A title-bar button opens a dialog that
 * resets the card's study state, and it stays hidden from each load request until HTML arrives.
 */
package com.cyvoro.miaocard.ui.card.activity

import android.annotation.SuppressLint
import android.app.Activity
import android.os.Bundle
import android.view.View
import android.view.ViewGroup
import app.base.SimpleBaseActivity
import app.cardpack.CardDetailVM
import app.util3.AppUtils
import app.util3.ClickUtils
import app.util3.DensityUtils
import app.util3.ViewUtils
import com.cyvoro.common.widget.dialog.MessageDialog
import com.cyvoro.miaocard.R
import com.cyvoro.miaocard.bean.card.CardInfo
import com.cyvoro.miaocard.databinding.ActivityCardDetailLayoutBinding

/**
 * 卡片详情页面
 */
class CardDetailActivity : SimpleBaseActivity<CardDetailVM, ActivityCardDetailLayoutBinding>() {

    companion object Launcher {
        /**
         * The bundle key must match the one read by cardInfoLazy.
         */
        fun start(activity: Activity, card: CardInfo) {
            val bundle = Bundle().apply {
                putParcelable("key_card_info", card)
            }
            AppUtils.startActivityWithBundle(activity, CardDetailActivity::class.java, bundle)
        }
    }

    /**
     * Null when the extra is absent; then no detail is loaded and reset does nothing.
     */
    private val cardInfoLazy = lazy { intent?.getParcelableExtra<CardInfo>("key_card_info") }
    private val cardInfo by cardInfoLazy

    /**
     * Starts false, so the first tap on the switch shows the back.
     */
    private var answerShown = false

    @SuppressLint("SetJavaScriptEnabled")
    override fun initData(savedInstanceState: Bundle?) {
        mBind.includedTitle.imgTitleRight.setImageResource(R.drawable.ic_refresh_reset)
        ViewUtils.setVisible(mBind.includedTitle.imgTitleRight, true)
        mBind.includedTitle.imgTitleRight.apply {
            // Margins are set only for margin-aware params, while the 22dp size is applied in
            // every case.
            if (layoutParams is ViewGroup.MarginLayoutParams) {
                val p = layoutParams as ViewGroup.MarginLayoutParams
                p.leftMargin = DensityUtils.dp(16)
                p.rightMargin = DensityUtils.dp(16)
            }
            layoutParams.width = DensityUtils.dp(22)
            layoutParams.height = DensityUtils.dp(22)
        }
        cardInfo?.let {
            // Hidden until the title observer loads the HTML and shows it again.
            ViewUtils.setVisible(mBind.includedTitle.layoutTitleRight, false)
            mViewModel.loadCardDetail(it.cardId, it.cardPackId)
        }

        mBind.webView.apply {
            // Deferred with post, so it runs on the UI thread after initData returns.
            post {
                //开启边缘渐变
                setVerticalFadingEdgeEnabled(true)
                setFadingEdgeLength(DensityUtils.dp(20))
                overScrollMode = View.OVER_SCROLL_NEVER
            }
            // JavaScript must be on for the showBack, showFront and stopPlayAudio calls; media may
            // play without a tap.
            settings.javaScriptEnabled = true
            settings.mediaPlaybackRequiresUserGesture = false
        }
    }

    override fun getLoadLayout(): View = mBind.layoutState

    override fun onDataLoaded() {
        // One debounced listener serves both views and tells them apart by identity.
        ClickUtils.setOnDebouncedClickListeners(arrayOf(mBind.txtAnswerSwitch, mBind.includedTitle.layoutTitleRight)) { v ->
            if (v == mBind.txtAnswerSwitch) {
                answerShown = !answerShown
                updateAnswerSwitchText()
                if (answerShown)
                    mBind.webView.evaluateJavascript("javascript:showBack()", null)
                else {
                    mBind.webView.evaluateJavascript("javascript:showFront()", null)
                    // Returning to the front also scrolls back to the top.
                    mBind.webView.scrollTo(0, 0)
                }
            } else if (v == mBind.includedTitle.layoutTitleRight)
                showResetDialog()
        }
    }

    override fun onReload() {
        // Repeats the load from initData, hiding the reset button again.
        super.onReload()
        cardInfo?.let {
            ViewUtils.setVisible(mBind.includedTitle.layoutTitleRight, false)
            mViewModel.loadCardDetail(it.cardId, it.cardPackId)
        }
    }

    private fun showResetDialog() {
        MessageDialog.Builder(this)
            .setTitle("确认重置学习状态")
            .setMessage("重置后，会变成一新卡，并在下次同步时重新学习。")
            .setRightBtnText("确认")
            .setRightBtnClickAction {
                cardInfo?.let {
                    mViewModel.resetCardState(it.cardId)
                }
            }
            .build()
            .show()
    }

    private fun updateAnswerSwitchText() {
        mBind.txtAnswerSwitch.text = if (answerShown) "点击收起答案" else "点击查看答案"
    }

    override fun onPause() {
        super.onPause()
        // The page is asked to stop audio before the WebView itself is paused.
        mBind.webView.evaluateJavascript("javascript:stopPlayAudio()", null)
        mBind.webView.onPause()
    }

    override fun onResume() {
        super.onResume()
        mBind.webView.onResume()
    }

    override fun initListener() {
        mViewModel.detail.observe(this) {
            mBind.includedTitle.txtTitle.text = it.cardCatalogName
        }
        mViewModel.title.observe(this) {
            // The string is loaded as UTF-8 HTML with no base URL.
            mBind.webView.loadDataWithBaseURL(null, it, "text/html", "utf-8", null)
            ViewUtils.setVisible(mBind.includedTitle.layoutTitleRight, true)
        }
    }
}
