package com.startapp.android.publish.adsCommon;

/** Part of the StartApp stand-in (see StartAppAd): the ad a listener hears about. */
public class Ad {
}
