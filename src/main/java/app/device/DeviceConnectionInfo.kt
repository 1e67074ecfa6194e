package app.device

/**
 * 设备绑定/连接成功后全局事件（code 3002）携带的数据：去掉冒号的 mac，以及是否二代设备。
 */
data class DeviceConnectionInfo(
    val mac: String,
    val isSecondGenerationDevice: Boolean,
)
