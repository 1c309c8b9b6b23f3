// Stand-in for the Pangle ad SDK (no registry serves it): a loaded reward video. Showing it plays
// for VIDEO_MILLIS on the main thread, then reports the video complete, the reward verified and
// the ad closed.
package com.bytedance.sdk.openadsdk;

import android.app.Activity;

public class TTRewardVideoAd {
    public static final long VIDEO_MILLIS = 5000;
    private RewardAdInteractionListener listener;

    public interface RewardAdInteractionListener {
        void onAdShow();

        void onAdVideoBarClick();

        void onAdClose();

        void onVideoComplete();

        void onVideoError();

        void onRewardVerify(boolean rewardVerify, int rewardAmount, String rewardName, int errorCode, String errorMsg);

        void onSkippedVideo();
    }

    public void setRewardAdInteractionListener(RewardAdInteractionListener listener) {
        this.listener = listener;
    }

    public void setDownloadListener(TTAppDownloadListener listener) {
    }

    public void showRewardVideoAd(Activity activity, TTAdConstant.RitScenes scenes, String scenesTag) {
        TTAdNative.MAIN.post(() -> listener.onAdShow());
        TTAdNative.MAIN.postDelayed(() -> {
            listener.onVideoComplete();
            listener.onRewardVerify(true, 1, scenesTag, 0, null);
            listener.onAdClose();
        }, VIDEO_MILLIS);
    }
}
