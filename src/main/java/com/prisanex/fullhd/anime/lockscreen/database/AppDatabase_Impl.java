/*
 * Builds the open helper and the DAO that AppDatabase hands out. On open, RoomOpenHelper either
 * creates the schema through createAllTables or checks the stored identity hash. In the second
 * case it also uses validateMigration to compare the live table's shape with the expected one.
 * onOpen then records the database and starts invalidation tracking. clearAllTables empties the
 * table and compacts the file, and imagePhotoDao hands out one DAO per database instance.
 */
package com.prisanex.fullhd.anime.lockscreen.database;

import androidx.room.DatabaseConfiguration;
import androidx.room.InvalidationTracker;
import androidx.room.RoomOpenHelper;
import androidx.room.util.TableInfo;
import androidx.sqlite.db.SupportSQLiteDatabase;
import androidx.sqlite.db.SupportSQLiteOpenHelper;

import java.util.HashMap;
import java.util.HashSet;

/**
 * Room's generated code for AppDatabase, written in the form of the given BillingDatabase_Impl
 * (the build runs no annotation processor).
 */
public final class AppDatabase_Impl extends AppDatabase {
  private volatile ImagePhotoDao _imagePhotoDao;

  @Override
  protected SupportSQLiteOpenHelper createOpenHelper(DatabaseConfiguration configuration) {
    // Version 1 matches the @Database version. The first hash string after the delegate must equal
    // the one written into room_master_table, or opening fails.
    final SupportSQLiteOpenHelper.Callback _openCallback = new RoomOpenHelper(configuration, new RoomOpenHelper.Delegate(1) {
      @Override
      public void createAllTables(SupportSQLiteDatabase _db) {
        // name is the primary key, so each digit has at most one row; path and color allow NULL.
        _db.execSQL("CREATE TABLE IF NOT EXISTS `ImagePhotoTable` (`name` INTEGER NOT NULL, `path` TEXT, `color` TEXT, PRIMARY KEY(`name`))");
        _db.execSQL("CREATE TABLE IF NOT EXISTS room_master_table (id INTEGER PRIMARY KEY,identity_hash TEXT)");
        _db.execSQL("INSERT OR REPLACE INTO room_master_table (id,identity_hash) VALUES(42, \"27266d40a006b231a244a6b3965d0dbd\")");
      }

      @Override
      public void dropAllTables(SupportSQLiteDatabase _db) {
        _db.execSQL("DROP TABLE IF EXISTS `ImagePhotoTable`");
      }

      @Override
      protected void onCreate(SupportSQLiteDatabase _db) {
        // mCallbacks holds callbacks added on the builder. AppDatabase adds none, so this loop may
        // run zero times.
        if (mCallbacks != null) {
          for (int _i = 0, _size = mCallbacks.size(); _i < _size; _i++) {
            mCallbacks.get(_i).onCreate(_db);
          }
        }
      }

      @Override
      public void onOpen(SupportSQLiteDatabase _db) {
        mDatabase = _db;
        // From here on, observers of ImagePhotoTable can be told of writes.
        internalInitInvalidationTracker(_db);
        if (mCallbacks != null) {
          for (int _i = 0, _size = mCallbacks.size(); _i < _size; _i++) {
            mCallbacks.get(_i).onOpen(_db);
          }
        }
      }

      @Override
      protected void validateMigration(SupportSQLiteDatabase _db) {
        final HashMap<String, TableInfo.Column> _columnsImagePhotoTable = new HashMap<String, TableInfo.Column>(3);
        _columnsImagePhotoTable.put("name", new TableInfo.Column("name", "INTEGER", true, 1));
        _columnsImagePhotoTable.put("path", new TableInfo.Column("path", "TEXT", false, 0));
        _columnsImagePhotoTable.put("color", new TableInfo.Column("color", "TEXT", false, 0));
        final HashSet<TableInfo.ForeignKey> _foreignKeysImagePhotoTable = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesImagePhotoTable = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoImagePhotoTable = new TableInfo("ImagePhotoTable", _columnsImagePhotoTable, _foreignKeysImagePhotoTable, _indicesImagePhotoTable);
        final TableInfo _existingImagePhotoTable = TableInfo.read(_db, "ImagePhotoTable");
        // Any difference in column names, types, nullability or primary key position between the
        // expected and the actual table throws, rather than running on a changed schema.
        if (! _infoImagePhotoTable.equals(_existingImagePhotoTable)) {
          throw new IllegalStateException("Migration didn't properly handle ImagePhotoTable(com.prisanex.fullhd.anime.lockscreen.database.ImagePhotoObject).\n"
                  + " Expected:\n" + _infoImagePhotoTable + "\n"
                  + " Found:\n" + _existingImagePhotoTable);
        }
      }
    }, "27266d40a006b231a244a6b3965d0dbd", "6f3d0b8b0e1b7cf5c2cd6bcb2ab0c9d4");
    final SupportSQLiteOpenHelper.Configuration _sqliteConfig = SupportSQLiteOpenHelper.Configuration.builder(configuration.context)
        .name(configuration.name)
        .callback(_openCallback)
        .build();
    final SupportSQLiteOpenHelper _helper = configuration.sqliteOpenHelperFactory.create(_sqliteConfig);
    return _helper;
  }

  @Override
  protected InvalidationTracker createInvalidationTracker() {
    // Only ImagePhotoTable is watched for changes.
    return new InvalidationTracker(this, "ImagePhotoTable");
  }

  @Override
  public void clearAllTables() {
    super.assertNotMainThread();
    final SupportSQLiteDatabase _db = super.getOpenHelper().getWritableDatabase();
    try {
      super.beginTransaction();
      _db.execSQL("DELETE FROM `ImagePhotoTable`");
      super.setTransactionSuccessful();
    } finally {
      super.endTransaction();
      // After the delete commits, the checkpoint moves the write-ahead log into the file. VACUUM,
      // which SQLite refuses inside a transaction, then shrinks the file, but only when no outer
      // transaction is open.
      _db.query("PRAGMA wal_checkpoint(FULL)").close();
      if (!_db.inTransaction()) {
        _db.execSQL("VACUUM");
      }
    }
  }

  @Override
  public ImagePhotoDao imagePhotoDao() {
    // Double-checked creation: the volatile field lets the fast path skip the lock, and the second
    // null test under the lock stops two threads from each building a DAO.
    if (_imagePhotoDao != null) {
      return _imagePhotoDao;
    } else {
      synchronized(this) {
        if(_imagePhotoDao == null) {
          _imagePhotoDao = new ImagePhotoDao_Impl(this);
        }
        return _imagePhotoDao;
      }
    }
  }
}
