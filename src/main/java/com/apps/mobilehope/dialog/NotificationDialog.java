/*
 * Shows the startup notice with two buttons: txt_not only closes it, while OK closes it and then
 * runs the action picked by the style saved in setDialog. Call setDialog before showing the
 * dialog. Until then the text views keep the layout's defaults and style stays 0.
 */
package com.apps.mobilehope.dialog;

import android.app.Activity;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.Window;
import android.widget.TextView;

import com.apps.mobilehope.R;
import com.apps.mobilehope.manager.CommonVL;
import com.apps.mobilehope.manager.Utils;

/**
 * The startup notice. Its OK button acts by the notice's style: the app's page on Google Play
 * (STYLE_GP, STYLE_UPDATE_APP) or on Amazon (STYLE_AM), or sharing the app (STYLE_SHARE); any
 * other style only closes it.
 */
public class NotificationDialog extends android.app.Dialog {

    /**
     * Used to start the store and share screens and to read this app's package name.
     */
    private final Activity activity;
    private int style;

    public NotificationDialog(Activity activity) {
        super(activity);
        this.activity = activity;
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        if (getWindow() != null) {
            getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        }
        setContentView(R.layout.dialog_content);
        findViewById(R.id.txt_not).setOnClickListener(v -> dismiss());
        findViewById(R.id.txt_ok).setOnClickListener(v -> {
            dismiss();
            onOk();
        });
    }

    public void setDialog(String title, String content, int style) {
        this.style = style;
        ((TextView) findViewById(R.id.tv_title)).setText(title);
        ((TextView) findViewById(R.id.tv_content)).setText(content);
    }

    private void onOk() {
        switch (style) {
            case CommonVL.STYLE_GP:
            case CommonVL.STYLE_UPDATE_APP:
                // The last argument 0 asks utilRateMng for Google Play: the Play Store app first,
                // its web page if that cannot start.
                Utils.utilRateMng(activity, activity.getPackageName(), 0);
                break;
            case CommonVL.STYLE_AM:
                // The last argument 1 opens the Amazon page instead.
                Utils.utilRateMng(activity, activity.getPackageName(), 1);
                break;
            case CommonVL.STYLE_SHARE:
                // A null text makes shareApps share this app's Google Play link.
                Utils.shareApps(activity, null);
                break;
        }
    }
}
