/*
 * Loads and shows a rewarded video through the ad SDK, keeping all state in static fields, so a
 * new load replaces the previous ad, activity and listener. loadAd stores the caller's activity
 * and listener, clears the load flag and starts loading. The SDK then drives the nested listener:
 * it marks the load as successful, shows the ad once the video is cached, records whether playback
 * finished, and on close reports that result through isCanGetAward. Every SDK event is also passed
 * on to the optional whole callback.
 */
package com.miretix.thirdadlib.guangdiantong;

import android.app.Activity;
import android.content.Context;

import com.miretix.thirdadlib.ThirdAdSdk;
import com.qq.e.ads.rewardvideo.RewardVideoAD;
import com.qq.e.ads.rewardvideo.RewardVideoADListener;
import com.qq.e.ads.rewardvideo.ServerSideVerificationOptions;
import com.qq.e.comm.managers.GDTADManager;
import com.qq.e.comm.managers.setting.GlobalSetting;
import com.qq.e.comm.util.AdError;
import com.qq.e.comm.util.VideoAdValidity;

import java.util.Map;

/**
 * 广点通-激励视频广告
 */

class GdtRewardAdSdk {
    /**
     * Set only by loadAd; onADClose and onError call it without a null check, so it must be set
     * before the SDK delivers those events.
     */
    private static GdtAdListener adListener;
    private static Activity activity;
    private static RewardVideoAD rewardVideoAD;
    /**
     * Cleared by each loadAd and set by onADLoad; showAd will not show the ad while it is false.
     */
    private static boolean isLoadSuccess;
    /**
     * Cleared when the video is cached and set by onVideoComplete, so it tells whether the current
     * playback reached its end.
     */
    private static boolean isPlayAdComplete;
    /**
     * Optional, unlike adListener; every forward checks it for null first.
     */
    private static GdtAdListener.OnRewardAdWholeCallback wholeCallback;

    private static class AdListener implements RewardVideoADListener {

        @Override
        public void onADLoad() {
            isLoadSuccess = true;
            if (wholeCallback!=null){
                wholeCallback.onADLoad();
            }
        }

        @Override
        public void onVideoCached() {
            // loadAd does not clear this flag, so it is reset here to keep a completion from an
            // earlier ad from granting this one.
            isPlayAdComplete = false;
            // The ad is shown as soon as the video is cached; if onADLoad has not set
            // isLoadSuccess yet, showAd reports OTHER_ERROR instead.
            showAd();
            if (wholeCallback!=null){
                wholeCallback.onVideoCached();
            }
        }

        @Override
        public void onADShow() {
            if (wholeCallback!=null){
                wholeCallback.onADShow();
            }
        }

        @Override
        public void onADExpose() {
            if (wholeCallback!=null){
                wholeCallback.onADExpose();
            }
        }

        @Override
        public void onReward(Map<String, Object> map) {
            if (wholeCallback!=null){
                wholeCallback.onReward(map);
            }
        }

        @Override
        public void onADClick() {
            if (wholeCallback!=null){
                wholeCallback.onADClick();
            }
        }

        @Override
        public void onVideoComplete() {
            isPlayAdComplete = true;
            if (wholeCallback!=null){
                wholeCallback.onVideoComplete();
            }
        }

        @Override
        public void onADClose() {
            // Example: a user who closes the ad after onVideoCached but before onVideoComplete
            // gets isCanGetAward(false).
            adListener.isCanGetAward(isPlayAdComplete);
            if (wholeCallback!=null){
                wholeCallback.onADClose();
            }
        }

        @Override
        public void onError(AdError adError) {
            adListener.onError(adError.getErrorCode(), adError.getErrorMsg());
            if (wholeCallback!=null){
                wholeCallback.onError(adError);
            }
        }
    }

    static void init(Context context,String appID) {
        GDTADManager.getInstance().initWith(context, appID);
        GlobalSetting.setChannel(1);
        GlobalSetting.setEnableMediationTool(true);
    }



    static void loadAd(Activity mContext, String posID, boolean videoMute, String customData, String userId,GdtAdListener adListener
) {
        activity = mContext;
        GdtRewardAdSdk.adListener = adListener;
        isLoadSuccess = false;
        // Each load gets a fresh AdListener, but all of them write the same static fields.
        rewardVideoAD = new RewardVideoAD(mContext, posID, new AdListener(), videoMute);
        // The caller's custom data and user id go into server-side verification options, which are
        // attached before loadAD starts the request.
        ServerSideVerificationOptions options = new ServerSideVerificationOptions.Builder()
                .setCustomData(customData).setUserId(userId).build();
        rewardVideoAD.setServerSideVerificationOptions(options);
        rewardVideoAD.loadAD();
    }

    static void setOnRewardAdWholeCallback(GdtAdListener.OnRewardAdWholeCallback wholeCallback){
        GdtRewardAdSdk.wholeCallback = wholeCallback;
    }

    private static void showAd() {
        // Shows only after onADLoad set isLoadSuccess; otherwise it reports error OTHER_ERROR.
        if (rewardVideoAD != null && isLoadSuccess) {
            VideoAdValidity validity = rewardVideoAD.checkValidity();
            // A SHOWED or OVERDUE ad is skipped without notifying any listener; any other validity
            // shows it in the activity stored by loadAd.
            switch (validity) {
                case SHOWED:
                case OVERDUE:
                    break;
                default:
                    rewardVideoAD.showAD(activity);
            }
        } else {
            adListener.onError(ThirdAdSdk.OTHER_ERROR, "未初始化或初始化失败");
        }
    }
}
