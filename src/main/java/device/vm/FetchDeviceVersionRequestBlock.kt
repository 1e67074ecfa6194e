/*
 * Sets up a request DSL to fetch the firmware version. Silent requests use loading type 0 and
 * others use 1, and no error handler is set here.
 */
package device.vm

import app.util3.HttpRequestDsl

class FetchDeviceVersionRequestBlock(
    private val isSilent: Boolean,
    private val isV2Device: Boolean,
    private val viewModel: DeviceViewModel
) : (HttpRequestDsl) -> Unit {

    override fun invoke(rxHttpRequest: HttpRequestDsl) {
        rxHttpRequest.requestBlock = { viewModel.fetchDeviceVersionCoroutine(isV2Device) }
        rxHttpRequest.loadingType = (if (isSilent) 0 else 1)
    }
}
