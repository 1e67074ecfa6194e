/*
 * Question-and-answer card editor with three rich editors for title, front question and back
 * answer. A loaded card fills them by matching each field's plain-text name, and on save they are
 * read back into a template. When the back editor has focus and the keyboard is up, the back card
 * slides up by however much the keyboard exceeds the free space below it. Focus and keyboard
 * callbacks both use the same shift and reset helpers.
 */
package com.cyvoro.miaocard.ui.card.activity

import android.os.Bundle
import android.view.View
import android.view.animation.OvershootInterpolator
import app.cardeditor.BaseCardEditActivity
import app.cardpack.CardCreatedVM
import com.cyvoro.common.util.KeyboardHelper
import com.cyvoro.miaocard.R
import com.cyvoro.miaocard.bean.card.CardDetail
import com.cyvoro.miaocard.bean.card.CardTemplate
import com.cyvoro.miaocard.bean.card.QACardTemplate
import com.cyvoro.miaocard.databinding.ActivityAddQuestionAnswerLayoutBinding
import org.jsoup.Jsoup
import app.util3.DensityUtils
import app.util3.ToastUtils

class AddQuestionAnswerActivity : BaseCardEditActivity<CardCreatedVM, ActivityAddQuestionAnswerLayoutBinding>() {

    // Free space between the bottom bar and the back card
    val maxScrollOffset by lazy {
        // Lazy, so it is measured once on first use and must not be read before layout; later
        // layout changes are not reflected.
        bottomOptLayout.top - binding.layoutCardContentBack.bottom - DensityUtils.dp2px(10)
    }

    override fun initData(savedInstanceState: Bundle?) {
        super.initData(savedInstanceState)
        binding.reTitle.setPlaceholder("标题（非必填）")
        binding.reFront.setPlaceholder("正面问题")
        binding.reBack.setPlaceholder("背面答案")
    }

    override fun getLoadLayout(): View = binding.layoutState

    override fun bindCardDetail(cardDetail: CardDetail) {
        for (content in cardDetail.contentList) {
            // Entries with an empty name or value are skipped and unknown names are ignored; if a
            // name repeats, the later entry overwrites the editor.
            if (content.filedName.isNotEmpty() && content.filedValue.isNotEmpty()) {
                // Field names are stored as HTML; match on their plain text
                when (Jsoup.parse(content.filedName).body().text()) {
                    "知识点" -> binding.reTitle.setHtml(content.filedValue)
                    "问题" -> binding.reFront.setHtml(content.filedValue)
                    "答案" -> binding.reBack.setHtml(content.filedValue)
                }
            }
        }
    }

    override fun onRichEditorFocusChanged(view: View, hasFocus: Boolean) {
        if (hasFocus) {
            // A non-zero translation means the card is already shifted; a keyboard height of zero
            // means it is not yet measured, so onKeyboardShown does the shift instead.
            if (view.translationY == 0f && KeyboardHelper.keyboardHeight != 0) {
                if (view == binding.reBack) {
                    shiftCardForKeyboard(KeyboardHelper.keyboardHeight)
                }
            }
        } else {
            if (view == binding.reBack) {
                resetCardPosition()
            }
        }
    }

    override fun onKeyboardShown(height: Int) {
        if (richEditor?.id == R.id.re_back) {
            shiftCardForKeyboard(height)
        }
    }

    override fun onKeyboardHidden(height: Int) {
        if (richEditor?.id == R.id.re_back) {
            resetCardPosition()
        }
    }

    override val cardTemplate: CardTemplate? get() {
        val title = binding.reTitle.getHtml()
        val front = binding.reFront.getHtml()
        val back = binding.reBack.getHtml()
        // Rejects only when all three are empty; any single filled editor is enough to build a
        // template.
        if (title.isNullOrEmpty() && front.isNullOrEmpty() && back.isNullOrEmpty()) {
            ToastUtils.showToast("请输入内容")
            return null
        }
        return QACardTemplate(cardPackId, getCatalogId(), title, front, back)
    }

    fun resetCardPosition() {
        // While the card reports transient state, the reset is skipped and its offset stays as it
        // is.
        if (binding.layoutCardContentBack.hasTransientState()) {
            return
        }
        binding.layoutCardContentBack.translationY = 0f
        if (binding.space.height != 0) {
            binding.space.layoutParams = binding.space.layoutParams.apply {
                height = 0
            }
        }
    }

    fun shiftCardForKeyboard(keyboardHeight: Int) {
        // Example: free space 300 and keyboard 500 give an offset of 200; with card top 150 the
        // spacer grows by 50 and the card moves up 150, but with top 250 it simply moves up 200.
        if (keyboardHeight > maxScrollOffset) {
            val scrollOffset = keyboardHeight - maxScrollOffset
            if (scrollOffset > binding.layoutCardContentBack.top) {
                binding.space.layoutParams = binding.space.layoutParams.apply {
                    height = scrollOffset - binding.layoutCardContentBack.top
                }
                animateTranslation(binding.layoutCardContentBack, -binding.layoutCardContentBack.top.toFloat())
            } else {
                animateTranslation(binding.layoutCardContentBack, -scrollOffset.toFloat())
            }
        }
    }

    fun animateTranslation(view: View, translation: Float) {
        if (view.hasTransientState()) {
            return
        }
        // Zero tension gives an ease-out curve that stops at the target without overshooting.
        view.animate().translationY(translation).setDuration(200).setInterpolator(OvershootInterpolator(0f)).start()
    }

}
