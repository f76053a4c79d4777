/*
 * Lazily created singleton around one private SharedPreferences file named by CommonVL.ADS_MODE,
 * with typed get and set helpers for keys from CommonVL. set must be called once with a context
 * before any getter or setter, since they all use the preferences field.
 */
package com.apps.mobilehope.manager;

import android.content.Context;
import android.content.SharedPreferences;

public class SharedPreAds {

  private static SharedPreAds sharedPreAds;
  private SharedPreferences preferences;

  public static synchronized SharedPreAds getInstance() {
    if (sharedPreAds == null) {
      sharedPreAds = new SharedPreAds();
    }
    return sharedPreAds;
  }

  /**
   * Only the first call opens the file; later calls ignore their context and return the same
   * instance.
   */
  public SharedPreAds set(Context context) {
    if (preferences == null) {
      preferences = context.getSharedPreferences(CommonVL.ADS_MODE, Context.MODE_PRIVATE);
    }
    return sharedPreAds;

  }

  public void setRadomAds(int ramdonAds) {
    // apply makes the new value visible to later reads at once and writes it to disk in the
    // background.
    SharedPreferences.Editor editor = preferences.edit();
    editor.putInt(CommonVL.KEY_RAMDOM_ADS, ramdonAds);
    editor.apply();
  }

  public int getRadomAds() {
    return preferences.getInt(CommonVL.KEY_RAMDOM_ADS, CommonVL.MIN_RD);
  }

  public void setStringAds(String key, String value) {
    SharedPreferences.Editor editor = preferences.edit();
    editor.putString(key, value);
    editor.apply();
  }

  public String getStringAds(String key, String value) {
    return preferences.getString(key, value);
  }

  public String getStringAds(String key) {
    return preferences.getString(key, null);
  }

  public void setBooleanAds(String key, boolean value) {
    SharedPreferences.Editor editor = preferences.edit();
    editor.putBoolean(key, value);
    editor.apply();
  }

  public boolean getBooleanAds(String key, boolean value) {
    return preferences.getBoolean(key, value);
  }

  public void setIntAds(String key, int value) {
    SharedPreferences.Editor editor = preferences.edit();
    editor.putInt(key, value);
    editor.apply();
  }

  /**
   * Boxes the stored int into an Integer.
   */
  public Integer getIntAds(String key, int value) {
    return preferences.getInt(key, value);
  }
}
