/*
 * Four constants naming ad providers, matching the provider classes in utilsAds.
 */
package com.apps.mobilehope.suggest;

public enum VideoAdsEnum {
    ADMOB,
    FACEBOOKADS,
    PUBLISHERADS,
    STARTAPP
}
