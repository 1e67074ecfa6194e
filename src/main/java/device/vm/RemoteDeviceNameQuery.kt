/*
 * Fetches the MAC's device name from the server and posts it to errorLiveData, where a null server
 * result posts nothing; if the request throws, the stored record's name, or an empty string, is
 * posted instead.
 */
package device.vm

import app.device2.DeviceNameRecord

class RemoteDeviceNameQuery(
    private val viewModel: DeviceViewModel,
    private val mac: String
) {
    suspend operator fun invoke() {
        val result = viewModel.runCatching {
            fetchDeviceNameFromServer(mac)?.let { errorLiveData.value = it }
        }
        // Fall back to the locally stored name when the remote request fails
        if (result.isFailure) {
            val deviceNameInfo: DeviceNameRecord? = viewModel.queryDeviceNameFromLocalAsync(mac)
            if (deviceNameInfo != null) {
                viewModel.errorLiveData.value = deviceNameInfo.deviceName
            } else {
                viewModel.errorLiveData.value = ""
            }
        }
    }
}
