/*
 * Edit screen for a poem card with six rich editors: name, dynasty and author, original text,
 * explanation, notes and appreciation. Typing a name runs a search in the view model; the results
 * observed in initListener fill a drop-down under the name field, and picking one loads that poem
 * by id. A separate match flag fades a success icon in or out. bindCardDetail fills the editors
 * from a saved card, cardTemplate rebuilds a PoetryCardTemplate from them, and focus and keyboard
 * events shift layoutRichContainer so the focused editor stays above the bottom bar.
 */
package com.cyvoro.miaocard.ui.card.activity

import android.os.Bundle
import android.view.View
import android.view.animation.OvershootInterpolator
import android.widget.FrameLayout
import app.cardeditor.BaseCardEditActivity
import app.cardpack.CardCreatedVM
import app.util3.DensityUtils
import app.util3.logRaw
import org.jsoup.Jsoup
import com.cyvoro.common.util.KeyboardHelper
import com.cyvoro.miaocard.bean.card.CardDetail
import com.cyvoro.miaocard.bean.card.CardTemplate
import com.cyvoro.miaocard.bean.card.PoemInfo
import com.cyvoro.miaocard.bean.card.PoetryCardTemplate
import com.cyvoro.miaocard.databinding.ActivityAddPoetryLayoutBinding
import com.cyvoro.miaocard.widget.dialog.PoemListDropDownDialog

class AddPoetryCardActivity : BaseCardEditActivity<CardCreatedVM, ActivityAddPoetryLayoutBinding>() {

    /**
     * Created on first use and then reused; picking a poem asks the view model for its details by
     * id and closes the list.
     */
    private val poemDialog by lazy {
        PoemListDropDownDialog(this, binding.layoutPoemName).apply {
            setItemClickListener { _, poem ->
                viewModel.loadPoemDetailById(poem.id)
                dismiss()
            }
        }
    }

    override fun initData(savedInstanceState: Bundle?) {
        super.initData(savedInstanceState)
        binding.apply {
            rePoemName.setPlaceholder("古诗词名")
            reDynastyAuthor.setPlaceholder("朝代作者")
            reOriginal.setPlaceholder("原文")
            reExplanation.setPlaceholder("释义")
            reNote.setPlaceholder("注释")
            reAppreciation.setPlaceholder("赏析")

            // Each change to the name marks the card as edited and searches with the new text.
            rePoemName.setOnTextChangeListener { title ->
                onCardEdited()
                viewModel.searchPoetry(title)
            }
        }
        // Applied for every card; for an existing card bindCardDetail applies the same styles again.
        // The stylesApplied flag makes the second call do nothing.
        applyPoemStyles()
    }

    /**
     * 把已保存的古诗卡片填充到界面：按每一项字段名的文本内容找到对应的编辑框。
     */
    override fun bindCardDetail(cardDetail: CardDetail) {
        applyPoemStyles()
        for (c in cardDetail.contentList) {
            if (c.filedName.isEmpty() || c.filedValue.isEmpty()) continue
            val code = Jsoup.parse(c.filedName).body().text()
            // Saved labels differ from the placeholders: "译文" fills reExplanation and "正文" fills
            // reOriginal. Unknown labels and empty entries are skipped.
            when (code) {
                "正文" -> binding.reOriginal.setHtml(c.filedValue)
                "注释" -> binding.reNote.setHtml(c.filedValue)
                "译文" -> binding.reExplanation.setHtml(c.filedValue)
                "赏析" -> binding.reAppreciation.setHtml(c.filedValue)
                "诗名称" -> binding.rePoemName.setHtml(c.filedValue)
                "朝代作者" -> binding.reDynastyAuthor.setHtml(c.filedValue)
            }
        }
    }


    override fun onRichEditorFocusChanged(editor: View, hasFocus: Boolean) {
        // 键盘弹出时切换焦点，按新焦点视图重新计算平移。
        if (isKeyboardShown && hasFocus) {
            adjustForKeyboard(KeyboardHelper.keyboardHeight, editor)
        }
    }

    /**
     * Keyboard has been hidden: move the container back.
     */
    override fun onKeyboardHidden(keyboardHeight: Int) {
        // Resets only when an editor is tracked; with none, the container keeps its translation.
        if (richEditor != null) {
            resetContainerPosition()
        }
    }

    /**
     * Keyboard has been shown: move the container so the focused editor stays above it.
     */
    override fun onKeyboardShown(keyboardHeight: Int) {
        richEditor?.let {
            adjustForKeyboard(keyboardHeight, it)
        }
    }

    /**
     * 校验古诗卡片：6 个槽位全空才阻止保存。
     */
    override val cardTemplate: CardTemplate? get() {
        val poemTitle = binding.rePoemName.getHtml()
        val dynastyAuthor = binding.reDynastyAuthor.getHtml()
        val originTxt = binding.reOriginal.getHtml()
        val translateTxt = binding.reExplanation.getHtml()
        val annotationTxt = binding.reNote.getHtml()
        val appreciationTxt = binding.reAppreciation.getHtml()
        // The save is blocked only when all six values are empty. Otherwise each value, empty or
        // null, goes into the template in this order.
        if (poemTitle.isNullOrEmpty() && dynastyAuthor.isNullOrEmpty() &&
            originTxt.isNullOrEmpty() && translateTxt.isNullOrEmpty() &&
            annotationTxt.isNullOrEmpty() && appreciationTxt.isNullOrEmpty()
        ) {
            "请输入内容".logRaw()
            return null
        }
        return PoetryCardTemplate(
            cardPackId,
            getCatalogId(),
            poemTitle,
            dynastyAuthor,
            originTxt,
            translateTxt,
            annotationTxt,
            appreciationTxt
        )
    }


