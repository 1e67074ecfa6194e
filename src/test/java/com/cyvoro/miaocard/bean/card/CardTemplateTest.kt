/*
 * Unit tests for the save forms that card templates build, read back with Gson. The tests check
 * the form's ids, name and type, and how a fill-in-the-blank question turns its blank spans into
 * hide marks. They also check how a question-and-answer card wraps its paragraphs and lays out its
 * separator and answer fields.
 */
package com.cyvoro.miaocard.bean.card

import com.google.gson.JsonParser
import org.junit.Assert.assertEquals
import org.junit.Test

class CardTemplateTest {

    /**
     * Reads the front field values of a generated form. contentJson is a JSON document stored as a
     * string, so it is parsed a second time, and then each cardContent entry's filedValue is
     * returned in order.
     */
    private fun frontValues(json: String): List<String> {
        val form = JsonParser.parseString(json).asJsonObject
        val content = JsonParser.parseString(form["contentJson"].asString).asJsonObject
        return content["cardContent"].asJsonArray.map { it.asJsonObject["filedValue"].asString }
    }

    @Test
    fun generateBuildsTheSaveForm() {
        val json = FillBlankCardTemplate(7L, 9L, "<b>Capitals</b>", "France").generate()
        val form = JsonParser.parseString(json).asJsonObject
        assertEquals(7L, form["cardPackId"].asLong)
        assertEquals(9L, form["catalogId"].asLong)
        // The name drops the HTML tags of "<b>Capitals</b>", while the content fields below wrap
        // the title and the answer in <p>.
        assertEquals("Capitals", form["name"].asString)
        assertEquals(CardPackType.FillBlank.type, form["type"].asInt)
        val content = JsonParser.parseString(form["contentJson"].asString).asJsonObject
        assertEquals(CardPackType.FillBlank.type, content["type"].asInt)
        assertEquals("front", content["frontOrBack"].asString)
        assertEquals(listOf("<p>Capitals</p>", "<p>France</p>"), frontValues(json))
    }

    @Test
    fun blanksBecomeHideMarksAndKeepDollarsAndBackslashes() {
        val question = "<p>It costs&nbsp;<span class=\"big_blank\">\$1</span>&nbsp;and <span class=\"big_blank\">two</span></p>"
        val values = frontValues(FillBlankCardTemplate(1L, 0L, "t", question).generate())
        // The &nbsp; on either side of each blank disappears ("costs&nbsp;<span…>" becomes
        // "costs{[hide:"). "$1" stays literal, although in a Java regex replacement string $
        // followed by a digit is a group reference.
        assertEquals("<p>It costs{[hide:\$1]}and {[hide:two]}</p>", values[1])
        // a backslash in a blank stays as typed, also the last character
        val path = "<p><span class=\"big_blank\">C:\\dir\\</span></p>"
        // The blank ends with a backslash, which in a regex replacement string would escape the
        // next character. Here it must come out unchanged.
        assertEquals("<p>{[hide:C:\\dir\\]}</p>", frontValues(FillBlankCardTemplate(1L, 0L, "t", path).generate())[1])
    }

    @Test
    fun severalParagraphsAreWrappedInOneAndBlankOnesDropped() {
        val fields = QACardTemplate(1L, 2L, "k", "<p>a</p><p> </p><p>b</p>", "x").generateCardDetail().contentList
        // Whitespace is removed before comparing. The blank "<p> </p>" is dropped and the two
        // remaining paragraphs are nested inside one outer <p>.
        assertEquals("<p><p>a</p><p>b</p></p>", fields[1].filedValue.replace(Regex("\\s"), ""))
        // the separator after the question keeps an empty name and value
        assertEquals(listOf("", "", "<hr/>"), listOf(fields[2].filedName, fields[2].filedValue, fields[2].hr))
        // The answer field's name carries the answer label in bold.
        assertEquals(true, fields[3].filedName.contains("<strong>${QACardTemplate.FIELD_NAME_ANSWER}</strong>"))
    }
}
