/*
 * Sets up a request DSL to run the bind coroutine for one MAC. Failures go to the bind error
 * handler, and the loading type is 0.
 */
package device.vm

import app.util3.HttpRequestDsl

class BindDeviceRequestBlock(
    private val mac: String,
    private val viewModel: DeviceViewModel
) : (HttpRequestDsl) -> Unit {

    override fun invoke(rxHttpRequest: HttpRequestDsl) {
        rxHttpRequest.requestBlock = { viewModel.bindDeviceCoroutine(mac) }
        rxHttpRequest.onError = (BindDeviceErrorHandler(viewModel))
        rxHttpRequest.loadingType = 0
    }
}
