/*
 * Wraps Firebase Cloud Messaging behind a lazily created single instance: one call logs the
 * device's registration token, the other subscribes to a topic and logs whether that worked. Both
 * calls return at once; their results arrive later on the task listeners and are only logged.
 */
package com.apps.mobilehope.manager;

import com.google.firebase.messaging.FirebaseMessaging;

/**
 * The device's Firebase messaging: its token, and the topic it listens to.
 */
public class FcmFirebaseUtils {

    private static final String TAG = FcmFirebaseUtils.class.getSimpleName();
    private static FcmFirebaseUtils fcmFirebaseUtils;

    public static synchronized FcmFirebaseUtils getInstance() {
        if (fcmFirebaseUtils == null) fcmFirebaseUtils = new FcmFirebaseUtils();
        return fcmFirebaseUtils;
    }

    public void getTokeDevice() {
        FirebaseMessaging.getInstance().getToken().addOnCompleteListener(task -> {
            if (task.isSuccessful()) LogAds.logI(TAG, "token: " + task.getResult());
            else LogAds.logE(TAG, "no token: " + task.getException());
        });
    }

    public void subscribeToTopic(String topic) {
        FirebaseMessaging.getInstance().subscribeToTopic(topic).addOnCompleteListener(task ->
                LogAds.logI(TAG, "topic " + topic + ": " + task.isSuccessful()));
    }
}
