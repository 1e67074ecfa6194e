/*
 * Holds one task record, with its card packages in a nullable list that may be absent.
 */
package com.cyvoro.miaocard.bean.task

import com.cyvoro.miaocard.bean.card.CardPackageInfo

/**
 * status is the only var, so it can be set in place; the generated equals and hashCode include it,
 * so setting it changes both.
 */
data class TaskDetail(
    val id: Long,
    val cardPackIds: String,
    val cardPackNum: Int,
    val completedNum: Int,
    val cutOffTime: String?,
    val isCalcOld: Boolean,
    val isRead: Boolean,
    val planNum: Int,
    val remark: String,
    val startTime: String?,
    var status: Int,
    val taskId: Long,
    val taskName: String,
    val teacherName: String?,
    val userId: Int,
    val cardPackAppVos: List<CardPackageInfo>?
)
