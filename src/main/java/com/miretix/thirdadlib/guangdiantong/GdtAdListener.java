package com.miretix.thirdadlib.guangdiantong;

import android.view.View;

import com.qq.e.ads.rewardvideo.RewardVideoADListener;

/**
 * @Description 回调
 */
public interface GdtAdListener {
    interface OnRewardAdWholeCallback extends RewardVideoADListener {
    }

    /**
     * Reports a reward ad load or play failure; it is also called with code OTHER_ERROR (-10000) when the ad is
     * cached but not ready to show.
     */
    void onError(int code, String errMsg);

    /**
     * Called on ad close; canGet is true only if the video played to the end.
     */
    void isCanGetAward(boolean canGet);

    interface SplashAdListener {
        //广告加载成功
        void onSplashAdLoad(View view);

        //广告加载失败
        void onError(int code, String errMsg);

        //广告展示成功到自动关闭的时间到了之后回调
        void onAdTimeOver();

        //广告跳过
        void onAdSkip();
    }
}
