/*
 * Public static entry points that forward SDK initialization, rewarded-ad loading, whole-callback
 * registration and splash-ad loading to the package's reward and splash helpers.
 */
package com.miretix.thirdadlib.guangdiantong;

import android.app.Activity;
import android.content.Context;

public class GdtInterface {
    public static void init(Context context,String appID){
        GdtRewardAdSdk.init(context,appID);
    }
    public static void loadRewardAd(Activity mContext,String posID, boolean videoMute, String customData, String userId,GdtAdListener adListener) {
        GdtRewardAdSdk.loadAd(mContext,posID,videoMute,customData,userId,adListener);
    }
    /**
     * The callback is kept in a static field of the reward helper, so it applies to every later
     * reward load until another one is registered.
     */
    public static void setOnRewardAdWholeCallback(GdtAdListener.OnRewardAdWholeCallback wholeCallback){
        GdtRewardAdSdk.setOnRewardAdWholeCallback(wholeCallback);
    }
    public static void loadGdtSplashAd(Activity mContext, String posID, int fetch_delay, GdtAdListener.SplashAdListener splashAdListener){
        GdtSplashAdSdk.loadAd(mContext,posID,fetch_delay,splashAdListener);
    }
}
