/*
 * Shows a lock screen preview with a header fragment, the saved background picture and a
 * horizontal list of three styles, and stores the chosen style number under STYLES_THEME in
 * preferences. Tapping a list item only records it as the selection, and the download text then
 * commits it. The free style (0) is saved at once. A paid style is first looked up in the local
 * purchase database by its SKU code, and if no matching record is found a billing connection is
 * opened, which leads to a SKU details query, a price dialog and, on confirmation, a purchase.
 * Only the purchase completion callback writes a paid style number. The field stylesThemeObject
 * carries the selection between these callbacks.
 */
package com.prisanex.fullhd.anime.lockscreen.activity;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.android.billingclient.api.SkuDetails;
import com.apps.mobilehope.RunAds;
import com.apps.mobilehope.database.BillingObject;
import com.apps.mobilehope.database.DatabaseClient;
import com.apps.mobilehope.manager.BillingUtils;
import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.romainpiel.shimmer.ShimmerTextView;
import com.prisanex.fullhd.anime.lockscreen.R;
import com.prisanex.fullhd.anime.lockscreen.adapter.StyleThemeAdapter;
import com.prisanex.fullhd.anime.lockscreen.dialog.LockDefaultDialog;
import com.prisanex.fullhd.anime.lockscreen.fragment.HeaderFragment;
import com.prisanex.fullhd.anime.lockscreen.object.StylesThemeObject;
import com.prisanex.fullhd.anime.lockscreen.utils.PreferencesUtils;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class AnalogClockActivity extends FragmentActivity implements View.OnClickListener, BillingUtils.OnBillingClientListener {

    private FrameLayout fragmentContainer;
    private ImageView imvBgrLock;
    private ShimmerTextView stvDownload;
    private RecyclerView rvReview;
    private ArrayList<StylesThemeObject> arrStyleTheme;
    private StyleThemeAdapter themeAdapter;
    /**
     * Last item tapped in the list; it stays null until a tap, and while it is null the download
     * click, the connection callback and the SKU details callback all do nothing.
     */
    private StylesThemeObject stylesThemeObject;
    /**
     * Style number of the last tapped item: 0 for Default, 1 for Rain and 2 for Snow, as set in
     * the list built in initView.
     */
    private int styleTheme = 0;
    private PreferencesUtils preferencesUtils;
    private BillingUtils billingUtils;
    private RelativeLayout rlView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        RunAds.instance().showAdsI(this);
        setContentView(R.layout.activity_analog_clock);
        initView();
    }

    private void initView() {
        fragmentContainer = findViewById(R.id.fragment_container);
        imvBgrLock = findViewById(R.id.imv_bgr_lock);
        stvDownload = findViewById(R.id.stv_download);
        rvReview = findViewById(R.id.rv_review);
        rlView = findViewById(R.id.rl_view);

        stvDownload.setOnClickListener(this);
        // init in app
        billingUtils = BillingUtils.getInstance();
        billingUtils.setOnBillingClientListener(this);
        preferencesUtils = PreferencesUtils.getInstance(this);
        preferencesUtils.getInteger("STYLES_THEME", 0);
        // header
        Fragment fragment = getSupportFragmentManager().findFragmentByTag(HeaderFragment.TAG);
        // A header left over from an earlier instance is removed before a fresh one is added under
        // the same tag, so the container holds only one header.
        if (fragment != null)
            getSupportFragmentManager().beginTransaction().remove(fragment).commit();

        HeaderFragment headerFragment = HeaderFragment.newInstance();
        Bundle bundle = new Bundle();
        bundle.putString("KEY_HEADER_FRAGMENT", getString(R.string.style_lock));
        headerFragment.setArguments(bundle);
        getSupportFragmentManager().beginTransaction().add(R.id.fragment_container, headerFragment, HeaderFragment.TAG).commit();
        // load bgr
        String bgrPath = preferencesUtils.getString("BGR_LOCKSCREEN", null);
        // The saved background is drawn only when the path is non-empty and the file still exists;
        // otherwise the layout's own image stays.
        if (!TextUtils.isEmpty(bgrPath) && new File(bgrPath).exists()) {
            Glide.with(this)
                    .load(bgrPath)
                    .apply(new RequestOptions().centerCrop())
                    .apply(new RequestOptions().placeholder(R.drawable.bgr_anime).centerCrop())
                    .into(imvBgrLock);
        }
        // A grid with a single span laid out horizontally gives one scrolling row of style
        // thumbnails.
        GridLayoutManager layoutManager = new GridLayoutManager(this, 1);
        layoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        rvReview.setLayoutManager(layoutManager);
        // init adapter
        arrStyleTheme = new ArrayList<>();
        // A tap stores the item as the pending selection and clears rlView; nothing is written to
        // preferences until the download text is clicked.
        themeAdapter = new StyleThemeAdapter(this, arrStyleTheme, new StyleThemeAdapter.OnItemStylesClickListener() {
            @Override
            public void onClickStyleListener(StylesThemeObject item) {
                stylesThemeObject = item;
                styleTheme = stylesThemeObject.getStyles();
                switch (styleTheme) {
                    case 0:
                        rlView.removeAllViews();
                        break;
                    case 1:
                        rlView.removeAllViews();
                        break;
                    case 2:
                        rlView.removeAllViews();
                        break;
                }
                RunAds.instance().showAdsI(AnalogClockActivity.this);
            }
        });
        // The style numbers match the list order: Default (0) has an empty SKU code and is free,
        // while Rain (1) and Snow (2) carry the SKU codes that onPurchasesUpdatedDone maps back to
        // 1 and 2.
        arrStyleTheme.add(new StylesThemeObject("", 0, R.drawable.icon_theme_default, "Default"));
        arrStyleTheme.add(new StylesThemeObject("com.prisanex.fullhd.anime.lockscreen.iap01", 1, R.drawable.icon_theme_rain, "Rain"));
        arrStyleTheme.add(new StylesThemeObject("com.prisanex.fullhd.anime.lockscreen.iap02", 2, R.drawable.icon_theme_snow, "Snow"));
        rvReview.setAdapter(themeAdapter);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.stv_download:
                if (stylesThemeObject != null) {
                    if (stylesThemeObject.getStyles() != 0) {
                        // The local purchase record for the SKU arrives through a callback; a
                        // record whose SKU code equals the selected one counts as already bought,
                        // so the style is saved without any billing.
                        DatabaseClient.getInstance(this).querySku(stylesThemeObject.getIdPay(), new DatabaseClient.OnQuerySkuCodeListener() {
                            @Override
                            public void onLoadBillingListener(BillingObject object) {
                                if (object != null && object.getSkuCode().equals(stylesThemeObject.getIdPay())) {
                                    preferencesUtils.setInteger("STYLES_THEME", stylesThemeObject.getStyles());
                                } else {
                                    // With no matching record, billing is connected, and
                                    // onBillingServiceConnection continues the purchase flow.
                                    billingUtils.onConnection(AnalogClockActivity.this);
                                }
                            }
                        });
                    } else {
                        preferencesUtils.setInteger("STYLES_THEME", 0);
                    }
                }
                break;
        }
    }

    @Override
    public void onBillingServiceConnection() {
        // Only a paid selection is queried, and the query list holds just its one SKU code.
        if (stylesThemeObject != null && stylesThemeObject.getStyles() != 0) {
            List<String> skuCodeList = new ArrayList<>();
            skuCodeList.add(stylesThemeObject.getIdPay());
            billingUtils.querySkuDetails(true, skuCodeList);
        }
    }

    @Override
    public void onBillingServiceDisconnected() {

    }

    @Override
    public void onSkuDetailsResponse(List<SkuDetails> listSkuDetails) {
        if (stylesThemeObject != null) {
            // Only the first entry is used, because the query in onBillingServiceConnection asks
            // for a single SKU.
            final SkuDetails skuDetails = listSkuDetails.get(0);
            // The price string is inserted as returned; for a price of "$0.99" the text reads "You
            // just need to give up $0.99 to buy this attractive style for your screen lock".
            String message = "You just need to give up " + skuDetails.getPrice() + " to buy this attractive style for your screen lock";
            final LockDefaultDialog lockDefaultDialog = new LockDefaultDialog(this);
            lockDefaultDialog.setInitData("" + stylesThemeObject.getName(), message);
            lockDefaultDialog.setClickDialogListener(new LockDefaultDialog.OnClickDialogListener() {
                @Override
                public void onClickButtonOkListener() {
                    // OK hands these details to startPayBilling and closes the dialog; the style
                    // number is written only later, in onPurchasesUpdatedDone.
                    billingUtils.startPayBilling(skuDetails);
                    lockDefaultDialog.dismiss();
                }

                @Override
                public void onClickButtonDontListener() {
                    lockDefaultDialog.dismiss();
                }
            });
            try {
                // The dialog is shown only while the activity is not finishing, since this
                // response can arrive after the user has left; any exception from show is caught
                // and logged.
                if (!isFinishing()) {
                    lockDefaultDialog.show();
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    @Override
    public void onSkuDetailsResponseError() {

    }

    @Override
    public void onPurchasesUpdatedDone(String skuCode) {
        // The bought SKU code, not the current selection, decides the saved style: iap01 saves 1,
        // iap02 saves 2, and any other code changes nothing.
        if (skuCode.equals("com.prisanex.fullhd.anime.lockscreen.iap01")) {
            preferencesUtils.setInteger("STYLES_THEME", 1);
        } else if (skuCode.equals("com.prisanex.fullhd.anime.lockscreen.iap02")) {
            preferencesUtils.setInteger("STYLES_THEME", 2);
        }
    }

    @Override
    public void onPurchasesUpdatedError(int responseCode) {

    }

    @Override
    protected void onDestroy() {
        try {
            // Billing is released before the superclass teardown, and an exception there is logged
            // so that super.onDestroy still runs.
            if (billingUtils != null) billingUtils.onDestroy();
        } catch (Exception e) {
            e.printStackTrace();
        }
        super.onDestroy();
    }
}
