/*
 * Pairs one pay-popup product's text with data that is filled in later. The constructor copies
 * only the text. The store details, price and icon stay null or 0 until their setters run.
 */
package com.apps.mobilehope.object;

import com.android.billingclient.api.SkuDetails;

/**
 * One item of the pay popup: a product, its store details, its price and its icon.
 */
public class PayObject {

    private final String contentMoney;
    private SkuDetails skuDetails;
    private String money;
    /**
     * 0 means no icon has been set yet.
     */
    private int iconPay;

    public PayObject(PayBillingObject billingObject) {
        this.contentMoney = billingObject.getContentMoney();
    }

    public String getContentMoney() {
        return contentMoney;
    }

    public void setSkuDetails(SkuDetails skuDetails) {
        this.skuDetails = skuDetails;
    }

    public String getMoney() {
        return money;
    }

    public void setMoney(String money) {
        this.money = money;
    }

    public int getIconPay() {
        return iconPay;
    }

    public void setIconPay(int iconPay) {
        this.iconPay = iconPay;
    }
}
