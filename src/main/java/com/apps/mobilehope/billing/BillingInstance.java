/*
 * Keeps one process-wide wrapper around the Play Billing client for selling a one-time in-app
 * product. startConnection stores the SKU list and activity, connects if needed, and then queries
 * SKU details, keeping the first result and reporting it to the listener. startPayBilling launches
 * the purchase for that stored SKU, and only after that query has succeeded. The library then
 * calls onPurchasesUpdated, which checks each signature against the key stored under "ID_IAP",
 * saves verified purchases through DatabaseClient and shows result dialogs. A loading dialog
 * covers the connect-and-query phase, and onDestroy ends the connection so the next
 * startConnection builds a fresh client.
 */
package com.apps.mobilehope.billing;

import android.app.Activity;
import android.text.TextUtils;

import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.BillingClientStateListener;
import com.android.billingclient.api.BillingFlowParams;
import com.android.billingclient.api.BillingResult;
import com.android.billingclient.api.Purchase;
import com.android.billingclient.api.PurchasesUpdatedListener;
import com.android.billingclient.api.SkuDetails;
import com.android.billingclient.api.SkuDetailsParams;
import com.android.billingclient.api.SkuDetailsResponseListener;
import com.apps.mobilehope.R;
import com.apps.mobilehope.database.DatabaseClient;
import com.apps.mobilehope.dialog.ContentDialog;
import com.apps.mobilehope.dialog.LoadAdsDialog;
import com.apps.mobilehope.manager.LogAds;
import com.apps.mobilehope.manager.SharedPreAds;
import com.apps.mobilehope.manager.Utils;

import java.util.Arrays;
import java.util.List;

public class BillingInstance implements PurchasesUpdatedListener {
    private static final String TAG = BillingInstance.class.getSimpleName();

    private List<String> skuList;
    private BillingClient mBillingClient;
    private Activity activity;
    private SkuDetails skuDetails;
    private OnBillingListener onBillingListener;
    private LoadAdsDialog loadAdsDialog;

    private static BillingInstance billingInstance;

    /**
     * Synchronised so that concurrent first calls share a single instance.
     */
    public synchronized static BillingInstance instance() {
        if (billingInstance == null) {
            billingInstance = new BillingInstance();
        }
        return billingInstance;
    }

    public void startConnection(final Activity context, String[] skuList) {
        this.skuList = Arrays.asList(skuList);
        // Cleared so that startPayBilling does nothing until this call's query returns details.
        this.skuDetails = null;
        this.activity = context;
        if (Utils.networkconection(context)) {
            if (mBillingClient == null) {
                // The client is reused across calls, and this object is registered as its purchase
                // listener. The library requires enablePendingPurchases before build.
                mBillingClient = BillingClient.newBuilder(activity).setListener(this).enablePendingPurchases().build();
            }
            showDialog();
            // An already-ready client skips the handshake and goes straight to the query.
            if (!isBillingReady()) {
                mBillingClient.startConnection(new BillingClientStateListener() {
                    @Override
                    public void onBillingSetupFinished(BillingResult billingResult) {
                        if (billingResult.getResponseCode() == BillingClient.BillingResponseCode.OK) {
                            LogAds.print("BillingResponseCode: OK");
                            querySkuDetailsAsync();
                        } else {
                            LogAds.print("BillingResponseCode: " + billingResult.getResponseCode());
                            Utils.showToastLongAds(context, context.getString(R.string.ads_mobile_payment_errors) + "\nerror: " + billingResult.getResponseCode());
                            // Dropping the client makes the next startConnection build a new one
                            // instead of reusing a failed connection.
                            mBillingClient = null;
                            dismissDialog();
                        }
                    }

                    @Override
                    public void onBillingServiceDisconnected() {
                        Utils.showToastLongAds(context, "Error occurs please try again");
                        mBillingClient = null;
                        dismissDialog();
                    }
                });
            } else {
                querySkuDetailsAsync();
            }
        } else {
            Utils.showToastLongAds(context, context.getString(R.string.ads_mobile_error_internet));
        }
    }

    private void querySkuDetailsAsync() {
        // Each early exit dismisses the loading dialog so it is not left on screen.
        if (!isBillingReady() || activity == null || skuList == null || skuList.size() <= 0) {
            dismissDialog();
            return;
        }
        SkuDetailsParams.Builder params = SkuDetailsParams.newBuilder();
        // Only one-time INAPP products are queried; subscription SKUs would return nothing here.
        params.setSkusList(skuList).setType(BillingClient.SkuType.INAPP);
        mBillingClient.querySkuDetailsAsync(params.build(), new SkuDetailsResponseListener() {
            @Override
            public void onSkuDetailsResponse(BillingResult billingResult, List<SkuDetails> list) {
                if (billingResult.getResponseCode() == BillingClient.BillingResponseCode.OK) {
                    if (list != null && list.size() > 0) {
                        // Only the first returned SKU is kept. For example, a query for {"a","b"}
                        // that returns both entries keeps just one of them, in the order the
                        // library returns them.
                        skuDetails = list.get(0);
                        if (onBillingListener != null) {
                            onBillingListener.onQuerySkuDetailsAsync(skuDetails);
                        }
                    }
                } else {
                    String data = activity.getString(R.string.ads_mobile_an_error) + "\n" + billingResult.getDebugMessage() + "\nError: " + billingResult.getResponseCode();
                    Utils.showToastLongAds(activity, data);
                    System.out.print(billingResult.getResponseCode() + "\n" + billingResult.getDebugMessage());
                }
                // Runs after both success and error responses, closing the dialog that
                // startConnection opened.
                dismissDialog();
            }
        });
    }

