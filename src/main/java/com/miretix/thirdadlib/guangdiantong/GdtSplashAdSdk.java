/*
 * Loads one splash ad into a freshly built SplashView and reports its lifecycle to the caller's
 * listener. The ad SDK's SplashAD fetches the ad and shows it inside the view's getFlyAdContent
 * container. The caller gets the SplashView only once the ad is actually on screen. The last
 * countdown tick decides whether dismissal is reported as a timeout or as a skip.
 */
package com.miretix.thirdadlib.guangdiantong;

import android.app.Activity;

import com.qq.e.ads.splash.SplashAD;
import com.qq.e.ads.splash.SplashADListener;
import com.qq.e.comm.util.AdError;

/**
 * 广点通-开屏广告
 */
class GdtSplashAdSdk {

    /**
     * 加载开屏广告，广告展示在SplashView中，展示后把SplashView交给调用方
     *
     * @param fetchDelay 拉取广告的超时时间
     */
    static void loadAd(Activity activity, String posID, int fetchDelay, final GdtAdListener.SplashAdListener splashAdListener) {
        final SplashView splashView = new SplashView(activity);
        // fetchDelay is handed to the SDK as its fetch timeout. A failed or timed-out fetch
        // arrives as onNoAD, which becomes the listener's onError.
        SplashAD splashAD = new SplashAD(activity, posID, new SplashADListener() {
            //剩余展示时间，关闭时不足1秒视为倒计时结束，否则为跳过
            private long leftMillis = Long.MAX_VALUE;

            @Override
            public void onNoAD(AdError adError) {
                splashAdListener.onError(adError.getErrorCode(), adError.getErrorMsg());
            }

            @Override
            public void onADPresent() {
                splashAdListener.onSplashAdLoad(splashView);
            }

            @Override
            public void onADTick(long millisUntilFinished) {
                leftMillis = millisUntilFinished;
            }

            @Override
            public void onADDismissed() {
                // leftMillis starts at Long.MAX_VALUE, so a dismissal with no tick at all counts
                // as a skip. For example, a last tick of 800 ms reports time over, and a last tick
                // of 3000 ms reports a skip.
                if (leftMillis < 1000) {
                    splashAdListener.onAdTimeOver();
                } else {
                    splashAdListener.onAdSkip();
                }
            }
        }, fetchDelay);
        // Starts the fetch and fixes where the ad will be drawn; the listener callbacks above
        // arrive after this call.
        splashAD.fetchAndShowIn(splashView.getFlyAdContent());
    }
}
