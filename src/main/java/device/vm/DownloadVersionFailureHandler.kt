/*
 * Sends every firmware download failure to OTA error handling and ignores the throwable.
 */
package device.vm

class DownloadVersionFailureHandler(
    private val viewModel: DeviceViewModel
) : Function1<Throwable, Unit> {
    override fun invoke(it: Throwable) = viewModel.handleOtaError()
}
