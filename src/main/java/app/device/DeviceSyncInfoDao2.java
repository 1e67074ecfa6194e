/*
 * Keeps per-device sync records in mjc_device_sync_info; a record is matched for deletion by its
 * card pack id and mac together. Inserts and deletes run Room adapters inside transactions. The
 * two queries both filter by user, mac and a lower bound on sync_date: one returns a list limited
 * to given card pack ids, the other a single row. getDeviceSyncInfoList builds its SQL at call
 * time, because the number of placeholders depends on how many ids are passed. Sync dates are
 * stored as nullable Longs from dateConverter and read back through the same instance.
 */
package app.device;

import android.database.Cursor;

import androidx.room.RoomDatabase;
import androidx.room.EntityDeletionOrUpdateAdapter;
import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomSQLiteQuery;

import androidx.sqlite.db.SupportSQLiteStatement;

import app.convert.DateMillisConverter;
import app.device2.DeviceSyncInfo;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.List;

@SuppressWarnings("all")
public final class DeviceSyncInfoDao2 implements DeviceSyncInfoDao {
  public final RoomDatabase __db;

  public final EntityInsertionAdapter<DeviceSyncInfo> __insertionAdapterOfDeviceSyncInfo;

  /**
   * Shared by the insert adapter and both queries, so stored and read dates go through one
   * instance.
   */
  public final DateMillisConverter dateConverter = new DateMillisConverter();

  public final EntityDeletionOrUpdateAdapter<DeviceSyncInfo> __deletionAdapterOfDeviceSyncInfo;

  public DeviceSyncInfoDao2(final RoomDatabase __db) {
    this.__db = __db;
    this.__insertionAdapterOfDeviceSyncInfo = new EntityInsertionAdapter<DeviceSyncInfo>(__db) {
      @Override
      public String createQuery() {
        // A new row that conflicts with a stored one on a unique key replaces it.
        return "INSERT OR REPLACE INTO `mjc_device_sync_info` (`card_pack_id`,`mac`,`user_id`,`sync_date`) VALUES (?,?,?,?)";
      }

      @Override
      public void bind(final SupportSQLiteStatement statement, final DeviceSyncInfo entity) {
        // card_pack_id is a primitive long and is always bound; mac, user_id and sync_date may be
        // NULL.
        statement.bindLong(1, entity.getCardPackId());
        if (entity.getMac() == null) {
          statement.bindNull(2);
        } else {
          statement.bindString(2, entity.getMac());
        }
        if (entity.getUserId() == null) {
          statement.bindNull(3);
        } else {
          statement.bindString(3, entity.getUserId());
        }
        final Long _tmp = DeviceSyncInfoDao2.getDateConverter(DeviceSyncInfoDao2.this).toMillis(entity.getSyncDate());
        if (_tmp == null) {
          statement.bindNull(4);
        } else {
          statement.bindLong(4, _tmp);
        }
      }
    };
    this.__deletionAdapterOfDeviceSyncInfo = new EntityDeletionOrUpdateAdapter<DeviceSyncInfo>(__db) {
      @Override
      public String createQuery() {
        // Both key parts must match; a null mac binds NULL, and then no row is deleted because mac
        // = NULL is never true.
        return "DELETE FROM `mjc_device_sync_info` WHERE `card_pack_id` = ? AND `mac` = ?";
      }

      @Override
      public void bind(final SupportSQLiteStatement statement, final DeviceSyncInfo entity) {
        statement.bindLong(1, entity.getCardPackId());
        if (entity.getMac() == null) {
          statement.bindNull(2);
        } else {
          statement.bindString(2, entity.getMac());
        }
      }
    };
  }

