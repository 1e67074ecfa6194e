package com.cyvoro.miaocard.bean.card

/**
 * 因"完全忘记记住等"按钮变化而需要累加的时间
 */
data class CardStudyStateIncreasedTime(
    val forgetAddTime: Long,
    val rememberAddTime: Long,
    val knowAddTime: Long,
    val forgetGrasp: Boolean,    //完全忘记是否熟练
    val rememberGrasp: Boolean,
    val knowGrasp: Boolean
)
