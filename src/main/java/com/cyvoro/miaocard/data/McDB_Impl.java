/*
 * Implements the Room database for three device tables: mjc_device and mjc_device_name, each keyed
 * by mac, and mjc_device_sync_info, keyed by card_pack_id plus mac. createOpenHelper builds a
 * RoomOpenHelper whose delegate creates, drops and validates those tables. The delegate also
 * passes create, open and destructive-migration events to each element of mCallbacks. On open it
 * stores the db in mDatabase and starts invalidation tracking. The same three table names recur in
 * the CREATE, DROP, validation, invalidation-tracker and DELETE code, so renaming a table means
 * changing every one of those places. Each DAO getter builds its DAO on the first call and returns
 * that same instance afterwards.
 */
package com.cyvoro.miaocard.data;

import androidx.annotation.NonNull;

import androidx.room.DatabaseConfiguration;
import androidx.room.InvalidationTracker;
import androidx.room.RoomOpenHelper;
import androidx.room.migration.AutoMigrationSpec;
import androidx.room.migration.Migration;
import androidx.room.util.DBUtil;
import androidx.sqlite.db.SupportSQLiteDatabase;
import androidx.sqlite.db.SupportSQLiteOpenHelper;

import app.device.DeviceDao;
import app.device.DeviceDao2;
import app.device.DeviceNameDao;
import app.device.DeviceNameDao2;
import app.device.DeviceSyncInfoDao;
import app.device.DeviceSyncInfoDao2;

import androidx.room.util.TableInfo;

import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

public final class McDB_Impl extends McDB {
    /**
     * Volatile because the getters read it outside the lock. A thread that sees a non-null
     * reference also sees a fully constructed DAO. The same holds for the two fields below.
     */
    public volatile DeviceDao _cardDao;

    public volatile DeviceNameDao _deviceDao;

    public volatile DeviceSyncInfoDao _recordDao;