    private fun resetContainerPosition() {
        // Skipped during an animation; otherwise the position is set at once.
        if (binding.layoutRichContainer.hasTransientState()) return
        binding.layoutRichContainer.translationY = 0f
    }

    /**
     * Adjust the translation according to the currently focused view and the keyboard height.
     */
    private fun adjustForKeyboard(keyboardHeight: Int, focusedView: View) {
        val parentView: FrameLayout? =
            if (focusedView.parent is FrameLayout) focusedView.parent as FrameLayout
            else null

        // Only a focused editor that sits alone inside a FrameLayout is handled. Any other parent,
        // or a wrapper with more children, leaves the container where it is.
        if (parentView == null) return

        if (parentView.childCount == 1) {
            val location = IntArray(2)
            parentView.getLocationInWindow(location)
            // Window-relative bottom of the wrapper, which already includes the container's
            // current translation.
            val bottom: Int = location[1] + parentView.measuredHeight
            val shiftOffset: Int = DensityUtils.dp2px(10)
            val loca = IntArray(2)
            bottomOptLayout.getLocationInWindow(loca)
            val bottomOptTop = loca[1]
            if (isKeyboardShown) {
                val scrollHeight: Int = bottom - (bottomOptTop - shiftOffset)

                if (scrollHeight > 0) {
                    animateTranslation(
                        binding.layoutRichContainer,
                        binding.layoutRichContainer.translationY - scrollHeight
                    )
                } else if (scrollHeight < 0) {
                    // When the wrapper would sit above the container's top, the container moves
                    // back down until the wrapper's top reaches 0. For example, top 200 and
                    // translation -350 become translation -200.
                    if ((parentView.top + binding.layoutRichContainer.translationY) < 0f) {
                        animateTranslation(
                            binding.layoutRichContainer,
                            binding.layoutRichContainer.translationY
                                    - (parentView.top + binding.layoutRichContainer.translationY)
                        )
                    }
                }
            } else {
                // With isKeyboardShown false, the keyboard height is added to the wrapper's
                // bottom. For example, bottom 1200, keyboard 800, margin 30, bar top 1700 and
                // translation 0 give 330, which is then set as an absolute -330.
                val scrollHeight: Float =
                    bottom + keyboardHeight + shiftOffset - bottomOptTop + binding.layoutRichContainer.translationY

                if (scrollHeight > 0) {
                    animateTranslation(binding.layoutRichContainer, -scrollHeight)
                }
            }
        }
    }

    override fun initListener() {
        super.initListener()
        viewModel.poemListLive.observe(this) {
            updatePoemList(it)
        }
        viewModel.matchedLive.observe(this) {
            updateSuccessIcon(it)
        }
    }

    // 搜索结果为空时收起下拉框，否则刷新列表并弹出
    private fun updatePoemList(list: List<PoemInfo>?) {
        // Empty or null results close the list. Otherwise the list gets a mutable copy and is
        // shown if it is hidden.
        if (list.isNullOrEmpty()) {
            if (poemDialog.isShow()) poemDialog.dismiss()
            return
        }
        poemDialog.setPoemList(list.toMutableList())
        if (!poemDialog.isShow()) poemDialog.show()
    }

    private fun updateSuccessIcon(show: Boolean) {
        if (show) {
            // Animates only when alpha is not already at the target, so a repeated flag starts
            // nothing. A fade still in progress does get a new animation.
            if (binding.imgSuccess.alpha != 1f) showSuccessIcon(true)
        } else {
            if (binding.imgSuccess.alpha != 0f) showSuccessIcon(false)
        }
    }

    private fun showSuccessIcon(show: Boolean) {
        if (show) {
            binding.imgSuccess.animate()
                .alpha(1f)
                .setDuration(260)
                .start()
        } else {
            binding.imgSuccess.animate()
                .alpha(0f)
                .setDuration(260)
                .start()
        }
    }

    /**
     * Guards applyPoemStyles so the CSS is set at most once per activity instance.
     */
    private var stylesApplied = false
    private fun applyPoemStyles() {
        if (stylesApplied) return
        stylesApplied = true
        // Centres the single paragraph in both header editors, with a minimum height of 28px and
        // no margin.
        binding.rePoemName.setCss("p{min-height: 28px;margin: 0px;display: flex;align-items: center;justify-content: center;}")
        binding.reDynastyAuthor.setCss("p{min-height: 28px;margin: 0px;display: flex;align-items: center;justify-content: center;}")
    }

    private fun animateTranslation(view: View, translationY: Float) {
        if (view.hasTransientState()) return
        // Same 200ms ease as elsewhere; the target is absolute, not added to the current
        // translation.
        view.animate()
            .translationY(translationY)
            .setDuration(200)
            .setInterpolator(OvershootInterpolator(0f))
            .start()
    }
}