  @Override
  public Long insertDeviceSyncInfo(final DeviceSyncInfo syncInfo) {
    __db.assertNotSuspendingTransaction();
    // The insert runs in its own transaction, which commits only if insertAndReturnId returns
    // without throwing.
    __db.beginTransaction();
    try {
      // Row id that SQLite reports for the inserted row.
      final Long _result = __insertionAdapterOfDeviceSyncInfo.insertAndReturnId(syncInfo);
      __db.setTransactionSuccessful();
      return _result;
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public List<DeviceSyncInfo> getDeviceSyncInfoList(final String mac, final String userId,
      final long afterDate, final long... cardPackId) {
    // The statement text varies with the array length, because each card pack id needs its own
    // placeholder.
    final StringBuilder _stringBuilder = androidx.room.util.StringUtil.newStringBuilder();
    _stringBuilder.append("SELECT * FROM mjc_device_sync_info WHERE user_id=");
    _stringBuilder.append("?");
    _stringBuilder.append(" AND mac=");
    _stringBuilder.append("?");
    _stringBuilder.append(" AND sync_date>");
    _stringBuilder.append("?");
    _stringBuilder.append(" AND card_pack_id IN(");
    // Example: cardPackId {7, 9} gives "card_pack_id IN(?,?)" and an argCount of 5. With no ids
    // the list is empty and SQLite matches no row.
    final int _inputSize = cardPackId.length;
    androidx.room.util.StringUtil.appendPlaceholders(_stringBuilder, _inputSize);
    _stringBuilder.append(")");
    final String _sql = _stringBuilder.toString();
    // Three fixed filters plus one placeholder per id.
    final int _argCount = 3 + _inputSize;
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, _argCount);
    int _argIndex = 1;
    // A null userId or mac binds NULL, which no row equals, so the result is then empty.
    if (userId == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, userId);
    }
    _argIndex = 2;
    if (mac == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, mac);
    }
    _argIndex = 3;
    // Strict lower bound: sync_date must be greater than afterDate, and rows with NULL sync_date
    // never match.
    _statement.bindLong(_argIndex, afterDate);
    // The fixed filters take indexes 1 to 3, so for ids {7, 9} the ids are bound as 7 at 4 and 9
    // at 5, in array order.
    _argIndex = 4;
    // A duplicate id just repeats a value in the IN list; it does not duplicate result rows.
    for (long _item : cardPackId) {
      _statement.bindLong(_argIndex, _item);
      _argIndex ++;
    }
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = androidx.room.util.DBUtil.query(__db, _statement, false, null);
    try {
      // Columns are located by name once; a missing column throws.
      final int _cursorIndexOfCardPackId = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "card_pack_id");
      final int _cursorIndexOfMac = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "mac");
      final int _cursorIndexOfUserId = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "user_id");
      final int _cursorIndexOfSyncDate = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "sync_date");
      // The SQL has no ORDER BY, so the list order is whatever SQLite returns.
      final List<DeviceSyncInfo> _result = new ArrayList<DeviceSyncInfo>(_cursor.getCount());
      while(_cursor.moveToNext()) {
        final DeviceSyncInfo _item_1;
        final long _tmpCardPackId;
        _tmpCardPackId = _cursor.getLong(_cursorIndexOfCardPackId);
        final String _tmpMac;
        if (_cursor.isNull(_cursorIndexOfMac)) {
          _tmpMac = null;
        } else {
          _tmpMac = _cursor.getString(_cursorIndexOfMac);
        }
        final String _tmpUserId;
        if (_cursor.isNull(_cursorIndexOfUserId)) {
          _tmpUserId = null;
        } else {
          _tmpUserId = _cursor.getString(_cursorIndexOfUserId);
        }
        final Long _tmp;
        if (_cursor.isNull(_cursorIndexOfSyncDate)) {
          _tmp = null;
        } else {
          _tmp = _cursor.getLong(_cursorIndexOfSyncDate);
        }
        final Date _tmpSyncDate;
        _tmpSyncDate = this.dateConverter.toDate(_tmp);
        _item_1 = new DeviceSyncInfo(_tmpCardPackId,_tmpMac,_tmpUserId,_tmpSyncDate);
        _result.add(_item_1);
      }
      return _result;
    } finally {
      // On every path, including an exception while mapping, the cursor is closed and the
      // statement returned to Room's pool.
      _cursor.close();
      _statement.release();
    }
  }

  @Override
  public void deleteDeviceSyncInfos(final DeviceSyncInfo... syncInfo) {
    // All given records are deleted in one transaction, which rolls back if any deletion throws.
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      __deletionAdapterOfDeviceSyncInfo.handleMultiple(syncInfo);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public DeviceSyncInfo getDeviceSyncInfo(final String mac, final String userId,
      final long afterDate) {
    // Same filters as getDeviceSyncInfoList without the card pack list; returns null on no match,
    // and with several matches which one comes back is not fixed.
    final String _sql = "SELECT * FROM mjc_device_sync_info WHERE user_id=? AND mac=? AND sync_date>? LIMIT 1";
    // Three fixed placeholders; with userId or mac null, the bound NULL matches nothing and the
    // method returns null.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 3);
    int _argIndex = 1;
    if (userId == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, userId);
    }
    _argIndex = 2;
    if (mac == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, mac);
    }
    _argIndex = 3;
    // Same strict test as the list query: a row dated exactly afterDate is not returned.
    _statement.bindLong(_argIndex, afterDate);
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = androidx.room.util.DBUtil.query(__db, _statement, false, null);
    try {
      final int _cursorIndexOfCardPackId = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "card_pack_id");
      final int _cursorIndexOfMac = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "mac");
      final int _cursorIndexOfUserId = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "user_id");
      final int _cursorIndexOfSyncDate = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "sync_date");
      final DeviceSyncInfo _result;
      // Only the first row is mapped; an empty result gives null.
      if(_cursor.moveToFirst()) {
        final long _tmpCardPackId;
        _tmpCardPackId = _cursor.getLong(_cursorIndexOfCardPackId);
        final String _tmpMac;
        if (_cursor.isNull(_cursorIndexOfMac)) {
          _tmpMac = null;
        } else {
          _tmpMac = _cursor.getString(_cursorIndexOfMac);
        }
        final String _tmpUserId;
        if (_cursor.isNull(_cursorIndexOfUserId)) {
          _tmpUserId = null;
        } else {
          _tmpUserId = _cursor.getString(_cursorIndexOfUserId);
        }
        final Long _tmp;
        if (_cursor.isNull(_cursorIndexOfSyncDate)) {
          _tmp = null;
        } else {
          _tmp = _cursor.getLong(_cursorIndexOfSyncDate);
        }
        final Date _tmpSyncDate;
        _tmpSyncDate = this.dateConverter.toDate(_tmp);
        _result = new DeviceSyncInfo(_tmpCardPackId,_tmpMac,_tmpUserId,_tmpSyncDate);
      } else {
        _result = null;
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  /**
   * Static accessor through which the anonymous insert adapter reaches this instance's converter.
   */
  public static DateMillisConverter getDateConverter(DeviceSyncInfoDao2 dao) {
    return dao.dateConverter;
  }

  /**
   * Empty, because dates go through the converter this class creates itself.
   */
  public static List<Class<?>> getRequiredConverters() {
    return Collections.emptyList();
  }
}
