/*
 * Static entry points that pass each call straight through to the reward or splash wrapper, so
 * init must run before loadRewardAd, which otherwise throws.
 */
package com.miretix.thirdadlib.chuanshanjia;

import android.app.Activity;
import android.content.Context;

public class CsjInterface {

    public static void init(Context context, String appID) {
        CsjRewardAdSdk.init(context, appID);
    }

    public static void loadRewardAd(Activity activity, String codeId,
                                    CsjAdListener callback) {
        CsjRewardAdSdk.loadAd(activity, codeId, callback);
    }

    /**
     * The combined callback is kept globally and receives events from every later reward load, not
     * just the next one.
     */
    public static void setOnRewardAdWholeCallback(CsjAdListener.OnRewardAdWholeCallback wholeCallback) {
        CsjRewardAdSdk.setOnRewardAdWholeCallback(wholeCallback);
    }

    public static void loadSplashAd(Activity activity, String codeId,
                                    boolean allowSdkCountdown, int timeout,
                                    CsjAdListener.SplashAdListener listener) {
        CsjSplashAdSdk.loadAd(activity, codeId, allowSdkCountdown, timeout, listener);
    }
}
