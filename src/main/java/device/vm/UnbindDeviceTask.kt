/*
 * Sends relieveBinding with the MAC stripped of colons and stores the loaded response in
 * resultLiveData. It then removes the device from UserDeviceManager.
 */
package device.vm

import app.rxhttp.RequestBuilder
import com.cyvoro.miaocard.manager.UserDeviceManager
import app.common.MacFormatter
import app.network.ApiResponseConverter
import app.download.FlowBuilders

/**
 * Unbind a device from the user's account.
 */
class UnbindDeviceTask(
    private val viewModel: DeviceViewModel,
    private val mac: String
) {
    suspend fun run() {
        val result = viewModel.resultLiveData
        val request = RequestBuilder.requestBuilder("relieveBinding")
            .addParam2("deviceId", mac.replace(":", ""))
        val converter = object : ApiResponseConverter<Any>() {}
        val response = FlowBuilders.createLoader(request, converter).load()
        result.value = response
        // This removal runs only after load returns; if load throws, the device stays registered
        // locally.
        UserDeviceManager.getInstance().removeDevice(MacFormatter.stripColons(mac))
    }
}
