/*
 * Holds the app's shared string and integer constants: font file names, preference and intent
 * keys, broadcast actions, URI prefixes and a storage path. Other code reads them statically, for
 * example the preference file name opened by PreferencesUtils and the asset URI prefix that
 * ManagerUtils.setWallpaper strips before opening an asset; the nested Prefe class groups the keys
 * of individual stored settings.
 */
package com.prisanex.fullhd.anime.lockscreen.utils;

import android.os.Environment;

import java.io.File;

public class Constance {


    public static final String IN_APP_II = "com.prisanex.fullhd.anime.lockscreen.iap01";
    public static final String IN_APP_III = "com.prisanex.fullhd.anime.lockscreen.iap02";

    public static final String ACCOUNT_GOOGLE_PLAY = "";

    /**
     * File names only; ManagerUtils.getTypeFonts prepends "fonts" and the path separator, so
     * FONTS_DEFAULT is loaded from the asset fonts/SF-Pro-Text-Light.otf.
     */
    public static final String FONTS_DEFAULT = "SF-Pro-Text-Light.otf";

    public static final String FONTS_BOLD = "SF-Pro-Text-Regular.otf";

    public static final String FONTS_TIME = "UVNGioMayNhe_R.TTF";

    public static final String SLIDE_LOCK = ">Slide to unlock";

    public static final String SWIPE_LOCK = "Swipe up to open";

    public static final String POLICY = "https://privacy-policy.example/";

    public static final String URI_ASSEST = "file://" + File.separator + "android_asset"
            + File.separator;

    public static final String PNG = ".png";

    public static final String ADS_APP = "AnimeAds";

    /**
     * The system property URL_BGR points it elsewhere, such as the replacement server of stubs/.
     */
    public static final String URL_BGR = System.getProperty("URL_BGR", "http://www.mobileswall.com/tag/abstract/");

    /**
     * Evaluated once, when the class is first loaded, as the external storage root plus a
     * separator and the folder name; later changes in storage state do not update it.
     */
    public static final String STORAGE = Environment.getExternalStorageDirectory()
            + File.separator + "Note10LockscreenS10Style";

    /**
     * Name of the private SharedPreferences file that PreferencesUtils opens.
     */
    public static final String LOCKSCREEN_PREFERENCE = "AnimeWallpaper4kFullHDLockScreen";

    public static final String  KEY_OPEN_APPS_LOCK = "KEY_OPEN_APPS_LOCK";

    public static final String KEY_LOCK_PATTERN = "KEY_LOCK_PATTERN";

    public static final String KEY_LOCK_PIN = "KEY_LOCK_PIN";

    public static final String KEY_LOCK_DEFAULT = "KEY_LOCK_DEFAULT";

    public static final String KEY_HEADER_FRAGMENT = "KEY_HEADER_FRAGMENT";

    public static final String OPEN_STYLE_CHANGE_LOCK = "OPEN_STYLE_CHANGE_LOCK";

    public static final String KEY_SETTING_LOCK = "KEY_SETTING_LOCK";

    public static final String KEY_MOBILE_APPS = "KEY_MOBILE_APPS";

    /**
     * Platform broadcast action strings, written out literally.
     */
    public static final String ACTION_PHONE_STATE = "android.intent.action.PHONE_STATE";

    public static final String ACTION_VOLUME_CHANGED = "android.media.VOLUME_CHANGED_ACTION";

    public static final String ACTION_CHANGE_LOCK = "ACTION_CHANGE_LOCK";

    /**
     * Sent by ManagerUtils.removeActivityTransparent; only receivers registered for this exact
     * string get it.
     */
    public static final String ACTION_CLEAN_ACTIVITY = "ACTION_CLEAN_ACTIVITY";

    /**
     * Distinct codes 1 through 6, each unique within this group.
     */
    public static final int KEY_SCREEN_ON = 1;

    public static final int KEY_SCREEN_OFF = 2;

    public static final int KEY_CHANGE_PATTERN = 3;

    public static final int KEY_CHANGE_PIN = 4;

    public static final int KEY_STOP_LOCK = 5;

    public static final int KEY_APPS= 6;

    /**
     * Numerically equal to TelephonyManager.CALL_STATE_IDLE (0) and CALL_STATE_RINGING (1).
     */
    public static final int STATE_IDLE = 0;

    public static final int STATE_RINGING = 1;

    /**
     * rateApp appends the package name to this prefix to build the store URI.
     */
    public static final String MARK_ID = "market://details?id=";

    public static final String FACEBOOK = "YOUR_FACEBOOK_PAGE_ID";

    /**
     * Inner class used only as a namespace for setting keys; every member is a compile-time
     * constant, so it is read as Constance.Prefe.NAME with no Constance instance. Each value
     * equals its field name, and where a value is used as a stored key, changing it stops finding
     * data saved under the old one.
     */
    public class Prefe {

        public static final String KEY_LEFT_BUTTON = "KEY_LEFT_BUTTON";

        public static final String KEY_RIGHT_BUTTON = "KEY_RIGHT_BUTTON";

        public static final String IS_ACTIVE_LOCK = "IS_ACTIVE_LOCK";

        public static final String IS_ACTIVE_SOUND = "IS_ACTIVE_SOUND";

        public static final String KEY_TEXT_SLIDE = "KEY_TEXT_SLIDE";

        public static final String IS_ACTIVE_PASS = "IS_ACTIVE_PASS";

        public static final String IS_ACTIVE_PATTERN = "IS_ACTIVE_PATTERN";

        public static final String IS_ACTIVE_VIBRATION = "IS_ACTIVE_VIBRATION";

        public static final String HOUR_FORMAT = "HOUR_FORMAT";

        public static final String KEY_PATTERN_CODE = "KEY_PATTERN_CODE";

        public static final String KEY_PIN_CODE = "KEY_PIN_CODE";

        public static final String KEY_STYLE_BUTTON_PIN = "KEY_STYLE_BUTTON_PIN";

        public static final String IS_TIME_FORMAT = "IS_TIME_FORMAT";

        public static final String STYLES_OCLOCK = "STYLES_OCLOCK";

        public static final String COLOR_PALETTE = "COLOR_PALETTE";

        public static final String IS_TAKE_COLOR = "IS_TAKE_COLOR";

        public static final String STYLES_THEME = "STYLES_THEME";

        public static final String SPF_COLOR_HOUR = "SPF_COLOR_HOUR";

        public static final String SPF_COLOR_MINUTE = "SPF_COLOR_MINUTE";

        public static final String SPF_COLOR_SECOND = "SPF_COLOR_SECOND";

        public static final String SPF_COLOR_BORDER = "SPF_COLOR_BORDER";

        public static final String SPF_COLOR_SCALE = "SPF_COLOR_SCALE";

        public static final String SPF_COLOR_NUMBER = "SPF_COLOR_NUMBER";

        public static final String SPF_COLOR_BGR= "SPF_COLOR_BGR";

        public static final String STYLES_OPEN_LOCKSCREEN = "STYLES_OPEN_LOCKSCREEN";

        public static final String IS_DOTS_PIN = "IS_DOTS_PIN";

        public static final String SP_NODE_ON = "SP_NODE_ON";

        public static final String SP_NODE_OFF = "SP_NODE_OFF";

        public static final String SP_PATTER_LINE = "SP_PATTER_LINE";

        public static final String BGR_LOCKSCREEN = "BGR_LOCKSCREEN";

        public static final String UPDATE_VIP = "UPDATE_VIP";

    }

}
