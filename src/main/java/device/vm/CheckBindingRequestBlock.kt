/*
 * Sets up a request DSL to run the binding check for one MAC. Failures go to the check error
 * handler, and the loading type is 0.
 */
package device.vm

import app.util3.HttpRequestDsl

class CheckBindingRequestBlock(
    private val mac: String,
    private val viewModel: DeviceViewModel
) : (HttpRequestDsl) -> Unit {

    override fun invoke(rxHttpRequest: HttpRequestDsl) {
        rxHttpRequest.requestBlock = { viewModel.checkBindingCoroutine(mac) }
        rxHttpRequest.onError = (CheckBindingErrorHandler(viewModel))
        rxHttpRequest.loadingType = 0
    }
}
