package com.startapp.android.publish.ads.banner;

import android.view.View;

/** Part of the StartApp stand-in (see Banner). */
public interface BannerListener {
    void onReceiveAd(View view);

    void onFailedToReceiveAd(View view);

    void onClick(View view);
}
