package com.cyvoro.miaocard.bean.card

/**
 * studyingIndex is the number of the card currently being studied.
 */
data class DeviceCardPackInfo(
    val cardPackId: Long,//卡包id
    val cardPackName: String,//卡包名称
    val version: Int,//卡牌版本号
    val studyingIndex: Int//当前学习卡编号
) {
}
