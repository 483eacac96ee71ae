/*
 * Builds the SQLite open helper behind AppDatabase. Its callback creates or drops the devices and
 * settings tables and, once the file is open, hands the connection to the Room base class and
 * starts change tracking. The invalidation tracker watches those two tables, which lets observed
 * queries re-run after writes. Each DAO is created on its first request and then reused.
 */
package com.evvitor.menumaster.db;

import androidx.room.DatabaseConfiguration;
import androidx.room.InvalidationTracker;
import androidx.room.RoomOpenHelper;
import androidx.sqlite.db.SupportSQLiteDatabase;
import androidx.sqlite.db.SupportSQLiteOpenHelper;

import com.evvitor.menumaster.db.dao.DeviceDao;
import com.evvitor.menumaster.db.dao.DeviceDao_Impl;
import com.evvitor.menumaster.db.dao.SettingsDao;
import com.evvitor.menumaster.db.dao.SettingsDao_Impl;

import java.util.HashMap;

@SuppressWarnings({"unchecked", "deprecation"})
public final class AppDatabase_Impl extends AppDatabase {
  private volatile DeviceDao _deviceDao;

  private volatile SettingsDao _settingsDao;

  @Override
  protected SupportSQLiteOpenHelper createOpenHelper(DatabaseConfiguration config) {
    // Delegate(1) carries schema version 1, the same as the @Database annotation.
    final SupportSQLiteOpenHelper.Callback _openCallback = new RoomOpenHelper(config, new RoomOpenHelper.Delegate(1) {
      @Override
      public void createAllTables(SupportSQLiteDatabase _db) {
        // devices takes its id from the server; settings generates its own and keeps code unique.
        _db.execSQL("CREATE TABLE IF NOT EXISTS `devices` (`device_id` TEXT NOT NULL, `device_name` TEXT NOT NULL, `device_type` TEXT NOT NULL, `device_model` TEXT NOT NULL, `key` TEXT NOT NULL, `ip_address` TEXT NOT NULL, `int_addr` TEXT NOT NULL, `connection_id` TEXT NOT NULL, `proxy_id` TEXT NOT NULL, `company_id` INTEGER NOT NULL, `location_id` INTEGER NOT NULL, `custom_print` TEXT NOT NULL, `selected_pos_terminal` INTEGER, `additional` TEXT NOT NULL, `id` INTEGER NOT NULL, PRIMARY KEY(`id`))");
        _db.execSQL("CREATE TABLE IF NOT EXISTS `settings` (`value` TEXT NOT NULL, `id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `code` TEXT NOT NULL)");
        // This unique index on code turns SettingsDao's INSERT OR REPLACE for an existing code
        // into a replacement of that row.
        _db.execSQL("CREATE UNIQUE INDEX IF NOT EXISTS `index_settings_code` ON `settings` (`code`)");
      }

      @Override
      public void dropAllTables(SupportSQLiteDatabase _db) {
        _db.execSQL("DROP TABLE IF EXISTS `devices`");
        _db.execSQL("DROP TABLE IF EXISTS `settings`");
      }

      @Override
      public void onCreate(SupportSQLiteDatabase _db) {
      }

      @Override
      public void onOpen(SupportSQLiteDatabase _db) {
        // The open connection is kept in mDatabase. The invalidation tracker is then set up on it,
        // so later writes to devices or settings can be noticed.
        mDatabase = _db;
        internalInitInvalidationTracker(_db);
      }
    }, "menumaster-1", "menumaster-1");
    final SupportSQLiteOpenHelper.Configuration _sqliteConfig = SupportSQLiteOpenHelper.Configuration.builder(config.context).name(config.name).callback(_openCallback).build();
    return config.sqliteOpenHelperFactory.create(_sqliteConfig);
  }

  @Override
  protected InvalidationTracker createInvalidationTracker() {
    // The empty maps mean no shadow tables or views. Only the two named tables are watched, so a
    // LiveData over settings re-runs when settings changes.
    return new InvalidationTracker(this, new HashMap<String, String>(0), new HashMap<String, java.util.Set<String>>(0), "devices", "settings");
  }

  @Override
  public void clearAllTables() {
    final SupportSQLiteDatabase _db = getOpenHelper().getWritableDatabase();
    // Rows are deleted table by table on the writable connection, and the tables themselves stay.
    _db.execSQL("DELETE FROM `devices`");
    _db.execSQL("DELETE FROM `settings`");
  }

  @Override
  public DeviceDao deviceDao() {
    // Built on the first call and kept, so later calls get the same DeviceDao_Impl bound to this
    // database.
    if (_deviceDao == null) {
      _deviceDao = new DeviceDao_Impl(this);
    }
    return _deviceDao;
  }

  @Override
  public SettingsDao settingsDao() {
    if (_settingsDao == null) {
      _settingsDao = new SettingsDao_Impl(this);
    }
    return _settingsDao;
  }
}
