package com.apps.mobilehope.object;

/**
 * One product of the pay popup: its billing id(s) and its text.
 */
public class PayBillingObject {

    private String idPay;
    private String contentMoney;

    public String getIdPay() {
        return idPay;
    }

    public String getContentMoney() {
        return contentMoney;
    }
}
