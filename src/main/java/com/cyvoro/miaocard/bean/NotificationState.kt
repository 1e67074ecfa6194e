package com.cyvoro.miaocard.bean

/**
 * @Description 通知状态
 */
data class NotificationState(val isPush: Boolean)
