/*
 * Holds a plan's daily and total study counts, a rate and its card total.
 */
package com.cyvoro.miaocard.bean.card

data class CardPlanStatistics(
    var dayStudyNum: Int,
    val rate: Float,
    var totalStudyNum: Int,
    var totalCardNum: Int
)
