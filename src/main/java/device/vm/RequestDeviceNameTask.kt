/*
 * Inserts the result's device name for the MAC through the device DAO, returning its value; a null
 * name throws.
 */
package device.vm

import app.device2.DeviceNameRecord
import com.cyvoro.miaocard.bean.DeviceInfo
import com.cyvoro.miaocard.data.McDB

class RequestDeviceNameTask(
    private val mac: String,
    private val result: DeviceInfo
) {
    suspend operator fun invoke(): Long? {
        return McDB.getDatabase().getDeviceDao()
            .insertDeviceName(DeviceNameRecord(mac, result.deviceName!!))
    }
}
