/*
 * Implements BillingDao over a RoomDatabase with explicit SQL. Three adapters bind a
 * BillingObject's fields to INSERT, DELETE and UPDATE statements, and each write runs in its own
 * transaction. The read methods acquire a pooled RoomSQLiteQuery, bind the sku_code argument, walk
 * the cursor and rebuild each BillingObject from its six non-id columns before setting the id.
 * Cursors and statements are released in finally blocks, so an exception during a read does not
 * leak them. The column order in the SQL strings and the bind indexes must stay in step with the
 * BillingObject accessors.
 */
package com.apps.mobilehope.database;

import android.database.Cursor;

import androidx.room.EntityDeletionOrUpdateAdapter;
import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.sqlite.db.SupportSQLiteStatement;

import java.util.ArrayList;
import java.util.List;

@SuppressWarnings({"unchecked", "deprecation"})
public final class BillingDao_Impl implements BillingDao {
  // Wraps every write in a transaction and runs every read through its query method.
  private final RoomDatabase __db;

  // Takes its SQL from createQuery and binds each inserted object through bind.
  private final EntityInsertionAdapter __insertionAdapterOfBillingObject;

  // Binds only the id, so delete matches a row by id alone and ignores the other fields.
  private final EntityDeletionOrUpdateAdapter __deletionAdapterOfBillingObject;

  // Binds all seven columns, then the id again for the WHERE clause.
  private final EntityDeletionOrUpdateAdapter __updateAdapterOfBillingObject;

  // The adapters are built once here and reused by every later write.
  public BillingDao_Impl(RoomDatabase __db) {
    this.__db = __db;
    this.__insertionAdapterOfBillingObject = new EntityInsertionAdapter<BillingObject>(__db) {
      @Override
      public String createQuery() {
        // nullif(?, 0) turns an id of 0 into NULL, letting SQLite assign the key when id is the
        // integer primary key; OR ABORT makes a constraint violation throw and abort the
        // statement.
        return "INSERT OR ABORT INTO `DataBillingTable`(`id`,`order_id`,`sku_code`,`package_name`,`token`,`time`,`developer_payload`) VALUES (nullif(?, 0),?,?,?,?,?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, BillingObject value) {
        // Index 1 is id and indexes 2 to 7 follow the column list in order, so reordering columns
        // means moving the bind indexes too.
        stmt.bindLong(1, value.getId());
        // Each nullable string goes through bindNull when null, since bindString does not accept
        // null.
        if (value.getOrderId() == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindString(2, value.getOrderId());
        }
        if (value.getSkuCode() == null) {
          stmt.bindNull(3);
        } else {
          stmt.bindString(3, value.getSkuCode());
        }
        if (value.getPackageName() == null) {
          stmt.bindNull(4);
        } else {
          stmt.bindString(4, value.getPackageName());
        }
        if (value.getToken() == null) {
          stmt.bindNull(5);
        } else {
          stmt.bindString(5, value.getToken());
        }
        // time is a primitive long, so it is always bound and never stored as NULL.
        stmt.bindLong(6, value.getTime());
        if (value.getDeveloperPayload() == null) {
          stmt.bindNull(7);
        } else {
          stmt.bindString(7, value.getDeveloperPayload());
        }
      }
    };
    this.__deletionAdapterOfBillingObject = new EntityDeletionOrUpdateAdapter<BillingObject>(__db) {
      @Override
      public String createQuery() {
        // An id that is not in the table leaves it unchanged and raises no error.
        return "DELETE FROM `DataBillingTable` WHERE `id` = ?";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, BillingObject value) {
        stmt.bindLong(1, value.getId());
      }
    };
    this.__updateAdapterOfBillingObject = new EntityDeletionOrUpdateAdapter<BillingObject>(__db) {
      @Override
      public String createQuery() {
        // id is written back to itself, and the trailing placeholder bound at index 8 selects the
        // row.
        return "UPDATE OR ABORT `DataBillingTable` SET `id` = ?,`order_id` = ?,`sku_code` = ?,`package_name` = ?,`token` = ?,`time` = ?,`developer_payload` = ? WHERE `id` = ?";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, BillingObject value) {
        stmt.bindLong(1, value.getId());
        if (value.getOrderId() == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindString(2, value.getOrderId());
        }
        if (value.getSkuCode() == null) {
          stmt.bindNull(3);
        } else {
          stmt.bindString(3, value.getSkuCode());
        }
        if (value.getPackageName() == null) {
          stmt.bindNull(4);
        } else {
          stmt.bindString(4, value.getPackageName());
        }
        if (value.getToken() == null) {
          stmt.bindNull(5);
        } else {
          stmt.bindString(5, value.getToken());
        }
        stmt.bindLong(6, value.getTime());
        if (value.getDeveloperPayload() == null) {
          stmt.bindNull(7);
        } else {
          stmt.bindString(7, value.getDeveloperPayload());
        }
        // Same id as index 1, so update never changes a row's key.
        stmt.bindLong(8, value.getId());
      }
    };
  }

