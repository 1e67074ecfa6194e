package com.cyvoro.miaocard.bean.card

/**
 * 用来存储卡片的状态
 */
data class CardStudyStateInfo(
    val cardIndex: Int,
    val repetitionNum: Int,
    val nextReviewTime: String?
)
