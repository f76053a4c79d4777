/*
 * Holds one purchase as a row of DataBillingTable. A row is built either field by field or
 * straight from a billing-library Purchase. Room creates rows through the six-argument
 * constructor. The Purchase constructor is marked @Ignore so Room does not try to use it, and it
 * only copies the purchase's values across in the same order.
 */
package com.apps.mobilehope.database;

import androidx.room.ColumnInfo;
import androidx.room.Entity;
import androidx.room.Ignore;
import androidx.room.PrimaryKey;

import com.android.billingclient.api.Purchase;

/**
 * One bought product, as BillingDao_Impl stores it in DataBillingTable.
 */
@Entity(tableName = "DataBillingTable")
public class BillingObject {

    /**
     * With autoGenerate, an id of 0 counts as unset, so Room gives the next row id on insert;
     * setId lets Room put the stored id back on the object.
     */
    @PrimaryKey(autoGenerate = true)
    @ColumnInfo(name = "id")
    private int id;

    @ColumnInfo(name = "order_id")
    private String orderId;

    @ColumnInfo(name = "sku_code")
    private String skuCode;

    @ColumnInfo(name = "package_name")
    private String packageName;

    @ColumnInfo(name = "token")
    private String token;

    /**
     * Purchase time as Purchase.getPurchaseTime gives it, in milliseconds since the epoch.
     */
    @ColumnInfo(name = "time")
    private long time;

    @ColumnInfo(name = "developer_payload")
    private String developerPayload;

    public BillingObject(String orderId, String skuCode, String packageName, String token, long time,
                         String developerPayload) {
        this.orderId = orderId;
        this.skuCode = skuCode;
        this.packageName = packageName;
        this.token = token;
        this.time = time;
        this.developerPayload = developerPayload;
    }

    @Ignore
    public BillingObject(Purchase purchase) {
        this(purchase.getOrderId(), purchase.getSku(), purchase.getPackageName(), purchase.getPurchaseToken(),
                purchase.getPurchaseTime(), purchase.getDeveloperPayload());
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getOrderId() {
        return orderId;
    }

    public String getSkuCode() {
        return skuCode;
    }

    public String getPackageName() {
        return packageName;
    }

    public String getToken() {
        return token;
    }

    public long getTime() {
        return time;
    }

    public String getDeveloperPayload() {
        return developerPayload;
    }
}
