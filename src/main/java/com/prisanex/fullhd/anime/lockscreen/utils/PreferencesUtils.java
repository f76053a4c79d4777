/*
 * Wraps one private SharedPreferences file, named by Constance.LOCKSCREEN_PREFERENCE, behind a
 * singleton with typed getters and setters. getInstance must run before any accessor because it
 * opens the file, and every setter writes through apply.
 */
package com.prisanex.fullhd.anime.lockscreen.utils;

import android.content.Context;
import android.content.SharedPreferences;

public class PreferencesUtils {

    private static PreferencesUtils preferencesUtils;

    private SharedPreferences preferences;

    /**
     * Passes the context on every call, but set opens the file only the first time, so later
     * contexts are ignored.
     */
    public static synchronized PreferencesUtils getInstance(Context context) {
        if (preferencesUtils == null) {
            preferencesUtils = new PreferencesUtils();
        }
        preferencesUtils.set(context);
        return preferencesUtils;
    }

    public void set(Context context) {
        if (preferences == null) {
            preferences = context.getSharedPreferences(Constance.LOCKSCREEN_PREFERENCE,
                    Context.MODE_PRIVATE);
        }
    }

    /**
     * apply updates the in-memory values at once and writes to disk in the background, so a
     * following get sees the new value before the write finishes.
     */
    public void setString(String key, String value) {
        SharedPreferences.Editor editor = preferences.edit();
        editor.putString(key, value);
        editor.apply();
    }

    public String getString(String key, String defValue) {
        return preferences.getString(key, defValue);
    }

    public String getString(String key) {
        return preferences.getString(key, null);
    }

    public void setBoolean(String key, boolean value) {
        SharedPreferences.Editor editor = preferences.edit();
        editor.putBoolean(key, value);
        editor.apply();
    }

    public boolean getBoolean(String key, boolean defValue) {
        return preferences.getBoolean(key, defValue);
    }

    public void setInteger(String key, Integer value) {
        SharedPreferences.Editor editor = preferences.edit();
        editor.putInt(key, value);
        editor.apply();
    }

    public Integer getInteger(String key, Integer defValue) {
        return preferences.getInt(key, defValue);
    }

}
