// Stand-in for the Xiaoman XMSdk (no registry serves it). There is no Xiaoman server here: there
// is nothing to initialise, and exposure and click reports are dropped.
package com.bx.xmsdk;

import android.app.Application;

public class XMSdk {
    public static void setDebug(boolean debug) {
    }

    public static void init(Application application, String appKey, String appSecret) {
    }

    public static void exposure(String uid, String placeId, String placeMaterialId, String materialId) {
    }

    public static void click(String uid, String placeId, String placeMaterialId, String materialId) {
    }
}
