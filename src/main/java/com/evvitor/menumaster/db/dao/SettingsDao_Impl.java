/*
 * Implements SettingsDao with Room's helpers over the settings table. Writes go through adapters
 * or shared statements prepared once in the constructor, each inside its own transaction. Reads go
 * through __query, which maps each cursor row to a Setting. One-time reads release their
 * RoomSQLiteQuery after use. The LiveData variants keep theirs for repeated runs and release it
 * only when the Callable is finalized.
 */
package com.evvitor.menumaster.db.dao;

import android.database.Cursor;

import androidx.lifecycle.LiveData;
import androidx.room.EntityDeletionOrUpdateAdapter;
import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.SharedSQLiteStatement;
import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;
import androidx.sqlite.db.SupportSQLiteStatement;

import com.evvitor.menumaster.db.entity.Setting;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

@SuppressWarnings({"unchecked", "deprecation"})
public final class SettingsDao_Impl implements SettingsDao {
  private final RoomDatabase __db;

  private final EntityInsertionAdapter __insertionAdapterOfSetting;

  private final EntityDeletionOrUpdateAdapter __deletionAdapterOfSetting;

  private final EntityDeletionOrUpdateAdapter __updateAdapterOfSetting;

  private final SharedSQLiteStatement __preparedStmtOfDeleteById;

  private final SharedSQLiteStatement __preparedStmtOfDeleteAllSettings;

  public SettingsDao_Impl(RoomDatabase __db) {
    this.__db = __db;
    this.__insertionAdapterOfSetting = new EntityInsertionAdapter<Setting>(__db) {
      @Override
      public String createQuery() {
        // An id of 0 becomes NULL, so SQLite generates it.
        return "INSERT OR REPLACE INTO `settings` (`value`,`id`,`code`) VALUES (?,nullif(?, 0),?)";
      }

      // Binds value, id and code in the INSERT's column order. Because of the unique code index, a
      // setting saved twice under one code ends up as one row with a fresh id.
      @Override
      public void bind(SupportSQLiteStatement stmt, Setting value) {
        stmt.bindString(1, value.getValue());
        stmt.bindLong(2, value.getId());
        stmt.bindString(3, value.getCode());
      }
    };
    // Deletes by primary key alone, so the Setting passed needs the id it was read with; value and
    // code are ignored.
    this.__deletionAdapterOfSetting = new EntityDeletionOrUpdateAdapter<Setting>(__db) {
      @Override
      public String createQuery() {
        return "DELETE FROM `settings` WHERE `id` = ?";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, Setting value) {
        stmt.bindLong(1, value.getId());
      }
    };
    this.__updateAdapterOfSetting = new EntityDeletionOrUpdateAdapter<Setting>(__db) {
      @Override
      public String createQuery() {
        // Matches on the old id and rewrites all three columns. If the new code collides with
        // another row's unique code, the row is skipped and handle counts 0 instead of throwing.
        return "UPDATE OR IGNORE `settings` SET `value` = ?,`id` = ?,`code` = ? WHERE `id` = ?";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, Setting value) {
        stmt.bindString(1, value.getValue());
        stmt.bindLong(2, value.getId());
        stmt.bindString(3, value.getCode());
        stmt.bindLong(4, value.getId());
      }
    };
    this.__preparedStmtOfDeleteById = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        // Removes the row holding the given code; the unique index means at most one row goes.
        return "DELETE FROM settings WHERE code = ?";
      }
    };
    this.__preparedStmtOfDeleteAllSettings = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        return "DELETE FROM settings";
      }
    };
  }

  @Override
  public long insert(final Setting setting) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      // insertAndReturnId gives the SQLite rowid of the new row, which for this table is the id
      // column.
      long _result = __insertionAdapterOfSetting.insertAndReturnId(setting);
      __db.setTransactionSuccessful();
      return _result;
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void delete(final Setting setting) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      __deletionAdapterOfSetting.handle(setting);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public int update(final Setting setting) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      // handle sums the rows changed, so 0 tells the caller that no row had this id.
      int _total = __updateAdapterOfSetting.handle(setting);
      __db.setTransactionSuccessful();
      return _total;
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void deleteById(final String code) {
    __executeDelete(__preparedStmtOfDeleteById, code);
  }

  @Override
  public void deleteAllSettings() {
    __executeDelete(__preparedStmtOfDeleteAllSettings, null);
  }

  // Runs a shared delete statement in its own transaction, with code bound when one is given.
  private void __executeDelete(final SharedSQLiteStatement _shared, final String code) {
    __db.assertNotSuspendingTransaction();
    final SupportSQLiteStatement _stmt = _shared.acquire();
    // deleteAllSettings passes null because its statement has no parameter to bind.
    if (code != null) {
      _stmt.bindString(1, code);
    }
    __db.beginTransaction();
    try {
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
      // The statement is handed back for reuse only after the transaction ends, whether or not the
      // delete threw.
      _shared.release(_stmt);
    }
  }

  @Override
  public List<Setting> load(final int entityId) {
    // Returns a list rather than one Setting: it is empty when no row has entityId, and otherwise
    // holds a single row, since id is the key.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire("SELECT * FROM settings WHERE id = ?", 1);
    _statement.bindLong(1, entityId);
    return __query(_statement, true);
  }

  @Override
  public List<Setting> getAllSettings() {
    // value is TEXT, so the descending sort compares text: "9" comes before "10" because '9' sorts
    // after '1'.
    return __query(RoomSQLiteQuery.acquire("SELECT * FROM settings ORDER BY value DESC", 0), true);
  }

  @Override
  public LiveData<List<Setting>> getAllSettingsObservable() {
    return __observe("SELECT * FROM settings ORDER BY value DESC");
  }

  @Override
  public LiveData<List<Setting>> getDumpScreenshotObservable() {
    // Only rows whose code is the literal dumpScreenshot match, so with the unique index the list
    // holds zero or one Setting.
    return __observe("SELECT * FROM settings WHERE code = 'dumpScreenshot' ORDER BY code DESC");
  }

  private LiveData<List<Setting>> __observe(final String _sql) {
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    // Any write to settings re-runs call and delivers a new list.
    return __db.getInvalidationTracker().createLiveData(new String[] {"settings"}, false, new Callable<List<Setting>>() {
      @Override
      public List<Setting> call() throws Exception {
        return __query(_statement, false);
      }

      @Override
      protected void finalize() {
        // The statement lives as long as the Callable, and so as long as the LiveData holding it.
        _statement.release();
      }
    });
  }

  // Reads every row of the query; release frees a one-time statement, not a LiveData's.
  private List<Setting> __query(final RoomSQLiteQuery _statement, final boolean release) {
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false);
    try {
      // Column positions are looked up by name once, so the mapping does not depend on the SELECT
      // * column order; a missing column throws.
      final int _cursorIndexOfValue = CursorUtil.getColumnIndexOrThrow(_cursor, "value");
      final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
      final int _cursorIndexOfCode = CursorUtil.getColumnIndexOrThrow(_cursor, "code");
      final List<Setting> _result = new ArrayList<Setting>(_cursor.getCount());
      while(_cursor.moveToNext()) {
        final Setting _item = new Setting(_cursor.getString(_cursorIndexOfValue));
        _item.setId(_cursor.getInt(_cursorIndexOfId));
        _item.setCode(_cursor.getString(_cursorIndexOfCode));
        _result.add(_item);
      }
      return _result;
    } finally {
      _cursor.close();
      if (release) {
        _statement.release();
      }
    }
  }
}
