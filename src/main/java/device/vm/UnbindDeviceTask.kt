package device.vm

import app.rxhttp.b_2
import com.cyvoro.miaocard.manager.UserDeviceManager
import app.common.MacFormatter
import app.network.ApiResponseConverter
import app.download.f0

/**
 * Unbind a device from the user's account.
 */
class UnbindDeviceTask(
    private val viewModel: DeviceViewModel,
    private val mac: String
) {
    suspend fun run() {
        val result = viewModel.resultLiveData
        val request = b_2.D("relieveBinding")
            .o("deviceId", mac.replace(":", ""))
        val converter = object : ApiResponseConverter<Any>() {}
        val response = request.f0(converter).d()
        result.q(response)
        UserDeviceManager.getInstance().removeDevice(MacFormatter.stripColons(mac))
    }
}
