package migration

import androidx.room.migration.Migration
import androidx.sqlite.db.SupportSQLiteDatabase

/**
 * 3 -> 4: makes sure all three tables stand in the shape version 4 checks.
 */
class ThirdMigration : Migration(3, 4) {
    override fun migrate(db: SupportSQLiteDatabase) {
        db.execSQL("CREATE TABLE IF NOT EXISTS `mjc_device` (`mac` TEXT NOT NULL, `version` INTEGER NOT NULL, `user_id` TEXT NOT NULL, `connected_date` INTEGER NOT NULL, PRIMARY KEY(`mac`))")
        FirstMigration().migrate(db)
        SecondMigration().migrate(db)
    }
}
