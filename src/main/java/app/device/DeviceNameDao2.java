/*
 * Stores and reads DeviceNameRecord rows in mjc_device_name, matching rows by mac for deletion.
 * Inserts and deletes go through adapters built in the constructor and run inside transactions.
 * getDeviceName runs a parameterised query and maps at most one row back to a record. The update
 * date is written as a nullable Long from dateConverter and turned back into a Date by the same
 * instance on read.
 */
package app.device;

import android.database.Cursor;

import androidx.room.RoomDatabase;
import androidx.room.EntityDeletionOrUpdateAdapter;
import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomSQLiteQuery;

import androidx.sqlite.db.SupportSQLiteStatement;

import app.convert.DateMillisConverter;
import app.device2.DeviceNameRecord;

import java.util.Collections;
import java.util.Date;
import java.util.List;

@SuppressWarnings("all")
public final class DeviceNameDao2 implements DeviceNameDao {
  public final RoomDatabase __db;

  public final EntityInsertionAdapter<DeviceNameRecord> __insertionAdapterOfDeviceNameRecord;

  /**
   * Used by the insert adapter through getDateConverter and by getDeviceName, so both directions
   * share one converter.
   */
  public final DateMillisConverter dateConverter = new DateMillisConverter();

  public final EntityDeletionOrUpdateAdapter<DeviceNameRecord> __deletionAdapterOfDeviceNameRecord;

  public DeviceNameDao2(final RoomDatabase __db) {
    this.__db = __db;
    this.__insertionAdapterOfDeviceNameRecord = new EntityInsertionAdapter<DeviceNameRecord>(__db) {
      @Override
      public String createQuery() {
        // A row that conflicts with a stored one on a unique key replaces it rather than making
        // the insert fail.
        return "INSERT OR REPLACE INTO `mjc_device_name` (`mac`,`device_name`,`update_date`) VALUES (?,?,?)";
      }

      @Override
      public void bind(final SupportSQLiteStatement statement, final DeviceNameRecord entity) {
        if (entity.getMac() == null) {
          statement.bindNull(1);
        } else {
          statement.bindString(1, entity.getMac());
        }
        if (entity.getDeviceName() == null) {
          statement.bindNull(2);
        } else {
          statement.bindString(2, entity.getDeviceName());
        }
        // A null result from the converter is stored as NULL in update_date.
        final Long _tmp = DeviceNameDao2.getDateConverter(DeviceNameDao2.this).toMillis(entity.getUpdateDate());
        if (_tmp == null) {
          statement.bindNull(3);
        } else {
          statement.bindLong(3, _tmp);
        }
      }
    };
    this.__deletionAdapterOfDeviceNameRecord = new EntityDeletionOrUpdateAdapter<DeviceNameRecord>(__db) {
      @Override
      public String createQuery() {
        // Matches on mac only; a null mac deletes nothing, since mac = NULL is never true.
        return "DELETE FROM `mjc_device_name` WHERE `mac` = ?";
      }

      @Override
      public void bind(final SupportSQLiteStatement statement, final DeviceNameRecord entity) {
        if (entity.getMac() == null) {
          statement.bindNull(1);
        } else {
          statement.bindString(1, entity.getMac());
        }
      }
    };
  }

  @Override
  public void deleteDeviceNames(final DeviceNameRecord... deviceNames) {
    // Every record in the call is deleted within one transaction, which rolls back if any deletion
    // throws.
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      __deletionAdapterOfDeviceNameRecord.handleMultiple(deviceNames);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public DeviceNameRecord getDeviceName(final String mac, final long afterDate) {
    // The date test is strict: with afterDate 1000, a row stored with 1000 is skipped and one with
    // 1001 is returned. Rows with NULL update_date never match, and afterDate must use the same
    // scale as the stored Long.
    final String _sql = "SELECT * FROM mjc_device_name WHERE mac=? AND update_date>? LIMIT 1";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 2);
    int _argIndex = 1;
    // A null mac binds NULL, which no row matches, so the method then returns null.
    if (mac == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, mac);
    }
    _argIndex = 2;
    _statement.bindLong(_argIndex, afterDate);
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = androidx.room.util.DBUtil.query(__db, _statement, false, null);
    try {
      final int _cursorIndexOfMac = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "mac");
      final int _cursorIndexOfDeviceName = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "device_name");
      final int _cursorIndexOfUpdateDate = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "update_date");
      final DeviceNameRecord _result;
      // Only the first row is mapped; when the query finds none the method returns null rather
      // than throwing.
      if(_cursor.moveToFirst()) {
        final String _tmpMac;
        if (_cursor.isNull(_cursorIndexOfMac)) {
          _tmpMac = null;
        } else {
          _tmpMac = _cursor.getString(_cursorIndexOfMac);
        }
        final String _tmpDeviceName;
        if (_cursor.isNull(_cursorIndexOfDeviceName)) {
          _tmpDeviceName = null;
        } else {
          _tmpDeviceName = _cursor.getString(_cursorIndexOfDeviceName);
        }
        final Long _tmp;
        if (_cursor.isNull(_cursorIndexOfUpdateDate)) {
          _tmp = null;
        } else {
          _tmp = _cursor.getLong(_cursorIndexOfUpdateDate);
        }
        final Date _tmpUpdateDate;
        _tmpUpdateDate = this.dateConverter.toDate(_tmp);
        _result = new DeviceNameRecord(_tmpMac,_tmpDeviceName,_tmpUpdateDate);
      } else {
        _result = null;
      }
      return _result;
    } finally {
      _cursor.close();
      // The cursor is closed and the statement returned to Room's pool even when mapping throws.
      _statement.release();
    }
  }

  @Override
  public void insertDeviceNames(final DeviceNameRecord... deviceNameRecords) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      // All records are written in one transaction, so an exception leaves none of them stored.
      __insertionAdapterOfDeviceNameRecord.insert(deviceNameRecords);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public Long insertDeviceName(final DeviceNameRecord deviceNameRecord) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      // The returned value is the row id SQLite reports for the insert.
      final Long _result = __insertionAdapterOfDeviceNameRecord.insertAndReturnId(deviceNameRecord);
      __db.setTransactionSuccessful();
      return _result;
    } finally {
      __db.endTransaction();
    }
  }

  /**
   * Static accessor through which the anonymous insert adapter reaches this instance's converter.
   */
  public static DateMillisConverter getDateConverter(DeviceNameDao2 dao) {
    return dao.dateConverter;
  }

  /**
   * Empty, because dates go through the converter this class creates itself.
   */
  public static List<Class<?>> getRequiredConverters() {
    return Collections.emptyList();
  }
}
