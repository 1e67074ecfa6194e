/*
 * Fetches firmware version info into the version LiveData. The otaType query is 2 for V2 devices
 * and 1 otherwise.
 */
package device.vm

import app.rxhttp.RequestBuilder
import app.download.FlowBuilders

suspend fun DeviceViewModel.fetchDeviceVersionCoroutine(isV2Device: Boolean) {
    versionLiveData.value = (
        FlowBuilders.createLoader(RequestBuilder.requestBuilder("firmware/version?otaType=" + (if (isV2Device) 2 else 1)),
            DeviceVersionTypeToken())
            .load()
    )
}
