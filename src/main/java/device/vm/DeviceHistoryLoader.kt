/*
 * Reads the stored device records through the database's card DAO.
 */
package device.vm

import app.device2.DeviceRecord
import com.cyvoro.miaocard.data.McDB

class DeviceHistoryLoader {
    operator fun invoke(): List<DeviceRecord>? {
        return McDB.getDatabase().getCardDao().getDevices()
    }
}
