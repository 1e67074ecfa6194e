package bean

/**
 * 设备配网绑定成功事件（code 3004）携带的数据：去掉冒号的设备标识与设备名
 */
data class DeviceBindInfo(
    val mac: String,
    val name: String,
)
