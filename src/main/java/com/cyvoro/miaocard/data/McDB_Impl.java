package com.cyvoro.miaocard.data;

import androidx.annotation.NonNull;

import c3.o0_2;
import c3.x2_2;

import app.device.DeviceDao;
import app.device.DeviceDao2;
import app.device.DeviceNameDao;
import app.device.DeviceNameDao2;
import app.device.DeviceSyncInfoDao;
import app.device.DeviceSyncInfoDao2;

import g3.h_2;

import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * Implementation of McDB over three tables, mjc_device, mjc_device_name and mjc_device_sync_info.
 * Each DAO is created on first request and then reused for the life of this object.
 */
public final class McDB_Impl extends McDB {
    /**
     * All three DAO fields are volatile because the getters below read them outside the lock.
     * Without volatile, another thread could see a reference to a DAO that is not fully built.
     */
    public volatile DeviceDao _cardDao;

    public volatile DeviceNameDao _deviceDao;

    public volatile DeviceSyncInfoDao _recordDao;

    @Override
    public h3.f_2 j(o0_2 configuration) {
        final x2_2 _openCallback = new x2_2(configuration, new x2_2.a_2(4) {
            @Override
            public void a(h3.e_2 db) {
                // mac is the sole primary key, so there is at most one mjc_device row per mac.
                db.s("CREATE TABLE IF NOT EXISTS `mjc_device` (`mac` TEXT NOT NULL, `version` INTEGER NOT NULL, `user_id` TEXT NOT NULL, `connected_date` INTEGER NOT NULL, PRIMARY KEY(`mac`))");
                db.s("CREATE TABLE IF NOT EXISTS `mjc_device_name` (`mac` TEXT NOT NULL, `device_name` TEXT NOT NULL, `update_date` INTEGER NOT NULL, PRIMARY KEY(`mac`))");
                // The composite key allows one sync row per (card_pack_id, mac) pair. The same
                // pack on two devices gives two rows.
                db.s("CREATE TABLE IF NOT EXISTS `mjc_device_sync_info` (`card_pack_id` INTEGER NOT NULL, `mac` TEXT NOT NULL, `user_id` TEXT NOT NULL, `sync_date` INTEGER NOT NULL, PRIMARY KEY(`card_pack_id`, `mac`))");
                db.s("CREATE TABLE IF NOT EXISTS room_master_table (id INTEGER PRIMARY KEY,identity_hash TEXT)");
                // This literal must stay identical to the first string passed to the x2_2
                // constructor below. Row id 42 is replaced rather than added, so the table always
                // holds a single hash row.
                db.s("INSERT OR REPLACE INTO room_master_table (id,identity_hash) VALUES(42, '39d646ca39441c2b855f23573170dbe4')");
            }

            @Override
            public void b(h3.e_2 db) {
                // Drops only the three tables created in a(). Then each element of h gets its b()
                // call on the same db, in list order.
                db.s("DROP TABLE IF EXISTS `mjc_device`");
                db.s("DROP TABLE IF EXISTS `mjc_device_name`");
                db.s("DROP TABLE IF EXISTS `mjc_device_sync_info`");
                // h may be null, in which case no per-element callbacks run. The same guard
                // appears in c() and d().
                if (McDB_Impl.this.h != null) {
                    for (int _i = 0, _size = McDB_Impl.this.h.size(); _i < _size; _i++) {
                        McDB_Impl.this.h.get(_i).b(db);
                    }
                }
            }

            @Override
            public void c(h3.e_2 db) {
                if (McDB_Impl.this.h != null) {
                    for (int _i = 0, _size = McDB_Impl.this.h.size(); _i < _size; _i++) {
                        McDB_Impl.this.h.get(_i).a(db);
                    }
                }
            }

            @Override
            public void d(h3.e_2 db) {
                // The db is stored in field a before A(db) and the element callbacks run, so that
                // code already sees the assigned field.
                McDB_Impl.this.a = db;
                McDB_Impl.this.A(db);
                if (McDB_Impl.this.h != null) {
                    for (int _i = 0, _size = McDB_Impl.this.h.size(); _i < _size; _i++) {
                        McDB_Impl.this.h.get(_i).c(db);
                    }
                }
            }

            @Override
            public void e(h3.e_2 db) {
            }

            @Override
            public void f(h3.e_2 db) {
                g3.c_2.b(db);
            }

            @Override
            public x2_2.b_2 g(h3.e_2 db) {
                // Each table's expected shape is compared with what h_2.a reads from db. The first
                // mismatch returns false with an Expected/Found text, and the tables after it are
                // not checked. The fourth h_2.a_2 argument follows the PRIMARY KEY order in the
                // CREATE statements: 1 for a sole key column, 0 for non-key columns.
                final HashMap<String, h_2.a_2> _columnsDevice = new HashMap<String, h_2.a_2>(4);
                _columnsDevice.put("mac", new h_2.a_2("mac", "TEXT", true, 1, null, 1));
                _columnsDevice.put("version", new h_2.a_2("version", "INTEGER", true, 0, null, 1));
                _columnsDevice.put("user_id", new h_2.a_2("user_id", "TEXT", true, 0, null, 1));
                _columnsDevice.put("connected_date", new h_2.a_2("connected_date", "INTEGER", true, 0, null, 1));
                final HashSet<h_2.b_2> _foreignKeysDevice = new HashSet<h_2.b_2>(0);
                final HashSet<h_2.d_2> _indicesDevice = new HashSet<h_2.d_2>(0);
                final h_2 _infoDevice = new h_2("mjc_device", _columnsDevice, _foreignKeysDevice, _indicesDevice);
                final h_2 _existingDevice = h_2.a(db, "mjc_device");
                if (!_infoDevice.equals(_existingDevice)) {
                    return new x2_2.b_2(false, "mjc_device(com.cyvoro.miaocard.data.entity.MjcDevice).\n"
                            + " Expected:\n" + _infoDevice + "\n"
                            + " Found:\n" + _existingDevice);
                }
                final HashMap<String, h_2.a_2> _columnsDeviceName = new HashMap<String, h_2.a_2>(3);
                _columnsDeviceName.put("mac", new h_2.a_2("mac", "TEXT", true, 1, null, 1));
                _columnsDeviceName.put("device_name", new h_2.a_2("device_name", "TEXT", true, 0, null, 1));
                _columnsDeviceName.put("update_date", new h_2.a_2("update_date", "INTEGER", true, 0, null, 1));
                final HashSet<h_2.b_2> _foreignKeysDeviceName = new HashSet<h_2.b_2>(0);
                final HashSet<h_2.d_2> _indicesDeviceName = new HashSet<h_2.d_2>(0);
                final h_2 _infoDeviceName = new h_2("mjc_device_name", _columnsDeviceName, _foreignKeysDeviceName, _indicesDeviceName);
                final h_2 _existingDeviceName = h_2.a(db, "mjc_device_name");
                if (!_infoDeviceName.equals(_existingDeviceName)) {
                    return new x2_2.b_2(false, "mjc_device_name(com.cyvoro.miaocard.data.entity.MjcDeviceName).\n"
                            + " Expected:\n" + _infoDeviceName + "\n"
                            + " Found:\n" + _existingDeviceName);
                }
                final HashMap<String, h_2.a_2> _columnsDeviceSyncInfo = new HashMap<String, h_2.a_2>(4);
                // card_pack_id is 1 and mac is 2 here, matching PRIMARY KEY(`card_pack_id`,
                // `mac`). Swapping the key order in the CREATE statement without swapping these
                // numbers makes the check fail.
                _columnsDeviceSyncInfo.put("card_pack_id", new h_2.a_2("card_pack_id", "INTEGER", true, 1, null, 1));
                _columnsDeviceSyncInfo.put("mac", new h_2.a_2("mac", "TEXT", true, 2, null, 1));
                _columnsDeviceSyncInfo.put("user_id", new h_2.a_2("user_id", "TEXT", true, 0, null, 1));
                _columnsDeviceSyncInfo.put("sync_date", new h_2.a_2("sync_date", "INTEGER", true, 0, null, 1));
                final HashSet<h_2.b_2> _foreignKeysDeviceSyncInfo = new HashSet<h_2.b_2>(0);
                final HashSet<h_2.d_2> _indicesDeviceSyncInfo = new HashSet<h_2.d_2>(0);
                final h_2 _infoDeviceSyncInfo = new h_2("mjc_device_sync_info", _columnsDeviceSyncInfo, _foreignKeysDeviceSyncInfo, _indicesDeviceSyncInfo);
                final h_2 _existingDeviceSyncInfo = h_2.a(db, "mjc_device_sync_info");
                if (!_infoDeviceSyncInfo.equals(_existingDeviceSyncInfo)) {
                    return new x2_2.b_2(false, "mjc_device_sync_info(com.cyvoro.miaocard.data.entity.MjcDeviceSyncInfo).\n"
                            + " Expected:\n" + _infoDeviceSyncInfo + "\n"
                            + " Found:\n" + _existingDeviceSyncInfo);
                }
                // Reached only when all three tables match.
                return new x2_2.b_2(true, null);
            }
        }, "39d646ca39441c2b855f23573170dbe4", "32a1b472ce4a74808fa0f0c87a3a5ddd");
        final h3.f_2.b_2 _sqliteConfig = h3.f_2.b_2.a(configuration.b).c(configuration.c).b(_openCallback).a();
        final h3.f_2 _helper = configuration.a.a(_sqliteConfig);
        return _helper;
    }

