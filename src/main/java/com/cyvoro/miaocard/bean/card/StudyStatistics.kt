/*
 * Groups study totals with per-period time and status lists; either list may be null.
 */
package com.cyvoro.miaocard.bean.card

data class StudyStatistics(
    val studyNewCardNum: Int,
    val reviewCardNum: Int,
    val studyTotalTime: Float,
    val userCardStudyRecordStudyTimeVos: List<StudyTimeVO>?,
    val userCardStudyRecordStudyStatusVos: List<DayMasterStatisticsVO>?
)
