/*
 * Records in the database which card pack the connected device has synced, and saves nothing when
 * no card pack id is pending.
 */
package app.cardpack

import app.ble.BleManager
import com.cyvoro.miaocard.data.McDB
import app.device2.DeviceSyncInfo

private fun SyncCardPackSuccessLambda(vm: CardPackVM) {
    // 保存当前连接设备与该卡包的同步记录
    vm.pendingCardPackId?.let {
        McDB.getInstance().recordDao
            .insertDeviceSyncInfo(DeviceSyncInfo(cardPackId = it, mac = BleManager.getInstance().connectedDevice.mac))
    }
}
