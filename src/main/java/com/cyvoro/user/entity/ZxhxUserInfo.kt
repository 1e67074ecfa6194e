package com.cyvoro.user.entity

/**
 * Holds a read-only student profile of school, class, region, grade, type and status strings, all
 * non-null, with only id stored as a number.
 */
data class ZxhxUserInfo(
    val id: Long,
    val realName: String,
    val className: String,
    val studentId: String,
    val schoolName: String,
    val picture: String,
    val classId: String,
    val schoolId: String,
    val regionName: String,
    val gradeName: String,
    val userType: String,
    val userId: String,
    val status: String
)
