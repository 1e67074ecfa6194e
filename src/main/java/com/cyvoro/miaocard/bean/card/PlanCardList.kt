/*
 * Groups card plan entries into stopped and studying lists, either of which may be null.
 */
package com.cyvoro.miaocard.bean.card

data class PlanCardList(
    val stopStudy: List<CardPlanInfo>?,
    val studying: List<CardPlanInfo>?
)
