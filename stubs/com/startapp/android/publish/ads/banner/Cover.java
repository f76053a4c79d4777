package com.startapp.android.publish.ads.banner;

import android.content.Context;
import android.view.View;

/** Part of the StartApp stand-in (see StartAppAd): a cover ad view that stays empty. */
public class Cover extends View {

    public Cover(Context context) {
        super(context);
    }
}
