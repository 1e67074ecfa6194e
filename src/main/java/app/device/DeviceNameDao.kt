/*
 * Room access to cached device names in mjc_device_name, looked up by MAC, where rows not updated
 * after the cutoff are treated as absent.
 */
package app.device

import androidx.room.Dao
import androidx.room.Delete
import androidx.room.Insert
import androidx.room.OnConflictStrategy
import androidx.room.Query
import app.device2.DeviceNameRecord
import java.util.Date

@Dao
interface DeviceNameDao {
    @Insert(onConflict = OnConflictStrategy.REPLACE)
    fun insertDeviceNames(vararg deviceNames: DeviceNameRecord)

    @Insert(onConflict = OnConflictStrategy.REPLACE)
    fun insertDeviceName(deviceName: DeviceNameRecord?): Long?

    @Delete
    fun deleteDeviceNames(vararg deviceNames: DeviceNameRecord)

    /**
     * The default cutoff is now minus 3*24*60*60*1000 = 259,200,000 ms (three days), and with
     * LIMIT 1 the result is one matching row or null.
     */
    @Query("SELECT * FROM mjc_device_name WHERE mac=:mac AND update_date>:afterDate LIMIT 1")
    fun getDeviceName(mac: String, afterDate: Long = Date().time - 3*24*60*60*1000): DeviceNameRecord?
}
