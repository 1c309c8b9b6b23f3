/*
 * Loads a reward video through the ad SDK, shows it as soon as it is cached, and tells the caller
 * on close whether it was watched to the end. init stores the SDK manager and context, which
 * loadAd requires. The load callback stores the ad and attaches the show and download listeners
 * before the cached callback shows it. All state is static, so every load shares one current ad,
 * one completion flag and one optional combined callback, and a new load replaces the previous ad.
 * The completion flag is cleared just before showing, set by onVideoComplete and read by
 * onAdClose.
 */
package com.miretix.thirdadlib.chuanshanjia;

import android.app.Activity;
import android.content.Context;
import android.widget.Toast;

import com.bytedance.sdk.openadsdk.AdSlot;
import com.bytedance.sdk.openadsdk.TTAdConfig;
import com.bytedance.sdk.openadsdk.TTAdConstant;
import com.bytedance.sdk.openadsdk.TTAdManager;
import com.bytedance.sdk.openadsdk.TTAdNative;
import com.bytedance.sdk.openadsdk.TTAdSdk;
import com.bytedance.sdk.openadsdk.TTAppDownloadListener;
import com.bytedance.sdk.openadsdk.TTRewardVideoAd;
import com.miretix.thirdadlib.ThirdAdSdk;

class CsjRewardAdSdk {

    /**
     * Set only by init; loadAd throws while it or appContext is null.
     */
    private static TTAdManager adManager;
    /**
     * Optional; each forward to it is skipped while it is null.
     */
    private static CsjAdListener.OnRewardAdWholeCallback wholeCallback;
    private static Context appContext; //上下文
    private static TTRewardVideoAd ttRewardVideoAd; //最新加载的激励视频广告
    private static boolean isPlayAdComplete; //用于保存广告是否成功播放到最后
    private static boolean isLoadSuccess; //最近一次广告是否加载成功
    /**
     * Makes the download-progress toast appear once per download; onIdle clears it so a later
     * download shows it again.
     */
    private static boolean mHasShowDownloadActive = false;


    /**
     * Must run before loadAd; calling it again replaces the stored manager and context for all
     * later loads.
     */
    static void init(Context appContext, String appID) {
        CsjRewardAdSdk.appContext = appContext;
        adManager = TTAdSdk.init(appContext,
                new TTAdConfig.Builder()
                        .appId(appID)
                        .useTextureView(true) //使用TextureView控件播放视频,默认为SurfaceView,当有SurfaceView冲突的场景，可以使用TextureView
                        .allowShowNotify(true) //是否允许sdk展示通知栏提示
                        .debug(false) //测试阶段打开，可以通过日志排查问题
                        .directDownloadNetworkType(4, 3)  //允许直接下载的网络状态集合
                        .supportMultiProcess(true)
                        .needClearTaskReset()
                        .build());
    }

    static void setOnRewardAdWholeCallback(CsjAdListener.OnRewardAdWholeCallback wholeCallback) {
        CsjRewardAdSdk.wholeCallback = wholeCallback;
    }

    /**
     * Starts one asynchronous request: csjAdListener gets errors and the final award flag, while
     * the stored combined callback gets a copy of each SDK event.
     */
    static void loadAd(final Activity activity, String codeId, final CsjAdListener csjAdListener) {
        // Cleared first so the cached callback cannot show an ad left from an earlier load before
        // this request has succeeded.
        isLoadSuccess = false; //重置最近一次的加载状态
        //step1:检查sdk是否已初始化
        if (adManager == null || appContext == null)
            throw new RuntimeException("TTAdSdk is not init, please check.");
        // A new loader is made per request from the stored context, and the slot asks for a fixed
        // 500 by 500 express size regardless of the screen.
        TTAdNative mTTAdNative = adManager.createAdNative(appContext);
        //step2:创建广告请求参数AdSlot,具体参数含义参考文档
        AdSlot adSlot = new AdSlot.Builder()
                .setCodeId(codeId)
                .setExpressViewAcceptedSize(500f,500f)
                .build();

        //step3:加载激励视频广告，缓存完成后直接展示
        mTTAdNative.loadRewardVideoAd( adSlot, new TTAdNative.RewardVideoAdListener() {
            @Override
            public void onError(int code, String message) {
                csjAdListener.onError(code, message);
                if (wholeCallback != null) {
                    wholeCallback.onError(code, message);
                }
            }

            @Override
            public void onRewardVideoAdLoad(TTRewardVideoAd ttRewardVideoAd) {
                // Replaces any earlier ad; onRewardVideoCached reads this field, since its
                // callback has no ad argument.
                CsjRewardAdSdk.ttRewardVideoAd = ttRewardVideoAd;
                isLoadSuccess = true;
                // Attached before the cached callback shows the ad, so close and completion events
                // reach this call's csjAdListener.
                adShowListener(ttRewardVideoAd, csjAdListener);
                adDownloadListener(ttRewardVideoAd, activity);
                if (wholeCallback != null) {
                    wholeCallback.onRewardVideoAdLoad(ttRewardVideoAd);
                }
            }

            @Override
            public void onRewardVideoCached() {
                // Cached may arrive without a successful load callback; OTHER_ERROR is this wrapper's
                // own error code, not one from the ad SDK.
                if (ttRewardVideoAd == null || !isLoadSuccess) {
                    csjAdListener.onError(ThirdAdSdk.OTHER_ERROR, "未初始化或初始化失败");
                } else {
                    // Cleared per showing so a completion from an earlier ad cannot grant an award
                    // here.
                    isPlayAdComplete = false; //初始化变量
                    // The ad is shown immediately on caching, on the activity passed to loadAd.
                    ttRewardVideoAd.showRewardVideoAd(activity, TTAdConstant.RitScenes.CUSTOMIZE_SCENES, "scenes_test");
                    if (wholeCallback != null)
                        wholeCallback.onRewardVideoCached();
                }
            }
        });
    }


