/*
 * Builds a grid dialog of actions from a JSON list of BubbleObject items kept in SharedPreAds
 * under the key SDF_BUBBLE, plus one extra entry that hides the popup. The constructor inflates
 * the layout and calls initView, which parses the list and binds it to a three-column
 * PopupPullAdapter. Tapping an item runs setOnClickItem, which acts on the item's style and then
 * closes the dialog. show refuses to open when no list was parsed, so a missing or unreadable
 * preference keeps the dialog hidden.
 */
package com.apps.mobilehope.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.text.TextUtils;
import android.view.View;
import android.view.Window;
import android.widget.Button;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.apps.mobilehope.R;
import com.apps.mobilehope.adapter.PopupPullAdapter;
import com.apps.mobilehope.manager.CommonVL;
import com.apps.mobilehope.manager.SharedPreAds;
import com.apps.mobilehope.manager.Utils;
import com.apps.mobilehope.object.BubbleObject;
import com.apps.mobilehope.view.PopupWindowView;
import com.apps.mobilehope.view.RatePopup;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;

public class PopupPullDialog extends Dialog {

    /**
     * Stays null when the preference is empty or fromJson throws, and show() checks it.
     */
    private ArrayList<BubbleObject> arrBubble;
    private SharedPreAds sharedPreAds;
    private RecyclerView rvPopup;
    private Button btnExit;
    private PopupPullAdapter popupPullAdapter;

    public PopupPullDialog(Activity context) {
        super(context);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        if (getWindow() != null) {
            getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        }
        setContentView(R.layout.dialog_popup_pull);
        setCancelable(false);
        setCanceledOnTouchOutside(true);
        // context must be set before initView, which reads preferences and builds the adapter with
        // it.
        this.context = context;
        initView();
    }

    private Activity context;

    /** Without a stored bubble list there is nothing to pick, so the dialog stays closed. */
    @Override
    public void show() {
        if (arrBubble != null) super.show();
    }

    private void initView() {
        rvPopup = findViewById(R.id.rv_popup);
        btnExit = findViewById(R.id.btn_exit);
        sharedPreAds = SharedPreAds.getInstance().set(context);
        String bannerBg = sharedPreAds.getStringAds("SDF_BUBBLE", null);
        boolean isBg = !TextUtils.isEmpty(bannerBg);
        if (isBg) {
            try {
                Gson gson = new Gson();
                arrBubble = gson.fromJson(bannerBg, new TypeToken<ArrayList<BubbleObject>>() {
                }.getType());
                // fromJson returns null for input such as a JSON null literal, so the hide entry
                // is added only to a real list. Example: a stored array of two items gives three
                // grid cells, the third being the hide entry.
                if (arrBubble != null) {
                    arrBubble.add(new BubbleObject("hidden popup", CommonVL.STYLE_HIDE_POPUP, ""));
                }
                popupPullAdapter = new PopupPullAdapter(context, arrBubble, new PopupPullAdapter.OnClickItemPopupPullListener() {
                    @Override
                    public void onClickItemPopupListener(BubbleObject bubble) {
                        if (bubble != null) setOnClickItem(bubble);
                    }
                });
                GridLayoutManager layoutManager = new GridLayoutManager(context, 3);
                layoutManager.setOrientation(GridLayoutManager.VERTICAL);
                rvPopup.setLayoutManager(layoutManager);
                rvPopup.setAdapter(popupPullAdapter);
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else {
            // The dialog is not showing yet and arrBubble stays null, so a later show() does
            // nothing.
            dismiss();
        }
        btnExit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });

    }

    /**
     * Runs the action for a tapped item by its style code, then closes the dialog; an unknown
     * style only closes it. In the DEFAULT, MORE_GP, FB_PAGE, MESSAGE_FB and PRIVACY cases an
     * empty id skips the action.
     */
    private void setOnClickItem(BubbleObject bubble) {
        final int styleBubble = bubble.getStyleBubble();
        final String idBubble = bubble.getIdBubble();
        switch (styleBubble) {
            case CommonVL.STYLE_HIDE_POPUP:
                PopupWindowView.getInstance().dismissPopup();
                break;
            case CommonVL.STYLE_GP:
                // An empty id falls back to the RatePopup; otherwise the id goes to
                // Utils.openUrlWeb.
                if (TextUtils.isEmpty(bubble.getIdBubble())) {
                    RatePopup ratePopup = RatePopup.getInstance();
                    ratePopup.showPopup(context);
                } else {
                    Utils.openUrlWeb(context, idBubble);
                }
                break;
            case CommonVL.STYLE_AM:
                // Uses this app's own package name, so the item's id is not read.
                Utils.utilRateMng(context, context.getPackageName(), 1);
                break;
            case CommonVL.STYLE_DEFAULT:
                if (!TextUtils.isEmpty(idBubble)) {
                    Utils.openUrlWeb(context, idBubble);
                }
                break;
            case CommonVL.STYLE_MORE_GP:
                if (!TextUtils.isEmpty(idBubble)) {
                    Utils.moreApp(context, idBubble, 0);
                }
                break;
            case CommonVL.STYLE_MORE_AM:
                // Unlike MORE_GP, this passes the id without an emptiness check and uses flag 1
                // instead of 0.
                Utils.moreApp(context, idBubble, 1);
                break;
            case CommonVL.STYLE_FB_PAGE:
                if (!TextUtils.isEmpty(idBubble)) {
                    // Failures while building the URI or starting the activity, such as no app
                    // handling ACTION_VIEW, are caught and printed, and the dialog still closes.
                    try {
                        Intent intent = new Intent(Intent.ACTION_VIEW);
                        intent.setData(Uri.parse(Utils.getOpenFacebook(context, idBubble)));
                        context.startActivity(intent);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
                break;
            case CommonVL.STYLE_MESSAGE_FB:
                if (!TextUtils.isEmpty(idBubble)) {
                    Utils.openMessageFb(context, idBubble);
                }
                break;
            case CommonVL.STYLE_PRIVACY:
                if (!TextUtils.isEmpty(idBubble)) {
                    Utils.openUrlWeb(context, idBubble);
                }
                break;
            case CommonVL.STYLE_SHARE:
                Utils.shareApps(context, idBubble);
                break;
        }

        dismiss();
    }
}
