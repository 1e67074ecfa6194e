/*
 * Builds the field list for an English word card. The word entry always comes first. The phonetic
 * symbol, explanation, phrase and example follow in that order, each only when it is non-null and
 * non-empty. The word, with null mapped to an empty string, also goes to the CardTemplate
 * constructor as its third argument. getType reports the EnglishWord pack type.
 */
package com.cyvoro.miaocard.bean.card

class EnglishWordCardTemplate(
    cardPackId: Long,
    catalogId: Long,
    private val word: String? = "",
    private val phoneticSymbol: String? = "",
    private val explanation: String? = "",
    private val phrase: String? = "",
    private val example: String? = ""
) : CardTemplate(cardPackId, catalogId, word ?: "") {

    /**
     * These Chinese labels are passed as each CardContent's first argument, so renaming one
     * changes every entry built from it below.
     */
    companion object {
        const val FIELD_NAME_WORD = "单词"
        const val FIELD_NAME_PHONETIC_SYMBOL = "音标"
        const val FIELD_NAME_EXPLANATION = "释义"
        const val FIELD_NAME_PHRASE = "词组搭配"
        const val FIELD_NAME_EXAMPLE = "同步例句"
    }

    override fun getType(): Int {
        return CardPackType.EnglishWord.type
    }

    override fun generateFieldsList(): List<CardContent> {
        val fields = mutableListOf<CardContent>()
        // The word entry is added even when word is null or empty, so the returned list always has
        // at least one entry.
        fields.add(
            CardContent(
                FIELD_NAME_WORD,
                word ?: "",
                "front",
                "",
                "front,back",
                "",
                "",
                true
            )
        )
        if (!phoneticSymbol.isNullOrEmpty()) {
            fields.add(
                CardContent(
                    FIELD_NAME_PHONETIC_SYMBOL,
                    phoneticSymbol,
                    "front",
                    "",
                    "front,back",
                    "",
                    "",
                    true
                )
            )
            // This entry has no name or value and carries "<hr/>". It is added only together with
            // the phonetic symbol, so cards without one get no horizontal rule.
            fields.add(
                CardContent(
                    "",
                    "",
                    "front",
                    "",
                    "",
                    "<hr/>",
                    "back",
                    true
                )
            )
        }
        // Explanation, phrase and example pass "back" in the third to fifth arguments, where the
        // word and phonetic entries pass "front" and "front,back".
        if (!explanation.isNullOrEmpty()) {
            fields.add(
                CardContent(
                    FIELD_NAME_EXPLANATION,
                    explanation,
                    "back",
                    "back",
                    "back",
                    "",
                    "",
                    true
                )
            )
        }
        if (!phrase.isNullOrEmpty()) {
            fields.add(
                CardContent(
                    FIELD_NAME_PHRASE,
                    phrase,
                    "back",
                    "back",
                    "back",
                    "",
                    "",
                    true
                )
            )
        }
        if (!example.isNullOrEmpty()) {
            fields.add(
                CardContent(
                    FIELD_NAME_EXAMPLE,
                    example,
                    "back",
                    "back",
                    "back",
                    "",
                    "",
                    true
                )
            )
        }
        // Example: word "apple", phonetic "/ˈæpl/", explanation null, phrase "" and example "An
        // apple a day" give four entries: word, phonetic, the "<hr/>" entry and example.
        return fields
    }
}
