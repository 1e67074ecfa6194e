/*
 * Holds today's ready count, done count and study time for one day's summary.
 */
package com.cyvoro.miaocard.bean.card

data class TodayStudyStatistics(
    val todayReadyNum: Int,
    val todayAlreadyNum: Int,
    val todayStudyTime: Float
)
