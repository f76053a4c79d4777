/*
 * Holds shared constants for the ads and notification code: integer event and style codes, intent
 * action and extra names, preference key names, URL prefixes, format patterns and a list of
 * package names. The nested classes KeyIntent, IdAds and KeySharePre only group string keys. Their
 * fields are compile-time constants, so they are read as CommonVL.KeyIntent.NAME without any
 * instance, even though the nested classes are not static. Several of these names are the keys
 * that SharedPreAds and NotificationMng pass to preferences and intents, so changing a value here
 * changes where stored data and intent extras are looked up.
 */
package com.apps.mobilehope.manager;

import android.os.Environment;

import java.io.File;

public class CommonVL {

  /**
   * Integer codes with gaps between them (1, 2, 3, 7, 8, 11, 15, 20); each value is distinct, so a
   * new code must not reuse one of these.
   */
  public static final int KEY_SCREEN_ON = 1;
  public static final int KEY_SCREEN_OFF = 2;
  public static final int KEY_NETWORK = 3;
  public static final int KEY_NOTI_APP = 7;
  public static final int KEY_CLICK_NOTIFICATION = 8;
  public static final int KEY_FCM = 11;
  public static final int KEY_REMOVE_ADS = 15;
  public static final int KEY_LOAD_ADS = 20;


  /**
   * Intent actions and extra keys; NotificationMng sends ACTION_PACKAGE_NAME to
   * MobileControlService with the ad under KEY_PACKAGE_NAME and the 0 or 1 source flag under
   * KEY_CHECK_SHOW_NOTI_APPS.
   */
  public class KeyIntent {
    public static final String ACTION_REMOVE_ALARM = "ACTION_REMOVE_ALARM";
    public static final String ACTION_SETUP_ALARM = "ACTION_SETUP_ALARM";
    public static final String KEY_SETUP_ALARM = "KEY_SETUP_ALARM";

    public static final String ACTION_PACKAGE_NAME = "ACTION_PACKAGE_NAME";
    public static final String KEY_PACKAGE_NAME = "KEY_PACKAGE_NAME";
    public static final String KEY_CHECK_SHOW_NOTI_APPS  ="KEY_CHECK_SHOW_NOTI_APPS";

    public static final String ACTION_FOR_IS_TIME = "ACTION_FOR_IS_TIME";
    public static final String ACTION_GO_NOTIFICATION = "ACTION_GO_NOTIFICATION";
  }

  public static final String INT_QA = "INT_QA";

  public static final String FILE_LOGER = "LOGER_DATA.txt";

  public static final String URL_AMAZON_APP = "http://www.amazon.com/gp/mas/dl/android?p=";

  public static final String HTTP = "http:";

  /**
   * Style codes run from 0 to 10 without gaps.
   */
  public static final int STYLE_DEFAULT = 0;
  public static final int STYLE_GP = 1;
  public static final int STYLE_MORE_GP = 2;

  public static final int STYLE_AM = 3;
  public static final int STYLE_MORE_AM = 4;
  public static final int STYLE_FB_PAGE = 5;

  public static final int STYLE_MESSAGE_FB = 6;
  public static final int STYLE_PRIVACY = 7;
  public static final int STYLE_HIDE_POPUP = 8;
  public static final int STYLE_SHARE= 9;
  public static final int STYLE_UPDATE_APP = 10;

  public static final int REQUEST_CODE_ALARM = 108;
  public static final String ADS_ADMOB_TEST_V = "ca-app-pub-3940256099942544/5224354917";
  public static final String ADS_ADMOB_TEST_I =  "ca-app-pub-3940256099942544/1033173712";
  public static final String ADS_ADMOB_TEST_ID = "ca-app-pub-3940256099942544~3347511713";
  public static final String ADS_ADMOB_TEST_B =  "ca-app-pub-3940256099942544/6300978111";
  public static final String ADS_ADMOB_TEST_N =  "ca-app-pub-3940256099942544/2247696110";

  /**
   * MIN_RD is the value SharedPreAds.getRadomAds returns until setRadomAds has stored a number
   * under KEY_RAMDOM_ADS.
   */
  public static final int RAMDOM_ADS = 5;
  public static final String KEY_RAMDOM_ADS = "KEY_RAMDOM_ADS";
  public static final int RAMDOM_ADS_MAX = 10;
  public static final int MIN_RD = 0;

  public static final String COMMA = ",";
  public static final String SPACE = " ";
  /**
   * Date-format patterns: 'HH' is the hour of day from 0 to 23 and 'mm' is the minute.
   */
  public static final String TIME_HOUR = "HH";
  public static final String TIME_MINUTE = "mm";
  public static final String MARKET_RATE_SIMPLE = "https://play.google.com/store/apps/details?id=";
  public static final String MARKET_RATE = "market://details?id=";
  public static final String URL_GOOGLE_PLAY   = "https://play.google.com/store/apps/details?id=";
  public static final String MAKER_DEVELOPER = "https://play.google.com/store/apps/developer?id=";
  /**
   * Prefix that addresses the app's assets folder as a file URL.
   */
  public static final String URL_ASSEST = "file:///android_asset/";
  /**
   * Read once, when CommonVL is first loaded, so it holds the external storage root as it was at
   * that moment.
   */
  public static final File FILE_STORGE = Environment.getExternalStorageDirectory();

