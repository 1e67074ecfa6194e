/*
 * Room entity for table mjc_device, keyed by MAC, storing version (default 0), the owning user id
 * and the connection time; the user id defaults to the session id, or empty when there is none.
 */
package app.device2

import androidx.room.ColumnInfo
import androidx.room.Entity
import androidx.room.PrimaryKey
import java.util.Date
import app.user.UserSession

@Entity(tableName = "mjc_device")
class DeviceRecord(
    @PrimaryKey(autoGenerate = false)
    @ColumnInfo(name = "mac")
    val mac: String,
    @ColumnInfo(name = "version")
    var version: Int = 0,
    @ColumnInfo(name = "user_id")
    var userId: String = UserSession.getUserId()?.toString() ?: "",
    @ColumnInfo(name = "connected_date")
    var connectedDate: Date = Date(),
)