    @Override
    public SupportSQLiteOpenHelper createOpenHelper(DatabaseConfiguration configuration) {
        // The 4 given to the Delegate is the schema version RoomOpenHelper checks against the
        // stored database. A change to any CREATE statement also needs a new version, matching
        // onValidateSchema entries and matching hash strings. Otherwise the on-disk tables and the
        // expected shapes drift apart.
        final RoomOpenHelper _openCallback = new RoomOpenHelper(configuration, new RoomOpenHelper.Delegate(4) {
            @Override
            public void createAllTables(SupportSQLiteDatabase db) {
                // The mac column alone is the key, so this table holds at most one row per mac. A
                // second row with the same mac conflicts with the primary key.
                db.execSQL("CREATE TABLE IF NOT EXISTS `mjc_device` (`mac` TEXT NOT NULL, `version` INTEGER NOT NULL, `user_id` TEXT NOT NULL, `connected_date` INTEGER NOT NULL, PRIMARY KEY(`mac`))");
                db.execSQL("CREATE TABLE IF NOT EXISTS `mjc_device_name` (`mac` TEXT NOT NULL, `device_name` TEXT NOT NULL, `update_date` INTEGER NOT NULL, PRIMARY KEY(`mac`))");
                // The key is the pair (card_pack_id, mac). For example, card pack 7 synced to two
                // different macs gives two rows, but the same pair twice conflicts.
                db.execSQL("CREATE TABLE IF NOT EXISTS `mjc_device_sync_info` (`card_pack_id` INTEGER NOT NULL, `mac` TEXT NOT NULL, `user_id` TEXT NOT NULL, `sync_date` INTEGER NOT NULL, PRIMARY KEY(`card_pack_id`, `mac`))");
                db.execSQL("CREATE TABLE IF NOT EXISTS room_master_table (id INTEGER PRIMARY KEY,identity_hash TEXT)");
                // This literal must stay identical to the first string passed to the RoomOpenHelper
                // constructor below. Row id 42 is replaced rather than added, so the table always
                // holds a single hash row.
                db.execSQL("INSERT OR REPLACE INTO room_master_table (id,identity_hash) VALUES(42, '39d646ca39441c2b855f23573170dbe4')");
            }

            @Override
            public void dropAllTables(SupportSQLiteDatabase db) {
                // Drops only the three tables created in createAllTables(). Then each element of mCallbacks gets its onDestructiveMigration()
                // call on the same db, in list order.
                db.execSQL("DROP TABLE IF EXISTS `mjc_device`");
                db.execSQL("DROP TABLE IF EXISTS `mjc_device_name`");
                db.execSQL("DROP TABLE IF EXISTS `mjc_device_sync_info`");
                // mCallbacks may be null, in which case no per-element callbacks run. The same guard
                // appears in onCreate() and onOpen().
                if (McDB_Impl.this.mCallbacks != null) {
                    for (int _i = 0, _size = McDB_Impl.this.mCallbacks.size(); _i < _size; _i++) {
                        McDB_Impl.this.mCallbacks.get(_i).onDestructiveMigration(db);
                    }
                }
            }

            @Override
            public void onCreate(SupportSQLiteDatabase db) {
                if (McDB_Impl.this.mCallbacks != null) {
                    for (int _i = 0, _size = McDB_Impl.this.mCallbacks.size(); _i < _size; _i++) {
                        McDB_Impl.this.mCallbacks.get(_i).onCreate(db);
                    }
                }
            }

            @Override
            public void onOpen(SupportSQLiteDatabase db) {
                // The db is stored in field mDatabase before internalInitInvalidationTracker(db) and the element callbacks run, so that
                // code already sees the assigned field.
                McDB_Impl.this.mDatabase = db;
                McDB_Impl.this.internalInitInvalidationTracker(db);
                if (McDB_Impl.this.mCallbacks != null) {
                    for (int _i = 0, _size = McDB_Impl.this.mCallbacks.size(); _i < _size; _i++) {
                        McDB_Impl.this.mCallbacks.get(_i).onOpen(db);
                    }
                }
            }

            @Override
            public void onPreMigrate(SupportSQLiteDatabase db) {
            }

            @Override
            public void onPostMigrate(SupportSQLiteDatabase db) {
                // Removes Room's FTS content-sync triggers after a migration. createAllTables
                // defines no FTS tables.
                DBUtil.dropFtsSyncTriggers(db);
            }

            @Override
            public RoomOpenHelper.ValidationResult onValidateSchema(SupportSQLiteDatabase db) {
                // Each table's expected shape is compared with what TableInfo.read reads from db. The first
                // mismatch returns false with an Expected/Found text, and the tables after it are
                // not checked. The fourth TableInfo.Column argument follows the PRIMARY KEY order in the
                // CREATE statements: 1 for a sole key column, 0 for non-key columns.
                final HashMap<String, TableInfo.Column> _columnsDevice = new HashMap<String, TableInfo.Column>(4);
                // The fifth argument is null because none of the CREATE statements gives a
                // DEFAULT. A column that is added with a default in SQL must also have that
                // default here, or the equals check fails.
                _columnsDevice.put("mac", new TableInfo.Column("mac", "TEXT", true, 1, null, 1));
                _columnsDevice.put("version", new TableInfo.Column("version", "INTEGER", true, 0, null, 1));
                _columnsDevice.put("user_id", new TableInfo.Column("user_id", "TEXT", true, 0, null, 1));
                _columnsDevice.put("connected_date", new TableInfo.Column("connected_date", "INTEGER", true, 0, null, 1));
                // The foreign-key and index sets are empty because the tables declare neither.
                // Adding an index or foreign key in SQL without listing it here would make
                // validation fail.
                final HashSet<TableInfo.ForeignKey> _foreignKeysDevice = new HashSet<TableInfo.ForeignKey>(0);
                final HashSet<TableInfo.Index> _indicesDevice = new HashSet<TableInfo.Index>(0);
                final TableInfo _infoDevice = new TableInfo("mjc_device", _columnsDevice, _foreignKeysDevice, _indicesDevice);
                final TableInfo _existingDevice = TableInfo.read(db, "mjc_device");
                if (!_infoDevice.equals(_existingDevice)) {
                    // The message names the entity class and prints both table shapes, so a
                    // mismatch shows which columns differ.
                    return new RoomOpenHelper.ValidationResult(false, "mjc_device(com.cyvoro.miaocard.data.entity.MjcDevice).\n"
                            + " Expected:\n" + _infoDevice + "\n"
                            + " Found:\n" + _existingDevice);
                }
                final HashMap<String, TableInfo.Column> _columnsDeviceName = new HashMap<String, TableInfo.Column>(3);
                _columnsDeviceName.put("mac", new TableInfo.Column("mac", "TEXT", true, 1, null, 1));
                _columnsDeviceName.put("device_name", new TableInfo.Column("device_name", "TEXT", true, 0, null, 1));
                _columnsDeviceName.put("update_date", new TableInfo.Column("update_date", "INTEGER", true, 0, null, 1));
                final HashSet<TableInfo.ForeignKey> _foreignKeysDeviceName = new HashSet<TableInfo.ForeignKey>(0);
                final HashSet<TableInfo.Index> _indicesDeviceName = new HashSet<TableInfo.Index>(0);
                final TableInfo _infoDeviceName = new TableInfo("mjc_device_name", _columnsDeviceName, _foreignKeysDeviceName, _indicesDeviceName);
                final TableInfo _existingDeviceName = TableInfo.read(db, "mjc_device_name");
                if (!_infoDeviceName.equals(_existingDeviceName)) {
                    return new RoomOpenHelper.ValidationResult(false, "mjc_device_name(com.cyvoro.miaocard.data.entity.MjcDeviceName).\n"
                            + " Expected:\n" + _infoDeviceName + "\n"
                            + " Found:\n" + _existingDeviceName);
                }
                final HashMap<String, TableInfo.Column> _columnsDeviceSyncInfo = new HashMap<String, TableInfo.Column>(4);
                _columnsDeviceSyncInfo.put("card_pack_id", new TableInfo.Column("card_pack_id", "INTEGER", true, 1, null, 1));
                // Position 2 marks mac as the second key column, matching PRIMARY
                // KEY(`card_pack_id`, `mac`). Swapping the positions of the two key columns would
                // fail validation.
                _columnsDeviceSyncInfo.put("mac", new TableInfo.Column("mac", "TEXT", true, 2, null, 1));
                _columnsDeviceSyncInfo.put("user_id", new TableInfo.Column("user_id", "TEXT", true, 0, null, 1));
                _columnsDeviceSyncInfo.put("sync_date", new TableInfo.Column("sync_date", "INTEGER", true, 0, null, 1));
                final HashSet<TableInfo.ForeignKey> _foreignKeysDeviceSyncInfo = new HashSet<TableInfo.ForeignKey>(0);
                final HashSet<TableInfo.Index> _indicesDeviceSyncInfo = new HashSet<TableInfo.Index>(0);
                final TableInfo _infoDeviceSyncInfo = new TableInfo("mjc_device_sync_info", _columnsDeviceSyncInfo, _foreignKeysDeviceSyncInfo, _indicesDeviceSyncInfo);
                final TableInfo _existingDeviceSyncInfo = TableInfo.read(db, "mjc_device_sync_info");
                if (!_infoDeviceSyncInfo.equals(_existingDeviceSyncInfo)) {
                    return new RoomOpenHelper.ValidationResult(false, "mjc_device_sync_info(com.cyvoro.miaocard.data.entity.MjcDeviceSyncInfo).\n"
                            + " Expected:\n" + _infoDeviceSyncInfo + "\n"
                            + " Found:\n" + _existingDeviceSyncInfo);
                }
                // Reached only when all three tables match, so a true result means every table was
                // checked.
                return new RoomOpenHelper.ValidationResult(true, null);
            }
        }, "39d646ca39441c2b855f23573170dbe4", "32a1b472ce4a74808fa0f0c87a3a5ddd");
        // The open helper is configured with the database name from configuration and with
        // _openCallback. The delegate methods above run when that helper opens or creates the
        // database.
        final SupportSQLiteOpenHelper.Configuration _sqliteConfig = SupportSQLiteOpenHelper.Configuration.builder(configuration.context).name(configuration.name).callback(_openCallback).build();
        final SupportSQLiteOpenHelper _helper = configuration.sqliteOpenHelperFactory.create(_sqliteConfig);
        return _helper;
    }

