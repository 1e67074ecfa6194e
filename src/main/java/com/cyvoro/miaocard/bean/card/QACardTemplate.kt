/*
 * Turns an optional title, question and answer into an ordered CardContent list for a
 * question-and-answer card. The title entry always comes first. The question entry and a following
 * "<hr/>" separator entry are added together, and only when the question is non-empty. The answer
 * entry is appended last.
 */
package com.cyvoro.miaocard.bean.card

class QACardTemplate(
        cardPackId: Long,
        catalogId: Long,
        private val title: String? = "",
        private val question: String? = "",
        private val answer: String? = ""
) : CardTemplate(cardPackId, catalogId, title ?: "") {

    companion object {
        const val FIELD_NAME_KNOWLEDGE = "知识点"
        const val FIELD_NAME_QUESTION = "问题"
        const val FIELD_NAME_ANSWER = "答案"
    }


    override fun generateFieldsList(): List<CardContent> {
        val fieldList: MutableList<CardContent> = mutableListOf()
        // Added unconditionally, so a null or empty title still produces an entry with empty text.
        val fieldTitle = CardContent(
                FIELD_NAME_KNOWLEDGE,
                title ?: "",
                "front",
                "",
                "front,back",
                "",
                "",
                true
        )
        fieldList.add(fieldTitle)
        if (!question.isNullOrEmpty()) {
            val dynasty = CardContent(
                    FIELD_NAME_QUESTION,
                    question,
                    "front",
                    "",
                    "front,back",
                    "",
                    "",
                    true
            )
            fieldList.add(dynasty)
            // This separator has empty name and text, and it depends on the question check, not
            // the answer check. An empty question with a set answer therefore gives the list title
            // then answer, with no "<hr/>".
            val line = CardContent("", "", "front", "", "", "<hr/>", "back", true)
            fieldList.add(line)
        }
        if (!answer.isNullOrEmpty()) {
            // The answer passes "back" as its fifth argument, where the title and question entries
            // pass "front,back".
            val original = CardContent(
                    FIELD_NAME_ANSWER,
                    answer,
                    "front",
                    "",
                    "back",
                    "",
                    "",
                    true
            )
            fieldList.add(original)
        }
        return fieldList
    }

    override fun getType(): Int = CardPackType.QuestionAndAnswer.type
}
