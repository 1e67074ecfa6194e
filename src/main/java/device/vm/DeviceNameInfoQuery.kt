/*
 * Looks up the stored name record for the given MAC through the device DAO.
 */
package device.vm

import app.device2.DeviceNameRecord
import com.cyvoro.miaocard.data.McDB

class DeviceNameInfoQuery(
    private val mac: String
) {
    operator fun invoke(): DeviceNameRecord? {
        return McDB.getDatabase().getDeviceDao().getDeviceName(mac)
    }
}
