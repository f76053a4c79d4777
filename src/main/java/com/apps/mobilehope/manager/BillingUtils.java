/*
 * Wraps the Play Billing client in a singleton that connects, queries product details and purchase
 * history, launches purchases, consumes tokens and handles purchase results. onConnection must run
 * first: it stores the Activity used for dialogs, toasts and the billing flow, and it builds a
 * client only when none is ready. Results go to the listener set through
 * setOnBillingClientListener, and completed purchases are saved through DatabaseClient and
 * confirmed in a ContentDialog. A shared loading dialog shows while connecting or querying product
 * details and hides when their callbacks arrive.
 */
package com.apps.mobilehope.manager;

import android.app.Activity;
import android.text.TextUtils;
import android.util.Log;

import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.BillingClientStateListener;
import com.android.billingclient.api.BillingFlowParams;
import com.android.billingclient.api.BillingResult;
import com.android.billingclient.api.ConsumeParams;
import com.android.billingclient.api.ConsumeResponseListener;
import com.android.billingclient.api.Purchase;
import com.android.billingclient.api.PurchaseHistoryRecord;
import com.android.billingclient.api.PurchaseHistoryResponseListener;
import com.android.billingclient.api.PurchasesUpdatedListener;
import com.android.billingclient.api.SkuDetails;
import com.android.billingclient.api.SkuDetailsParams;
import com.android.billingclient.api.SkuDetailsResponseListener;
import com.apps.mobilehope.R;
import com.apps.mobilehope.database.DatabaseClient;
import com.apps.mobilehope.dialog.ContentDialog;
import com.apps.mobilehope.dialog.LoadAdsDialog;

import java.util.List;

public class BillingUtils implements PurchasesUpdatedListener {

    public static final String TAG = BillingUtils.class.getSimpleName();
    /**
     * Lazy singleton whose fields, including the client and the Activity, are shared by every
     * caller.
     */
    private static BillingUtils billingUtils = null;
    private BillingClient billingClient;
    private Activity context;
    /**
     * Created on first use with the Activity current at that time, then reused.
     */
    private LoadAdsDialog videoAdsDialog;
    /**
     * SKU of the last flow started by startPayBilling, reported back when the item is already
     * owned.
     */
    private String skuCode;
    /**
     * When true, only the toast for a failed setup is suppressed; other error toasts still show.
     */
    private boolean isNotToast;

    public static synchronized BillingUtils getInstance() {
        if (billingUtils == null) {
            billingUtils = new BillingUtils();
        }
        return billingUtils;
    }

    /**
     * Main callback for connection state, product details and purchase outcomes; every call site
     * checks it for null first.
     */
    public interface OnBillingClientListener {
        void onBillingServiceConnection();

        void onBillingServiceDisconnected();

        void onSkuDetailsResponse(List<SkuDetails> skuDetailsList);

        void onSkuDetailsResponseError();

        void onPurchasesUpdatedDone(String sku);

        void onPurchasesUpdatedError(int errors);
    }

    private OnBillingClientListener clientListener;
    private OnHistoryResponseListener historyResponseListener;
    private OnStartConnectionListener connectionListener;

    /**
     * When the client is already ready it is reused and only onBillingServiceConnection fires;
     * connectionListener is not called on that path.
     */
    public void onConnection(final Activity context) {
        this.context = context;
        if (!billingIsReady()) {
            showLoadDialog();
            // A new client is built whenever none is ready, including after a disconnect has
            // cleared the field.
            billingClient = BillingClient.newBuilder(context)
                    .setListener(this)
                    .build();
            billingClient.startConnection(new BillingClientStateListener() {
                @Override
                public void onBillingSetupFinished(BillingResult billingResult) {
                    if (billingResult.getResponseCode() == BillingClient.BillingResponseCode.OK) {
                        // The BillingClient is ready.
                        if (clientListener != null)
                            clientListener.onBillingServiceConnection();
                        if (connectionListener != null)
                            connectionListener.onStartConnectionSuccess();
                    } else {
                        // On setup failure the toast shows unless suppressed, then both listeners
                        // hear of it, with connectionListener getting the response code.
                        if (!isNotToast) {
                            System.out.print("BillingResponseCode: " + billingResult.getResponseCode());
                            Utils.showToastLongAds(context, context.getString(R.string.ads_mobile_payment_errors) + "\nerror: " + billingResult.getResponseCode());
                        }
                        if (clientListener != null) clientListener.onBillingServiceDisconnected();
                        if (connectionListener != null)
                            connectionListener.onStartConnectionError(billingResult.getResponseCode());
                    }
                    // Runs on success and failure alike and closes the dialog opened before
                    // startConnection.
                    dismissLoadDialog();
                }

                @Override
                public void onBillingServiceDisconnected() {
                    // Clearing the client makes billingIsReady false, so the next onConnection
                    // builds a fresh one.
                    billingClient = null;
                    dismissLoadDialog();
                }
            });
        } else {
            if (clientListener != null) clientListener.onBillingServiceConnection();
        }
    }