    /**
     * Each download stage shows a short toast on the activity passed to loadAd.
     */
    private static void adDownloadListener(TTRewardVideoAd ttRewardVideoAd, final Activity activity) {
        ttRewardVideoAd.setDownloadListener(new TTAppDownloadListener() {
            @Override
            public void onIdle() {
                mHasShowDownloadActive = false;
            }

            @Override
            public void onDownloadActive(long totalBytes, long currBytes, String fileName, String appName) {
                if (!mHasShowDownloadActive) {
                    mHasShowDownloadActive = true;

                    Toast.makeText(activity,"下载中，点击下载区域暂停",Toast.LENGTH_SHORT).show();
                }
            }

            @Override
            public void onDownloadPaused(long totalBytes, long currBytes, String fileName, String appName) {

                Toast.makeText(activity,"下载暂停，点击下载区域继续",Toast.LENGTH_SHORT).show();
            }

            @Override
            public void onDownloadFailed(long totalBytes, long currBytes, String fileName, String appName) {

                Toast.makeText(activity,"下载失败，点击下载区域重新下载",Toast.LENGTH_SHORT).show();
            }

            @Override
            public void onDownloadFinished(long totalBytes, String fileName, String appName) {
                Toast.makeText(activity,"下载完成，点击下载区域安装",Toast.LENGTH_SHORT).show();

            }

            @Override
            public void onInstalled(String fileName, String appName) {
                Toast.makeText(activity,"安装完成，点击下载区域打开",Toast.LENGTH_SHORT).show();
            }
        });
    }

    /**
     * Most show events go only to the combined callback; close also reports the award flag to this
     * load's listener.
     */
    private static void adShowListener(TTRewardVideoAd ttRewardVideoAd, final CsjAdListener csjAdListener) {
        ttRewardVideoAd.setRewardAdInteractionListener(new TTRewardVideoAd.RewardAdInteractionListener() {

            @Override
            public void onAdShow() {
                if (wholeCallback != null)
                    wholeCallback.onAdShow();
            }

            @Override
            public void onAdVideoBarClick() {
                if (wholeCallback != null)
                    wholeCallback.onAdVideoBarClick();
            }

            @Override
            public void onAdClose() {
                // The award depends only on reaching onVideoComplete: a viewer who skips gets
                // onSkippedVideo without onVideoComplete, so close reports false.
                csjAdListener.isCanGetAward(isPlayAdComplete);
                if (wholeCallback != null)
                    wholeCallback.onAdClose();
            }

            @Override
            public void onVideoComplete() {
                isPlayAdComplete = true;
                if (wholeCallback != null)
                    wholeCallback.onVideoComplete();
            }

            @Override
            public void onVideoError() {
                if (wholeCallback != null)
                    wholeCallback.onVideoError();
            }

            // The SDK's own reward verification goes only to the combined callback and does not
            // change the flag reported on close.
            @Override
            public void onRewardVerify(boolean isCanGetAward, int rewardAmount, String rewardName, int errorCode, String errorMsg) {
                if (wholeCallback != null)
                    wholeCallback.onRewardVerify(isCanGetAward, rewardAmount, rewardName, errorCode, errorMsg);
            }

            @Override
            public void onSkippedVideo() {
                if (wholeCallback != null)
                    wholeCallback.onSkippedVideo();
            }

        });

    }

}
