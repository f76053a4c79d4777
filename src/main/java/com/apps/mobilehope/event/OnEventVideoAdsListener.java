/*
 * Callback contract for rewarded video ads: per-network errors, network failure, load success and
 * completion.
 */
package com.apps.mobilehope.event;

public interface OnEventVideoAdsListener {

    void onErrorRewardedAdMob();
    void onErrorRewardedStartAppAds();
    void onErrorRewardedPublisher();
    void onErrorRewardedFacebook();
    void onErrorNetworkRewarded();
    void onVideoAdLoaded();
    void onVideoCompleted();
}
