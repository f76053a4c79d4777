package com.prisanex.fullhd.anime.lockscreen.database;

import android.content.Context;

import androidx.room.Database;
import androidx.room.Room;
import androidx.room.RoomDatabase;

/**
 * The PIN buttons' images and colours. Its callers read it on the main thread, so main-thread
 * queries are allowed.
 */
@Database(entities = {ImagePhotoObject.class}, version = 1)
public abstract class AppDatabase extends RoomDatabase {

    private static AppDatabase instance;

    public abstract ImagePhotoDao imagePhotoDao();

    public static synchronized AppDatabase getAppDatabase(Context context) {
        if (instance == null) {
            instance = Room.databaseBuilder(context.getApplicationContext(), AppDatabase.class, "db_image_photo")
                    .allowMainThreadQueries()
                    .build();
        }
        return instance;
    }

    public static synchronized void destroyInstance() {
        instance = null;
    }
}
