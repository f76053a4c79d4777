package com.startapp.android.publish.adsCommon;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.startapp.android.publish.adsCommon.adListeners.AdDisplayListener;
import com.startapp.android.publish.adsCommon.adListeners.AdEventListener;

/**
 * Plain stand-in for the StartApp ad network, which no registry serves: a network that sends no
 * ads. A load reports that no ad came, and showing displays nothing.
 */
public class StartAppAd extends Ad {

    public enum AdMode {
        AUTOMATIC, REWARDED_VIDEO
    }

    private final Handler handler = new Handler(Looper.getMainLooper());

    public StartAppAd(Context context) {
    }

    public void loadAd(AdMode mode, AdEventListener listener) {
        handler.post(() -> listener.onFailedToReceiveAd(this));
    }

    public void setVideoListener(VideoListener listener) {
    }

    public void showAd(AdDisplayListener listener) {
        handler.post(() -> listener.adNotDisplayed(this));
    }

    public void close() {
    }
}
