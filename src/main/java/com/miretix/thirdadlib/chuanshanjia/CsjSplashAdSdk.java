/*
 * Loads a splash ad sized to the full screen and hands its view to the caller, who must place it.
 * The listener passed to this call receives load errors, timeouts, a null ad and the loaded view.
 * Skip and countdown-end events instead reach whatever listener the static field holds when they
 * fire, so a later loadAd redirects them. The SDK manager is fetched from TTAdSdk on each load
 * rather than from the reward wrapper's stored one.
 */
package com.miretix.thirdadlib.chuanshanjia;

import android.app.Activity;
import android.util.DisplayMetrics;
import android.view.View;

import com.bytedance.sdk.openadsdk.AdSlot;
import com.bytedance.sdk.openadsdk.TTAdNative;
import com.bytedance.sdk.openadsdk.TTAdSdk;
import com.bytedance.sdk.openadsdk.TTAppDownloadListener;
import com.bytedance.sdk.openadsdk.TTSplashAd;
import com.miretix.thirdadlib.ThirdAdSdk;

class CsjSplashAdSdk {

    /**
     * Latest listener passed to loadAd; the interaction callbacks read it at event time.
     */
    private static CsjAdListener.SplashAdListener splashAdListener;

    /**
     * 加载开屏广告
     *
     * @param activity Activity对象
     * @param allowSdkCountdown 是否允许SDK默认的自定义倒计时逻辑
     * @param timeOut 超时设置
     */
    static void loadAd(final Activity activity, String codeId,
                       final boolean allowSdkCountdown, int timeOut, final CsjAdListener.SplashAdListener splashAdListener) {
        // Stored for showListener; the load callbacks below use the parameter captured for this
        // call, which shadows this field.
        CsjSplashAdSdk.splashAdListener = splashAdListener;
        //step1:创建TTAdNative对象
        TTAdNative mTTAdNative = TTAdSdk.getAdManager().createAdNative(activity);

        //step2:创建广告请求参数AdSlot,具体参数含义参考文档
        DisplayMetrics displayMetrics = activity.getResources().getDisplayMetrics();
        // The accepted size is the screen's pixel width and height, for example 1080 by 2340 on
        // such a display.
        AdSlot adSlot = new AdSlot.Builder()
                .setCodeId(codeId)
                .setExpressViewAcceptedSize(displayMetrics.widthPixels, displayMetrics.heightPixels)
                .build();

        //step3 加载广告，加载回调使用本次调用传入的监听器
        mTTAdNative.loadSplashAd(adSlot, new TTAdNative.SplashAdListener() {
            @Override
            public void onError(int code, String msg) {
                if (splashAdListener != null)
                    splashAdListener.onError(code, msg);
            }

            @Override
            public void onTimeout() {
                // A timeout is reported through onError with the same OTHER_ERROR code the reward path
                // uses.
                if (splashAdListener != null)
                    splashAdListener.onError(ThirdAdSdk.OTHER_ERROR, "开屏广告加载超时");
            }

            @Override
            public void onSplashAdLoad(TTSplashAd ad) {
                // A null ad counts as an error, and no listeners are attached to anything.
                if (ad == null) {
                    if (splashAdListener != null)
                        splashAdListener.onError(ThirdAdSdk.OTHER_ERROR, "开屏广告为空");
                    return;
                }
                // With allowSdkCountdown false, the SDK countdown is turned off before the view is
                // taken.
                if(!allowSdkCountdown){
                    ad.setNotAllowSdkCountdown();
                }
                //获取SplashView
                View splashView = ad.getSplashView();
                if (splashAdListener != null) {
                    // The view is handed over before the interaction and download listeners are
                    // attached below.
                    splashAdListener.onSplashAdLoad(splashView);
                }

                //设置SplashView的交互监听器
                showListener(ad);
                //设置下载监听
                downloadListener(ad);
            }
        }, timeOut);
    }

    /**
     * The listener attaches only for one interaction type, and all its callbacks are empty, so
     * download progress never reaches the caller.
     */
    private static void downloadListener(TTSplashAd ad) {
        //仅下载类广告设置下载监听
        if (ad.getInteractionType() == 4) {
            ad.setDownloadListener(new TTAppDownloadListener() {
                @Override
                public void onIdle() {
                }

                @Override
                public void onDownloadActive(long totalBytes, long currBytes, String fileName, String appName) {
                }

                @Override
                public void onDownloadPaused(long totalBytes, long currBytes, String fileName, String appName) {
                }

                @Override
                public void onDownloadFailed(long totalBytes, long currBytes, String fileName, String appName) {
                }

                @Override
                public void onDownloadFinished(long totalBytes, String fileName, String appName) {
                }

                @Override
                public void onInstalled(String fileName, String appName) {
                }
            });
        }
    }

    /**
     * Clicks and shows are ignored; only skip and countdown end are forwarded, and only while a
     * listener is stored.
     */
    private static void showListener(TTSplashAd ad) {
        ad.setSplashInteractionListener(new TTSplashAd.AdInteractionListener() {
            @Override
            public void onAdClicked(View view, int type) {
            }

            @Override
            public void onAdShow(View view, int type) {
            }

            @Override
            public void onAdSkip() {
                if (CsjSplashAdSdk.splashAdListener != null)
                    CsjSplashAdSdk.splashAdListener.onAdSkip();
            }

            @Override
            public void onAdTimeOver() {
                if (CsjSplashAdSdk.splashAdListener != null)
                    CsjSplashAdSdk.splashAdListener.onAdTimeOver();
            }
        });
    }
}
