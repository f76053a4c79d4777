/*
 * Declares six no-argument void callbacks; implementers decide what happens when each is invoked.
 */
package com.apps.mobilehope.event;

public interface OnStatusAdsListener {

    void onFaceBookVFailed();
    void onFaceBookIFailed();
    void onPublisherVFailed();
    void onPublisherIFailed();
    void onAdmobVFailed();
    void onAdmobIFailed();

}
