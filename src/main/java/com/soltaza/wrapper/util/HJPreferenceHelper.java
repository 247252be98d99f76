/*
 * Pairs of static getters and setters, one pair per value type. Every setter saves with apply,
 * which updates the in-memory values at once and writes them to disk in the background.
 */
package com.soltaza.wrapper.util;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * The SDK's stored values, in one SharedPreferences file of the app.
 */
public class HJPreferenceHelper {
    /**
     * Renaming this file loses every stored value, such as the hj_udid device id.
     */
    private static final String NAME = "hj_sdk";

    private static SharedPreferences prefs(Context context) {
        return context.getSharedPreferences(NAME, Context.MODE_PRIVATE);
    }

    public static String getStringValue(Context context, String key) {
        // Null when the key was never set.
        return prefs(context).getString(key, null);
    }

    public static void setStringValue(Context context, String key, String value) {
        prefs(context).edit().putString(key, value).apply();
    }

    public static boolean getValue(Context context, String key) {
        // False when unset.
        return prefs(context).getBoolean(key, false);
    }

    public static void setValue(Context context, String key, boolean value) {
        prefs(context).edit().putBoolean(key, value).apply();
    }

    public static int getIntValue(Context context, String key, int defValue) {
        return prefs(context).getInt(key, defValue);
    }

    public static void setIntValue(Context context, String key, int value) {
        prefs(context).edit().putInt(key, value).apply();
    }
}
