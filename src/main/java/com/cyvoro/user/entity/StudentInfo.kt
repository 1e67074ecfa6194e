package com.cyvoro.user.entity

/**
 * checkedState is mutable, so toggling it changes equals and hashCode.
 */
data class StudentInfo(
    val id: Long,//学生ID
    val realName: String,//姓名
    val userType: Int,//用户类型
    val className: String,//所在班级
    val studentId: String?,//学号
    val bindingState : Boolean,//绑定状态
    var checkedState : Boolean//选中状态
)