    @Override
    public androidx.room.c_2 i() {
        // No shadow tables or views. The names passed are exactly the three tables created in a().
        final HashMap<String, String> _shadowTablesMap = new HashMap<String, String>(0);
        final HashMap<String, Set<String>> _viewTables = new HashMap<String, Set<String>>(0);
        return new androidx.room.c_2(this, _shadowTablesMap, _viewTables, "mjc_device","mjc_device_name","mjc_device_sync_info");
    }

    @Override
    public void f() {
        // The three DELETEs run between e() and K(). k() sits in finally, so it runs even if a
        // DELETE throws.
        super.c();
        final h3.e_2 _db = super.p().d0();
        try {
            super.e();
            _db.s("DELETE FROM `mjc_device`");
            _db.s("DELETE FROM `mjc_device_name`");
            _db.s("DELETE FROM `mjc_device_sync_info`");
            super.K();
        } finally {
            super.k();
            // Only the checkpoint's side effect is needed, so the returned result is closed at
            // once.
            _db.h0("PRAGMA wal_checkpoint(FULL)").close();
            // VACUUM runs after k() and only when B0() returns false.
            if (!_db.B0()) {
                _db.s("VACUUM");
            }
        }
    }

    @Override
    public Map<Class<?>, List<Class<?>>> s() {
        final HashMap<Class<?>, List<Class<?>>> _typeConvertersMap = new HashMap<Class<?>, List<Class<?>>>();
        // Each DAO interface is keyed to the converter list reported by its implementing class.
        _typeConvertersMap.put(DeviceDao.class, DeviceDao2.getRequiredConverters());
        _typeConvertersMap.put(DeviceNameDao.class, DeviceNameDao2.getRequiredConverters());
        _typeConvertersMap.put(DeviceSyncInfoDao.class, DeviceSyncInfoDao2.getRequiredConverters());
        return _typeConvertersMap;
    }

    @Override
    public Set<Class<? extends e3.b_2>> r() {
        // No auto-migration specs are declared, so this set is always empty.
        final HashSet<Class<? extends e3.b_2>> _autoMigrationSpecsSet = new HashSet<Class<? extends e3.b_2>>();
        return _autoMigrationSpecsSet;
    }

    @Override
    public List<e3.c_2> l(
            @NonNull final Map<Class<? extends e3.b_2>, e3.b_2> autoMigrationSpecs) {
        // Always an empty list; no auto-migrations are defined.
        final List<e3.c_2> _autoMigrations = Arrays.asList(new e3.c_2[0]);
        return _autoMigrations;
    }

    @Override
    public DeviceDao getCardDao() {
        // The fast path reads the volatile field without locking. The second check inside the lock
        // means two racing threads still create only one DeviceDao2. The same pattern is used in
        // getDeviceDao and getRecordDao.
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
