/*
 * Maps DeviceRecord objects to rows of the mjc_device table through Room statement adapters and
 * one cursor query. The constructor builds three adapters (insert, delete and update), each with a
 * fixed SQL string and a bind method that fills its placeholders from one record. The write
 * methods run an adapter inside a transaction, and getDevices reads rows back through a cursor.
 * The connected date is stored as a nullable Long produced by the shared dateConverter, and the
 * same instance turns it back into a Date on read.
 */
package app.device;

import android.database.Cursor;

import androidx.room.RoomDatabase;
import androidx.room.EntityDeletionOrUpdateAdapter;
import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomSQLiteQuery;

import androidx.sqlite.db.SupportSQLiteStatement;

import app.convert.DateMillisConverter;
import app.device2.DeviceRecord;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.List;

@SuppressWarnings("all")
public final class DeviceDao2 implements DeviceDao {
  /**
   * Database that every adapter and query runs against; it is set once in the constructor.
   */
  public final RoomDatabase __db;

  public final EntityInsertionAdapter<DeviceRecord> __insertionAdapterOfDeviceRecord;

  /**
   * Shared by the insert and update adapters (through getDateConverter) and by getDevices, so
   * writes and reads convert dates the same way.
   */
  public final DateMillisConverter dateConverter = new DateMillisConverter();

  public final EntityDeletionOrUpdateAdapter<DeviceRecord> __deletionAdapterOfDeviceRecord;

  public final EntityDeletionOrUpdateAdapter<DeviceRecord> __updateAdapterOfDeviceRecord;

  public DeviceDao2(final RoomDatabase __db) {
    this.__db = __db;
    this.__insertionAdapterOfDeviceRecord = new EntityInsertionAdapter<DeviceRecord>(__db) {
      @Override
      public String createQuery() {
        // INSERT OR REPLACE makes SQLite delete a stored row that conflicts on a unique key and
        // write the new one, so inserting an already-stored key overwrites it instead of failing.
        return "INSERT OR REPLACE INTO `mjc_device` (`mac`,`version`,`user_id`,`connected_date`) VALUES (?,?,?,?)";
      }

      @Override
      public void bind(final SupportSQLiteStatement statement, final DeviceRecord entity) {
        if (entity.getMac() == null) {
          statement.bindNull(1);
        } else {
          statement.bindString(1, entity.getMac());
        }
        statement.bindLong(2, entity.getVersion());
        if (entity.getUserId() == null) {
          statement.bindNull(3);
        } else {
          statement.bindString(3, entity.getUserId());
        }
        // A null Long from the converter is written as NULL in connected_date.
        final Long _tmp = DeviceDao2.getDateConverter(DeviceDao2.this).toMillis(entity.getConnectedDate());
        if (_tmp == null) {
          statement.bindNull(4);
        } else {
          statement.bindLong(4, _tmp);
        }
      }
    };
    this.__deletionAdapterOfDeviceRecord = new EntityDeletionOrUpdateAdapter<DeviceRecord>(__db) {
      @Override
      public String createQuery() {
        // Rows are matched on mac alone; a null mac binds NULL, and since mac = NULL is never true
        // in SQL, such a record deletes nothing.
        return "DELETE FROM `mjc_device` WHERE `mac` = ?";
      }

      @Override
      public void bind(final SupportSQLiteStatement statement, final DeviceRecord entity) {
        if (entity.getMac() == null) {
          statement.bindNull(1);
        } else {
          statement.bindString(1, entity.getMac());
        }
      }
    };
    this.__updateAdapterOfDeviceRecord = new EntityDeletionOrUpdateAdapter<DeviceRecord>(__db) {
      @Override
      public String createQuery() {
        // The record's mac fills both the SET list (parameter 1) and the WHERE clause (parameter
        // 5), so the row is found by the record's own mac and its other columns are overwritten.
        return "UPDATE OR REPLACE `mjc_device` SET `mac` = ?,`version` = ?,`user_id` = ?,`connected_date` = ? WHERE `mac` = ?";
      }

      @Override
      public void bind(final SupportSQLiteStatement statement, final DeviceRecord entity) {
        if (entity.getMac() == null) {
          statement.bindNull(1);
        } else {
          statement.bindString(1, entity.getMac());
        }
        statement.bindLong(2, entity.getVersion());
        if (entity.getUserId() == null) {
          statement.bindNull(3);
        } else {
          statement.bindString(3, entity.getUserId());
        }
        final Long _tmp = DeviceDao2.getDateConverter(DeviceDao2.this).toMillis(entity.getConnectedDate());
        if (_tmp == null) {
          statement.bindNull(4);
        } else {
          statement.bindLong(4, _tmp);
        }
        if (entity.getMac() == null) {
          statement.bindNull(5);
        } else {
          statement.bindString(5, entity.getMac());
        }
      }
    };
  }

