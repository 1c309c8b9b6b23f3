/*
 * Static helpers that need no Context from the caller: they read the screen width from system
 * resources and check connectivity through the Application found by reflection.
 */
package com.zalmetor.app.common;

import android.content.Context;
import android.content.res.Resources;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

/**
 * 屏幕与网络状态
 */
public class CommonUtils {

    /**
     * Pixel width of the default display in its current orientation.
     */
    public static int getScreenWidth() {
        return Resources.getSystem().getDisplayMetrics().widthPixels;
    }

    public static boolean isNetworkAvailable() {
        Context context = getAppContext();
        // Returns false when no Application can be found, so a missing context reads as offline.
        if (context == null) return false;
        ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = manager == null ? null : manager.getActiveNetworkInfo();
        return info != null && info.isConnected();
    }

    /**
     * 当前进程的 Application
     */
    public static Context getAppContext() {
        try {
            // Calls ActivityThread.currentApplication by reflection; a reflection failure yields
            // null, and the call also returns null before the Application exists.
            return (Context) Class.forName("android.app.ActivityThread").getMethod("currentApplication").invoke(null);
        } catch (Exception e) {
            return null;
        }
    }
}
