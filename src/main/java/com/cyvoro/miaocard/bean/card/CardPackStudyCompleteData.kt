package com.cyvoro.miaocard.bean.card

/**
 * @function: 卡包计划学习完成的数据
 */
data class CardPackStudyCompleteData( //计划卡片数量
    val cardNum: Int, //学习总耗时
    val totalTime: Float
)
