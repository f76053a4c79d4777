package com.startapp.android.publish.adsCommon;

import android.content.Context;

/** Part of the StartApp stand-in (see StartAppAd): there is no network to set up. */
public class StartAppSDK {

    public static void init(Context context, String appId, boolean returnAds) {
    }
}
