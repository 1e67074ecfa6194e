package com.cyvoro.miaocard.bean

/**
 * 用户存储空间信息
 * usedSpace  已用空间
 * maxSpace   最大空间
 */
data class UserStorageInfo(
    val usedSpace: Long,
    val maxSpace: Long
)
