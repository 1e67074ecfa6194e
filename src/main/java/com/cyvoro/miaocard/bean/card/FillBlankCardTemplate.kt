/*
 * Builds the field list for a fill-in-the-blank card. A knowledge entry made from title is always
 * added, then a question entry made from content only when content is non-null and non-empty. The
 * title, with null mapped to an empty string, also goes to the CardTemplate constructor. getType
 * reports the FillBlank pack type.
 */
package com.cyvoro.miaocard.bean.card

class FillBlankCardTemplate(
    cardPackId: Long,
    catalogId: Long,
    private val title: String? = "",
    private val content: String? = ""
) : CardTemplate(cardPackId, catalogId, title ?: "") {

    companion object {
        const val FIELD_NAME_KNOWLEDGE = "知识点"
        const val FIELD_NAME_QUESTION = "问题"
    }

    override fun getType(): Int {
        return CardPackType.FillBlank.type
    }

    override fun generateFieldsList(): List<CardContent> {
        val fields = mutableListOf<CardContent>()
        fields.add(
            CardContent(
                FIELD_NAME_KNOWLEDGE,
                title ?: "",
                "front",
                "",
                "front,back",
                "",
                "",
                true
            )
        )
        // Example: content "" yields one entry, and content "y" yields two that share the same
        // front-side arguments.
        if (!content.isNullOrEmpty()) {
            fields.add(
                CardContent(
                    FIELD_NAME_QUESTION,
                    content,
                    "front",
                    "",
                    "front,back",
                    "",
                    "",
                    true
                )
            )
        }
        return fields
    }
}
