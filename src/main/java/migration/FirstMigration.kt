/*
 * Upgrades schema 1 to 2 by creating the device name table keyed by mac; IF NOT EXISTS lets the
 * statement run again without error.
 */
package migration

import androidx.room.migration.Migration
import androidx.sqlite.db.SupportSQLiteDatabase

/**
 * 1 -> 2: adds the device name table.
 */
class FirstMigration : Migration(1, 2) {
    override fun migrate(db: SupportSQLiteDatabase) {
        db.execSQL("CREATE TABLE IF NOT EXISTS `mjc_device_name` (`mac` TEXT NOT NULL, `device_name` TEXT NOT NULL, `update_date` INTEGER NOT NULL, PRIMARY KEY(`mac`))")
    }
}
