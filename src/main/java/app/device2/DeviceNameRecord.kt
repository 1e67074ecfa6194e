/*
 * Room entity for table mjc_device_name that maps a device MAC, the primary key, to a display
 * name; updateDate defaults to creation time.
 */
package app.device2

import androidx.room.ColumnInfo
import androidx.room.Entity
import androidx.room.PrimaryKey
import java.util.Date

@Entity(tableName = "mjc_device_name")
class DeviceNameRecord(
    @PrimaryKey(autoGenerate = false)
    @ColumnInfo(name = "mac")
    val mac: String,
    @ColumnInfo(name = "device_name")
    val deviceName: String,
    @ColumnInfo(name = "update_date")
    var updateDate: Date = Date(),
)
