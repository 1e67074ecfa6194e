package agreement

import android.graphics.Color
import android.text.SpannableStringBuilder
import android.text.Spanned
import android.text.TextPaint
import android.text.style.ClickableSpan
import android.view.View
import app.user.PrivacyManager
import com.cyvoro.user.activity.WebActivity

/**
 * The "read and agreed" line under the login and teenager pages: each agreement's title is a link
 * that opens its page (the text view needs a link movement method).
 */
class AgreementTextBuilder {

    fun build(): CharSequence {
        val text = SpannableStringBuilder("我已阅读并同意")
        appendLink(text, "《用户协议》", PrivacyManager.USER_PROTOCOL_URL)
        appendLink(text, "《隐私政策》", PrivacyManager.getPrivacyUrl() ?: "")
        appendLink(text, "《未成年人个人信息保护规则》", PrivacyManager.MINOR_PROTOCOL_URL)
        appendLink(text, "《第三方信息共享清单》", PrivacyManager.THIRD_PARTY_URL)
        return text
    }

    private fun appendLink(text: SpannableStringBuilder, title: String, url: String) {
        val start = text.length
        text.append(title)
        text.setSpan(object : ClickableSpan() {
            override fun onClick(widget: View) {
                WebActivity.start(title.removeSurrounding("《", "》"), url)
            }

            override fun updateDrawState(ds: TextPaint) {
                ds.color = LINK_COLOR
                ds.isUnderlineText = false
            }
        }, start, text.length, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
    }

    private companion object {
        val LINK_COLOR = Color.parseColor("#3A7BF6")
    }
}
