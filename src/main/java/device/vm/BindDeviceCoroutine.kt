package device.vm

import app.ble.BleManager
import app.common.MacFormatter
import app.device.DeviceConnectionInfo
import app.event.EventViewModel
import app.event2.GlobalEvent
import app.eventbus.EventHolder
import app.rxhttp.RequestBuilder

/**
 * Binds the device on the server, then announces the connection on the global event bus.
 */
suspend fun DeviceViewModel.bindDeviceCoroutine(mac: String) {
    RequestBuilder.get("bindingDevice")
        .addParam2("deviceId", MacFormatter.getSimpleMac(mac))
        .addParam2("modelName", if (BleManager.getInstance().isConnectedV2Device) "1" else "0")
        .loaderFor(BindDeviceTypeToken())
        .load()
    textLiveData.q(mac)

    // Listeners must build this same class-name key to receive the event.
    val eventName = GlobalEvent::class.java.name + "_" + DeviceConnectionInfo::class.java.name
    EventHolder.eventBus.getViewModel(EventViewModel::class.java).postEvent(
        eventName,
        GlobalEvent(
            3002, "",
            DeviceConnectionInfo(
                MacFormatter.getSimpleMac(mac),
                BleManager.getInstance().isConnectedV2Device,
            ),
        ),
        0L,
    )
}
