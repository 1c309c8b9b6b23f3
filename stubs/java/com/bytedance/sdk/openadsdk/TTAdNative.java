// Stand-in for the Pangle ad SDK (no registry serves it): loads an ad on the main thread, as the
// SDK answers there. A load fails when the SDK has no app id, the slot no code id, or a test called
// TTAdSdk.setNoFill(true); otherwise a reward ad is loaded and cached, a splash ad loaded.
package com.bytedance.sdk.openadsdk;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

public class TTAdNative {
    public static final int ERROR_NO_AD = 20001;
    static final Handler MAIN = new Handler(Looper.getMainLooper());

    private final Context context;
    private final String appId;

    TTAdNative(Context context, String appId) {
        this.context = context;
        this.appId = appId;
    }

    public interface RewardVideoAdListener {
        void onError(int code, String message);

        void onRewardVideoAdLoad(TTRewardVideoAd ad);

        void onRewardVideoCached();
    }

    public interface SplashAdListener {
        void onError(int code, String message);

        void onTimeout();

        void onSplashAdLoad(TTSplashAd ad);
    }

    private String error(AdSlot adSlot) {
        if (TextUtils.isEmpty(appId)) return "app id missing";
        if (TextUtils.isEmpty(adSlot.codeId)) return "code id missing";
        return TTAdSdk.noFill ? "no ad" : null;
    }

    public void loadRewardVideoAd(AdSlot adSlot, final RewardVideoAdListener listener) {
        final String error = error(adSlot);
        MAIN.post(() -> {
            if (error != null) {
                listener.onError(ERROR_NO_AD, error);
                return;
            }
            listener.onRewardVideoAdLoad(new TTRewardVideoAd());
            listener.onRewardVideoCached();
        });
    }

    /**
     * The timeout is ignored and onTimeout is never called; the SDK reports a timeout after that
     * many milliseconds.
     */
    public void loadSplashAd(AdSlot adSlot, final SplashAdListener listener, int timeout) {
        final String error = error(adSlot);
        MAIN.post(() -> {
            if (error != null) {
                listener.onError(ERROR_NO_AD, error);
            } else {
                listener.onSplashAdLoad(new TTSplashAd(context));
            }
        });
    }
}
