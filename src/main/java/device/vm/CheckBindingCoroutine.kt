/*
 * Asks the server for a device's binding status and stores it, with the MAC, in the state
 * LiveData. It then posts the connection event only when that state is 1.
 */
package device.vm

import c9.BleManager
import app.common.MacFormatter
import app.device.DeviceConnectionInfo
import app.download.FlowBuilders
import app.event2.GlobalEvent
import app.event2.postEvent
import app.rxhttp.RequestBuilder
import com.cyvoro.miaocard.bean.DeviceState

suspend fun DeviceViewModel.checkBindingCoroutine(mac: String) {
    val bindingStatus = FlowBuilders.createLoader(RequestBuilder.requestBuilder("checkBindingStatus")
        .addParam2("deviceId", MacFormatter.stripColons(mac)),
        CheckBindingTypeToken())
        .load()
    stateLiveData.value = DeviceState(mac, bindingStatus)

    // This reads back the value just set. A null value or any state other than 1 posts nothing.
    val bindingState = stateLiveData.value
    if (bindingState != null && bindingState.state == 1) {
        GlobalEvent.postEvent(
            3002, "",
            DeviceConnectionInfo(
                MacFormatter.stripColons(mac),
                BleManager.getInstance().isConnectedV2Device,
            ),
        )
    }
}