    private void setStartConnectionListener(OnStartConnectionListener connectionListener) {
        this.connectionListener = connectionListener;
    }

    /**
     * Needs a client from onConnection, because billingClient is used here without a null check.
     * The reply goes to whichever historyResponseListener is set when it arrives.
     */
    public void onPurchaseHistory(boolean isInApp) {
        billingClient.queryPurchaseHistoryAsync(isInApp ? BillingClient.SkuType.INAPP : BillingClient.SkuType.SUBS, new PurchaseHistoryResponseListener() {
            @Override
            public void onPurchaseHistoryResponse(BillingResult billingResult, List<PurchaseHistoryRecord> purchaseHistoryRecordList) {
                if (billingResult.getResponseCode() == BillingClient.BillingResponseCode.OK) {
                    if (historyResponseListener != null)
                        historyResponseListener.onHistoryResponseSuccessListener(purchaseHistoryRecordList);
                } else {
                    if (historyResponseListener != null)
                        historyResponseListener.onHistoryResponseErrorListener(billingResult.getResponseCode());
                    Log.e(TAG, "queryPurchaseHistory: " + billingResult.getResponseCode());
                }
            }
        });
    }

    /**
     * Only one listener slot exists, and onPurchasesUpdated replaces it when an item is already
     * owned.
     */
    public void setHistoryResponseListener(OnHistoryResponseListener historyResponseListener) {
        this.historyResponseListener = historyResponseListener;
    }

    /**
     * Callback for onPurchaseHistory replies, with the response code on failure.
     */
    public interface OnHistoryResponseListener {
        void onHistoryResponseSuccessListener(List<PurchaseHistoryRecord> purchaseHistoryRecordList);

        void onHistoryResponseErrorListener(int errors);
    }

    /**
     * Second connection callback, set only through the private setStartConnectionListener, and it
     * also receives the setup error code.
     */
    public interface OnStartConnectionListener {
        void onStartConnectionError(int errors);

        void onStartConnectionSuccess();
    }

    /**
     * Does nothing, not even showing the loading dialog, when there is no client or the SKU list
     * is null or empty. An OK reply with no products fires no callback but still hides the dialog.
     */
    public void querySkuDetails(boolean isInApp, List<String> listSkuType) {
        if (billingClient != null && listSkuType != null && listSkuType.size() > 0) {
            showLoadDialog();
            SkuDetailsParams.Builder builder = SkuDetailsParams.newBuilder();
            builder.setSkusList(listSkuType).setType(isInApp ? BillingClient.SkuType.INAPP : BillingClient.SkuType.SUBS);
            billingClient.querySkuDetailsAsync(builder.build(), new SkuDetailsResponseListener() {
                @Override
                public void onSkuDetailsResponse(BillingResult billingResult, List<SkuDetails> skuDetailsList) {
                    if (billingResult.getResponseCode() == BillingClient.BillingResponseCode.OK) {
                        if (skuDetailsList != null && skuDetailsList.size() > 0) {
                            if (clientListener != null)
                                clientListener.onSkuDetailsResponse(skuDetailsList);
                        }
                    } else {
                        String errors = context.getString(R.string.ads_mobile_an_error) + "\n" + billingResult.getDebugMessage() + "\nError: " + billingResult.getResponseCode();
                        Utils.showToastLongAds(context, errors);
                        System.out.print(billingResult.getResponseCode() + "\n" + billingResult.getDebugMessage());
                        if (clientListener != null)
                            clientListener.onSkuDetailsResponseError();
                    }
                    dismissLoadDialog();
                }
            });
        }
    }

    /**
     * The SKU is recorded before launching so onPurchasesUpdated can report it on
     * ITEM_ALREADY_OWNED; the outcome arrives only through that method.
     */
    public void startPayBilling(SkuDetails skuDetails) {
        if (billingIsReady()) {
            skuCode = skuDetails.getSku();
            BillingFlowParams billingFlowParams = BillingFlowParams.newBuilder().setSkuDetails(skuDetails).build();
            billingClient.launchBillingFlow(context, billingFlowParams);
        } else {
            Utils.showToastLongAds(context, context.getString(R.string.ads_mobile_payment_not_ready));
        }
    }

    /**
     * Does nothing when the client is not ready, and asyncListener may be null. Consuming the
     * purchase token lets an in-app item be bought again.
     */
    public void onConsume(final String purchaseToken, final OnConsumeAsyncListener asyncListener) {
        if (billingIsReady()) {
            ConsumeResponseListener listener = new ConsumeResponseListener() {
                @Override
                public void onConsumeResponse(BillingResult billingResult, String outToken) {
                    if (billingResult.getResponseCode() == BillingClient.BillingResponseCode.OK) {
                        Log.e(TAG, "onConsumeResponse: OK");
                        if (asyncListener != null) asyncListener.onConsumeResponseDone();
                    } else {
                        Log.e(TAG, "onConsumeResponse: Error");
                        if (asyncListener != null)
                            asyncListener.onConsumeResponseError(billingResult.getResponseCode());
                    }
                }
            };
            ConsumeParams consumeParams = ConsumeParams.newBuilder().setPurchaseToken(purchaseToken).build();
            billingClient.consumeAsync(consumeParams, listener);
        }
    }