    @Override
    public InvalidationTracker createInvalidationTracker() {
        // No shadow tables or views. The names passed are exactly the three tables created in createAllTables().
        final HashMap<String, String> _shadowTablesMap = new HashMap<String, String>(0);
        final HashMap<String, Set<String>> _viewTables = new HashMap<String, Set<String>>(0);
        return new InvalidationTracker(this, _shadowTablesMap, _viewTables, "mjc_device","mjc_device_name","mjc_device_sync_info");
    }

    @Override
    public void clearAllTables() {
        // The three DELETEs run between beginTransaction() and setTransactionSuccessful(). endTransaction() sits in finally, so it runs even if a
        // DELETE throws.
        super.assertNotMainThread();
        // Getting the writable database can itself open the file and trigger the delegate's
        // onCreate or onOpen before any DELETE runs.
        final SupportSQLiteDatabase _db = super.getOpenHelper().getWritableDatabase();
        try {
            super.beginTransaction();
            // Each table is emptied with DELETE rather than dropped, so the schema and the stored
            // identity hash stay as they are.
            _db.execSQL("DELETE FROM `mjc_device`");
            _db.execSQL("DELETE FROM `mjc_device_name`");
            _db.execSQL("DELETE FROM `mjc_device_sync_info`");
            super.setTransactionSuccessful();
        } finally {
            super.endTransaction();
            // Runs after the commit so the now-empty tables are written from the write-ahead log
            // back to the main database file. The returned cursor is closed at once because only
            // the side effect is wanted.
            _db.query("PRAGMA wal_checkpoint(FULL)").close();
            // VACUUM runs after endTransaction() and only when inTransaction() returns false.
            if (!_db.inTransaction()) {
                _db.execSQL("VACUUM");
            }
        }
    }

