package com.startapp.android.publish.ads.banner;

import android.content.Context;
import android.view.View;

/**
 * Part of the StartApp stand-in (see StartAppAd): a banner view that stays empty, since the
 * network sends no ads; a load reports that no ad came.
 */
public class Banner extends View {

    private final BannerListener listener;

    public Banner(Context context, BannerListener listener) {
        super(context);
        this.listener = listener;
    }

    public void loadAd() {
        post(() -> listener.onFailedToReceiveAd(this));
    }
}
