/*
 * Saves and reads the ad and update settings in the app's SharedPreferences.
 */
package com.raldevel.snackyvideos.app2021.AdUtils;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * Every method opens the preferences file named after the app's package in private mode, the same
 * file SharedUtils.init opens, so keys written here can be read there and the reverse.
 */
public class AppUtility {
    private static SharedPreferences preferences(Context context) {
        return context.getSharedPreferences(context.getPackageName(), Context.MODE_PRIVATE);
    }

    public static void saveString(Context context, String key, String value) {
        // apply() updates the in-memory values at once and writes to disk in the background, so a
        // read straight after sees the new value.
        preferences(context).edit().putString(key, value).apply();
    }

    public static String getString(Context context, String key, String defaultValue) {
        return preferences(context).getString(key, defaultValue);
    }

    public static void saveBoolean(Context context, String key, boolean value) {
        preferences(context).edit().putBoolean(key, value).apply();
    }

    public static boolean getBoolean(Context context, String key, boolean defaultValue) {
        return preferences(context).getBoolean(key, defaultValue);
    }

    public static void saveInt(Context context, String key, int value) {
        preferences(context).edit().putInt(key, value).apply();
    }
}
