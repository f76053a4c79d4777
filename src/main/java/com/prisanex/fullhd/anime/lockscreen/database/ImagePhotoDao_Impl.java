/*
 * Runs ImagePhotoDao's SQL by hand. Writes go through Room's insertion and update adapters inside
 * a transaction, and both fill their statements with the shared bindImagePhoto. Reads acquire a
 * pooled query, map each cursor row with readImagePhoto, and always close the cursor and release
 * the query. The column order in the SQL (name, path, color) must match bind indexes 1 to 3.
 */
package com.prisanex.fullhd.anime.lockscreen.database;

import android.database.Cursor;

import androidx.room.EntityDeletionOrUpdateAdapter;
import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.sqlite.db.SupportSQLiteStatement;

import java.util.ArrayList;
import java.util.List;

/**
 * Room's generated code for ImagePhotoDao, written in the form of the given BillingDao_Impl (the
 * build runs no annotation processor).
 */
@SuppressWarnings({"unchecked", "deprecation"})
public final class ImagePhotoDao_Impl implements ImagePhotoDao {
  private final RoomDatabase __db;

  private final EntityInsertionAdapter __insertionAdapterOfImagePhotoObject;

  private final EntityDeletionOrUpdateAdapter __updateAdapterOfImagePhotoObject;

  public ImagePhotoDao_Impl(RoomDatabase __db) {
    this.__db = __db;
    this.__insertionAdapterOfImagePhotoObject = new EntityInsertionAdapter<ImagePhotoObject>(__db) {
      @Override
      public String createQuery() {
        // OR ABORT: a digit that already has a row raises a constraint error.
        // setTransactionSuccessful is then skipped, so the whole insertAll batch is rolled back.
        return "INSERT OR ABORT INTO `ImagePhotoTable`(`name`,`path`,`color`) VALUES (?,?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, ImagePhotoObject value) {
        bindImagePhoto(stmt, value);
      }
    };
    this.__updateAdapterOfImagePhotoObject = new EntityDeletionOrUpdateAdapter<ImagePhotoObject>(__db) {
      @Override
      public String createQuery() {
        return "UPDATE OR ABORT `ImagePhotoTable` SET `name` = ?,`path` = ?,`color` = ? WHERE `name` = ?";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, ImagePhotoObject value) {
        bindImagePhoto(stmt, value);
        // Index 4 is the WHERE key, so the row matched is the one with the object's own digit;
        // when no row has it, nothing changes.
        stmt.bindLong(4, value.getName());
      }
    };
  }

  private static void bindImagePhoto(SupportSQLiteStatement stmt, ImagePhotoObject value) {
    stmt.bindLong(1, value.getName());
    // A null path or colour is bound as SQL NULL through bindNull rather than through bindString.
    if (value.getPath() == null) {
      stmt.bindNull(2);
    } else {
      stmt.bindString(2, value.getPath());
    }
    if (value.getColor() == null) {
      stmt.bindNull(3);
    } else {
      stmt.bindString(3, value.getColor());
    }
  }

  @Override
  public void insertAll(ImagePhotoObject... photoObjects) {
    __db.beginTransaction();
    try {
      __insertionAdapterOfImagePhotoObject.insert(photoObjects);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void updatePhoto(ImagePhotoObject photoObject) {
    __db.beginTransaction();
    try {
      __updateAdapterOfImagePhotoObject.handle(photoObject);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public List<ImagePhotoObject> getAll() {
    final String _sql = "SELECT * FROM ImagePhotoTable ORDER BY name";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    final Cursor _cursor = __db.query(_statement);
    try {
      // The list is sized from the row count, and rows come in digit order from the ORDER BY.
      final List<ImagePhotoObject> _result = new ArrayList<ImagePhotoObject>(_cursor.getCount());
      while(_cursor.moveToNext()) {
        _result.add(readImagePhoto(_cursor));
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  @Override
  public ImagePhotoObject selectImagePhoto(int name) {
    final String _sql = "SELECT * FROM ImagePhotoTable WHERE name = ? LIMIT 1";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    _statement.bindLong(1, name);
    final Cursor _cursor = __db.query(_statement);
    try {
      // An empty result gives null, as the DAO states; LIMIT 1 means only the first match is read.
      return _cursor.moveToFirst() ? readImagePhoto(_cursor) : null;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  private static ImagePhotoObject readImagePhoto(Cursor _cursor) {
    final ImagePhotoObject _item = new ImagePhotoObject();
    // Columns are found by name, so the column order of SELECT * does not matter. A NULL path or
    // colour reads back as null.
    _item.setName(_cursor.getInt(_cursor.getColumnIndexOrThrow("name")));
    _item.setPath(_cursor.getString(_cursor.getColumnIndexOrThrow("path")));
    _item.setColor(_cursor.getString(_cursor.getColumnIndexOrThrow("color")));
    return _item;
  }
}
