/*
 * Room entity for table mjc_device_sync_info that records when a card pack was synced to a device;
 * the composite key of card_pack_id and mac allows one row per pack and device pair.
 */
package app.device2

import androidx.room.ColumnInfo
import androidx.room.Entity
import java.util.Date
import app.user.UserSession

@Entity(tableName = "mjc_device_sync_info", primaryKeys = ["card_pack_id", "mac"])
class DeviceSyncInfo(
    @ColumnInfo(name = "card_pack_id")
    val cardPackId: Long,
    @ColumnInfo(name = "mac")
    val mac: String,
    @ColumnInfo(name = "user_id")
    val userId: String = UserSession.getUserId()?.toString() ?: "",
    @ColumnInfo(name = "sync_date")
    var syncDate: Date = Date(),
)
