/*
 * Shows a full-screen purchase picker through a single shared popup. Callers chain getInstance,
 * setActivity, setObjectPay and setPayPopupListener, then call showPopup. setObjectPay pairs each
 * configured billing entry with the store SKU details it names and builds the item list. showPopup
 * inflates the layout, fills the title and text, and binds that list to a three-column grid. A
 * tapped item goes to the listener, and the exit label dismisses the window; because the instance
 * is static, the activity, listener and items stay in place between shows until replaced.
 */
package com.apps.mobilehope.view;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.android.billingclient.api.SkuDetails;
import com.apps.mobilehope.R;
import com.apps.mobilehope.adapter.PopupPayAdapter;
import com.apps.mobilehope.object.PayBillingObject;
import com.apps.mobilehope.object.PayDataObject;
import com.apps.mobilehope.object.PayObject;

import java.util.ArrayList;
import java.util.List;

public class PayPopupWindow implements View.OnClickListener {

    /**
     * Shared instance returned by getInstance and by every setter, so all chained calls configure
     * the same object.
     */
    private static PayPopupWindow payPopupWindow;

    private PopupWindow popupWindow;
    private List<SkuDetails> skuDetailsList;
    private TextView tvTitlePay, tvContentPay, tvExit;
    private View vPay;
    private RecyclerView rvPay;
    private PopupPayAdapter popupPayAdapter;
    /**
     * Items shown in the grid, replaced by a new list on every setObjectPay call.
     */
    private ArrayList<PayObject> arrPay;
    private Activity activity;
    private OnPayPopupListener onPayPopupListener;
    private RelativeLayout rlPay;
    private PayDataObject payDataObject;

    public static PayPopupWindow getInstance() {
        if (payPopupWindow == null) {
            payPopupWindow = new PayPopupWindow();
        }
        return payPopupWindow;
    }

    public PayPopupWindow setActivity(Activity activity) {
        this.activity = activity;
        return payPopupWindow;
    }

    /**
     * Builds arrPay by walking the billing entries in order. Every SKU whose id is a substring of
     * the entry's getIdPay() produces a PayObject carrying that SKU and its store price, so one
     * entry can yield several items and an entry with no match yields none. With a null or empty
     * billing list the item list is left empty.
     */
    public PayPopupWindow setObjectPay(PayDataObject payDataObject, List<SkuDetails> skuDetailsList, int[] iconList) {
        this.payDataObject = payDataObject;
        this.skuDetailsList = skuDetailsList;
        arrPay = new ArrayList<>();
        if (payDataObject.getArrPayBilling() == null || (payDataObject.getArrPayBilling() != null && payDataObject.getArrPayBilling().isEmpty())) {
            return payPopupWindow;
        }
        // Index into iconList, advanced once per created item and held at the last icon once
        // reached; with three icons and five items, the icons used are 0, 1, 2, 2, 2.
        int i = 0;
        for (PayBillingObject object : payDataObject.getArrPayBilling()) {
            for (SkuDetails skuDetailsObject : skuDetailsList) {
                if (!object.getIdPay().contains(skuDetailsObject.getSku())) {
                    continue;
                }
                PayObject payObject = new PayObject(object);
                payObject.setSkuDetails(skuDetailsObject);
                payObject.setMoney(skuDetailsObject.getPrice());
                if (iconList != null && iconList.length > 0) {
                    payObject.setIconPay(iconList[i]);
                    if (i < iconList.length - 1) {
                        i++;
                    }
                }
                arrPay.add(payObject);
            }
        }
        // Refreshes a grid that an earlier showPopup already built.
        if (popupPayAdapter != null) {
            popupPayAdapter.notifyDataSetChanged();
        }
        return payPopupWindow;
    }

    public PayPopupWindow setPayPopupListener(OnPayPopupListener onPayPopupListener) {
        this.onPayPopupListener = onPayPopupListener;
        return payPopupWindow;
    }

    /**
     * Needs setActivity and setObjectPay first, since activity, payDataObject and arrPay are read
     * here. Each call creates a new PopupWindow and adapter, and any exception is printed and
     * swallowed rather than reported to the caller.
     */
    public void showPopup() {
        try {
            LayoutInflater layoutInflater = (LayoutInflater) activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            View popupView = layoutInflater.inflate(R.layout.view_pay_popup, (ViewGroup) activity.findViewById(R.id.rl_pay));

            popupWindow = new PopupWindow();
            popupWindow.setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
            popupWindow.setHeight(ViewGroup.LayoutParams.MATCH_PARENT);
            popupWindow.setContentView(popupView);

            View rootView = activity.findViewById(android.R.id.content);
            if (rootView == null) {
                rootView = activity.getWindow().getDecorView().findViewById(android.R.id.content);
            }
            // The window is shown before its views are filled, so the title, text and grid are set
            // on an already visible popup.
            popupWindow.showAtLocation(rootView, Gravity.CENTER, 0, 0);
            tvTitlePay = popupView.findViewById(R.id.tv_title_pay);
            tvContentPay = popupView.findViewById(R.id.tv_content_pay);
            rvPay = popupView.findViewById(R.id.rv_pay);
            vPay = popupView.findViewById(R.id.v_pay);
            tvExit = popupView.findViewById(R.id.tv_exit);
            rlPay = popupView.findViewById(R.id.rl_pay);

            // A null or empty title or content hides the matching label instead of leaving a blank
            // row.
            if (!TextUtils.isEmpty(payDataObject.getTitlePay())) {
                tvTitlePay.setText(payDataObject.getTitlePay());
            } else {
                tvTitlePay.setVisibility(View.GONE);
            }
            if (!TextUtils.isEmpty(payDataObject.getContentPay())) {
                tvContentPay.setText(payDataObject.getContentPay());
            } else {
                tvContentPay.setVisibility(View.GONE);
            }
            // Taps reach the listener only for a non-null item and only when a listener has been
            // set.
            popupPayAdapter = new PopupPayAdapter(activity, arrPay, object -> {
                if (object != null && onPayPopupListener != null) {
                    onPayPopupListener.onItemClickPayPopupListener(object);
                }
            });
            // Three columns filled row by row, so five items give one row of three and one row of
            // two.
            GridLayoutManager gridLayoutManager = new GridLayoutManager(activity, 3);
            gridLayoutManager.setOrientation(GridLayoutManager.VERTICAL);
            rvPay.setLayoutManager(gridLayoutManager);
            rvPay.setAdapter(popupPayAdapter);

            tvExit.setOnClickListener(this);
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    /**
     * Does nothing when no window exists or it is already hidden; otherwise it drops the reference
     * so the next showPopup builds a fresh window.
     */
    public void dismissPopup() {
        if (popupWindow != null && popupWindow.isShowing()) {
            popupWindow.dismiss();
            popupWindow = null;
        }
    }

    @Override
    public void onClick(View view) {
        if (view.getId() == R.id.tv_exit) {
            dismissPopup();
        }
    }

    public interface OnPayPopupListener {
        void onItemClickPayPopupListener(PayObject object);
    }
}
