package device.vm

import app.util3.HttpRequestDsl

/**
 * Configures a single-attempt binding check whose failures go to CheckBindingErrorHandler.
 */
class CheckBindingRequestBlock(
    private val mac: String,
    private val viewModel: DeviceViewModel
) : (HttpRequestDsl) -> Unit {

    override fun invoke(rxHttpRequest: HttpRequestDsl) {
        rxHttpRequest.setRequestBlock { viewModel.checkBindingCoroutine(mac) }
        rxHttpRequest.setOnError(CheckBindingErrorHandler(viewModel))
        // No retries on the status check.
        rxHttpRequest.setRetryCount(0)
    }
}