  /**
   * Used as the default in preference reads, so a missing key returns null, which
   * TextUtils.isEmpty treats the same as an empty string.
   */
  public static final String NULL = null;
  public static final String NULL_SPACE = "";
  public static final String N = "\n";

  public static final String CLEAN_ADS = "CLEAN_ADS";
  public static final String LOAD_BILLING = "LOAD_BILLING";

  /**
   * Name of the SharedPreferences file that SharedPreAds opens.
   */
  public static final String ADS_MODE = "ADS_MODE";
  public static final String FCM_DATA = "FCM_DATA";
  public static final String ID_ADS_TXT = "ID_ADS_TXT";

  /**
   * Fifteen package names; the array is public, static and not final, so any code can change its
   * elements or replace it.
   */
  public static String[] arrPacketName = {
      "com.instagram.android",
      "com.facebook.orca",
      "com.google.android.youtube",
      "com.google.android.gm",
      "com.android.chrome",
      "com.google.android.apps.maps",
      "com.google.android.keep",

      "com.facebook.katana",
      "com.android.vending",
      "com.skype.raider",
      "com.samsung.android.incallui",

      "com.google.android.apps.youtube.kids",

      "com.facebook.mlite",
      "com.facebook.lite",
      "com.facebook.Mentions"
  };

  public class IdAds {
    public static final String ID_IAP = "ID_IAP";
    public static final String ID_ADS = "ID_ADS";
    public static final String AD_BANNER = "AD_BANNER";
    public static final String AD_INTERSTITIAL = "AD_INTERSTITIAL";
    public static final String AD_VIDEO = "AD_VIDEO";
    public static final String NOT_REWARDED_VIDEO_AD = "NOT_REWARDED_VIDEO_AD";


    public static final String FACEBOOK_BANNER = "FACEBOOK_BANNER";
    public static final String FACEBOOK_INTERSTITIAL = "FACEBOOK_INTERSTITIAL";
    public static final String FACEBOOK_VIDEO = "FACEBOOK_VIDEO";

    public static final String START_APP_ID = "START_APP_ID";

    public static final String ADMOB_ID = "ADMOB_ID";
    public static final String ADMOB_BANNER = "ADMOB_BANNER";
    public static final String ADMOB_INTERSTITIAL = "ADMOB_INTERSTITIAL";
    public static final String ADMOB_NATIVE_AD = "ADMOB_NATIVE_AD";
    public static final String ADMOB_VIDEO = "ADMOB_VIDEO";
    public static final String NOTIFICATION_ADS = "NOTIFICATION_ADS";

    public static final String ADS_LINK = "ADS_LINK";
    public static final String POPUP_DATA = "POPUP_DATA";
  }

  /**
   * Preference keys; SDF_NOTI_ADS_APP and SDF_NOTI_ADS_APP_ACTIVITY hold text that
   * Utils.ConvertJsonToObjectAds parses into ad lists, and SDF_CLICK_APPS holds a comma-separated
   * list of package names, as NotificationMng reads them.
   */
  public class KeySharePre {
    public static final String SDF_IS_HIDE_ADS = "SDF_IS_HIDE_ADS";
    public static final String SDF_CLICK_APPS = "SDF_CLICK_APPS";
    public static final String SDF_BUBBLE = "SDF_BUBBLE";
    public static final String SDF_EMAIL = "SDF_EMAIL";
    public static final String SDF_REWARD = "SDF_REWARD";
    public static final String SDF_REWARD_REMOVE = "SDF_REWARD_REMOVE";
    public static final String SDF_NOTIFICATION = "SDF_NOTIFICATION";
    public static final String SDF_VERSION_CODE = "SDF_VERSION_CODE";

    public static final String X_POPUP_VIEW = "X_POPUP_VIEW";
    public static final String Y_POPUP_VIEW = "Y_POPUP_VIEW";

    public static final String SDF_ID_MONEY = "SDF_ID_MONEY";
    public static final String SDF_INSTALL = "SDF_INSTALL";
    public static final String SDF_IS_VIDEO_ADS = "SDF_IS_VIDEO_ADS";

    public static final String SDF_NOTI_ADS_APP = "SDF_NOTI_ADS_APP";
    public static final String SDF_NOTI_ADS_APP_ACTIVITY = "SDF_NOTI_ADS_APP_ACTIVITY";

    public static final String SDF_IS_TEST_ADS = "SDF_IS_TEST_ADS";
    public static final String SDF_IS_HOUR_ALARM = "SDF_IS_HOUR_ALARM";
    public static final String SDF_ADS_ASSETS = "SDF_ADS_ASSETS";

    public static final String SDF_IS_NOTI_NUMBER = "SDF_IS_NOTI_NUMBER";
  }

}
