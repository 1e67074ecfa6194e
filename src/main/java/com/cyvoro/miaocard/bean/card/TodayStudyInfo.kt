/*
 * Holds counts of forgotten, remembered and known cards, with a nullable card list.
 */
package com.cyvoro.miaocard.bean.card

data class TodayStudyInfo(
    val forgetCardNum: Int,
    val rememberCardNum: Int,
    val knowCardNum: Int,
    val cards: List<CardInfo>?
)
