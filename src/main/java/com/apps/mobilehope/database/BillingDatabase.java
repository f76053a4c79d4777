/*
 * Room database holding only the BillingObject table at schema version 1, reached through
 * billingDao.
 */
package com.apps.mobilehope.database;

import androidx.room.Database;
import androidx.room.RoomDatabase;

@Database(entities = {BillingObject.class}, version = 1)
public abstract class BillingDatabase extends RoomDatabase {
    public abstract BillingDao billingDao();

}
