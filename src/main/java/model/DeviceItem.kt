package model

import java.util.Date

/**
 * 设备列表的一行：扫描到的设备（mac、信号、蓝牙名）或连接过的设备（版本、连接时间）。
 */
data class DeviceItem(
    var mac: String,
    var name: String = "",
    var rssi: Int = 0,
    var deviceBlueName: String? = null,
    var version: Int = 0,
    var connectedTime: Date = Date(),
)
