/*
 * Callback contracts for the reward and splash wrappers, plus one interface that joins both reward
 * SDK listeners so a single object receives every reward event.
 */
package com.miretix.thirdadlib.chuanshanjia;

import android.view.View;

import com.bytedance.sdk.openadsdk.TTAdNative;
import com.bytedance.sdk.openadsdk.TTRewardVideoAd;

public interface CsjAdListener {

    /**
     * Called on close; true only if the video reached its end.
     */
    void isCanGetAward(boolean isCanGet);

    void onError(int code, String msg);

    interface OnRewardAdWholeCallback extends TTAdNative.RewardVideoAdListener, TTRewardVideoAd.RewardAdInteractionListener {
    }

    interface SplashAdListener {
        void onSplashAdLoad(View view);

        void onError(int code, String msg);

        void onAdSkip();

        void onAdTimeOver();
    }
}
