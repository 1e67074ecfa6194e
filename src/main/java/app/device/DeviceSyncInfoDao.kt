/*
 * Room access to per-device sync records in mjc_device_sync_info. Both queries match user and MAC
 * and keep only rows whose sync_date is after a cutoff. That cutoff defaults to 10*60*1000 =
 * 600,000 ms ago, so older sync records read as missing.
 */
package app.device

import androidx.room.Dao
import androidx.room.Delete
import androidx.room.Insert
import androidx.room.OnConflictStrategy
import androidx.room.Query
import app.device2.DeviceSyncInfo
import app.user.UserSession
import java.util.Date

@Dao
interface DeviceSyncInfoDao {
    /**
     * REPLACE overwrites a row with the same primary key, so saving a sync again refreshes it
     * rather than failing.
     */
    @Insert(onConflict = OnConflictStrategy.REPLACE)
    fun insertDeviceSyncInfo(deviceSyncInfo: DeviceSyncInfo?): Long?

    @Query("SELECT * FROM mjc_device_sync_info WHERE user_id=:userId AND mac=:mac AND sync_date>:afterDate AND card_pack_id IN(:cardPackIds)")
    fun getDeviceSyncInfoList(
        mac: String,
        userId: String = UserSession.currentUserId()?.toString() ?: "",
        afterDate: Long = Date().time - 10 * 60 * 1000,
        vararg cardPackIds: Long
    ): List<DeviceSyncInfo>?

    @Delete
    fun deleteDeviceSyncInfos(vararg deviceSyncInfos: DeviceSyncInfo)

    /**
     * Returns any one recent sync row for the device, since LIMIT 1 has no ORDER BY, or null when
     * none falls inside the window.
     */
    @Query("SELECT * FROM mjc_device_sync_info WHERE user_id=:userId AND mac=:mac AND sync_date>:afterDate LIMIT 1")
    fun getDeviceSyncInfo(
        mac: String,
        userId: String = UserSession.currentUserId()?.toString() ?: "",
        afterDate: Long = Date().time - 10 * 60 * 1000,
    ): DeviceSyncInfo?
}
