/*
 * Edits an English word card through five rich-text editors. Typing in the word editor marks the
 * card edited and asks the view model to match the word. englishDetailLive then shows, refreshes
 * or dismisses a result dialog, and a pick from it writes cardDetailLive. matchedLive fades a
 * success icon in or out. When the keyboard opens or focus moves, the rich container is translated
 * so the focused editor stays above the bottom option bar. cardTemplate reads all editors back
 * into an EnglishWordCardTemplate.
 */
package com.cyvoro.miaocard.ui.card.activity

import android.os.Bundle
import android.view.View
import android.view.animation.OvershootInterpolator
import android.widget.FrameLayout
import app.cardeditor.BaseCardEditActivity
import com.cyvoro.common.util.KeyboardHelper
import com.cyvoro.miaocard.bean.card.CardDetail
import com.cyvoro.miaocard.bean.card.CardTemplate
import com.cyvoro.miaocard.bean.card.EnglishWordCardTemplate
import com.cyvoro.miaocard.databinding.ActivityAddEnglishWordLayoutBinding
import com.cyvoro.miaocard.widget.dialog.MatchEnglishWordDialog
import org.jsoup.Jsoup
import app.util3.DensityUtils
import app.util3.ToastUtils
import app.cardpack.CardCreatedVM

/**
 * 英语单词卡片制作页面。
 *
 * 功能：
 * 1. 输入单词后进行匹配，匹配结果展示在弹窗中，选择后更新卡片详情。
 * 2. 富文本编辑器获得焦点时自动平滑避让键盘。
 */
