/*
 * Room tests for McDB. The first test is a round trip through the device and sync-record DAOs of
 * an in-memory database. The second builds a version 1 database file by hand and opens it through
 * the three migrations, checking that old rows survive and that later tables exist.
 */
package com.cyvoro.miaocard.data

import android.app.Application
import android.database.sqlite.SQLiteDatabase
import androidx.room.Room
import androidx.test.core.app.ApplicationProvider
import app.device2.DeviceRecord
import app.device2.DeviceSyncInfo
import migration.FirstMigration
import migration.SecondMigration
import migration.ThirdMigration
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import java.util.Date

@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class McDBTest {

    private val context: Application = ApplicationProvider.getApplicationContext()

    @Test
    fun devicesAndSyncRecordsRoundTrip() {
        // The in-memory database disappears on close. allowMainThreadQueries lets the DAOs run on
        // the test thread, which Room otherwise refuses.
        val db = Room.inMemoryDatabaseBuilder(context, McDB::class.java).allowMainThreadQueries().build()
        val dao = db.getCardDao()
        dao.insertDevices(
            DeviceRecord("AA", 1, "7", Date(1_000)),
            DeviceRecord("BB", 2, "7", Date(3_000)),
            DeviceRecord("CC", 3, "8", Date(2_000)),
        )
        // Only user "7"'s devices come back, newest connected date first: BB (3 000) before AA (1
        // 000). CC belongs to user "8".
        assertEquals(listOf("BB", "AA"), dao.getDevices("7")!!.map { it.mac })
        dao.updateDevice(DeviceRecord("AA", 5, "7", Date(5_000)))
        // The update moves AA's date to 5 000, so AA now leads, with its new version 5.
        assertEquals(listOf("AA" to 5, "BB" to 2), dao.getDevices("7")!!.map { it.mac to it.version })

        val sync = db.getRecordDao()
        sync.insertDeviceSyncInfo(DeviceSyncInfo(1, "AA", "7", Date(10_000)))
        sync.insertDeviceSyncInfo(DeviceSyncInfo(2, "AA", "7", Date(10_000)))
        sync.insertDeviceSyncInfo(DeviceSyncInfo(3, "AA", "7", Date(1_000)))
        val found = sync.getDeviceSyncInfoList("AA", "7", 5_000, 1, 3)!!
        assertEquals(listOf(1L), found.map { it.cardPackId })
        // A lookup with no matching row returns null instead of throwing.
        assertNull(sync.getDeviceSyncInfo("BB", "7", 0))
        db.close()
    }

    @Test
    fun versionOneDatabaseMigratesToTheCurrentSchema() {
        // The migration needs a real file that exists at version 1 before Room opens it.
        val file = context.getDatabasePath("migrate-test")
        file.parentFile!!.mkdirs()
        SQLiteDatabase.openOrCreateDatabase(file, null).use {
            // Creates the device table by hand in its version 1 schema.
            it.execSQL("CREATE TABLE `mjc_device` (`mac` TEXT NOT NULL, `version` INTEGER NOT NULL, `user_id` TEXT NOT NULL, `connected_date` INTEGER NOT NULL, PRIMARY KEY(`mac`))")
            it.execSQL("INSERT INTO mjc_device VALUES ('AA', 1, '7', 1000)")
            // Setting the version to 1 makes Room run the migrations from 1 when it opens the
            // file.
            it.version = 1
        }
        val db = Room.databaseBuilder(context, McDB::class.java, "migrate-test").allowMainThreadQueries()
            .addMigrations(FirstMigration(), SecondMigration(), ThirdMigration()).build()
        assertEquals(listOf("AA"), db.getCardDao().getDevices("7")!!.map { it.mac })
        // After migrating, the device-name table exists and is empty, so the lookup gives null.
        assertNull(db.getDeviceDao().getDeviceName("AA", 0))
        db.close()
    }
}
