/*
 * Configures an HttpRequestDsl to run RequestDeviceInfoTask for the MAC, with loading type 1 when
 * refreshing and 2 otherwise.
 */
package device.vm

import app.util3.HttpRequestDsl

class RequestDeviceInfoConfig(
    private val isRefresh: Boolean,
    private val mac: String,
    private val viewModel: DeviceViewModel
) : Function1<HttpRequestDsl, Unit> {
    override fun invoke(request: HttpRequestDsl) {
        request.requestBlock = { RequestDeviceInfoTask(mac, viewModel).invoke() }
        request.loadingType = (if (isRefresh) 1 else 2)
    }
}
