/*
 * Binds a device to the account by sending its MAC without colons and a V2 flag ("1" or "0"). It
 * then publishes the MAC and posts a connection event.
 */
package device.vm

import c9.BleManager
import app.common.MacFormatter
import app.device.DeviceConnectionInfo
import app.download.FlowBuilders
import app.event2.GlobalEvent
import app.event2.postEvent
import app.rxhttp.RequestBuilder

suspend fun DeviceViewModel.bindDeviceCoroutine(mac: String) {
    FlowBuilders.createLoader(RequestBuilder.requestBuilder("bindingDevice")
        .addParam2("deviceId", MacFormatter.stripColons(mac))
        .addParam2("modelName", if (BleManager.getInstance().isConnectedV2Device) "1" else "0"),
        BindDeviceTypeToken())
        .load()
    // This runs only after load() returns, so a failed request skips both this update and the
    // event.
    textLiveData.value = mac

    // Listeners observe GlobalEvent under the DeviceConnectionInfo class-name key.
    GlobalEvent.postEvent(
        3002, "",
        DeviceConnectionInfo(
            MacFormatter.stripColons(mac),
            BleManager.getInstance().isConnectedV2Device,
        ),
    )
}
