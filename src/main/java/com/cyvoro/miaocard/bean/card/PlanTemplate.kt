package com.cyvoro.miaocard.bean.card

/**
 * @param filedName 模板字段名称
 * @param isChecked 是否勾选
 */
data class PlanTemplate(
    val chinaName: String,
    val filedName: String,
    var isChecked: Boolean
)
