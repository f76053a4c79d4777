package com.apps.mobilehope.object;

import java.util.ArrayList;

/**
 * The pay popup: its title, its text and its products.
 */
public class PayDataObject {

    private String titlePay;
    private String contentPay;
    private ArrayList<PayBillingObject> arrPayBilling;

    public String getTitlePay() {
        return titlePay;
    }

    public String getContentPay() {
        return contentPay;
    }

    public ArrayList<PayBillingObject> getArrPayBilling() {
        return arrPayBilling;
    }
}
