/*
 * Turns up to six optional poem texts into an ordered CardContent list for a poetry card, and
 * passes the title, with null turned into an empty string, to CardTemplate. generateFieldsList
 * always puts the title entry first and adds each later text only when it is neither null nor
 * empty.
 */
package com.cyvoro.miaocard.bean.card

class PoetryCardTemplate(
        cardPackId: Long,
        catalogId: Long,
        private val title: String? = "",
        private val dynastyAuthor: String? = "",
        private val original: String? = "",
        private val explanation: String? = "",
        private val note: String? = "",
        private val appreciation: String? = ""
) : CardTemplate(cardPackId, catalogId, title ?: "") {

    companion object {
        const val FIELD_NAME_TITLE: String = "诗名称"
        const val FIELD_NAME_DYNASTY_AUTHOR: String = "朝代作者"
        const val FIELD_NAME_ORIGINAL: String = "正文"
        const val FIELD_NAME_EXPLANATION: String = "译文"
        const val FIELD_NAME_NOTE: String = "注释"
        const val FIELD_NAME_APPRECIATION: String = "赏析"
    }


    override fun generateFieldsList(): List<CardContent> {
        val fieldList: MutableList<CardContent> = mutableListOf()
        // The title entry is added unconditionally, with null written as an empty string, so the
        // returned list always has at least one element.
        val fieldTitle = CardContent(FIELD_NAME_TITLE, title ?: "", "front","","front,back","","",true)
        fieldList.add(fieldTitle)
        // Each later entry is skipped on null or empty text. For example, if only original is set,
        // the list holds the title entry and then the original entry.
        if (!dynastyAuthor.isNullOrEmpty()) {
            val dynasty = CardContent(FIELD_NAME_DYNASTY_AUTHOR, dynastyAuthor, "front","","front,back","","",true)
            fieldList.add(dynasty)
        }
        if (!original.isNullOrEmpty()) {
            val original = CardContent(FIELD_NAME_ORIGINAL, original, "front","","front,back","","",true)
            fieldList.add(original)
        }
        // From here on the entries pass "back" as the third, fourth and fifth arguments, where the
        // three entries above pass "front", "" and "front,back".
        if (!explanation.isNullOrEmpty()){
            val explanation = CardContent(FIELD_NAME_EXPLANATION,explanation,"back","back","back","","",true)
            fieldList.add(explanation)
        }
        if (!note.isNullOrEmpty()){
            val note = CardContent(FIELD_NAME_NOTE,note,"back","back","back","","",true)
            fieldList.add(note)
        }
        if (!appreciation.isNullOrEmpty()){
            val appreciation = CardContent(FIELD_NAME_APPRECIATION,appreciation,"back","back","back","","",true)
            fieldList.add(appreciation)
        }
        return fieldList
    }

    override fun getType(): Int = CardPackType.Poetry.type
}
