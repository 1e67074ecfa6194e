/*
 * Subclasses supply a card type and a field list, and this base turns them into stored card data:
 * each field name becomes a bold, left-aligned HTML paragraph, and each value is normalized into
 * paragraph markup with big_blank elements rewritten as {[hide:...]} markers. generate()
 * serializes the result to a JSON form string, and generateCardDetail() returns the same fields as
 * a CardDetail. Both mutate the CardContent objects from generateFieldsList() in place.
 */
package com.cyvoro.miaocard.bean.card

import com.google.gson.GsonBuilder

import org.jsoup.Jsoup
import org.jsoup.nodes.Element
import org.jsoup.nodes.TextNode

/**
 * 生成特殊格式卡片的基类
 */
abstract class CardTemplate(
    val cardPackId: Long,
    val catalogId: Long,
    var name: String = ""
) {
    /**
     * 卡片的类型
     */
    abstract fun getType(): Int

    /**
     * 卡片正面生成所需的内容
     */
    abstract fun generateFieldsList(): List<CardContent>

    /**
     * Stays null unless set from outside, in which case generateCardDetail reports 0.
     */
    var cardId: Long? = null

    /**
     * This matches the placeholder plus an optional &nbsp; on either side, so those spaces go away
     * together with the blank.
     */
    private val regex = Regex("(&nbsp;)?@___!!!___@(&nbsp;)?")

    /**
     * 1. 去掉空格占位符
     * 2. 将 big_blank 元素还原为 {[hide:...]} 标记
     * 3. 用 p 标签包裹字段内容
     */
    private fun wrapParagraphOfFieldValue(content: CardContent) {
        if (content.filedValue == "") return

        content.filedValue = content.filedValue.replace("<mcspace></mcspace>", "")

        val body = Jsoup.parse(content.filedValue).body()
        if (body.childNodeSize() == 0) return

        // The count is taken once up front, and each pass re-queries because the previous
        // replacement rebuilt the parent's children; with no matches the range 0..-1 runs no
        // passes.
        for (i in 0..(body.getElementsByClass("big_blank").size - 1)) {     //每次处理第一个 big_blank 元素
            body.getElementsByClass("big_blank")
                .takeIf { it.size > 0 }
                ?.let {
                    val element = it[0]
                    var elementSrc = element.html()
                    // The parent must be read before replaceWith detaches the element.
                    val elementDes = element.parent()
                    element.replaceWith(TextNode("@___!!!___@"))
                    elementDes?.let {
                        var elementDesSrc = it.html()     //因为从元素更新到父元素需要其父元素
                        val indexOfDollar = elementSrc.indexOf('$')     //寻找DollarString
                        if (indexOfDollar >= 0) {   //Regex 在进行替换的时候有特殊字符，要进行转换
                            val s = "@@___!___@@"   //如果内容刚好有这个字符串，替换结果就会出错
                            elementSrc = elementSrc.replace("$", s)
                        }
                        // Example: parent HTML a&nbsp;@___!!!___@&nbsp;b with inner HTML x becomes
                        // a{[hide:x]}b, which drops both adjacent &nbsp; entities.
                        elementDesSrc = regex.replace(elementDesSrc, Regex.escapeReplacement("{[hide:$elementSrc]}"))
                        if (indexOfDollar >= 0) {   //Regex 在进行替换的时候有特殊字符，要进行转换
                            elementDesSrc = elementDesSrc.replace("@@___!___@@", "$")
                        }
                        elementDesSrc.also { l ->
                            it.html(l)
                        }
                    }
                }
        }

        // A single element child is renamed to p, keeping its attributes and children, while a
        // single non-element node such as bare text is wrapped in a new p.
        if (body.childNodeSize() == 1 && body.childNodes()[0] is Element) {
            if (!(body.childNodes()[0] as Element).`is`("p")) {
                (body.childNodes()[0] as Element).tagName("p")
            }

            content.filedValue = body.html()
            return
        } else if (body.childNodeSize() == 1) {
            (body.childNodes()[0]).wrap("<p></p>")
            content.filedValue = body.html()
            return
        }

        if (body.childrenSize() > 1) {
            // 只对有效的 p 进行重构
            val list = body.children()
            for (e in list) {
                // Only p elements whose inner HTML is whitespace are dropped; a p holding &nbsp;
                // stays because trim does not remove that entity text.
                if (e.`is`("p")) {
                    val s = e.html()
                    // 如果 p 标签中的内容为空白
                    if (s.trim().isEmpty()) {
                        e.remove()
                    }
                }
            }
        }

        // Whatever remains, including mixed text and elements, is placed inside one new outer p.
        val htmlStr = body.html()
        body.empty()  //用一个 p 包裹全部内容
        body.appendElement("p").html(htmlStr)

        content.filedValue = body.html()
    }

    private fun formatFieldName(fieldName: String): String {
        if (fieldName.isEmpty()) return ""
        return "<p style=\"text-align: left;font-family: 黑体;color: #000;font-size: 14px;\"><strong>" + fieldName + "</strong></p> "
    }

    fun generate(): String {
        val contentJson = hashMapOf<String, Any>()
        contentJson["type"] = getType()
        contentJson["frontOrBack"] = "front"

        val cardFrontContent = generateFieldsList()

        if (cardFrontContent.isNotEmpty()) {
            for (cardContent in cardFrontContent) {
                cardContent.filedName = formatFieldName(cardContent.filedName)
                wrapParagraphOfFieldValue(cardContent)
            }
        }

        contentJson["cardContent"] = cardFrontContent

        // Strips markup from name and keeps the change on the instance, so a later
        // generateCardDetail call sees the plain text.
        name = Jsoup.parse(name).body().text()
        val gson = GsonBuilder().disableHtmlEscaping().create()
        return hashMapOf<String, Any>().also { form ->
            form["cardPackId"] = cardPackId
            form["catalogId"] = catalogId
            form["name"] = name
            form["type"] = getType()
            // contentJson is serialized to a string first, so it appears in the outer JSON as an
            // escaped string rather than as a nested object.
            form["contentJson"] = gson.toJson(contentJson)
        }.let {
            gson.toJson(it)
        }
    }

    /**
     * 生成 [CardDetail]
     */
    fun generateCardDetail(): CardDetail {
        val cardFrontContent = generateFieldsList()
        if (cardFrontContent.isNotEmpty()) {
            for (cardContent in cardFrontContent) {
                cardContent.filedName = formatFieldName(cardContent.filedName)
                wrapParagraphOfFieldValue(cardContent)
            }
        }
        // Unlike generate, this leaves name with its markup unless generate has already run on
        // this instance.
        return CardDetail(cardId ?: 0L, name, getType(), catalogId.toString(), "", cardFrontContent.toMutableList())
    }
}
