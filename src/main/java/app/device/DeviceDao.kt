/*
 * Room access to the mjc_device table, where inserts and updates replace conflicting rows and
 * getDevices returns one user's devices newest connection first, defaulting to the session user's
 * id.
 */
package app.device

import androidx.room.Dao
import androidx.room.Delete
import androidx.room.Insert
import androidx.room.OnConflictStrategy
import androidx.room.Query
import androidx.room.Update
import app.device2.DeviceRecord
import app.user.UserSession

@Dao
interface DeviceDao {
    @Insert(onConflict = OnConflictStrategy.REPLACE)
    fun insertDevices(vararg devices: DeviceRecord)

    /**
     * REPLACE overwrites any row with the same primary key, and the returned Long is the row id
     * Room reports for the insert.
     */
    @Insert(onConflict = OnConflictStrategy.REPLACE)
    fun insertDevice(device: DeviceRecord?): Long?

    @Query("SELECT * FROM mjc_device WHERE user_id=:userId ORDER BY connected_date DESC")
    fun getDevices(userId: String = UserSession.currentUserId()?.toString() ?: ""): List<DeviceRecord>?

    @Update(onConflict = OnConflictStrategy.REPLACE)
    fun updateDevice(device: DeviceRecord?): Int?

    @Delete
    fun deleteDevices(vararg devices: DeviceRecord)
}
