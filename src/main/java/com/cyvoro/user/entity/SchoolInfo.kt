package com.cyvoro.user.entity

/**
 * 学校实体
 * */
data class SchoolInfo(
    val schoolId: Long,//学校ID
    val schoolName: String,//学校名
    val provinceName: String,//省
    val cityName: String,//市
    val countyName: String//地区
)
