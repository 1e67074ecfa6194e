package com.cyvoro.user.entity

/**
 * 用户班级相关信息实体
 * */
data class UserClassInfo(
    val className: String?,//班级名称
    val isTeacher: Int?,//是否教师
    val isStudent: Int?//是否学生
)
