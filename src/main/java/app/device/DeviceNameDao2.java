package app.device;

import android.database.Cursor;

import c3.u2_2;
import c3.w0_2;
import c3.x0_2;
import c3.y2_2;

import h3.j_2;

import app.convert.DateMillisConverter;
import app.device2.DeviceNameRecord;

import java.util.Collections;
import java.util.Date;
import java.util.List;

/**
 * Reads and writes mjc_device_name rows, with update_date turned to and from a number through
 * dateConverter.
 */
@SuppressWarnings("all")
public final class DeviceNameDao2 implements DeviceNameDao {
  public final u2_2 __db;

  public final x0_2<DeviceNameRecord> __insertionAdapterOfDeviceNameRecord;

  public final DateMillisConverter dateConverter = new DateMillisConverter();

  public final w0_2<DeviceNameRecord> __deletionAdapterOfDeviceNameRecord;

  public DeviceNameDao2(final u2_2 __db) {
    this.__db = __db;
    this.__insertionAdapterOfDeviceNameRecord = new x0_2<DeviceNameRecord>(__db) {
      @Override
      public String d() {
        // With OR REPLACE, inserting a record that clashes on a unique key deletes the old row
        // first, so writing again with the same key overwrites the stored name.
        return "INSERT OR REPLACE INTO `mjc_device_name` (`mac`,`device_name`,`update_date`) VALUES (?,?,?)";
      }

      @Override
      public void g(final j_2 statement, final DeviceNameRecord entity) {
        if (entity.getMac() == null) {
          statement.x0(1);
        } else {
          statement.t(1, entity.getMac());
        }
        if (entity.getDeviceName() == null) {
          statement.x0(2);
        } else {
          statement.t(2, entity.getDeviceName());
        }
        final Long _tmp = DeviceNameDao2.getDateConverter(DeviceNameDao2.this).toMillis(entity.getUpdateDate());
        if (_tmp == null) {
          statement.x0(3);
        } else {
          statement.M(3, _tmp);
        }
      }
    };
    this.__deletionAdapterOfDeviceNameRecord = new w0_2<DeviceNameRecord>(__db) {
      @Override
      public String d() {
        // Matches on mac alone, so every row with that mac is removed.
        return "DELETE FROM `mjc_device_name` WHERE `mac` = ?";
      }

      @Override
      public void g(final j_2 statement, final DeviceNameRecord entity) {
        if (entity.getMac() == null) {
          statement.x0(1);
        } else {
          statement.t(1, entity.getMac());
        }
      }
    };
  }

  @Override
  public void delete(final DeviceNameRecord... deviceNames) {
    __db.d();
    __db.e();
    try {
      __deletionAdapterOfDeviceNameRecord.j(deviceNames);
      __db.K();
    } finally {
      __db.k();
    }
  }

  /**
   * Returns null when nothing matches. afterDate must be in the form the converter stores, and the
   * test is strict: a row dated exactly afterDate is left out.
   */
  @Override
  public DeviceNameRecord getDeviceName(final String mac, final long afterDate) {
    // With no ORDER BY, if several rows qualify, which one LIMIT 1 returns is up to SQLite.
    final String _sql = "SELECT * FROM mjc_device_name WHERE mac=? AND update_date>? LIMIT 1";
    final y2_2 _statement = y2_2.d(_sql, 2);
    int _argIndex = 1;
    if (mac == null) {
      _statement.x0(_argIndex);
    } else {
      _statement.t(_argIndex, mac);
    }
    _argIndex = 2;
    _statement.M(_argIndex, afterDate);
    __db.d();
    final Cursor _cursor = g3.c_2.f(__db, _statement, false, null);
    try {
      final int _cursorIndexOfMac = g3.b_2.e(_cursor, "mac");
      final int _cursorIndexOfDeviceName = g3.b_2.e(_cursor, "device_name");
      final int _cursorIndexOfUpdateDate = g3.b_2.e(_cursor, "update_date");
      final DeviceNameRecord _result;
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
      // Closed in finally so the cursor and statement are released even when building the record
      // throws.
      _cursor.close();
      _statement.m();
    }
  }

  @Override
  public void insertAll(final DeviceNameRecord... deviceNameRecords) {
    __db.d();
    __db.e();
    try {
      __insertionAdapterOfDeviceNameRecord.j(deviceNameRecords);
      __db.K();
    } finally {
      __db.k();
    }
  }

  @Override
  public Long insertDeviceName(final DeviceNameRecord deviceNameRecord) {
    __db.d();
    __db.e();
    try {
      final Long _result = __insertionAdapterOfDeviceNameRecord.k(deviceNameRecord);
      __db.K();
      return _result;
    } finally {
      __db.k();
    }
  }

  public static DateMillisConverter getDateConverter(DeviceNameDao2 dao) {
    return dao.dateConverter;
  }

  public static List<Class<?>> getRequiredConverters() {
    return Collections.emptyList();
  }
}
