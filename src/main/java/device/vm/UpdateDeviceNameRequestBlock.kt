package device.vm

import app.rxhttp.b_2
import com.cyvoro.miaocard.bean.DeviceInfo
import com.cyvoro.miaocard.data.McDB
import com.cyvoro.miaocard.manager.UserDeviceManager
import app.common.MacFormatter
import app.device2.DeviceNameRecord
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import app.network.ApiResponseConverter
import app.util3.HttpRequestDsl
import app.download.f0

/**
 * Calls the backend /update/device/info endpoint with a new device name.
 */
class UpdateDeviceNameRequestBlock(
    private val viewModel: DeviceViewModel,
    private val mac: String,
    private val newName: String
) : Function1<HttpRequestDsl, Unit> {
    override fun invoke(rxHttpRequest: HttpRequestDsl) {
        rxHttpRequest.requestBlock = {
            val request = b_2.X("update/device/info")
                .L0("deviceId", mac.replace(":", ""))
                .L0("deviceName", newName)
            val converter = object : ApiResponseConverter<DeviceInfo>() {}
            request.f0(converter).d()
            viewModel.cacheDeviceName(mac, newName)
            withContext(Dispatchers.IO) {
                McDB.getInstance().deviceDao.insert(DeviceNameRecord(mac, newName))
            }
            viewModel.errorLiveData.q(newName)
            UserDeviceManager.getInstance().updateDeviceName(MacFormatter.stripColons(mac), newName)
        }
        rxHttpRequest.retryCount = 1
    }
}
