/*
 * Resolves a device name for the MAC and posts it to nameLiveData: a non-empty in-memory name
 * wins, then the stored record, then the server, with an empty string if none gives one.
 */
package device.vm


class DeviceNameQuery(
    private val viewModel: DeviceViewModel,
    private val mac: String
) {
    suspend operator fun invoke() {
        val deviceNameCache: String? = viewModel.getLocalDeviceName(mac)
        if (deviceNameCache.isNullOrEmpty()) {
            var deviceName: String? = viewModel.queryDeviceNameFromLocalAsync(mac)?.deviceName
            if (deviceName == null) {
                deviceName = viewModel.fetchDeviceNameFromServer(mac)
            }
            viewModel.nameLiveData.value = if (deviceName == null) "" else deviceName
            return
        }
        viewModel.nameLiveData.value = deviceNameCache
    }
}
