/*
 * Upgrades schema 2 to 3 with a sync table whose composite key allows one row per card pack and
 * mac pair.
 */
package migration

import androidx.room.migration.Migration
import androidx.sqlite.db.SupportSQLiteDatabase

/**
 * 2 -> 3: adds the card pack sync table.
 */
class SecondMigration : Migration(2, 3) {
    override fun migrate(db: SupportSQLiteDatabase) {
        db.execSQL("CREATE TABLE IF NOT EXISTS `mjc_device_sync_info` (`card_pack_id` INTEGER NOT NULL, `mac` TEXT NOT NULL, `user_id` TEXT NOT NULL, `sync_date` INTEGER NOT NULL, PRIMARY KEY(`card_pack_id`, `mac`))")
    }
}
