/*
 * Declares the Room database over the three device tables, with a converter for date fields and
 * migrations up to schema version 4. getDatabase lazily builds a single shared instance named
 * "MjcDB" from the application context.
 */
package com.cyvoro.miaocard.data

import androidx.room.Database
import androidx.room.Room
import androidx.room.RoomDatabase
import androidx.room.TypeConverters
import app.base.BaseApplication
import app.convert.DateMillisConverter
import app.device.DeviceDao
import app.device.DeviceNameDao
import app.device.DeviceSyncInfoDao
import app.device2.DeviceNameRecord
import app.device2.DeviceRecord
import app.device2.DeviceSyncInfo
import migration.FirstMigration
import migration.SecondMigration
import migration.ThirdMigration

/**
 * The version must match the last migration step; exportSchema false means no schema JSON is
 * written at build time.
 */
@Database(entities = [DeviceRecord::class, DeviceNameRecord::class, DeviceSyncInfo::class], version = 4, exportSchema = false)
@TypeConverters(DateMillisConverter::class)
abstract class McDB : RoomDatabase() {

    abstract fun getCardDao(): DeviceDao
    abstract fun getDeviceDao(): DeviceNameDao
    abstract fun getRecordDao(): DeviceSyncInfoDao

    companion object {
        @Volatile
        private var instance: McDB? = null
        fun getDatabase(): McDB {
            // Double-checked locking: the volatile read skips the lock once built, and the second
            // null check stops two threads that both found null from building twice.
            return instance ?: synchronized(this) {
                instance ?: Room.databaseBuilder(
                    BaseApplication.instance,
                    McDB::class.java, "MjcDB"
                )
                    .addMigrations(FirstMigration(), SecondMigration(), ThirdMigration())
                    .build().also { instance = it }
            }
        }
    }
}
