package com.android.billingclient.api;

import java.util.List;

/** Part of the Play Billing stand-in (see BillingClient). */
public interface PurchaseHistoryResponseListener {
    void onPurchaseHistoryResponse(BillingResult billingResult, List<PurchaseHistoryRecord> records);
}