    public interface OnConsumeAsyncListener {
        void onConsumeResponseDone();

        void onConsumeResponseError(int errors);
    }

    public boolean billingIsReady() {
        return billingClient != null && billingClient.isReady();
    }

    /**
     * The field is cleared again after the try, so the client is dropped even if endConnection
     * throws.
     */
    public void onDestroy() {
        try {
            if (billingClient != null) {
                billingClient.endConnection();
                billingClient = null;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        billingClient = null;
    }

    @Override
    public void onPurchasesUpdated(final BillingResult billingResult, final List<Purchase> purchases) {
        int errors = billingResult.getResponseCode();
        if (errors == BillingClient.BillingResponseCode.OK && purchases != null) {
            for (Purchase purchase : purchases) {
                // Pending and other non-purchased states are skipped. Each purchased item is
                // saved, reported and shown in its own dialog, so two purchases open two dialogs.
                if (purchase.getPurchaseState() != Purchase.PurchaseState.PURCHASED) {
                    continue;
                }
                DatabaseClient.getInstance(context).insertDB(purchase);
                if (clientListener != null)
                    clientListener.onPurchasesUpdatedDone(purchase.getSku());
                String time = Utils.hmsTimeFormatter(purchase.getPurchaseTime(), "EEE/dd/MM/yyyy HH:mm");
                showDialog("Successful Transaction", "\nOrderId: " + purchase.getOrderId() + "\nItem type code: " + purchase.getSku() + "\ntime: " + time, null);
            }
        } else if (errors == BillingClient.BillingResponseCode.USER_CANCELED) {
            // A user cancel is only logged, and no listener is told.
            LogAds.logE(TAG, "USER_CANCELED");
        } else if (errors == BillingClient.BillingResponseCode.ITEM_ALREADY_OWNED) {
            // The owned SKU is reported as done at once, then in-app history is fetched and
            // records matching skuCode are stored through insertDBI. An empty skuCode skips both
            // the report and the storing.
            if (clientListener != null && !TextUtils.isEmpty(skuCode))
                clientListener.onPurchasesUpdatedDone(skuCode);
            setHistoryResponseListener(new OnHistoryResponseListener() {
                @Override
                public void onHistoryResponseSuccessListener(List<PurchaseHistoryRecord> purchaseHistoryRecordList) {
                    if (purchaseHistoryRecordList != null && purchaseHistoryRecordList.size() > 0) {
                        if (!TextUtils.isEmpty(skuCode)) {
                            for (PurchaseHistoryRecord historyRecord : purchaseHistoryRecordList) {
                                if (historyRecord.getSku().equals(skuCode)) {
                                    DatabaseClient.getInstance(context).insertDBI(historyRecord);
                                }
                            }
                        }
                    }
                }

                @Override
                public void onHistoryResponseErrorListener(int errors) {
                    Log.e(TAG, "onPurchaseHistory: " + errors);
                }
            });
            // Starts the history query whose reply reaches the listener installed just above.
            onPurchaseHistory(true);
        } else {
            // Any other code goes to onPurchasesUpdatedError and to an error dialog whose OK
            // button passes the code to Utils.coppyString.
            if (clientListener != null)
                clientListener.onPurchasesUpdatedError(errors);
            showDialog("Payment Error", "There was an error with your transaction. Contact us (Error code : " + billingResult.getResponseCode() + ")", new ContentDialog.OnClickButtonListener() {
                @Override
                public void onClickOkButtonListener() {
                    Utils.coppyString(context, "Payment Error", "Error code :" + billingResult.getResponseCode());
                }
            });
        }
    }

    public void isNotShowToast(boolean isNot) {
        isNotToast = isNot;
    }

    /**
     * onClickButtonListener may be null, as it is for the success dialog.
     */
    private void showDialog(String title, String message, ContentDialog.OnClickButtonListener onClickButtonListener) {
        ContentDialog dialog = new ContentDialog(context);
        dialog.initDialog(title, message);
        dialog.setClickButtonListener(onClickButtonListener);
        dialog.show();
    }

    /**
     * Exceptions from show, such as a window that can no longer be attached, are printed and
     * ignored.
     */
    public void showLoadDialog() {
        try {
            if (videoAdsDialog == null) {
                videoAdsDialog = new LoadAdsDialog(context);
            }
            videoAdsDialog.show();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Does nothing when the dialog was never created or is not showing.
     */
    public void dismissLoadDialog() {
        if (videoAdsDialog != null && videoAdsDialog.isShowing()) {
            videoAdsDialog.dismiss();
        }
    }

    public void setOnBillingClientListener(final OnBillingClientListener clientListener) {
        this.clientListener = clientListener;
    }
}
