/*
 * Carries one card pack's versioned study states, split into forget, remember and conversant
 * lists, each of which may be null.
 */
package com.cyvoro.miaocard.bean.card

class CardStudyStateForDevice(
    val cardPackId: Long,
    val version: Int,
    var forgetList: List<CardStudyStateInfo>? = null,
    var rememberList: List<CardStudyStateInfo>? = null,
    var conversantList: List<CardStudyStateInfo>? = null
)
