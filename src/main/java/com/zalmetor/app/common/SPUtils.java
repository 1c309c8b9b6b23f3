/*
 * Typed get and save helpers over one private preferences file; every call fetches that file by
 * name from the given Context.
 */
package com.zalmetor.app.common;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * 应用配置(token、uid、手机号等)，存于 SharedPreferences "config"
 */
public class SPUtils {
    private static final String NAME = "config";

    /**
     * Android caches SharedPreferences per name, so repeated lookups return the same instance.
     */
    private static SharedPreferences sp(Context context) {
        return context.getSharedPreferences(NAME, Context.MODE_PRIVATE);
    }

    public static boolean getBoolean(Context context, String key, boolean defValue) {
        return sp(context).getBoolean(key, defValue);
    }

    public static void saveBoolean(Context context, String key, boolean value) {
        // apply() updates memory at once and writes to disk in the background, so a read made
        // right after it sees the new value.
        sp(context).edit().putBoolean(key, value).apply();
    }

    public static int getIntData(Context context, String key, int defValue) {
        return sp(context).getInt(key, defValue);
    }

    public static void saveIntData(Context context, String key, int value) {
        sp(context).edit().putInt(key, value).apply();
    }

    /**
     * Returns defValue when the key is absent; a key stored under another type throws
     * ClassCastException.
     */
    public static String getStringData(Context context, String key, String defValue) {
        return sp(context).getString(key, defValue);
    }

    public static void saveStringData(Context context, String key, String value) {
        sp(context).edit().putString(key, value).apply();
    }
}
