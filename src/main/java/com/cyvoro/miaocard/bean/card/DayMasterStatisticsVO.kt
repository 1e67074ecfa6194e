/*
 * Per-time counts of forgotten, remembered and known cards, each defaulting to zero.
 */
package com.cyvoro.miaocard.bean.card

data class DayMasterStatisticsVO(
    val time: String?,
    val forgetCardNum: Int = 0, //忘记的卡牌数量
    val rememberCardNum: Int = 0, //记得的卡牌数量
    val knowCardNum: Int = 0 //认识的卡牌数量
)
