package com.cyvoro.miaocard.bean

/**
 * @Description 我的界面列表数据
 */
data class MeItemEntity(
    var key: Int,
    var icon: Int,
    var title: String,
    var rightContent: String = "",
)
