package com.cyvoro.miaocard.bean.card

/**
 * Each trailing comment describes the field on the following line.
 */
data class CardPackStudyStatistical( //卡包总卡片数量
    val totalNum: Int, //卡包已掌握卡片数量
    val graspNum: Int, //卡包待学卡片数量
    val readyStudyNum: Int, //卡包学习中卡片数量
    val progressNum: Int, //卡包今日学习卡片数
    val todayStudyNum: Int
)
