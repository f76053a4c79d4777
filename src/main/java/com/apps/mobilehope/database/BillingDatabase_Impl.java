/*
 * Stores billing records in a Room-backed SQLite database with a single table, `DataBillingTable`,
 * which has an autoincrement id, nullable text fields and a non-null time. createOpenHelper builds
 * a version 1 RoomOpenHelper delegate that creates, drops and checks that table and records an
 * identity hash in room_master_table. It then passes the resulting callback to the open helper
 * factory from the configuration. The invalidation tracker watches only that table, clearAllTables
 * empties it, and billingDao lazily creates one DAO shared by all callers.
 */
package com.apps.mobilehope.database;

import androidx.room.DatabaseConfiguration;
import androidx.room.InvalidationTracker;
import androidx.room.RoomOpenHelper;
import androidx.room.util.TableInfo;
import androidx.sqlite.db.SupportSQLiteDatabase;
import androidx.sqlite.db.SupportSQLiteOpenHelper;

import java.util.HashMap;
import java.util.HashSet;

public final class BillingDatabase_Impl extends BillingDatabase {
  /**
   * Volatile so that the unsynchronized first read in billingDao sees a DAO that another thread
   * has fully built.
   */
  private volatile BillingDao _billingDao;

  @Override
  protected SupportSQLiteOpenHelper createOpenHelper(DatabaseConfiguration configuration) {
    // The two strings passed after this delegate are identity hashes that RoomOpenHelper compares
    // with the one stored in room_master_table when it opens the database; the INSERT in
    // createAllTables writes the first of them.
    final SupportSQLiteOpenHelper.Callback _openCallback = new RoomOpenHelper(configuration, new RoomOpenHelper.Delegate(1) {
      @Override
      public void createAllTables(SupportSQLiteDatabase _db) {
        // `time` is the only data column declared NOT NULL; validateMigration expects exactly
        // these columns, types and nullability.
        _db.execSQL("CREATE TABLE IF NOT EXISTS `DataBillingTable` (`id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `order_id` TEXT, `sku_code` TEXT, `package_name` TEXT, `token` TEXT, `time` INTEGER NOT NULL, `developer_payload` TEXT)");
        _db.execSQL("CREATE TABLE IF NOT EXISTS room_master_table (id INTEGER PRIMARY KEY,identity_hash TEXT)");
        // INSERT OR REPLACE keeps a single row for this fixed id, so writing the hash again
        // replaces it instead of adding a row.
        _db.execSQL("INSERT OR REPLACE INTO room_master_table (id,identity_hash) VALUES(42, \"94f8d7a5b908f0279cf7702f2b7c0d83\")");
      }

      @Override
      public void dropAllTables(SupportSQLiteDatabase _db) {
        // Only the billing table is dropped; room_master_table is left in place.
        _db.execSQL("DROP TABLE IF EXISTS `DataBillingTable`");
      }

      @Override
      protected void onCreate(SupportSQLiteDatabase _db) {
        // mCallbacks is null when no callbacks were added to the builder, so the loop is guarded.
        if (mCallbacks != null) {
          for (int _i = 0, _size = mCallbacks.size(); _i < _size; _i++) {
            mCallbacks.get(_i).onCreate(_db);
          }
        }
      }

      @Override
      public void onOpen(SupportSQLiteDatabase _db) {
        // The database is stored and the tracker set up before user onOpen callbacks run, so those
        // callbacks can already use both.
        mDatabase = _db;
        internalInitInvalidationTracker(_db);
        if (mCallbacks != null) {
          for (int _i = 0, _size = mCallbacks.size(); _i < _size; _i++) {
            mCallbacks.get(_i).onOpen(_db);
          }
        }
      }

      @Override
      protected void validateMigration(SupportSQLiteDatabase _db) {
        // Each Column takes (name, type, notNull, primary key position): `id` is non-null with
        // position 1, `time` is non-null with position 0, and the other five are nullable with
        // position 0.
        final HashMap<String, TableInfo.Column> _columnsDataBillingTable = new HashMap<String, TableInfo.Column>(7);
        _columnsDataBillingTable.put("id", new TableInfo.Column("id", "INTEGER", true, 1));
        _columnsDataBillingTable.put("order_id", new TableInfo.Column("order_id", "TEXT", false, 0));
        _columnsDataBillingTable.put("sku_code", new TableInfo.Column("sku_code", "TEXT", false, 0));
        _columnsDataBillingTable.put("package_name", new TableInfo.Column("package_name", "TEXT", false, 0));
        _columnsDataBillingTable.put("token", new TableInfo.Column("token", "TEXT", false, 0));
        _columnsDataBillingTable.put("time", new TableInfo.Column("time", "INTEGER", true, 0));
        _columnsDataBillingTable.put("developer_payload", new TableInfo.Column("developer_payload", "TEXT", false, 0));
        final HashSet<TableInfo.ForeignKey> _foreignKeysDataBillingTable = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesDataBillingTable = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoDataBillingTable = new TableInfo("DataBillingTable", _columnsDataBillingTable, _foreignKeysDataBillingTable, _indicesDataBillingTable);
        final TableInfo _existingDataBillingTable = TableInfo.read(_db, "DataBillingTable");
        // Any difference in columns, types, nullability, primary key position, foreign keys or
        // indices makes opening fail, and the message prints both schemas.
        if (! _infoDataBillingTable.equals(_existingDataBillingTable)) {
          throw new IllegalStateException("Migration didn't properly handle DataBillingTable(com.apps.mobilehope.database.BillingObject).\n"
                  + " Expected:\n" + _infoDataBillingTable + "\n"
                  + " Found:\n" + _existingDataBillingTable);
        }
      }
    }, "94f8d7a5b908f0279cf7702f2b7c0d83", "c036f0781560f1c345f501a41cfdb334");
    final SupportSQLiteOpenHelper.Configuration _sqliteConfig = SupportSQLiteOpenHelper.Configuration.builder(configuration.context)
        .name(configuration.name)
        .callback(_openCallback)
        .build();
    final SupportSQLiteOpenHelper _helper = configuration.sqliteOpenHelperFactory.create(_sqliteConfig);
    return _helper;
  }

  @Override
  protected InvalidationTracker createInvalidationTracker() {
    // Only `DataBillingTable` is registered, so observers are notified only of writes to that
    // table.
    return new InvalidationTracker(this, "DataBillingTable");
  }

  @Override
  public void clearAllTables() {
    // Fails when called on the main thread unless the configuration allows main-thread queries.
    super.assertNotMainThread();
    final SupportSQLiteDatabase _db = super.getOpenHelper().getWritableDatabase();
    try {
      super.beginTransaction();
      _db.execSQL("DELETE FROM `DataBillingTable`");
      super.setTransactionSuccessful();
    } finally {
      super.endTransaction();
      // Runs after the transaction ends, so the WAL is checkpointed into the main file; VACUUM
      // runs only when no outer transaction is still open, because SQLite rejects VACUUM inside a
      // transaction.
      _db.query("PRAGMA wal_checkpoint(FULL)").close();
      if (!_db.inTransaction()) {
        _db.execSQL("VACUUM");
      }
    }
  }

  @Override
  public BillingDao billingDao() {
    // Double-checked locking: the common path needs no lock, and the second null check inside the
    // lock stops two threads from each creating a DAO.
    if (_billingDao != null) {
      return _billingDao;
    } else {
      synchronized(this) {
        if(_billingDao == null) {
          _billingDao = new BillingDao_Impl(this);
        }
        return _billingDao;
      }
    }
  }
}
