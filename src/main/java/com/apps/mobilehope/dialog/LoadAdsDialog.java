package com.apps.mobilehope.dialog;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.Window;

import com.apps.mobilehope.R;

/**
 * Shown while an ad or the store is loading; it cannot be cancelled by a tap outside.
 */
public class LoadAdsDialog extends android.app.Dialog {

    public LoadAdsDialog(Context context) {
        super(context);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        if (getWindow() != null) {
            getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        }
        setContentView(R.layout.dialog_load_ads);
        setCanceledOnTouchOutside(false);
    }
}
