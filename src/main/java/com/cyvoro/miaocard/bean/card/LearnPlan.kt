package com.cyvoro.miaocard.bean.card

/**
 * Only learningFrequency and learningObjectives may be null.
 */
data class LearnPlan(
    val cardPackId: Long,//卡包id
    val currentCardPackPlanNum: Int,//当前卡包加入的计划数量
    val fields: List<PlanTemplate>,
    val planId: Long,//计划id
    val todayNewCardNum: Int,//每日学习量
    val learningFrequency: String?,//学习频率
    val learningObjectives: String?,//学习目标
    val cardNum: Int//一共要学多少张卡
)
