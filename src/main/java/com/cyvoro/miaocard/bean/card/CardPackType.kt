package com.cyvoro.miaocard.bean.card

/**
 * @function: 卡包类别定义
 */
enum class CardPackType(val type: Int) {
    /**
     * Store type, not ordinal: EnglishWord has ordinal 0 but code 1.
     */
    EnglishWord(1), //单词卡
    Poetry(2), //古诗卡
    QuestionAndAnswer(3), //问答卡
    FillBlank(4), //填空卡
    Custom(5); //自建
}
