/*
 * Pairs a time label with a study time; both values may be null.
 */
package com.cyvoro.miaocard.bean.card

data class StudyTimeVO(val time: String?, val studyTime: Float?)
