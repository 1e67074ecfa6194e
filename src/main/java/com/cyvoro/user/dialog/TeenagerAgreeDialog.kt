/*
 * Shows a centred agreement popup whose body text carries a tappable, primary-coloured link to the
 * minor-protection rules page. showPrivacyPopup shows the popup with back and outside taps
 * disabled, so only the two buttons close it. onCreate binds the views, wires both buttons to
 * onClick and builds the spanned text. The link span and the colour span cover the same fixed
 * character range of a string resource.
 */
package com.cyvoro.user.dialog

import android.content.Context
import android.text.Spannable
import android.text.SpannableStringBuilder
import android.text.style.ClickableSpan
import android.view.View
import app.base.getApplication
import com.cyvoro.common.util.ThemeUtils
import com.cyvoro.common.web.CommonWebActivity
import com.cyvoro.common.web.WebConfig
import com.cyvoro.user.databinding.DialogTeenagerAgreeLayoutBinding
import com.lxj.xpopup.core.CenterPopupView
import com.lxj.xpopup.XPopup
import res.R
import text.TextMovementMethod
import app.util3.AppUtils

/**
 * Agreement dialog with cancel and confirm buttons. Each button runs its callback, then dismiss(). Both
 * callbacks do nothing by default.
 */
class TeenagerAgreeDialog(
    context: Context,
    var onCancelAction: () -> Unit = {},
    var onConfirmAction: () -> Unit = {}
) : CenterPopupView(context), View.OnClickListener {

    // Lazy, so binding happens on first use in onCreate, once the popup has inflated the layout
    // from getImplLayoutId into contentView.
    private val binding by lazy {
        DialogTeenagerAgreeLayoutBinding.bind(contentView)
    }

    // Back and outside taps are turned off, so the dialog closes only through onClick.
    fun showPrivacyPopup() {
        XPopup.Builder(context)
            .dismissOnTouchOutside(false)
            .dismissOnBackPressed(false)
            .asCustom(this@TeenagerAgreeDialog)
            .show()
    }

    override fun getImplLayoutId(): Int {
        return R.layout.dialog_teenager_agree_layout
    }

    override fun onCreate() {
        super.onCreate()
        binding.privacyCancel.setOnClickListener(this)
        binding.privacyConfirm.setOnClickListener(this)
        binding.teenagerContent.text = createAgreeContent()
        binding.teenagerContent.movementMethod = TextMovementMethod.getInstance()
    }

    override fun onClick(v: View) {
        when (v.id) {
            R.id.privacy_cancel -> {
                onCancelAction.invoke()
                dismiss()
            }

            R.id.privacy_confirm -> {
                onConfirmAction.invoke()
                dismiss()
            }
        }
    }

    private fun createAgreeContent(): SpannableStringBuilder {
        val content = AppUtils.getString2(R.string.teenager_agree_content)
        // The offsets are fixed, not searched for. They mark characters 28 to 47 of the resource
        // text (the end is exclusive, so 20 characters), and setSpan throws if the string is
        // shorter than 48 characters.
        val protocolStart = 28
        val protocolEnd = 48
        val agreeMentSpan = SpannableStringBuilder(content)
        // Both spans use the same range, so the coloured text is exactly the clickable text.
        agreeMentSpan.setSpan(
            PrivacyProtocolSpan(),
            protocolStart,
            protocolEnd,
            Spannable.SPAN_INCLUSIVE_INCLUSIVE
        )
        agreeMentSpan.setSpan(
            ThemeUtils.colorSpan(getApplication(), android.R.attr.colorPrimary),
            protocolStart,
            protocolEnd,
            Spannable.SPAN_INCLUSIVE_INCLUSIVE
        )
        return agreeMentSpan
    }

    // Opens the minor-protection rules page in CommonWebActivity.
    internal class PrivacyProtocolSpan : ClickableSpan() {
        override fun onClick(widget: View) {
            CommonWebActivity.start(
                config = WebConfig(
                    "未成年人个人信息保护规则及监护人须知", "http://www.app.example/app-front/protocol_smart_card/protocol_minor.html", false
                )
            )
        }
    }
}
