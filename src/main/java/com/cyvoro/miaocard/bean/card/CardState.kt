package com.cyvoro.miaocard.bean.card

/**
 * 卡牌学习状态
 */
enum class CardState(val state: Int) {
    /**
     * 忘记
     */
    FORGET(0),

    /**
     * 记住
     */
    REMEMBER(1),

    /**
     * 掌握
     */
    FAMILIAR(2)
}
