/*
 * Callback contract for banner ad load errors and missing ad ids.
 */
package com.apps.mobilehope.event;

public interface OnEventBannerListener {
    void onErrorLoadBannerListener(int error);

    void onNotIdAdsBannerListener(int nextAds);
}
