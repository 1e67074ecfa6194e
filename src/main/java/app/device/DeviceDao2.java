package app.device;

import android.database.Cursor;

import c3.u2_2;
import c3.w0_2;
import c3.x0_2;
import c3.y2_2;

import h3.j_2;

import app.convert.DateMillisConverter;
import app.device2.DeviceRecord;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.List;

/**
 * Reads and writes mjc_device rows, turning connected_date to and from a number through
 * dateConverter.
 */
@SuppressWarnings("all")
public final class DeviceDao2 implements DeviceDao {
  public final u2_2 __db;

  public final x0_2<DeviceRecord> __insertionAdapterOfDeviceRecord;

  public final DateMillisConverter dateConverter = new DateMillisConverter();

  public final w0_2<DeviceRecord> __deletionAdapterOfDeviceRecord;

  public final w0_2<DeviceRecord> __updateAdapterOfDeviceRecord;

  public DeviceDao2(final u2_2 __db) {
    this.__db = __db;
    this.__insertionAdapterOfDeviceRecord = new x0_2<DeviceRecord>(__db) {
      @Override
      public String d() {
        // With OR REPLACE, a row that clashes with the new one on a unique key is deleted and the
        // new row written instead of failing.
        return "INSERT OR REPLACE INTO `mjc_device` (`mac`,`version`,`user_id`,`connected_date`) VALUES (?,?,?,?)";
      }

      @Override
      public void g(final j_2 statement, final DeviceRecord entity) {
        if (entity.getMac() == null) {
          statement.x0(1);
        } else {
          statement.t(1, entity.getMac());
        }
        statement.M(2, entity.getVersion());
        if (entity.getUserId() == null) {
          statement.x0(3);
        } else {
          statement.t(3, entity.getUserId());
        }
        // toMillis can yield null, so the date needs the same null check as the text columns.
        final Long _tmp = DeviceDao2.getDateConverter(DeviceDao2.this).toMillis(entity.getConnectedDate());
        if (_tmp == null) {
          statement.x0(4);
        } else {
          statement.M(4, _tmp);
        }
      }
    };
    this.__deletionAdapterOfDeviceRecord = new w0_2<DeviceRecord>(__db) {
      @Override
      public String d() {
        // Rows are matched by mac alone; the other fields of the passed record don't affect which
        // rows are removed.
        return "DELETE FROM `mjc_device` WHERE `mac` = ?";
      }

      @Override
      public void g(final j_2 statement, final DeviceRecord entity) {
        if (entity.getMac() == null) {
          statement.x0(1);
        } else {
          statement.t(1, entity.getMac());
        }
      }
    };
    this.__updateAdapterOfDeviceRecord = new w0_2<DeviceRecord>(__db) {
      @Override
      public String d() {
        // The mac fills both the SET and the WHERE, so an update never moves a row to a different
        // mac; OR REPLACE drops any other row the new values would clash with.
        return "UPDATE OR REPLACE `mjc_device` SET `mac` = ?,`version` = ?,`user_id` = ?,`connected_date` = ? WHERE `mac` = ?";
      }

      @Override
      public void g(final j_2 statement, final DeviceRecord entity) {
        if (entity.getMac() == null) {
          statement.x0(1);
        } else {
          statement.t(1, entity.getMac());
        }
        statement.M(2, entity.getVersion());
        if (entity.getUserId() == null) {
          statement.x0(3);
        } else {
          statement.t(3, entity.getUserId());
        }
        final Long _tmp = DeviceDao2.getDateConverter(DeviceDao2.this).toMillis(entity.getConnectedDate());
        if (_tmp == null) {
          statement.x0(4);
        } else {
          statement.M(4, _tmp);
        }
        // Position 5 is the WHERE key and must bind the same mac as position 1.
        if (entity.getMac() == null) {
          statement.x0(5);
        } else {
          statement.t(5, entity.getMac());
        }
      }
    };
  }

  @Override
  public void delete(final DeviceRecord... devices) {
    __db.d();
    __db.e();
    try {
      __deletionAdapterOfDeviceRecord.j(devices);
      __db.K();
    } finally {
      __db.k();
    }
  }

  @Override
  public Long insertDevice(final DeviceRecord deviceRecord) {
    __db.d();
    __db.e();
    try {
      final Long _result = __insertionAdapterOfDeviceRecord.k(deviceRecord);
      __db.K();
      return _result;
    } finally {
      __db.k();
    }
  }

  @Override
  public void insertAll(final DeviceRecord... deviceRecords) {
    __db.d();
    __db.e();
    try {
      __insertionAdapterOfDeviceRecord.j(deviceRecords);
      __db.K();
    } finally {
      __db.k();
    }
  }

  @Override
  public List<DeviceRecord> getDevices(final String userId) {
    // Newest first; in SQLite, rows with a null connected_date sort last under DESC.
    final String _sql = "SELECT * FROM mjc_device WHERE user_id=? ORDER BY connected_date DESC";
    final y2_2 _statement = y2_2.d(_sql, 1);
    int _argIndex = 1;
    if (userId == null) {
      _statement.x0(_argIndex);
    } else {
      _statement.t(_argIndex, userId);
    }
    __db.d();
    final Cursor _cursor = g3.c_2.f(__db, _statement, false, null);
    try {
      final int _cursorIndexOfMac = g3.b_2.e(_cursor, "mac");
      final int _cursorIndexOfVersion = g3.b_2.e(_cursor, "version");
      final int _cursorIndexOfUserId = g3.b_2.e(_cursor, "user_id");
      final int _cursorIndexOfConnectedDate = g3.b_2.e(_cursor, "connected_date");
      // Sized from the row count; an unmatched userId gives an empty list, never null.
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
      // Closing in finally releases the cursor and statement even if reading a row throws.
      _cursor.close();
      _statement.m();
    }
  }

  @Override
  public Integer updateDevice(final DeviceRecord deviceRecord) {
    __db.d();
    __db.e();
    try {
      int _total = 0;
      _total +=__updateAdapterOfDeviceRecord.h(deviceRecord);
      __db.K();
      return _total;
    } finally {
      __db.k();
    }
  }

  public static DateMillisConverter getDateConverter(DeviceDao2 dao) {
    return dao.dateConverter;
  }

  public static List<Class<?>> getRequiredConverters() {
    return Collections.emptyList();
  }
}
