package com.google.firebase.crashlytics;

/**
 * Plain stand-in for Firebase Crashlytics, which needs the maker's Firebase project: the calls
 * work and nothing is collected or sent.
 */
public class FirebaseCrashlytics {

    private static final FirebaseCrashlytics INSTANCE = new FirebaseCrashlytics();

    public static FirebaseCrashlytics getInstance() {
        return INSTANCE;
    }

    public void setCrashlyticsCollectionEnabled(boolean enabled) {
    }
}
