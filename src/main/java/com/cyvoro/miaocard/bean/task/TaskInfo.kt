/*
 * Holds the same task fields as TaskDetail but no card package list, and every field is read-only.
 */
package com.cyvoro.miaocard.bean.task

/**
 * Unlike TaskDetail, userId is a Long and status is a val, so changing status needs copy().
 */
data class TaskInfo(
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
    val status: Int,
    val taskId: Long,
    val taskName: String,
    val teacherName: String?,
    val userId: Long
)
