/*
 * Shows card HTML in a WebView and hides the answer parts until the answer is shown. Every state
 * change calls render. render reloads the whole page with a stylesheet prefix that hides .back
 * elements while answerShown is false.
 */
package com.cyvoro.miaocard.widget

import android.content.Context
import android.util.AttributeSet
import android.webkit.WebView
import android.widget.FrameLayout

/**
 * 学习卡片内容：显示卡片 HTML，正面内容直接可见，背面（class="back"）在显示答案后才可见。
 * 点击卡片即显示答案并通知 [setOnShowAnswerListener] 的监听。
 */
class CardStudyView @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0
) : FrameLayout(context, attrs, defStyleAttr) {

    private val webView = WebView(context)
    private var content: String? = null
    private var answerShown = false
    private var onShowAnswerListener: (() -> Unit)? = null

    init {
        addView(webView, LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT))
        // A tap only acts while the answer is hidden, so the listener fires at most once until
        // setContent or reset hides the answer again.
        setOnClickListener {
            if (!answerShown) {
                showAnswer()
                onShowAnswerListener?.invoke()
            }
        }
    }

    fun setOnShowAnswerListener(listener: () -> Unit) {
        onShowAnswerListener = listener
    }

    fun setContent(html: String?) {
        content = html
        // New content always starts with its back hidden, even if the previous card's answer was
        // showing.
        answerShown = false
        render()
    }

    fun showAnswer() {
        answerShown = true
        render()
    }

    /** 回到只显示正面的状态 */
    fun reset() {
        answerShown = false
        render()
    }

    fun isAnswerShown(): Boolean = answerShown

    private fun render() {
        val style = if (answerShown) "" else "<style>.back{display:none}</style>"
        webView.loadDataWithBaseURL(null, style + (content ?: ""), "text/html", "utf-8", null)
    }
}
