package device.vm

import app.ble.BleManager
import app.common.MacFormatter
import app.device.DeviceConnectionInfo
import app.event.EventViewModel
import app.event2.GlobalEvent
import app.eventbus.EventHolder
import app.rxhttp.RequestBuilder
import com.cyvoro.miaocard.bean.DeviceState

/**
 * Fetches the binding status, stores it, and announces the connection only for status 1.
 */
suspend fun DeviceViewModel.checkBindingCoroutine(mac: String) {
    val bindingStatus = RequestBuilder.get("checkBindingStatus")
        .addParam2("deviceId", MacFormatter.getSimpleMac(mac))
        .loaderFor(CheckBindingTypeToken())
        .load()
    stateLiveData.q(DeviceState(mac, bindingStatus))

    // The state is read back from the LiveData, so the event follows what was stored, not the raw
    // response.
    val bindingState = stateLiveData.f()
    // Any status other than 1, or no stored value, posts nothing.
    if (bindingState != null && bindingState.state == 1) {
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
}
