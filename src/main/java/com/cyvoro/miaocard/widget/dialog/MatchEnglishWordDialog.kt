/*
 * Shows a small popup attached below an anchor view, holding one text with the name of a bound
 * CardDetail. Tapping the text passes that CardDetail to the select listener. showAt builds a
 * fresh PopupInfo on each call, replacing any earlier configuration, and both the popup and its
 * text take the anchor's width. bindCardDetail works before or after onCreate: before, only the
 * field is stored and onCreate copies the name; after, the text is updated directly.
 */
package com.cyvoro.miaocard.widget.dialog

import android.content.Context
import android.view.View
import android.widget.TextView
import com.cyvoro.miaocard.R
import com.cyvoro.miaocard.bean.card.CardDetail
import com.lxj.xpopup.animator.PopupAnimator
import com.lxj.xpopup.core.AttachPopupView
import com.lxj.xpopup.core.PopupInfo
import com.lxj.xpopup.enums.PopupPosition
import com.lxj.xpopup.enums.PopupType
import com.lxj.xpopup.util.XPopupUtils
import ui.AttachAnimator
import app.util3.AppUtils
import app.util3.DensityUtils

/**
 * 匹配英文单词
 */
class MatchEnglishWordDialog : AttachPopupView {
    private var simpleTextView: TextView? = null
    private var cardDetail: CardDetail? = null
    private var selectListener: ((CardDetail) -> Unit)? = null

    constructor(context: Context) : super(context)

    /**
     * The one-argument constructor sets no PopupInfo and leaves configuration to a later showAt
     * call.
     */
    constructor(context: Context, atView: View) : this(context) {
        showAt(atView)
    }

    private fun onTextClick(v: View) {
        // Does nothing when no card is bound or no listener is set, and it does not dismiss the
        // popup.
        cardDetail?.apply {
            getSelectListener()?.invoke(this)
        }
    }

    fun showAt(atView: View? = null) {
        popupInfo = PopupInfo().apply {
            popupType = PopupType.AttachView
            isMoveUpToKeyboard = true
            isRequestFocus = false
            isClickThrough = false
            isDestroyOnDismiss = true
            enableDrag = false
            hasShadowBg = false
            animationDuration = 1
            isDismissOnTouchOutside = true
            isDismissOnBackPressed = true
            popupPosition = PopupPosition.Bottom
            borderRadius = DensityUtils.dp(10)
            offsetY = DensityUtils.dp(4)
            atView?.also { this.atView = it }
        }
    }

    fun bindCardDetail(data: CardDetail) {
        cardDetail = data
        simpleTextView?.text = data.name
    }

    override fun getPopupWidth(): Int {
        // Returns the anchor's current width, for example 320 px for a 320 px anchor. An anchor
        // not yet laid out gives 0.
        popupInfo.atView?.also {
            return it.width
        }
        return super.getPopupWidth()
    }

    override fun getPopupAnimator(): PopupAnimator {
        val fadeTranslateAnimator = AttachAnimator(popupContentView, animationDuration)
        return fadeTranslateAnimator
    }

    override fun onCreate() {
        super.onCreate()
        simpleTextView = findViewById<TextView>(R.id.txt_simple)
        popupInfo.atView?.also {
            simpleTextView?.layoutParams?.width = it.width
        }
        simpleTextView?.setOnClickListener(::onTextClick)
        cardDetail?.also {
            simpleTextView?.text = it.name
        }
    }

    override fun applyBg() {
        // The white rounded background uses the 10 dp radius set in showAt, together with a 10 dp
        // elevation shadow.
        attachPopupContainer.background =
            XPopupUtils.createDrawable(AppUtils.getColor(R.color.config_color_white), popupInfo.borderRadius.toFloat())
        attachPopupContainer.elevation = XPopupUtils.dp2px(context, 10f).toFloat()
    }

    fun getSelectListener(): ((CardDetail) -> Unit)? {
        return selectListener
    }

    fun setSelectListener(selectListener: ((CardDetail) -> Unit)?) {
        this.selectListener = selectListener
    }

    /**
     * Has the same effect as setSelectListener, since both assign the one listener field.
     */
    fun setOnSelectListener(selectListener: ((CardDetail) -> Unit)?) {
        this.selectListener = selectListener
    }

    override fun getImplLayoutId(): Int {
        return R.layout.dialog_match_english_word_layout
    }
}
