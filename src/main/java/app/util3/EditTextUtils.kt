package app.util3

import android.text.SpannableString
import android.text.Spanned
import android.text.style.ForegroundColorSpan
import android.widget.EditText
import android.widget.TextView

object EditTextUtils {

    /** 输入框里的文字，去掉首尾空白。 */
    fun getContent(editText: EditText): String = editText.text?.toString()?.trim().orEmpty()

    /**
     * 显示 text，并把其中每处 keyword（不区分大小写）标成 color；text 原有的样式保留。
     */
    fun highlight(textView: TextView, text: CharSequence?, keyword: String?, color: Int) {
        if (text.isNullOrEmpty() || keyword.isNullOrEmpty()) {
            textView.text = text
            return
        }
        val spannable = SpannableString(text)
        var start = text.indexOf(keyword, 0, true)
        while (start >= 0) {
            val end = start + keyword.length
            spannable.setSpan(ForegroundColorSpan(color), start, end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
            start = text.indexOf(keyword, end, true)
        }
        textView.text = spannable
    }

    /** 输入框里去掉首尾空白后的文字。 */
    fun getText(editText: EditText): String = editText.text.toString().trim()

    /** 去掉首尾空白后没有文字。 */
    fun isEmpty(editText: EditText): Boolean = getText(editText).isEmpty()
}
