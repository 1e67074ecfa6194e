/*
 * Inserts the info's device name for the MAC through the device DAO, returning its result; a null
 * name throws.
 */
package device.vm

import app.device2.DeviceNameRecord
import com.cyvoro.miaocard.bean.DeviceInfo
import com.cyvoro.miaocard.data.McDB

class DeviceNameSave(
    private val mac: String,
    private val info: DeviceInfo
) {
    suspend operator fun invoke(): Long? {
        return McDB.getDatabase().getDeviceDao()
            .insertDeviceName(DeviceNameRecord(mac, info.deviceName!!))
    }
}
