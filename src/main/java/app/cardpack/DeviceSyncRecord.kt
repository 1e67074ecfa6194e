/*
 * Stores a record keyed by the card pack id and the connected device's mac in the local database.
 */
package app.cardpack

import app.device2.DeviceSyncInfo
import c9.BleManager
import com.cyvoro.miaocard.data.McDB

/**
 * 记录已连接设备与该卡包的同步（首页卡包的同步标记按 10 分钟内的记录显示）；未连接设备时不记录
 */
fun BleManager.syncStudyProgress(cardPackId: Long) {
    val device = connectedDevice ?: return
    McDB.getDatabase().getRecordDao().insertDeviceSyncInfo(DeviceSyncInfo(cardPackId, device.mac))
}