    public void startPayBilling() {
        // Returns silently when called before a successful SKU query or after onDestroy.
        if (!isBillingReady() || activity == null || skuDetails == null) {
            return;
        }
        BillingFlowParams flowParams = BillingFlowParams.newBuilder().setSkuDetails(skuDetails).build();
        mBillingClient.launchBillingFlow(activity, flowParams);
    }

    private boolean isBillingReady() {
        return mBillingClient != null && mBillingClient.isReady();
    }

    @Override
    public void onPurchasesUpdated(BillingResult billingResult, List<Purchase> purchases) {
        // Only purchases whose signature verifies are recorded; others are ignored without a
        // message.
        if (billingResult.getResponseCode() == BillingClient.BillingResponseCode.OK && purchases != null) {
            for (Purchase purchase : purchases) {
                if (verifyValidSignature(purchase.getOriginalJson(), purchase.getSignature())) {
                    PaymentSuccess(purchase);
                }
            }
        } else if (billingResult.getResponseCode() == BillingClient.BillingResponseCode.USER_CANCELED) {
            LogAds.logE(TAG, "USER_CANCELED");
        } else if (billingResult.getResponseCode() == BillingClient.BillingResponseCode.ITEM_ALREADY_OWNED) {
            // The purchase list can be null here, and paymentItemAlreadyOwned checks for that.
            paymentItemAlreadyOwned(purchases);
        } else {
            // Pressing OK passes the error code to Utils.coppyString.
            showDialog("Payment Error", "There was an error with your transaction. Contact us (Error code : " + billingResult.getResponseCode() + ")", new ContentDialog.OnClickButtonListener() {
                @Override
                public void onClickOkButtonListener() {
                    Utils.coppyString(activity, "Payment Error", "Error code :" + billingResult.getResponseCode());
                }
            });
        }
    }

    // billing success
    private void PaymentSuccess(Purchase purchase) {
        // The listener is notified before the purchase is stored and before the confirmation
        // dialog appears.
        if (onBillingListener != null) {
            onBillingListener.onPurchasesPaymentSuccess(purchase);
        }
        // save database
        DatabaseClient.getInstance(activity).insertDB(purchase);

        // Formats the purchase's epoch-millisecond time with a day-name/day/month/year pattern for
        // the dialog.
        String time = Utils.hmsTimeFormatter(purchase.getPurchaseTime(), "EEE/dd/MM/yyyy HH:mm");
        String dataMessage = "\nOrderId: " + purchase.getOrderId() + "\nItem type code: " + purchase.getSku() + "\ntime: " + time;
        showDialog("Successful Transaction", dataMessage, null);
    }

    // item already owned: store the existing purchases
    private void paymentItemAlreadyOwned(List<Purchase> purchases) {
        if (onBillingListener != null) {
            onBillingListener.onPurchasesItemAlreadyOwned();
        }
        // Each owned purchase is re-verified before it is stored.
        if (purchases != null && purchases.size() > 0) {
            for (Purchase p : purchases) {
                if (verifyValidSignature(p.getOriginalJson(), p.getSignature())) {
                    DatabaseClient.getInstance(activity).queryInsertDB(p);
                }
            }
        }
    }

    /**
     * Frees the connection; later calls to startPayBilling return early until startConnection runs
     * again.
     */
    public void onDestroy() {
        if (mBillingClient != null) {
            mBillingClient.endConnection();
            mBillingClient = null;
        }
    }

    /**
     * PaymentSuccess passes a null listener, giving a dialog whose button has no extra action.
     */
    private void showDialog(String titleDialog, String data, ContentDialog.OnClickButtonListener clickButtonListener) {
        ContentDialog contentDialog = new ContentDialog(activity);
        contentDialog.initDialog(titleDialog, data);
        contentDialog.setClickButtonListener(clickButtonListener);
        contentDialog.show();
    }

    /**
     * Returns false when no key is stored under "ID_IAP" or when verification throws; otherwise it
     * returns the result of Security.verifyPurchase.
     */
    private boolean verifyValidSignature(String signedData, String signature) {
        try {
            String data = SharedPreAds.getInstance().set(activity).getStringAds("ID_IAP");
            if (!TextUtils.isEmpty(data)) {
                return Security.verifyPurchase(data, signedData, signature);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return false;
    }

    private void showDialog() {
        try {
            // A new loading dialog is created only when none is showing, so repeated
            // startConnection calls do not stack dialogs.
            if (loadAdsDialog == null || !loadAdsDialog.isShowing()) {
                loadAdsDialog = new LoadAdsDialog(activity);
                loadAdsDialog.show();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void dismissDialog() {
        try {
            if (loadAdsDialog != null && loadAdsDialog.isShowing()) {
                loadAdsDialog.dismiss();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void setBillingListener(OnBillingListener onBillingListener) {
        this.onBillingListener = onBillingListener;
    }

    public interface OnBillingListener {
        void onQuerySkuDetailsAsync(SkuDetails skuDetails);

        void onPurchasesPaymentSuccess(Purchase purchase);

        void onPurchasesItemAlreadyOwned();
    }
}