  @Override
  public void insert(BillingObject... dataBillingTable) {
    // If the adapter throws, setTransactionSuccessful is skipped and endTransaction rolls back, so
    // with several objects either all are inserted or none.
    __db.beginTransaction();
    try {
      __insertionAdapterOfBillingObject.insert(dataBillingTable);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void delete(BillingObject dataBillingTable) {
    // Same pattern as insert: a delete that throws is rolled back.
    __db.beginTransaction();
    try {
      __deletionAdapterOfBillingObject.handle(dataBillingTable);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void update(BillingObject dataBillingTable) {
    __db.beginTransaction();
    try {
      __updateAdapterOfBillingObject.handle(dataBillingTable);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public List<BillingObject> getAllDatabase() {
    final String _sql = "SELECT * FROM DataBillingTable";
    // No arguments to bind; the statement comes from Room's pool and is released in the finally
    // block.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    final Cursor _cursor = __db.query(_statement);
    try {
      // Columns are looked up by name once per query, and getColumnIndexOrThrow throws
      // IllegalArgumentException if one is missing from the result.
      final int _cursorIndexOfId = _cursor.getColumnIndexOrThrow("id");
      final int _cursorIndexOfOrderId = _cursor.getColumnIndexOrThrow("order_id");
      final int _cursorIndexOfSkuCode = _cursor.getColumnIndexOrThrow("sku_code");
      final int _cursorIndexOfPackageName = _cursor.getColumnIndexOrThrow("package_name");
      final int _cursorIndexOfToken = _cursor.getColumnIndexOrThrow("token");
      final int _cursorIndexOfTime = _cursor.getColumnIndexOrThrow("time");
      final int _cursorIndexOfDeveloperPayload = _cursor.getColumnIndexOrThrow("developer_payload");
      // Sized to the cursor's row count; an empty table yields an empty list, never null.
      final List<BillingObject> _result = new ArrayList<BillingObject>(_cursor.getCount());
      while(_cursor.moveToNext()) {
        final BillingObject _item;
        final String _tmpOrderId;
        _tmpOrderId = _cursor.getString(_cursorIndexOfOrderId);
        final String _tmpSkuCode;
        _tmpSkuCode = _cursor.getString(_cursorIndexOfSkuCode);
        final String _tmpPackageName;
        _tmpPackageName = _cursor.getString(_cursorIndexOfPackageName);
        final String _tmpToken;
        _tmpToken = _cursor.getString(_cursorIndexOfToken);
        final long _tmpTime;
        _tmpTime = _cursor.getLong(_cursorIndexOfTime);
        final String _tmpDeveloperPayload;
        _tmpDeveloperPayload = _cursor.getString(_cursorIndexOfDeveloperPayload);
        // The constructor takes the six non-id fields, and the id is read as an int and set
        // afterwards.
        _item = new BillingObject(_tmpOrderId,_tmpSkuCode,_tmpPackageName,_tmpToken,_tmpTime,_tmpDeveloperPayload);
        final int _tmpId;
        _tmpId = _cursor.getInt(_cursorIndexOfId);
        _item.setId(_tmpId);
        _result.add(_item);
      }
      return _result;
    } finally {
      // The cursor is closed and the statement released even when mapping a row throws.
      _cursor.close();
      _statement.release();
    }
  }

  @Override
  public List<BillingObject> getDataWhereOrderId(String key) {
    final String _sql = "SELECT * FROM DataBillingTable WHERE  sku_code=?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    // A null key is bound as NULL, and sku_code = NULL is never true, so the list comes back
    // empty.
    if (key == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, key);
    }
    // Runs synchronously on the calling thread; the loop below maps rows the same way as
    // getAllDatabase.
    final Cursor _cursor = __db.query(_statement);
    try {
      final int _cursorIndexOfId = _cursor.getColumnIndexOrThrow("id");
      final int _cursorIndexOfOrderId = _cursor.getColumnIndexOrThrow("order_id");
      final int _cursorIndexOfSkuCode = _cursor.getColumnIndexOrThrow("sku_code");
      final int _cursorIndexOfPackageName = _cursor.getColumnIndexOrThrow("package_name");
      final int _cursorIndexOfToken = _cursor.getColumnIndexOrThrow("token");
      final int _cursorIndexOfTime = _cursor.getColumnIndexOrThrow("time");
      final int _cursorIndexOfDeveloperPayload = _cursor.getColumnIndexOrThrow("developer_payload");
      final List<BillingObject> _result = new ArrayList<BillingObject>(_cursor.getCount());
      while(_cursor.moveToNext()) {
        final BillingObject _item;
        final String _tmpOrderId;
        _tmpOrderId = _cursor.getString(_cursorIndexOfOrderId);
        final String _tmpSkuCode;
        _tmpSkuCode = _cursor.getString(_cursorIndexOfSkuCode);
        final String _tmpPackageName;
        _tmpPackageName = _cursor.getString(_cursorIndexOfPackageName);
        final String _tmpToken;
        _tmpToken = _cursor.getString(_cursorIndexOfToken);
        final long _tmpTime;
        _tmpTime = _cursor.getLong(_cursorIndexOfTime);
        final String _tmpDeveloperPayload;
        _tmpDeveloperPayload = _cursor.getString(_cursorIndexOfDeveloperPayload);
        _item = new BillingObject(_tmpOrderId,_tmpSkuCode,_tmpPackageName,_tmpToken,_tmpTime,_tmpDeveloperPayload);
        final int _tmpId;
        _tmpId = _cursor.getInt(_cursorIndexOfId);
        _item.setId(_tmpId);
        _result.add(_item);
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  @Override
  public BillingObject QuerySkuCode(String skuCode) {
    final String _sql = "SELECT * FROM DataBillingTable WHERE sku_code =? LIMIT 1";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    if (skuCode == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, skuCode);
    }
    final Cursor _cursor = __db.query(_statement);
    try {
      final int _cursorIndexOfId = _cursor.getColumnIndexOrThrow("id");
      final int _cursorIndexOfOrderId = _cursor.getColumnIndexOrThrow("order_id");
      final int _cursorIndexOfSkuCode = _cursor.getColumnIndexOrThrow("sku_code");
      final int _cursorIndexOfPackageName = _cursor.getColumnIndexOrThrow("package_name");
      final int _cursorIndexOfToken = _cursor.getColumnIndexOrThrow("token");
      final int _cursorIndexOfTime = _cursor.getColumnIndexOrThrow("time");
      final int _cursorIndexOfDeveloperPayload = _cursor.getColumnIndexOrThrow("developer_payload");
      final BillingObject _result;
      // moveToFirst is false on an empty result, which leads to the null return below.
      if(_cursor.moveToFirst()) {
        final String _tmpOrderId;
        _tmpOrderId = _cursor.getString(_cursorIndexOfOrderId);
        final String _tmpSkuCode;
        _tmpSkuCode = _cursor.getString(_cursorIndexOfSkuCode);
        final String _tmpPackageName;
        _tmpPackageName = _cursor.getString(_cursorIndexOfPackageName);
        final String _tmpToken;
        _tmpToken = _cursor.getString(_cursorIndexOfToken);
        final long _tmpTime;
        _tmpTime = _cursor.getLong(_cursorIndexOfTime);
        final String _tmpDeveloperPayload;
        _tmpDeveloperPayload = _cursor.getString(_cursorIndexOfDeveloperPayload);
        _result = new BillingObject(_tmpOrderId,_tmpSkuCode,_tmpPackageName,_tmpToken,_tmpTime,_tmpDeveloperPayload);
        final int _tmpId;
        _tmpId = _cursor.getInt(_cursorIndexOfId);
        _result.setId(_tmpId);
      } else {
        _result = null;
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }
}
