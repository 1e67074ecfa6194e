/*
 * Builds display HTML from card text by escaping &, < and >, optionally turning hide tags into
 * underlined answers, then turning line breaks into <br>. Callers start with convert, may chain
 * disableDynamicReplacer, and finish with toHtmlStr.
 */
package app.util

/**
 * 把卡片内容文字转成可显示的 HTML：转义 HTML 特殊字符，换行变成 &lt;br&gt;；
 * 动态替换开启时，挖空标记 {[hide:答案]} 换成带下划线的答案。
 */
class ContentConverter private constructor(private val content: String) {

    private var dynamicReplacer = true

    fun disableDynamicReplacer(): ContentConverter = apply { dynamicReplacer = false }

    fun toHtmlStr(): String {
        // & is replaced first; otherwise the & in &lt; and &gt; would be escaped a second time.
        var html = content.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;")
        if (dynamicReplacer) {
            html = HIDE_TAG.replace(html) { "<u>${it.groupValues[1]}</u>" }
        }
        return html.replace("\r\n", "<br>").replace("\n", "<br>")
    }

    companion object {
        private val HIDE_TAG = Regex("\\{\\[hide:(.*?)]\\}")

        fun convert(content: String): ContentConverter = ContentConverter(content)
    }
}
