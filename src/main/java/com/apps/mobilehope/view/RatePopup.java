/*
 * Shows a full-screen rating prompt and routes the answer. The user picks a rating on a SmileBar.
 * Pressing OK with a rating of 3 or more calls Utils.utilRateMng for the app's package and closes
 * the popup, while a lower rating swaps the bar for a text field. A second OK with text sends it
 * by email to the stored, decoded contact address, or only shows a toast. The shared instance is
 * discarded on dismissal, so settings made on it last for one showing.
 */
package com.apps.mobilehope.view;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.Toast;

import com.apps.mobilehope.R;
import com.apps.mobilehope.manager.SharedPreAds;
import com.apps.mobilehope.manager.Utils;

public class RatePopup implements View.OnClickListener {

    private PopupWindow popupWindow;
    private SmileBar sbRate;
    private EditText etSendRate;
    private TextView tvTitle, tvContentRate, txtOk, txtNot;
    private Activity activity;
    /**
     * Created by the synchronized getInstance and reset to null in dismissPopup, so after each
     * dismissal the next getInstance returns a new object.
     */
    private static RatePopup ratePopup;
    private String titleRate, contentRate;


    public static synchronized RatePopup getInstance() {
        if (ratePopup == null) {
            ratePopup = new RatePopup();
        }
        return ratePopup;
    }

    /**
     * Stores the activity for later button handling, shows the window, and only then wires its
     * views in initView; failures are printed and swallowed.
     */
    public void showPopup(Activity activity) {
        this.activity = activity;
        try {
            LayoutInflater layoutInflater = (LayoutInflater) activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            View popupView = layoutInflater.inflate(R.layout.view_rate_apps, (ViewGroup) activity.findViewById(R.id.rl_view));
            popupWindow = new PopupWindow();
            popupWindow.setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
            popupWindow.setHeight(ViewGroup.LayoutParams.MATCH_PARENT);
            popupWindow.setContentView(popupView);
            View rootView = activity.findViewById(android.R.id.content);
            if (rootView == null) {
                rootView = activity.getWindow().getDecorView().
                        findViewById(android.R.id.content);
            }
            popupWindow.showAtLocation(rootView, Gravity.CENTER, 0, 0);
            initView(popupView);

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void initView(View popupView) {
        tvTitle = popupView.findViewById(R.id.tv_title);
        tvContentRate = popupView.findViewById(R.id.tv_content_rate);
        sbRate = popupView.findViewById(R.id.sb_rate);
        etSendRate = popupView.findViewById(R.id.et_send_rate);
        txtNot = popupView.findViewById(R.id.txt_not);
        txtOk = popupView.findViewById(R.id.txt_ok);
        txtOk.setOnClickListener(this);
        txtNot.setOnClickListener(this);

        // The callbacks do nothing; the rating is read only when OK is pressed.
        sbRate.setOnRatingSliderChangeListener(new SmileBar.OnRatingSliderChangeListener() {
            @Override
            public void onPendingRating(int newRating) {

            }

            @Override
            public void onFinalRating(int finalRating) {

            }

            @Override
            public void onCancelRating() {

            }
        });
    }

    /**
     * Values are held on the current instance and are lost when dismissPopup discards it.
     */
    public RatePopup setContent(String titleContent, String contentRate) {
        this.titleRate = titleContent;
        this.contentRate = contentRate;
        return ratePopup;
    }

    /**
     * Saves the contact under SDF_EMAIL; clickOkButton later passes it through Utils.decode, so it
     * is expected in that encoded form.
     */
    public RatePopup updateContacts(Context context, String contacts) {
        SharedPreAds.getInstance().set(context).setStringAds("SDF_EMAIL", contacts);
        return ratePopup;
    }

    /**
     * Acts only while the window is showing; then the activity and the static instance are dropped
     * along with the window.
     */
    public void dismissPopup() {
        try {
            if (popupWindow != null && popupWindow.isShowing()) {
                popupWindow.dismiss();
                popupWindow = null;
                activity = null;
                ratePopup = null;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onClick(View view) {
        int id = view.getId();
        if (id == R.id.txt_ok) {
            clickOkButton();
        } else if (id == R.id.txt_not) {
            dismissPopup();
        }
    }

    private void clickOkButton() {
        // The visibility of the text field marks the step: hidden means the rating step, visible
        // means feedback entry.
        if (etSendRate.getVisibility() == View.GONE) {
            // A rating of 4 goes to Utils.utilRateMng and closes; a rating of 2 moves on to the
            // feedback step.
            if (sbRate.getRating() >= 3) {
                if (activity != null) {
                    Utils.utilRateMng(activity, activity.getPackageName(), 0);
                    dismissPopup();
                }
            } else {
                etSendRate.setVisibility(View.VISIBLE);
                sbRate.setVisibility(View.GONE);
                // A PopupWindow must be focusable for the EditText to receive keyboard input, and
                // update() applies the change to the open window.
                popupWindow.setFocusable(true);
                popupWindow.update();
            }
        } else {
            if (activity != null) {
                String contacts = SharedPreAds.getInstance().set(activity).getStringAds("SDF_EMAIL");
                String content = etSendRate.getText().toString();
                // Empty feedback does nothing and leaves the popup open.
                if (!TextUtils.isEmpty(content)) {
                    // When no contact is stored, or it decodes to empty, the user still sees a
                    // confirmation toast and the popup closes without sending an email.
                    if (!TextUtils.isEmpty(contacts)) {
                        contacts = Utils.decode(contacts);
                        if (!TextUtils.isEmpty(contacts)) {
                            Utils.sendEmail(activity, content, contacts);
                        } else {
                            Utils.showToastAds(activity, "Send done!", Toast.LENGTH_SHORT);
                        }
                    } else {
                        Utils.showToastAds(activity, "Send done!", Toast.LENGTH_SHORT);
                    }
                    dismissPopup();
                }
            }
        }
    }
}
