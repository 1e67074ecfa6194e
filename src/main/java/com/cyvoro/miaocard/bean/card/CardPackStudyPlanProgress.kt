package com.cyvoro.miaocard.bean.card

/**
 * Each trailing comment describes the field on the following line.
 */
data class CardPackStudyPlanProgress( //卡包id
    val cardPackId: Long, //总学习卡片数量
    val cardNum: Int, //每次学习的卡片数
    val dayCardNum: Int, //版本号
    val version: Int, //当前正在学习的step
    val studyingIndex: Int
)
