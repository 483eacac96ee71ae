/*
 * Maps Device objects to and from rows of the devices table through one RoomDatabase. The
 * constructor prepares three per-entity adapters (insert, delete, update) and two shared DELETE
 * statements, and the public methods run them. Each write method opens a transaction that commits
 * only if setTransactionSuccessful is reached and ends it in finally, so an exception rolls the
 * change back. Reads bind their arguments into a pooled RoomSQLiteQuery and copy each cursor row,
 * column by column, into a new Device. getAllDevices instead returns LiveData whose query runs
 * again whenever the devices table changes.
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

import com.evvitor.menumaster.db.entity.Device;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

@SuppressWarnings({"unchecked", "deprecation"})
public final class DeviceDao_Impl implements DeviceDao {
  // Every adapter, statement, transaction and query in this class runs against this database.
  private final RoomDatabase __db;

  // The bind positions 1 to 15 below must follow the column order in its INSERT text; reordering
  // one side alone writes values into the wrong columns.
  private final EntityInsertionAdapter __insertionAdapterOfDevice;

  // Matches rows by the primary key id alone, so every other field of the Device passed in is
  // ignored.
  private final EntityDeletionOrUpdateAdapter __deletionAdapterOfDevice;

  // Writes every column of the Device back to the row that has the same id.
  private final EntityDeletionOrUpdateAdapter __updateAdapterOfDevice;

  // Shared statement holders are acquired and released around each call so that one compiled
  // statement can be reused.
  private final SharedSQLiteStatement __preparedStmtOfDeleteAllDevices;

  // Same reuse pattern, with a single id argument bound on each call.
  private final SharedSQLiteStatement __preparedStmtOfDeleteById;

  // Only builds the statement holders; no SQL runs until a DAO method is called.
  public DeviceDao_Impl(RoomDatabase __db) {
    this.__db = __db;
    this.__insertionAdapterOfDevice = new EntityInsertionAdapter<Device>(__db) {
      @Override
      public String createQuery() {
        // INSERT OR REPLACE drops a stored row with the same id first, as DeviceDao declares, so a
        // re-synced device overwrites it and insert returns the row id.
        return "INSERT OR REPLACE INTO `devices`(`device_id`,`device_name`,`device_type`,`device_model`,`key`,`ip_address`,`int_addr`,`connection_id`,`proxy_id`,`company_id`,`location_id`,`custom_print`,`selected_pos_terminal`,`additional`,`id`) VALUES (?,?,?,?,?,?,?,?,?,?,?,?,?,?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, Device value) {
        if (value.getDevice_id() == null) {
          stmt.bindNull(1);
        } else {
          stmt.bindString(1, value.getDevice_id());
        }
        if (value.getDevice_name() == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindString(2, value.getDevice_name());
        }
        if (value.getDevice_type() == null) {
          stmt.bindNull(3);
        } else {
          stmt.bindString(3, value.getDevice_type());
        }
        if (value.getDevice_model() == null) {
          stmt.bindNull(4);
        } else {
          stmt.bindString(4, value.getDevice_model());
        }
        if (value.getKey() == null) {
          stmt.bindNull(5);
        } else {
          stmt.bindString(5, value.getKey());
        }
        if (value.getIp_address() == null) {
          stmt.bindNull(6);
        } else {
          stmt.bindString(6, value.getIp_address());
        }
        if (value.getInt_addr() == null) {
          stmt.bindNull(7);
        } else {
          stmt.bindString(7, value.getInt_addr());
        }
        if (value.getConnection_id() == null) {
          stmt.bindNull(8);
        } else {
          stmt.bindString(8, value.getConnection_id());
        }
        if (value.getProxy_id() == null) {
          stmt.bindNull(9);
        } else {
          stmt.bindString(9, value.getProxy_id());
        }
        // company_id and location_id are bound as longs with no null check, which matches the
        // getInt reads in the load methods.
        stmt.bindLong(10, value.getCompany_id());
        stmt.bindLong(11, value.getLocation_id());
        if (value.getCustom_print() == null) {
          stmt.bindNull(12);
        } else {
          stmt.bindString(12, value.getCustom_print());
        }
        // The nullable Boolean is stored as a nullable integer: true becomes 1, false becomes 0,
        // and null stays SQL NULL, so all three states survive a round trip.
        final Integer _tmp;
        if (value.getSelected_pos_terminal() == null) {
          _tmp = null;
        } else {
          _tmp = value.getSelected_pos_terminal() ? 1 : 0;
        }
        if (_tmp == null) {
          stmt.bindNull(13);
        } else {
          stmt.bindLong(13, _tmp);
        }
        if (value.getAdditional() == null) {
          stmt.bindNull(14);
        } else {
          stmt.bindString(14, value.getAdditional());
        }
        // The id goes last, matching `id` as the final column in the INSERT list.
        stmt.bindLong(15, value.getId());
      }
    };
    this.__deletionAdapterOfDevice = new EntityDeletionOrUpdateAdapter<Device>(__db) {
      @Override
      public String createQuery() {
        // Deletes only the row whose id equals the entity's id; if no row matches, nothing happens
        // and no error is raised.
        return "DELETE FROM `devices` WHERE `id` = ?";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, Device value) {
        // Position 1 is the single placeholder in the WHERE clause.
        stmt.bindLong(1, value.getId());
      }
    };
    this.__updateAdapterOfDevice = new EntityDeletionOrUpdateAdapter<Device>(__db) {
      @Override
      public String createQuery() {
        // OR IGNORE makes a constraint violation skip this row instead of throwing, so update then
        // reports 0 changed rows rather than failing.
        return "UPDATE OR IGNORE `devices` SET `device_id` = ?,`device_name` = ?,`device_type` = ?,`device_model` = ?,`key` = ?,`ip_address` = ?,`int_addr` = ?,`connection_id` = ?,`proxy_id` = ?,`company_id` = ?,`location_id` = ?,`custom_print` = ?,`selected_pos_terminal` = ?,`additional` = ?,`id` = ? WHERE `id` = ?";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, Device value) {
        // Positions 1 to 14 are filled exactly as in the insert adapter; keep the two bind methods
        // in step when a column changes.
        if (value.getDevice_id() == null) {
          stmt.bindNull(1);
        } else {
          stmt.bindString(1, value.getDevice_id());
        }
        if (value.getDevice_name() == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindString(2, value.getDevice_name());
        }
        if (value.getDevice_type() == null) {
          stmt.bindNull(3);
        } else {
          stmt.bindString(3, value.getDevice_type());
        }
        if (value.getDevice_model() == null) {
          stmt.bindNull(4);
        } else {
          stmt.bindString(4, value.getDevice_model());
        }
        if (value.getKey() == null) {
          stmt.bindNull(5);
        } else {
          stmt.bindString(5, value.getKey());
        }
        if (value.getIp_address() == null) {
          stmt.bindNull(6);
        } else {
          stmt.bindString(6, value.getIp_address());
        }
        if (value.getInt_addr() == null) {
          stmt.bindNull(7);
        } else {
          stmt.bindString(7, value.getInt_addr());
        }
        if (value.getConnection_id() == null) {
          stmt.bindNull(8);
        } else {
          stmt.bindString(8, value.getConnection_id());
        }
        if (value.getProxy_id() == null) {
          stmt.bindNull(9);
        } else {
          stmt.bindString(9, value.getProxy_id());
        }
        stmt.bindLong(10, value.getCompany_id());
        stmt.bindLong(11, value.getLocation_id());
        if (value.getCustom_print() == null) {
          stmt.bindNull(12);
        } else {
          stmt.bindString(12, value.getCustom_print());
        }
        // Same Boolean-to-integer mapping as the insert: true 1, false 0, null NULL.
        final Integer _tmp;
        if (value.getSelected_pos_terminal() == null) {
          _tmp = null;
        } else {
          _tmp = value.getSelected_pos_terminal() ? 1 : 0;
        }
        if (_tmp == null) {
          stmt.bindNull(13);
        } else {
          stmt.bindLong(13, _tmp);
        }
        if (value.getAdditional() == null) {
          stmt.bindNull(14);
        } else {
          stmt.bindString(14, value.getAdditional());
        }
        // The id is bound twice. Position 15 sets `id` and position 16 selects the row in WHERE.
        // Because both are the same value, the key never changes, and a Device whose id matches no
        // row updates nothing.
        stmt.bindLong(15, value.getId());
        stmt.bindLong(16, value.getId());
      }
    };
    this.__preparedStmtOfDeleteAllDevices = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        // Has no WHERE clause, so every device row is removed.
        final String _query = "DELETE FROM devices";
        return _query;
      }
    };
    this.__preparedStmtOfDeleteById = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        // Deletes by primary key given as a plain int, without needing a Device object.
        final String _query = "DELETE FROM devices WHERE id=?";
        return _query;
      }
    };
  }

  @Override
  public long insert(final Device device) {
    // Throws if called inside a suspending transaction on this thread, where this blocking call
    // would be unsafe.
    __db.assertNotSuspendingTransaction();
    // The transaction wraps the single insert so that a failure inside it leaves the table
    // unchanged.
    __db.beginTransaction();
    try {
      // Holds the new row id.
      long _result = __insertionAdapterOfDevice.insertAndReturnId(device);
      // Marks the transaction for commit; if insertAndReturnId threw, this is skipped and
      // endTransaction rolls back.
      __db.setTransactionSuccessful();
      return _result;
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void delete(final Device device) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      // handle returns the number of rows deleted, but delete discards it, so callers cannot tell
      // whether a row existed.
      __deletionAdapterOfDevice.handle(device);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public int update(final Device device) {
    __db.assertNotSuspendingTransaction();
    // Counts the rows changed. For one Device it ends at 1 when a row with its id was updated, or
    // 0 when none matched or OR IGNORE skipped it.
    int _total = 0;
    __db.beginTransaction();
    try {
      _total += __updateAdapterOfDevice.handle(device);
      __db.setTransactionSuccessful();
      return _total;
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void deleteAllDevices() {
    __db.assertNotSuspendingTransaction();
    // The statement is acquired before the transaction begins and released in finally after it
    // ends, so it returns to the holder even when the delete throws.
    final SupportSQLiteStatement _stmt = __preparedStmtOfDeleteAllDevices.acquire();
    __db.beginTransaction();
    try {
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
      __preparedStmtOfDeleteAllDevices.release(_stmt);
    }
  }

  @Override
  public void deleteById(final int entityId) {
    __db.assertNotSuspendingTransaction();
    final SupportSQLiteStatement _stmt = __preparedStmtOfDeleteById.acquire();
    // Binds the id into the only placeholder; the statement is reused, so each call rebinds it.
    int _argIndex = 1;
    _stmt.bindLong(_argIndex, entityId);
    __db.beginTransaction();
    try {
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      // The transaction ends before the statement is released, the same order deleteAllDevices
      // uses.
      __db.endTransaction();
      __preparedStmtOfDeleteById.release(_stmt);
    }
  }

  @Override
  public List<Device> load(final int entityId) {
    // Returns a List for a single id, which is empty when no row has that id.
    final String _sql = "SELECT * FROM devices WHERE id=?";
    // Takes a pooled query with room for one bound argument; release in finally returns it to the
    // pool.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    _statement.bindLong(_argIndex, entityId);
    __db.assertNotSuspendingTransaction();
    // Runs synchronously on the calling thread, so load must not be called where blocking is not
    // allowed.
    final Cursor _cursor = DBUtil.query(__db, _statement, false);
    try {
      // Column indexes are looked up by name once, before the loop, and getColumnIndexOrThrow
      // fails fast if the table lacks a column.
      final int _cursorIndexOfDeviceId = CursorUtil.getColumnIndexOrThrow(_cursor, "device_id");
      final int _cursorIndexOfDeviceName = CursorUtil.getColumnIndexOrThrow(_cursor, "device_name");
      final int _cursorIndexOfDeviceType = CursorUtil.getColumnIndexOrThrow(_cursor, "device_type");
      final int _cursorIndexOfDeviceModel = CursorUtil.getColumnIndexOrThrow(_cursor, "device_model");
      final int _cursorIndexOfKey = CursorUtil.getColumnIndexOrThrow(_cursor, "key");
      final int _cursorIndexOfIpAddress = CursorUtil.getColumnIndexOrThrow(_cursor, "ip_address");
      final int _cursorIndexOfIntAddr = CursorUtil.getColumnIndexOrThrow(_cursor, "int_addr");
      final int _cursorIndexOfConnectionId = CursorUtil.getColumnIndexOrThrow(_cursor, "connection_id");
      final int _cursorIndexOfProxyId = CursorUtil.getColumnIndexOrThrow(_cursor, "proxy_id");
      final int _cursorIndexOfCompanyId = CursorUtil.getColumnIndexOrThrow(_cursor, "company_id");
      final int _cursorIndexOfLocationId = CursorUtil.getColumnIndexOrThrow(_cursor, "location_id");
      final int _cursorIndexOfCustomPrint = CursorUtil.getColumnIndexOrThrow(_cursor, "custom_print");
      final int _cursorIndexOfSelectedPosTerminal = CursorUtil.getColumnIndexOrThrow(_cursor, "selected_pos_terminal");
      final int _cursorIndexOfAdditional = CursorUtil.getColumnIndexOrThrow(_cursor, "additional");
      final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
      // Sized from the row count so that the list does not need to grow while rows are copied.
      final List<Device> _result = new ArrayList<Device>(_cursor.getCount());
      while(_cursor.moveToNext()) {
        final Device _item;
        _item = new Device();
        final String _tmpDevice_id;
        // getString returns null for a NULL column, so absent strings stay null on the Device.
        _tmpDevice_id = _cursor.getString(_cursorIndexOfDeviceId);
        _item.setDevice_id(_tmpDevice_id);
        final String _tmpDevice_name;
        _tmpDevice_name = _cursor.getString(_cursorIndexOfDeviceName);
        _item.setDevice_name(_tmpDevice_name);
        final String _tmpDevice_type;
        _tmpDevice_type = _cursor.getString(_cursorIndexOfDeviceType);
        _item.setDevice_type(_tmpDevice_type);
        final String _tmpDevice_model;
        _tmpDevice_model = _cursor.getString(_cursorIndexOfDeviceModel);
        _item.setDevice_model(_tmpDevice_model);
        final String _tmpKey;
        _tmpKey = _cursor.getString(_cursorIndexOfKey);
        _item.setKey(_tmpKey);
        final String _tmpIp_address;
        _tmpIp_address = _cursor.getString(_cursorIndexOfIpAddress);
        _item.setIp_address(_tmpIp_address);
        final String _tmpInt_addr;
        _tmpInt_addr = _cursor.getString(_cursorIndexOfIntAddr);
        _item.setInt_addr(_tmpInt_addr);
        final String _tmpConnection_id;
        _tmpConnection_id = _cursor.getString(_cursorIndexOfConnectionId);
        _item.setConnection_id(_tmpConnection_id);
        final String _tmpProxy_id;
        _tmpProxy_id = _cursor.getString(_cursorIndexOfProxyId);
        _item.setProxy_id(_tmpProxy_id);
        final int _tmpCompany_id;
        // The two int columns are read with getInt and have no NULL branch, unlike
        // selected_pos_terminal.
        _tmpCompany_id = _cursor.getInt(_cursorIndexOfCompanyId);
        _item.setCompany_id(_tmpCompany_id);
        final int _tmpLocation_id;
        _tmpLocation_id = _cursor.getInt(_cursorIndexOfLocationId);
        _item.setLocation_id(_tmpLocation_id);
        final String _tmpCustom_print;
        _tmpCustom_print = _cursor.getString(_cursorIndexOfCustomPrint);
        _item.setCustom_print(_tmpCustom_print);
        final Integer _tmp;
        // isNull is checked first because getInt alone cannot tell NULL from 0. A stored 1 becomes
        // true, 0 becomes false, and NULL becomes null.
        if (_cursor.isNull(_cursorIndexOfSelectedPosTerminal)) {
          _tmp = null;
        } else {
          _tmp = _cursor.getInt(_cursorIndexOfSelectedPosTerminal);
        }
        final Boolean _tmpSelected_pos_terminal;
        if(_tmp == null) {
          _tmpSelected_pos_terminal = null;
        } else {
          // Any nonzero value counts as true, so a stored 2 also reads back as true.
          _tmpSelected_pos_terminal = _tmp != 0;
        }
        _item.setSelected_pos_terminal(_tmpSelected_pos_terminal);
        final String _tmpAdditional;
        _tmpAdditional = _cursor.getString(_cursorIndexOfAdditional);
        _item.setAdditional(_tmpAdditional);
        final int _tmpId;
        _tmpId = _cursor.getInt(_cursorIndexOfId);
        _item.setId(_tmpId);
        _result.add(_item);
      }
      return _result;
    } finally {
      // The cursor is closed and the query released even when mapping a row throws.
      _cursor.close();
      _statement.release();
    }
  }

  @Override
  public LiveData<List<Device>> getAllDevices() {
    final String _sql = "SELECT * FROM devices";
    // Takes no arguments, so the query is acquired with zero slots and bound to nothing.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    // The invalidation tracker reruns the Callable whenever the devices table is written, while
    // the LiveData is observed. The second argument, false, says the query runs outside a
    // transaction.
    return __db.getInvalidationTracker().createLiveData(new String[] {"devices"}, false, new Callable<List<Device>>() {
      @Override
      public List<Device> call() throws Exception {
        // Each rerun executes the same captured statement again, which is why it is not released
        // after a single use.
        final Cursor _cursor = DBUtil.query(__db, _statement, false);
        try {
          final int _cursorIndexOfDeviceId = CursorUtil.getColumnIndexOrThrow(_cursor, "device_id");
          final int _cursorIndexOfDeviceName = CursorUtil.getColumnIndexOrThrow(_cursor, "device_name");
          final int _cursorIndexOfDeviceType = CursorUtil.getColumnIndexOrThrow(_cursor, "device_type");
          final int _cursorIndexOfDeviceModel = CursorUtil.getColumnIndexOrThrow(_cursor, "device_model");
          final int _cursorIndexOfKey = CursorUtil.getColumnIndexOrThrow(_cursor, "key");
          final int _cursorIndexOfIpAddress = CursorUtil.getColumnIndexOrThrow(_cursor, "ip_address");
          final int _cursorIndexOfIntAddr = CursorUtil.getColumnIndexOrThrow(_cursor, "int_addr");
          final int _cursorIndexOfConnectionId = CursorUtil.getColumnIndexOrThrow(_cursor, "connection_id");
          final int _cursorIndexOfProxyId = CursorUtil.getColumnIndexOrThrow(_cursor, "proxy_id");
          final int _cursorIndexOfCompanyId = CursorUtil.getColumnIndexOrThrow(_cursor, "company_id");
          final int _cursorIndexOfLocationId = CursorUtil.getColumnIndexOrThrow(_cursor, "location_id");
          final int _cursorIndexOfCustomPrint = CursorUtil.getColumnIndexOrThrow(_cursor, "custom_print");
          final int _cursorIndexOfSelectedPosTerminal = CursorUtil.getColumnIndexOrThrow(_cursor, "selected_pos_terminal");
          final int _cursorIndexOfAdditional = CursorUtil.getColumnIndexOrThrow(_cursor, "additional");
          final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
          // The row mapping below must match the one in load; a new column has to be added in all
          // three read methods.
          final List<Device> _result = new ArrayList<Device>(_cursor.getCount());
          while(_cursor.moveToNext()) {
            final Device _item;
            _item = new Device();
            final String _tmpDevice_id;
            _tmpDevice_id = _cursor.getString(_cursorIndexOfDeviceId);
            _item.setDevice_id(_tmpDevice_id);
            final String _tmpDevice_name;
            _tmpDevice_name = _cursor.getString(_cursorIndexOfDeviceName);
            _item.setDevice_name(_tmpDevice_name);
            final String _tmpDevice_type;
            _tmpDevice_type = _cursor.getString(_cursorIndexOfDeviceType);
            _item.setDevice_type(_tmpDevice_type);
            final String _tmpDevice_model;
            _tmpDevice_model = _cursor.getString(_cursorIndexOfDeviceModel);
            _item.setDevice_model(_tmpDevice_model);
            final String _tmpKey;
            _tmpKey = _cursor.getString(_cursorIndexOfKey);
            _item.setKey(_tmpKey);
            final String _tmpIp_address;
            _tmpIp_address = _cursor.getString(_cursorIndexOfIpAddress);
            _item.setIp_address(_tmpIp_address);
            final String _tmpInt_addr;
            _tmpInt_addr = _cursor.getString(_cursorIndexOfIntAddr);
            _item.setInt_addr(_tmpInt_addr);
            final String _tmpConnection_id;
            _tmpConnection_id = _cursor.getString(_cursorIndexOfConnectionId);
            _item.setConnection_id(_tmpConnection_id);
            final String _tmpProxy_id;
            _tmpProxy_id = _cursor.getString(_cursorIndexOfProxyId);
            _item.setProxy_id(_tmpProxy_id);
            final int _tmpCompany_id;
            _tmpCompany_id = _cursor.getInt(_cursorIndexOfCompanyId);
            _item.setCompany_id(_tmpCompany_id);
            final int _tmpLocation_id;
            _tmpLocation_id = _cursor.getInt(_cursorIndexOfLocationId);
            _item.setLocation_id(_tmpLocation_id);
            final String _tmpCustom_print;
            _tmpCustom_print = _cursor.getString(_cursorIndexOfCustomPrint);
            _item.setCustom_print(_tmpCustom_print);
            final Integer _tmp;
            if (_cursor.isNull(_cursorIndexOfSelectedPosTerminal)) {
              _tmp = null;
            } else {
              _tmp = _cursor.getInt(_cursorIndexOfSelectedPosTerminal);
            }
            final Boolean _tmpSelected_pos_terminal;
            if(_tmp == null) {
              _tmpSelected_pos_terminal = null;
            } else {
              _tmpSelected_pos_terminal = _tmp != 0;
            }
            _item.setSelected_pos_terminal(_tmpSelected_pos_terminal);
            final String _tmpAdditional;
            _tmpAdditional = _cursor.getString(_cursorIndexOfAdditional);
            _item.setAdditional(_tmpAdditional);
            final int _tmpId;
            _tmpId = _cursor.getInt(_cursorIndexOfId);
            _item.setId(_tmpId);
            _result.add(_item);
          }
          return _result;
        } finally {
          // Only the cursor is closed here; the statement stays alive for the next rerun.
          _cursor.close();
        }
      }

      // The pooled query is returned only when the Callable is garbage collected, which ties its
      // lifetime to the LiveData rather than to any single query.
      @Override
      protected void finalize() {
        _statement.release();
      }
    });
  }

  // Returns the first row whose device_id equals the argument, or null when none does.
  @Override
  public Device loadByDeviceId(final String deviceId) {
    final String _sql = "SELECT * FROM devices WHERE device_id=?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    // A null deviceId is bound as NULL, but in SQL device_id = NULL is never true, so that call
    // always returns null.
    if (deviceId == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, deviceId);
    }
    __db.assertNotSuspendingTransaction();
    // Runs synchronously, like load, so it blocks the calling thread until the row is read.
    final Cursor _cursor = DBUtil.query(__db, _statement, false);
    try {
      final int _cursorIndexOfDeviceId = CursorUtil.getColumnIndexOrThrow(_cursor, "device_id");
      final int _cursorIndexOfDeviceName = CursorUtil.getColumnIndexOrThrow(_cursor, "device_name");
      final int _cursorIndexOfDeviceType = CursorUtil.getColumnIndexOrThrow(_cursor, "device_type");
      final int _cursorIndexOfDeviceModel = CursorUtil.getColumnIndexOrThrow(_cursor, "device_model");
      final int _cursorIndexOfKey = CursorUtil.getColumnIndexOrThrow(_cursor, "key");
      final int _cursorIndexOfIpAddress = CursorUtil.getColumnIndexOrThrow(_cursor, "ip_address");
      final int _cursorIndexOfIntAddr = CursorUtil.getColumnIndexOrThrow(_cursor, "int_addr");
      final int _cursorIndexOfConnectionId = CursorUtil.getColumnIndexOrThrow(_cursor, "connection_id");
      final int _cursorIndexOfProxyId = CursorUtil.getColumnIndexOrThrow(_cursor, "proxy_id");
      final int _cursorIndexOfCompanyId = CursorUtil.getColumnIndexOrThrow(_cursor, "company_id");
      final int _cursorIndexOfLocationId = CursorUtil.getColumnIndexOrThrow(_cursor, "location_id");
      final int _cursorIndexOfCustomPrint = CursorUtil.getColumnIndexOrThrow(_cursor, "custom_print");
      final int _cursorIndexOfSelectedPosTerminal = CursorUtil.getColumnIndexOrThrow(_cursor, "selected_pos_terminal");
      final int _cursorIndexOfAdditional = CursorUtil.getColumnIndexOrThrow(_cursor, "additional");
      final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
      final Device _result;
      // Only the first row is mapped; any further rows with the same device_id are ignored.
      if(_cursor.moveToFirst()) {
        _result = new Device();
        final String _tmpDevice_id;
        _tmpDevice_id = _cursor.getString(_cursorIndexOfDeviceId);
        _result.setDevice_id(_tmpDevice_id);
        final String _tmpDevice_name;
        _tmpDevice_name = _cursor.getString(_cursorIndexOfDeviceName);
        _result.setDevice_name(_tmpDevice_name);
        final String _tmpDevice_type;
        _tmpDevice_type = _cursor.getString(_cursorIndexOfDeviceType);
        _result.setDevice_type(_tmpDevice_type);
        final String _tmpDevice_model;
        _tmpDevice_model = _cursor.getString(_cursorIndexOfDeviceModel);
        _result.setDevice_model(_tmpDevice_model);
        final String _tmpKey;
        _tmpKey = _cursor.getString(_cursorIndexOfKey);
        _result.setKey(_tmpKey);
        final String _tmpIp_address;
        _tmpIp_address = _cursor.getString(_cursorIndexOfIpAddress);
        _result.setIp_address(_tmpIp_address);
        final String _tmpInt_addr;
        _tmpInt_addr = _cursor.getString(_cursorIndexOfIntAddr);
        _result.setInt_addr(_tmpInt_addr);
        final String _tmpConnection_id;
        _tmpConnection_id = _cursor.getString(_cursorIndexOfConnectionId);
        _result.setConnection_id(_tmpConnection_id);
        final String _tmpProxy_id;
        _tmpProxy_id = _cursor.getString(_cursorIndexOfProxyId);
        _result.setProxy_id(_tmpProxy_id);
        final int _tmpCompany_id;
        _tmpCompany_id = _cursor.getInt(_cursorIndexOfCompanyId);
        _result.setCompany_id(_tmpCompany_id);
        final int _tmpLocation_id;
        _tmpLocation_id = _cursor.getInt(_cursorIndexOfLocationId);
        _result.setLocation_id(_tmpLocation_id);
        final String _tmpCustom_print;
        _tmpCustom_print = _cursor.getString(_cursorIndexOfCustomPrint);
        _result.setCustom_print(_tmpCustom_print);
        final Integer _tmp;
        // Same three-state mapping as in load: NULL gives null, 0 gives false, and any other value
        // gives true.
        if (_cursor.isNull(_cursorIndexOfSelectedPosTerminal)) {
          _tmp = null;
        } else {
          _tmp = _cursor.getInt(_cursorIndexOfSelectedPosTerminal);
        }
        final Boolean _tmpSelected_pos_terminal;
        if(_tmp == null) {
          _tmpSelected_pos_terminal = null;
        } else {
          _tmpSelected_pos_terminal = _tmp != 0;
        }
        _result.setSelected_pos_terminal(_tmpSelected_pos_terminal);
        final String _tmpAdditional;
        _tmpAdditional = _cursor.getString(_cursorIndexOfAdditional);
        _result.setAdditional(_tmpAdditional);
        final int _tmpId;
        _tmpId = _cursor.getInt(_cursorIndexOfId);
        _result.setId(_tmpId);
      } else {
        // No matching row, so the method returns null rather than an empty Device.
        _result = null;
      }
      return _result;
    } finally {
      // The cursor is closed and the query released whether the lookup found a row or not.
      _cursor.close();
      _statement.release();
    }
  }
}
