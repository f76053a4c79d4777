/*
 * Static logI and logE entry points taking a tag and a message; as shown, both return immediately
 * without output.
 */
package com.prisanex.fullhd.anime.lockscreen.utils;

public class LogUtils {

    private static final String TAG = LogUtils.class.getSimpleName();

    private static final boolean iS_LOG = false;

    public static void logI(String tag, String message) {
    }

    public static void logE(String tag, String message) {
    }

}
