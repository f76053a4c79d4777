/*
 * The signature argument is dropped; the real record keeps it for getSignature.
 */
package com.android.billingclient.api;

import org.json.JSONException;
import org.json.JSONObject;

/** Part of the Play Billing stand-in (see BillingClient): a past purchase, read from its JSON. */
public class PurchaseHistoryRecord {

    private final JSONObject json;

    public PurchaseHistoryRecord(String jsonPurchaseInfo, String signature) throws JSONException {
        this.json = new JSONObject(jsonPurchaseInfo);
    }

    public String getSku() {
        return json.optString("productId", null);
    }

    public long getPurchaseTime() {
        return json.optLong("purchaseTime");
    }

    public String getPurchaseToken() {
        return json.optString("token", json.optString("purchaseToken", null));
    }

    public String getDeveloperPayload() {
        return json.optString("developerPayload", null);
    }
}
