/*
 * Requests device info for the MAC from the device/info endpoint, then passes the result on to the
 * selected device's update flag, the view model's name cache and the stored name record, and
 * finally sets deviceInfoState.
 */
package device.vm

import app.download.FlowBuilders
import app.rxhttp.RequestBuilder
import app.common.MacFormatter
import com.cyvoro.miaocard.bean.DeviceInfo
import com.cyvoro.miaocard.manager.UserDeviceManager
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

class RequestDeviceInfoTask(
    private val mac: String,
    private val viewModel: DeviceViewModel
) {
    suspend operator fun invoke() {
        val deviceInfo: DeviceInfo = FlowBuilders.createLoader(
            RequestBuilder.requestBuilder("device/info")
                .addParam2(
                    "deviceId",
                    MacFormatter.stripColons(mac)
                ),
            DeviceInfoTypeToken()
        ).load()
        // Only isNeedUpdate is copied, and only when the selected device has the same id and a
        // different flag; the object is then assigned back to the manager.
        UserDeviceManager.getInstance().selectedDeviceInfo?.let {
            if (it.deviceId == deviceInfo.deviceId && it.isNeedUpdate != deviceInfo.isNeedUpdate) {
                it.isNeedUpdate = deviceInfo.isNeedUpdate
                UserDeviceManager.getInstance().selectedDeviceInfo = it
            }
        }
        viewModel.nameCache.value?.put(
            mac,
            deviceInfo.deviceName ?: ""
        )
        // The database write runs only for a non-null name, so DeviceNameSave's !! holds, while
        // the cache above stores "" instead.
        if (deviceInfo.deviceName != null) {
            withContext(Dispatchers.IO) {
                DeviceNameSave(
                    mac = mac,
                    info = deviceInfo
                ).invoke()
            }
        }
        viewModel.deviceInfoState.value = deviceInfo
    }
}
