/*
 * Caches a record's device name under the MAC in the view model; a null record or name throws.
 */
package device.vm

import app.device2.DeviceNameRecord

class DeviceNameLocalQuery(
    private val viewModel: DeviceViewModel,
    private val mac: String,
    private val deviceNameInfo: DeviceNameRecord?
) {
    operator fun invoke(): String? {
        return viewModel.nameCache.value?.put(
            mac, deviceNameInfo?.deviceName!!
        )
    }
}
