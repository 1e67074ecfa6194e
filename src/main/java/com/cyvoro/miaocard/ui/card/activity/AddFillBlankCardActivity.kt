/*
 * Edit screen for a fill-in-the-blank card with an optional title editor and a question editor.
 * bindCardDetail loads a saved card into the editors, and cardTemplate turns their HTML back into
 * a FillBlankCardTemplate. While reContent is the active editor, keyboard and focus events lift
 * layoutCardContent, growing the space view when the lift alone is not enough. Losing focus or
 * hiding the keyboard undoes both.
 */
package com.cyvoro.miaocard.ui.card.activity

import android.os.Bundle
import android.view.View
import android.view.animation.OvershootInterpolator
import app.cardeditor.BaseCardEditActivity
import app.cardpack.CardCreatedVM
import app.util3.DensityUtils
import app.util3.logRaw
import org.jsoup.Jsoup
import com.cyvoro.common.util.KeyboardHelper
import com.cyvoro.miaocard.R
import com.cyvoro.miaocard.bean.card.CardDetail
import com.cyvoro.miaocard.bean.card.CardTemplate
import com.cyvoro.miaocard.bean.card.FillBlankCardTemplate
import com.cyvoro.miaocard.databinding.ActivityAddFillBlankCardLayoutBinding

class AddFillBlankCardActivity : BaseCardEditActivity<CardCreatedVM, ActivityAddFillBlankCardLayoutBinding>() {
    // 卡片底部到底部操作栏之间的可用空间（再留出 10dp 间距）。
    private val maxOffset by lazy {
        bottomOptLayout.top - binding.layoutCardContent.bottom - DensityUtils.dp2px(10)
    }

    override fun initData(savedInstanceState: Bundle?) {
        super.initData(savedInstanceState)
        binding.apply {
            reTitle.setPlaceholder("标题（非必填）")
            reContent.setPlaceholder("请输入填空题")
        }
    }

    override fun getLoadLayout(): View = binding.layoutState

    /**
     * 把已保存的填空题卡片填充到界面。“知识点”填进 reTitle、“问题”填进 reContent。
     */
    override fun bindCardDetail(cardDetail: CardDetail) {
        for (c in cardDetail.contentList) {
            if (c.filedName.isEmpty() || c.filedValue.isEmpty()) continue
            // Labels are HTML, so only their visible text is matched. Empty entries and other
            // labels are skipped, and a repeated label overwrites the earlier value.
            when (Jsoup.parse(c.filedName).body().text()) {
                "知识点" -> binding.reTitle.setHtml(c.filedValue)
                "问题" -> binding.reContent.setHtml(c.filedValue)
            }
        }
    }

    /**
     * 富文本编辑框获得/失去焦点时的处理：只平移卡片。
     */
    override fun onRichEditorFocusChanged(editor: View, hasFocus: Boolean) {
        if (hasFocus) {
            // 键盘已弹出且视图还在原位时，把卡片整体抬到可视区
            if (editor.translationY == 0f && KeyboardHelper.keyboardHeight != 0 && (editor == binding.reContent)) {
                adjustForKeyboard(KeyboardHelper.keyboardHeight)
            }
        } else {
            // 丢焦则归位
            if (editor == binding.reContent) {
                resetCardPosition()
            }
        }
    }

    /**
     * Keyboard has been hidden: move the card back when reContent is the current editor.
     */
    override fun onKeyboardHidden(keyboardHeight: Int) {
        // Only reContent moves the card; a null richEditor also fails the id check, so nothing
        // happens.
        if (richEditor?.id != R.id.re_content) return
        resetCardPosition()
    }

    /**
     * Keyboard has been shown: lift the card above it when reContent is the current editor.
     */
    override fun onKeyboardShown(keyboardHeight: Int) {
        if (richEditor?.id != R.id.re_content) return
        adjustForKeyboard(keyboardHeight)
    }

    /**
     * 校验填空题：至少要输入一项（标题或内容）。
     */
    override val cardTemplate: CardTemplate? get() {
        val richTitle = binding.reTitle.getHtml()
        val richContent = binding.reContent.getHtml()
        // 非空判定都基于 isNullOrEmpty()（空串也算空）。
        if (richTitle.isNullOrEmpty() && richContent.isNullOrEmpty()) {
            "请输入内容".logRaw()
            // Returning null blocks the save. When only one editor has text, the other value is
            // passed on as it is, empty or null.
            return null
        }
        return FillBlankCardTemplate(cardPackId, getCatalogId(), richTitle, richContent)
    }

    /**
     * Reset the card layout position.
     */
    private fun resetCardPosition() {
        // While an animation holds transient state the reset is skipped; otherwise the position is
        // set at once, without animation.
        if (binding.layoutCardContent.hasTransientState()) return
        binding.layoutCardContent.translationY = 0f
        // Also shrinks the spacer that adjustForKeyboard may have grown.
        if (binding.space.height != 0) {
            val lp = binding.space.layoutParams
            lp.height = 0
            binding.space.layoutParams = lp
        }
    }

    /**
     * Adjust card position based on the keyboard height.
     */
    private fun adjustForKeyboard(keyboardHeight: Int) {
        // Worked case: keyboard 900 and maxOffset 370 leave 530 to move. With the card top at 400,
        // the spacer gets 130 and the card moves up only 400, so its top stops at the parent's
        // top. A keyboard no taller than maxOffset moves nothing.
        if (keyboardHeight > maxOffset) {
            var toMove = keyboardHeight - maxOffset
            if (toMove > binding.layoutCardContent.top) {
                val lp = binding.space.layoutParams
                lp.height = toMove - binding.layoutCardContent.top
                binding.space.layoutParams = lp
                toMove = binding.layoutCardContent.top
            }
            animateTranslation(binding.layoutCardContent, -toMove.toFloat())
        }
    }

    /**
     * Run the translation animation if the view has no transient state.
     */
    private fun animateTranslation(view: View, translationY: Float) {
        if (view.hasTransientState()) return
        view.animate()
            .translationY(translationY)
            .setDuration(200)
            .setInterpolator(OvershootInterpolator(0f))
            .start()
    }
}
