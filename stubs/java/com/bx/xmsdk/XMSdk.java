// Stand-in for the Xiaoman XMSdk (no registry serves it). init keeps the app key; exposure and
// click reports have no Xiaoman server to go to and are dropped.
package com.bx.xmsdk;

import android.app.Application;

public class XMSdk {
    private static boolean debug;
    private static String appKey;

    public static void setDebug(boolean debug) {
        XMSdk.debug = debug;
    }

    public static void init(Application application, String appKey, String appSecret) {
        XMSdk.appKey = appKey;
    }

    public static void exposure(String uid, String placeId, String placeMaterialId, String materialId) {
    }

    public static void click(String uid, String placeId, String placeMaterialId, String materialId) {
    }
}
