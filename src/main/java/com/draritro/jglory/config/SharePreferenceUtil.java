/*
 * Thin wrapper over the context's default shared preferences that saves and reads int and boolean
 * values by key. Each save commits synchronously, so a written value is readable as soon as the
 * call returns.
 */
package com.draritro.jglory.config;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

public class SharePreferenceUtil {

    SharedPreferences preferences = null;

    public SharePreferenceUtil(Context context) {
        preferences = PreferenceManager.getDefaultSharedPreferences(context);
    }

    public void saveInt(String key, int value) {
        preferences.edit().putInt(key, value).commit();
    }

    public int getInt(String key, int defValue) {
        return preferences.getInt(key, defValue);
    }

    public void saveBoolean(String key, Boolean value) {
        preferences.edit().putBoolean(key, value).commit();
    }

    public Boolean getBoolean(String key, Boolean defValue) {
        return preferences.getBoolean(key, defValue);
    }

}
