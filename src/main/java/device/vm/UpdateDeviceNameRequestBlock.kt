/*
 * Gives an HttpRequestDsl a suspend block that renames a device. The block posts the new name to
 * the backend first. It then updates the view model cache, the device name table, errorLiveData
 * and UserDeviceManager, in that order. A throwing load skips every local update.
 */
package device.vm

import app.rxhttp.RequestBuilder
import com.cyvoro.miaocard.bean.DeviceInfo
import com.cyvoro.miaocard.data.McDB
import com.cyvoro.miaocard.manager.UserDeviceManager
import app.common.MacFormatter
import app.device2.DeviceNameRecord
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import app.network.ApiResponseConverter
import app.util3.HttpRequestDsl
import app.download.FlowBuilders

/**
 * Calls the backend /update/device/info endpoint with a new device name.
 */
class UpdateDeviceNameRequestBlock(
    private val viewModel: DeviceViewModel,
    private val mac: String,
    private val newName: String
) : Function1<HttpRequestDsl, Unit> {
    override fun invoke(rxHttpRequest: HttpRequestDsl) {
        // The block is only stored here; the DSL decides when it runs.
        rxHttpRequest.requestBlock = {
            val request = RequestBuilder.formRequest("update/device/info")
                .addParam2("deviceId", mac.replace(":", ""))
                .addParam2("deviceName", newName)
            val converter = object : ApiResponseConverter<DeviceInfo>() {}
            FlowBuilders.createLoader(request, converter).load()
            viewModel.cacheDeviceName(mac, newName)
            withContext(Dispatchers.IO) {
                // The database insert is moved onto the IO dispatcher, and the block resumes on
                // its original context afterwards.
                McDB.getDatabase().getDeviceDao().insertDeviceName(DeviceNameRecord(mac, newName))
            }
            viewModel.errorLiveData.value = newName
            UserDeviceManager.getInstance().updateDeviceName(MacFormatter.stripColons(mac), newName)
        }
        // The loading type is set together with the block on the same request object.
        rxHttpRequest.loadingType = 1
    }
}
