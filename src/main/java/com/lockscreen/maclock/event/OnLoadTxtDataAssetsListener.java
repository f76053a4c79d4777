package com.lockscreen.maclock.event;

/**
 * Receives the text of an asset file read by MethorAdsApps, or null when it could not be read.
 */
public interface OnLoadTxtDataAssetsListener {
    void onDataListener(String data);
}
