/*
 * Static access to the app's SharedPreferences, readied once by LyricalApp. A value never stored
 * reads as "".
 */
package com.raldevel.snackyvideos.app2021.utils;

import android.content.Context;
import android.content.SharedPreferences;

public class SharedUtils {
    private static SharedPreferences preferences;

    public static void init(Context context) {
        preferences = context.getSharedPreferences(context.getPackageName(), Context.MODE_PRIVATE);
    }

    public static String get(String key) {
        return preferences.getString(key, "");
    }

    public static void set(String key, String value) {
        preferences.edit().putString(key, value).apply();
    }

    public static String getPref(String key) {
        return get(key);
    }

    public static void setPref(String key, String value) {
        set(key, value);
    }
}
