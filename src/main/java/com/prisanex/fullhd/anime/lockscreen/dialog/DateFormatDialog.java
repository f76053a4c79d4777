/*
 * Lets the user switch between a 12-hour and a 24-hour format and stores the choice as the
 * IS_TIME_FORMAT boolean, where true selects the date_format_24_h caption. On creation the switch
 * and caption are set from the stored value. After that, the switch listener writes each real
 * change straight to PreferencesUtils, updates the caption and calls RunAds.instance().showAdsI.
 * There is no confirm button, so every toggle is saved at once.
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

public class DateFormatDialog extends Dialog {

    private Context context;
    private TextView txtContentDateFormat, txtDateFormat;
    private PreferencesUtils preferencesUtils;
    private boolean isDateFormat;
    private SwitchButton sbtnDateFormat;

    public DateFormatDialog(Context context) {
        super(context);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        if (getWindow() != null) {
            getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        }
        this.context = context;
        setContentView(R.layout.dialog_date_format);
        initDialog();
        setCanceledOnTouchOutside(true);
        setCancelable(true);
    }

    private void initDialog() {
        sbtnDateFormat = findViewById(R.id.sbtn_date_format);
        txtDateFormat = findViewById(R.id.txt_date_format);
        txtContentDateFormat = findViewById(R.id.txt_content_date_format);

        txtDateFormat.setTypeface(ManagerUtils.getTypeFonts(context, "SF-Pro-Text-Regular.otf"));
        txtContentDateFormat.setTypeface(ManagerUtils.getTypeFonts(context, "SF-Pro-Text-Light.otf"));

        preferencesUtils = PreferencesUtils.getInstance(context);
        isDateFormat = preferencesUtils.getBoolean("IS_TIME_FORMAT", false);
        // The initial state is applied before the listener is attached below, so opening the
        // dialog neither writes the preference nor calls showAdsI.
        sbtnDateFormat.setChecked(isDateFormat);
        txtContentDateFormat.setText(isDateFormat ? context.getString(R.string.date_format_24_h) : context.getString(R.string.date_format_12_h));
        sbtnDateFormat.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                // The stored value decides the branch, not the field, so only a real change is
                // written. With false stored, checking the switch writes true, shows the 24-hour
                // caption and calls showAdsI. A callback that matches the stored value does
                // nothing.
                isDateFormat = preferencesUtils.getBoolean("IS_TIME_FORMAT", false);
                if (!isDateFormat && isChecked) {
                    preferencesUtils.setBoolean("IS_TIME_FORMAT", true);
                    txtContentDateFormat.setText(context.getString(R.string.date_format_24_h));
                    RunAds.instance().showAdsI(getContext());
                } else if (isDateFormat && !isChecked) {
                    preferencesUtils.setBoolean("IS_TIME_FORMAT", false);
                    txtContentDateFormat.setText(context.getString(R.string.date_format_12_h));
                    RunAds.instance().showAdsI(getContext());
                }
            }
        });
    }
}
