package com.startapp.android.publish.ads.banner;

import android.content.Context;
import android.view.View;

/** Part of the StartApp stand-in (see StartAppAd): a medium-rectangle ad view that stays empty. */
public class Mrec extends View {

    public Mrec(Context context) {
        super(context);
    }
}
