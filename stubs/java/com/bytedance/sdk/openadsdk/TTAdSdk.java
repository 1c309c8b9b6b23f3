// Stand-in for the Pangle ad SDK (no registry serves it): init hands out the ad manager that
// creates the loaders; setNoFill (called only by tests) makes the following loads fail.
package com.bytedance.sdk.openadsdk;

import android.content.Context;

public class TTAdSdk {
    private static TTAdManager adManager;
    static boolean noFill;

    public static TTAdManager init(Context context, TTAdConfig config) {
        adManager = new TTAdManager(config.appId);
        return adManager;
    }

    /**
     * Null until init has run.
     */
    public static TTAdManager getAdManager() {
        return adManager;
    }

    public static void setNoFill(boolean noFill) {
        TTAdSdk.noFill = noFill;
    }
}
