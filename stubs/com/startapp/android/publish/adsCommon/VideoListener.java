package com.startapp.android.publish.adsCommon;

/** Part of the StartApp stand-in (see StartAppAd). */
public interface VideoListener {
    void onVideoCompleted();
}