class AddEnglishWordCardActivity :
    BaseCardEditActivity<CardCreatedVM, ActivityAddEnglishWordLayoutBinding>() {

    /**
     * 匹配单词后弹出的结果窗口。
     */
    private val matchDialog by lazy {
        // Lazy, so the dialog is first built when englishDetailLive delivers a value; it is
        // anchored to layoutCardWord.
        MatchEnglishWordDialog(this, mBind.layoutCardWord).apply {
            setSelectListener { englishWordDetail ->
                dismiss()
                viewModel.cardDetailLive.value = englishWordDetail
                // Shows the icon right away instead of waiting for matchedLive.
                animateSuccessIcon(true)
            }
        }
    }

    /** 编辑器样式是否已注入 */
    private var stylesApplied: Boolean = false

    override fun initData(savedInstanceState: Bundle?) {
        super.initData(savedInstanceState)
        mBind.reWord.setPlaceholder("输入单词")
        mBind.rePhoneticSymbol.setPlaceholder("音标")
        mBind.reExplanation.setPlaceholder("释义")
        mBind.rePhrase.setPlaceholder("词组")
        mBind.reExample.setPlaceholder("例句")

        mBind.reWord.setOnTextChangeListener {
            onCardEdited()
            viewModel.matchEnglishWord(it)
        }
        // For an existing card (cardId >= 0) styles go in now. bindCardDetail calls
        // applyEditorStyles again, but the flag makes that second call a no-op. For a new card,
        // styles are injected only if bindCardDetail runs.
        if (cardId >= 0) {
            applyEditorStyles()
        }
    }

    override fun bindCardDetail(cardDetail: CardDetail) {
        applyEditorStyles()
        // Items with an empty name or value are skipped, and names matching no case are ignored.
        // If a name repeats, the later item overwrites the editor. Field names are HTML, so
        // "<p>单词</p>" reduces to "单词" before matching.
        cardDetail.contentList.forEach { cardDetailItem ->
            if (cardDetailItem.filedName.isNotEmpty() && cardDetailItem.filedValue.isNotEmpty()) {
                // 字段名为富文本，取其纯文本进行匹配
                when (Jsoup.parse(cardDetailItem.filedName).body().text()) {
                    "单词" -> {
                        mBind.reWord.setHtml(cardDetailItem.filedValue)
                    }

                    "释义" -> {
                        mBind.reExplanation.setHtml(cardDetailItem.filedValue)
                    }

                    "音标" -> {
                        mBind.rePhoneticSymbol.setHtml(cardDetailItem.filedValue)
                    }

                    "同步例句" -> {
                        mBind.reExample.setHtml(cardDetailItem.filedValue)
                    }

                    "词组搭配" -> {
                        mBind.rePhrase.setHtml(cardDetailItem.filedValue)
                    }
                }
            }
        }
    }

    /**
     * 监听富文本区域焦点，确保编辑输入区在键盘出现时仍可见。
     */
    override fun onRichEditorFocusChanged(view: View, hasFocus: Boolean) {
        // Acts only when the keyboard is already up; the first keyboard appearance is handled in
        // onKeyboardShown.
        if (isKeyboardShown && hasFocus) {
            // 输入区获得焦点且键盘已展示时，主动避让键盘，避免输入框被遮挡。
            adjustRichContainerForKeyboard(KeyboardHelper.keyboardHeight, view)
        }
    }

    override fun onKeyboardShown(height: Int) {
        richEditor?.let {
            adjustRichContainerForKeyboard(height, it)
        }
    }

    override fun onKeyboardHidden(height: Int) {
        // 存在富文本编辑器时复位容器平移。
        if (richEditor != null) {
            resetRichContainerTranslation()
        }
    }

    /**
     * Recomputed on each read. Returns null after a toast only when all five editors return null
     * or empty HTML; one filled field is enough to build the template.
     */
    override val cardTemplate: CardTemplate? get() {
        val word = mBind.reWord.getHtml()
        val phoneticSymbol = mBind.rePhoneticSymbol.getHtml()
        val explanation = mBind.reExplanation.getHtml()
        val phrase = mBind.rePhrase.getHtml()
        val example = mBind.reExample.getHtml()

        val isAllEmpty = word.isNullOrEmpty() &&
                phoneticSymbol.isNullOrEmpty() &&
                explanation.isNullOrEmpty() &&
                phrase.isNullOrEmpty() &&
                example.isNullOrEmpty()
        if (isAllEmpty) {
            ToastUtils.showToast("请输入内容")
            return null
        }

        return EnglishWordCardTemplate(
            cardPackId,
            getCatalogId(),
            word,
            phoneticSymbol,
            explanation,
            phrase,
            example
        )
    }

    /**
     * 根据焦点状态和键盘高度调整富文本容器位置，确保输入区可见。
     */
    private fun adjustRichContainerForKeyboard(
        originalKeyboardHeight: Int,
        editor: View
    ) {
        // 仅处理父布局为只包含该编辑器的 FrameLayout 的情况
        val wrapLayout = editor.parent
        // Only a FrameLayout parent with exactly one child is adjusted; any other layout leaves
        // the container where it is.
        if (wrapLayout is FrameLayout) {
            if (wrapLayout.childCount != 1) {
                return
            }

        } else {
            return
        }

        val wrapLocation = IntArray(2)
        wrapLayout.getLocationInWindow(wrapLocation)
        // Window coordinates: wrapLocation[1] is the wrapper's top, so this is its bottom edge.
        val wrapBottom = wrapLocation[1] + wrapLayout.measuredHeight

        val margin = DensityUtils.dpToPx(10)
        val optLocation = IntArray(2)
        bottomOptLayout.getLocationInWindow(optLocation)
        val optTop = optLocation[1]

        if (isKeyboardShown) {
            // Positive means overlap with the option bar. Example: wrapBottom 1500, optTop 1200,
            // margin 30 gives offset 330, so the container moves a further 330 up.
            val offset = wrapBottom - (optTop - margin)
            if (offset > 0) {
                animateTranslationY(mBind.layoutRichContainer, mBind.layoutRichContainer.translationY - offset)
            } else if (offset < 0) {
                // With spare room, this checks whether the wrapper was pushed above its parent's
                // top. Example: top 100 and translationY -400 give outerTop -300, so the new
                // translationY is -100 and the wrapper's top lands at 0.
                val outerTop = wrapLayout.top + mBind.layoutRichContainer.translationY
                if (outerTop < 0) {
                    animateTranslationY(mBind.layoutRichContainer, mBind.layoutRichContainer.translationY - outerTop)
                }
            }

        } else {
            // Runs when isKeyboardShown is false, so the passed keyboard height is added to
            // predict overlap. Example: translationY 0, wrapBottom 1500, height 800, margin 30,
            // optTop 1900 gives 430, and the translation is set to -430.
            val offset = wrapBottom + originalKeyboardHeight + margin - optTop + mBind.layoutRichContainer.translationY
            if (offset > 0) {
                animateTranslationY(mBind.layoutRichContainer, -offset)
            }
        }
    }
    private fun resetRichContainerTranslation() {
        // While the container reports transient state, its current translation is kept.
        if (mBind.layoutRichContainer.hasTransientState()) {
            return
        }

        mBind.layoutRichContainer.translationY = 0f
    }

    /**
     * 以动画平移视图，视图处于瞬态时忽略。
     */
    private fun animateTranslationY(view: View, offset: Float) {
        if (view.hasTransientState()) {
            return
        }

        // The target is an absolute translation over 200 ms. OvershootInterpolator with tension 0
        // decelerates without passing the target.
        view.animate().translationY(offset).setDuration(200).setInterpolator(OvershootInterpolator(0f)).start()
    }

    override fun initListener() {
        super.initListener()
        // A null result dismisses the dialog only if it is showing; show() is never called for
        // null.
        viewModel.englishDetailLive.observe(this) { detail ->
            if (detail == null) {
                if (matchDialog.isShow()) {
                    matchDialog.dismiss()
                }
            } else {
                matchDialog.bindCardDetail(detail)
                // The result is bound on every non-null update. show() is called only when isShow()
                // returns false.
                if (!matchDialog.isShow()) {
                    matchDialog.show()
                }
            }
        }
        // Animates only when alpha is not already at the target. A value mid-fade, such as 0.5,
        // starts a new animation.
        viewModel.matchedLive.observe(this) {
            if (it) {
                if (mBind.imgSuccess.alpha != 1f) {
                    animateSuccessIcon(true)
                }
            } else {
                if (mBind.imgSuccess.alpha != 0f) {
                    animateSuccessIcon(false)
                }
            }
        }
    }

    /**
     * 以统一的渐隐动画切换成功标记图标。
     */
    private fun animateSuccessIcon(visible: Boolean) {
        // Both directions use the same 260 ms alpha animation.
        if (visible) {
            mBind.imgSuccess.animate().alpha(1f).setDuration(260).start()
        } else {
            mBind.imgSuccess.animate().alpha(0f).setDuration(260).start()
        }
    }

    /**
     * 为单词与音标编辑器注入居中样式，只执行一次。
     */
    private fun applyEditorStyles() {
        if (stylesApplied) {
            return
        }
        // The flag is set before the CSS calls, so later calls return at the guard above.
        stylesApplied = true
        // The same CSS goes to the word and phonetic editors: paragraphs with no margin, at least
        // 28px tall, and content centred both ways by flex.
        mBind.reWord.setCss(
            "p{" +
                    "min-height: 28px;" +
                    "margin: 0px;" +
                    "display: flex;" +
                    "align-items: center;" +
                    "justify-content: center;" +
                    "}"
        )
        mBind.rePhoneticSymbol.setCss(
            "p{" +
                    "min-height: 28px;" +
                    "margin: 0px;" +
                    "display: flex;" +
                    "align-items: center;" +
                    "justify-content: center;" +
                    "}"
        )
    }
}