    @Override
    public Map<Class<?>, List<Class<?>>> getRequiredTypeConverters() {
        // Keys are the DAO interfaces; each value is the converter list reported by that
        // interface's implementation class.
        final HashMap<Class<?>, List<Class<?>>> _typeConvertersMap = new HashMap<Class<?>, List<Class<?>>>();
        _typeConvertersMap.put(DeviceDao.class, DeviceDao2.getRequiredConverters());
        _typeConvertersMap.put(DeviceNameDao.class, DeviceNameDao2.getRequiredConverters());
        _typeConvertersMap.put(DeviceSyncInfoDao.class, DeviceSyncInfoDao2.getRequiredConverters());
        return _typeConvertersMap;
    }

    @Override
    public Set<Class<? extends AutoMigrationSpec>> getRequiredAutoMigrationSpecs() {
        final HashSet<Class<? extends AutoMigrationSpec>> _autoMigrationSpecsSet = new HashSet<Class<? extends AutoMigrationSpec>>();
        // Empty: the database declares no auto-migration specs.
        return _autoMigrationSpecsSet;
    }

    @Override
    public List<Migration> getAutoMigrations(
            @NonNull final Map<Class<? extends AutoMigrationSpec>, AutoMigrationSpec> autoMigrationSpecs) {
        // A fixed-size empty list, so the database defines no auto-migrations.
        final List<Migration> _autoMigrations = Arrays.asList(new Migration[0]);
        return _autoMigrations;
    }

    @Override
    public DeviceDao getCardDao() {
        // Fast path without the lock once the DAO exists. The second null check inside
        // synchronized stops two threads that both saw null from building two DAOs. getDeviceDao
        // and getRecordDao follow the same pattern.
        if (_cardDao != null) {
            return _cardDao;
        } else {
            synchronized(this) {
                if(_cardDao == null) {
                    _cardDao = new DeviceDao2(this);
                }
                return _cardDao;
            }
        }
    }

    @Override
    public DeviceNameDao getDeviceDao() {
        if (_deviceDao != null) {
            return _deviceDao;
        } else {
            synchronized(this) {
                if(_deviceDao == null) {
                    _deviceDao = new DeviceNameDao2(this);
                }
                return _deviceDao;
            }
        }
    }

    @Override
    public DeviceSyncInfoDao getRecordDao() {
        if (_recordDao != null) {
            return _recordDao;
        } else {
            synchronized(this) {
                if(_recordDao == null) {
                    _recordDao = new DeviceSyncInfoDao2(this);
                }
                return _recordDao;
            }
        }
    }
}
