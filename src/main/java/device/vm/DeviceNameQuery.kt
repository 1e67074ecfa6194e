package device.vm

import androidx.lifecycle.MutableLiveData

class DeviceNameQuery(
    private val viewModel: DeviceViewModel,
    private val mac: String
) {
    suspend operator fun invoke() {
        val deviceNameCache: String? = viewModel.getDeviceNameFromCache(mac)
        // An empty cached name counts as a miss, so lookup falls through to the local record, then
        // getDeviceName.
        if (deviceNameCache.isNullOrEmpty()) {
            var deviceName: String? = viewModel.queryDeviceNameFromLocal(mac)?.deviceName
            if (deviceName == null) {
                deviceName = viewModel.getDeviceName(mac)
            }
            (viewModel.getNameLiveData() as MutableLiveData<String>).value = if (deviceName == null) "" else deviceName
            return
        }
        (viewModel.getNameLiveData() as MutableLiveData<String>).value = deviceNameCache
    }
}
