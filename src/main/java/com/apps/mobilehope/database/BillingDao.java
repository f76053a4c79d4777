/*
 * Room DAO for DataBillingTable rows mapped to BillingObject: entity insert, update and delete,
 * plus reads of all rows or rows by sku_code.
 */
package com.apps.mobilehope.database;

import androidx.room.Dao;
import androidx.room.Delete;
import androidx.room.Insert;
import androidx.room.Query;
import androidx.room.Update;

import java.util.List;

@Dao
public interface BillingDao {
    @Insert
    public void insert(BillingObject ... dataBillingTable);

    @Delete
    public void delete(BillingObject dataBillingTable);

    @Update
    public void update(BillingObject dataBillingTable);

    @Query("SELECT * FROM DataBillingTable")
    public List<BillingObject> getAllDatabase();

    /**
     * Filters on sku_code; a null key matches no rows, since = never equals NULL in SQL.
     */
    @Query("SELECT * FROM DataBillingTable WHERE  sku_code=:key")
    public List<BillingObject> getDataWhereOrderId(String key);

    /**
     * Returns the first matching row, or null when none match.
     */
    @Query("SELECT * FROM DataBillingTable WHERE sku_code =:skuCode LIMIT 1")
    public BillingObject QuerySkuCode(String skuCode);

}