  @Override
  public void deleteDevices(final DeviceRecord... devices) {
    // endTransaction in finally commits only if setTransactionSuccessful was reached, so an
    // exception on any record rolls back every deletion in the call.
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      __deletionAdapterOfDeviceRecord.handleMultiple(devices);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public Long insertDevice(final DeviceRecord deviceRecord) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      // Returns the row id SQLite reports for the inserted row.
      final Long _result = __insertionAdapterOfDeviceRecord.insertAndReturnId(deviceRecord);
      __db.setTransactionSuccessful();
      return _result;
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void insertDevices(final DeviceRecord... deviceRecords) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      // All records go in within one transaction, so on an exception none of them is kept.
      __insertionAdapterOfDeviceRecord.insert(deviceRecords);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public List<DeviceRecord> getDevices(final String userId) {
    // Newest first; SQLite sorts NULL below every value, so rows with no connected date come last
    // under DESC.
    final String _sql = "SELECT * FROM mjc_device WHERE user_id=? ORDER BY connected_date DESC";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    // A null userId binds NULL, and user_id = NULL matches no row, so the result is then an empty
    // list.
    if (userId == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, userId);
    }
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = androidx.room.util.DBUtil.query(__db, _statement, false, null);
    try {
      // Column indexes are looked up by name once, before the loop; a missing column throws
      // instead of reading the wrong field.
      final int _cursorIndexOfMac = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "mac");
      final int _cursorIndexOfVersion = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "version");
      final int _cursorIndexOfUserId = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "user_id");
      final int _cursorIndexOfConnectedDate = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "connected_date");
      // Presized to the row count; a query with no rows yields an empty list, never null.
      final List<DeviceRecord> _result = new ArrayList<DeviceRecord>(_cursor.getCount());
      while(_cursor.moveToNext()) {
        final DeviceRecord _item;
        final String _tmpMac;
        if (_cursor.isNull(_cursorIndexOfMac)) {
          _tmpMac = null;
        } else {
          _tmpMac = _cursor.getString(_cursorIndexOfMac);
        }
        final int _tmpVersion;
        _tmpVersion = _cursor.getInt(_cursorIndexOfVersion);
        final String _tmpUserId;
        if (_cursor.isNull(_cursorIndexOfUserId)) {
          _tmpUserId = null;
        } else {
          _tmpUserId = _cursor.getString(_cursorIndexOfUserId);
        }
        final Long _tmp;
        if (_cursor.isNull(_cursorIndexOfConnectedDate)) {
          _tmp = null;
        } else {
          _tmp = _cursor.getLong(_cursorIndexOfConnectedDate);
        }
        final Date _tmpConnectedDate;
        _tmpConnectedDate = this.dateConverter.toDate(_tmp);
        _item = new DeviceRecord(_tmpMac,_tmpVersion,_tmpUserId,_tmpConnectedDate);
        _result.add(_item);
      }
      return _result;
    } finally {
      // release hands the statement back to Room's shared pool, so it must not be used after this
      // point.
      _cursor.close();
      _statement.release();
    }
  }

  @Override
  public Integer updateDevice(final DeviceRecord deviceRecord) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      int _total = 0;
      // handle returns the number of rows the UPDATE changed, so the result is 0 when no stored
      // row has the record's mac.
      _total +=__updateAdapterOfDeviceRecord.handle(deviceRecord);
      __db.setTransactionSuccessful();
      return _total;
    } finally {
      __db.endTransaction();
    }
  }

  /**
   * Static accessor through which the anonymous adapters reach this instance's converter.
   */
  public static DateMillisConverter getDateConverter(DeviceDao2 dao) {
    return dao.dateConverter;
  }

  /**
   * Empty, because date conversion goes through the converter instance this class creates itself.
   */
  public static List<Class<?>> getRequiredConverters() {
    return Collections.emptyList();
  }
}
