package com.zalmetor.app.utils;

import android.content.Context;

import com.miretix.util.DataCleanManager;

/**
 * The settings page's cache size and "clear cache" (the app's cache folders).
 */
public class CleanMessageUtil {

    /**
     * Any failure of the size lookup passes to the caller.
     */
    public static String getTotalCacheSize(Context context) throws Exception {
        return DataCleanManager.getTotalCacheSize(context);
    }

    public static void clearAllCache(Context context) {
        DataCleanManager.clearAllCache(context);
    }
}
