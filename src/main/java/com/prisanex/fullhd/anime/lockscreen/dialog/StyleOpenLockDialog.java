/*
 * Lets the user choose between two unlock captions, stored as the STYLES_OPEN_LOCKSCREEN boolean:
 * true pairs with "Swipe up to open" and false with ">Slide to unlock". The switch is set from the
 * stored value before its listener is attached, so opening the dialog writes nothing. Each real
 * toggle saves the new value, updates the caption, resets KEY_TEXT_SLIDE and calls
 * RunAds.instance().showAdsI.
 */
package com.prisanex.fullhd.anime.lockscreen.dialog;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.Window;
import android.widget.CompoundButton;
import android.widget.TextView;

import com.apps.mobilehope.RunAds;
import com.kyleduo.switchbutton.SwitchButton;
import com.prisanex.fullhd.anime.lockscreen.R;
import com.prisanex.fullhd.anime.lockscreen.utils.ManagerUtils;
import com.prisanex.fullhd.anime.lockscreen.utils.PreferencesUtils;

public class StyleOpenLockDialog extends Dialog {

    private Context context;
    private TextView txtStyleOpenLock, txtContentStyleOpenLock;
    private PreferencesUtils preferencesUtils;
    private boolean isStyleOpenLock;
    private SwitchButton sbtnStyleOpenLock;

    public StyleOpenLockDialog(Context context) {
        super(context);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        if (getWindow() != null) {
            getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        }
        this.context = context;
        setContentView(R.layout.dialog_style_open_lock);
        initDialog();
        setCanceledOnTouchOutside(true);
        setCancelable(true);
    }

    private void initDialog() {
        txtStyleOpenLock = findViewById(R.id.txt_style_open_lock);
        txtContentStyleOpenLock = findViewById(R.id.txt_content_style_open_lock);
        sbtnStyleOpenLock = findViewById(R.id.sbtn_style_open_lock);
        txtStyleOpenLock.setTypeface(ManagerUtils.getTypeFonts(context, "SF-Pro-Text-Regular.otf"));
        txtContentStyleOpenLock.setTypeface(ManagerUtils.getTypeFonts(context, "SF-Pro-Text-Light.otf"));

        preferencesUtils = PreferencesUtils.getInstance(context);
        isStyleOpenLock = preferencesUtils.getBoolean("STYLES_OPEN_LOCKSCREEN", false);
        sbtnStyleOpenLock.setChecked(isStyleOpenLock);
        // The same two literal captions appear again in the listener below and as the defaults in
        // TextSlideDialog.
        txtContentStyleOpenLock.setText(isStyleOpenLock ? "Swipe up to open" : ">Slide to unlock");
        sbtnStyleOpenLock.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                // Re-reading the preference makes the stored value decide the branch. For example,
                // with false stored, checking the switch writes true and changes the caption,
                // while a callback whose state already matches storage is skipped.
                isStyleOpenLock = preferencesUtils.getBoolean("STYLES_OPEN_LOCKSCREEN", false);
                if (!isStyleOpenLock && isChecked) {
                    preferencesUtils.setBoolean("STYLES_OPEN_LOCKSCREEN", true);
                    txtContentStyleOpenLock.setText("Swipe up to open");
                    // Setting KEY_TEXT_SLIDE to null drops any custom text saved by
                    // TextSlideDialog, so that dialog falls back to the default caption of the
                    // newly chosen style.
                    preferencesUtils.setString("KEY_TEXT_SLIDE", null);
                    RunAds.instance().showAdsI(getContext());
                } else if (isStyleOpenLock && !isChecked) {
                    preferencesUtils.setBoolean("STYLES_OPEN_LOCKSCREEN", false);
                    txtContentStyleOpenLock.setText(">Slide to unlock");
                    preferencesUtils.setString("KEY_TEXT_SLIDE", null);
                    RunAds.instance().showAdsI(getContext());
                }
            }
        });
    }
}
