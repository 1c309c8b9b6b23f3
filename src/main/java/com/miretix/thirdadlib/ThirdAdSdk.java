package com.miretix.thirdadlib;

import android.app.Activity;
import android.content.Context;

import com.miretix.thirdadlib.chuanshanjia.CsjAdListener;
import com.miretix.thirdadlib.chuanshanjia.CsjInterface;
import com.miretix.thirdadlib.guangdiantong.GdtAdListener;
import com.miretix.thirdadlib.guangdiantong.GdtInterface;

/**
 * Static facade that forwards each call to either the Gdt or the Csj interface; it keeps no state
 * except the init flag.
 */
public class ThirdAdSdk {

    /**
     * 其他错误
     */
    public static final int OTHER_ERROR = -10000;

    /**
     * 是否初始化了
     */
    public static boolean isInit;

    /**
     * 初始化
     *
     * @param context    Context
     * @param gdtAppId   广点通应用ID
     * @param toutaoAppId 穿山甲应用ID
     */
    public static void init(Context context, String gdtAppId, String toutaoAppId) {
        // The flag is set before either network is initialised, so if one init throws, later calls
        // never retry.
        if (!isInit) {
            isInit = true;
            // Later load methods expect both inits to have run, so call this before any load.
            GdtInterface.init(context, gdtAppId);
            CsjInterface.init(context, toutaoAppId);
        }
    }

    /**
     * 加载广点通激励视频广告
     *
     * @param activity
     * @param posId    广告位id，即代码位id
     * @param isMute   表示广告是否静音
     * @param userId   用户id
     * @param rewardName
     * @param listener
     */
    public static void loadGdtRewardAd(Activity activity, String posId, boolean isMute, String userId, String rewardName, GdtAdListener listener) {
        GdtInterface.loadRewardAd(activity, posId, isMute, userId, rewardName, listener);
    }

    /**
     * 加载穿山甲激励视频广告
     *
     * @param activity
     * @param posId    广告位id，即代码位id
     * @param listener
     */
    public static void loadCsjRewardAd(Activity activity, String posId, CsjAdListener listener) {
        CsjInterface.loadRewardAd(activity,posId,listener);
    }


    /**
     * 加载穿山甲开屏广告
     *
     * @param context
     * @param csjCodeId      代码位id
     * @param fullScreen
     * @param delaySeconds   倒计时时间
     * @param splashAdListener
     */
    public static void loadCsjSplashAd(Activity context,String csjCodeId,boolean fullScreen, int delaySeconds,CsjAdListener.SplashAdListener splashAdListener) {
        CsjInterface.loadSplashAd(context,csjCodeId,fullScreen,delaySeconds,splashAdListener);
    }


    /**
     * 加载广点通开屏广告
     *
     * @param context
     * @param gdtCodeId      代码位id
     * @param delaySeconds   倒计时时间
     * @param splashAdListener
     */
    public static void loadGdtSplashAd(Activity context,String gdtCodeId,int delaySeconds, GdtAdListener.SplashAdListener splashAdListener) {
        // Unlike the Csj splash call, there is no fullScreen option here.
        GdtInterface.loadGdtSplashAd(context, gdtCodeId, delaySeconds,splashAdListener);
    }


    /**
     * 接口回调统一管理
     * @param callback
     * @param callback1
     */
    public static void setOnRewardAdWholeCallback(CsjAdListener.OnRewardAdWholeCallback callback,GdtAdListener.OnRewardAdWholeCallback callback1) {
        // Both network callbacks are replaced on every call; passing null for one clears or
        // replaces that side too, depending on the interface.
        CsjInterface.setOnRewardAdWholeCallback(callback);
        GdtInterface.setOnRewardAdWholeCallback(callback1);
    }
}
