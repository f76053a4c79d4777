/*
 * Shows a footer menu of lock-screen items and routes every click: rating popup, message, sharing,
 * a Facebook page, a privacy page opened through an ACTION_VIEW intent, the upgrade item and the
 * clock styles activity. getInstance caches one instance statically, and onDetach clears it so
 * that the next call builds a new fragment. onAttach stores the host activity before the view is
 * inflated. initFragment then builds the ManagerUtils helper from that activity, and the message,
 * share and Facebook clicks depend on that helper.
 */
package com.prisanex.fullhd.anime.lockscreen.fragment;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import com.apps.mobilehope.view.RatePopup;
import com.prisanex.fullhd.anime.lockscreen.R;
import com.prisanex.fullhd.anime.lockscreen.activity.AnalogClockActivity;
import com.prisanex.fullhd.anime.lockscreen.utils.ManagerUtils;
import com.prisanex.fullhd.anime.lockscreen.utils.PreferencesUtils;
import com.prisanex.fullhd.anime.lockscreen.view.ItemLockView;

public class FooterFragment extends Fragment implements View.OnClickListener {

    /**
     * The instance handed out by getInstance; it stays set until onDetach clears it.
     */
    private static FooterFragment footerFragment;
    public static final String TAG = FooterFragment.class.getSimpleName();
    private Activity activity;
    private ManagerUtils managerUtils;

    public static FooterFragment getInstance() {
        if (footerFragment == null) {
            footerFragment = new FooterFragment();
        }

        return footerFragment;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_footer, container, false);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        initFragment(view);
    }

    private void initFragment(View view) {
        ItemLockView btn_Rate = view.findViewById(R.id.ilv_rate);
        ItemLockView btn_Feedback = view.findViewById(R.id.ilv_chat);
        ItemLockView btn_Share = view.findViewById(R.id.ilv_share);
        ItemLockView btn_Privacy = view.findViewById(R.id.ilv_privacy);
        ItemLockView btn_Facebook = view.findViewById(R.id.ilv_facebook);
        ItemLockView btn_Pro = view.findViewById(R.id.ilv_update_pro);
        ItemLockView btn_Styles = view.findViewById(R.id.ilv_styles_lock);

        btn_Rate.setOnClickListener(this);
        btn_Feedback.setOnClickListener(this);
        btn_Share.setOnClickListener(this);
        btn_Facebook.setOnClickListener(this);
        btn_Privacy.setOnClickListener(this);
        btn_Pro.setOnClickListener(this);
        btn_Styles.setOnClickListener(this);

        // This is built here and not in onAttach; the chat, share and Facebook clicks use it, and
        // those listeners are attached in this same method, so no click can arrive before it
        // exists.
        managerUtils = ManagerUtils.getInstance().set(activity);

        if (PreferencesUtils.getInstance(activity).getBoolean("UPDATE_VIP", false)) {
            btn_Pro.setVisibility(View.GONE);
        } else {
            PreferencesUtils.getInstance(activity).setBoolean("UPDATE_VIP", true);
        }
    }

    @Override
    public void onDetach() {
        // Clearing the cache lets getInstance create a new fragment instead of returning this
        // detached one.
        footerFragment = null;
        super.onDetach();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {

            case R.id.ilv_rate:
                // RatePopup needs the host activity, which stays null unless onAttach received an
                // Activity context.
                if (activity != null) {
                    RatePopup.getInstance().showPopup(activity);
                }
                break;

            case R.id.ilv_chat:
                    managerUtils.openMessage();
                break;

            case R.id.ilv_share:
                    managerUtils.shareApp();
                break;

            case R.id.ilv_facebook:
                    managerUtils.pageFacebook();
                break;

            case R.id.ilv_privacy:
                // startActivity throws when no app can handle the view intent; the catch only
                // prints the stack trace, so the click simply does nothing.
                try {
                    this.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("https://privacy-policy.example/")));
                } catch (Exception e) {
                    e.printStackTrace();
                }
                break;

            case R.id.ilv_update_pro:
                if (activity != null) {
                    onPayOne();
                }
                break;

            case R.id.ilv_styles_lock:
                Intent intent = new Intent(activity, AnalogClockActivity.class);
                startActivity(intent);
                break;

        }

    }

    private void onPayOne() {

    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // Only an Activity context is stored; otherwise activity stays null, and the null checks
        // in onClick skip the rating and upgrade items.
        if (context instanceof Activity) {
            activity = (Activity) context;
        }
    }
}
