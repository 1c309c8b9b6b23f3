// Stand-in for the Tencent GDT ad SDK (no registry serves it): a reward video that loads and caches
// on the main thread (or fails, see GDTADManager.loadError); shown once, it plays for VIDEO_MILLIS,
// then rewards the verification options' user, completes and closes. A loaded ad expires after
// EXPIRE_MILLIS.
package com.qq.e.ads.rewardvideo;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;

import com.qq.e.comm.managers.GDTADManager;
import com.qq.e.comm.util.AdError;
import com.qq.e.comm.util.VideoAdValidity;

import java.util.HashMap;
import java.util.Map;

/**
 * A successful load resets loadedAt and shown. After that, checkValidity gives SHOWED once showAD
 * has run, OVERDUE once EXPIRE_MILLIS have passed since the load, and VALID otherwise.
 */
public class RewardVideoAD {
    public static final long VIDEO_MILLIS = 5000;
    public static final long EXPIRE_MILLIS = 30 * 60 * 1000;
    private static final Handler MAIN = new Handler(Looper.getMainLooper());

    private final String posId;
    private final RewardVideoADListener listener;
    private ServerSideVerificationOptions options;
    private long loadedAt;
    private boolean shown;

    /**
     * volumeOn is ignored here, unlike the real SDK, which uses it to start the video with or
     * without sound.
     */
    public RewardVideoAD(Context context, String posId, RewardVideoADListener listener, boolean volumeOn) {
        this.posId = posId;
        this.listener = listener;
    }

    public void setServerSideVerificationOptions(ServerSideVerificationOptions options) {
        this.options = options;
    }

    public void loadAD() {
        final String error = GDTADManager.getInstance().loadError(posId);
        MAIN.post(() -> {
            if (error != null) {
                listener.onError(new AdError(AdError.NO_AD, error));
                return;
            }
            loadedAt = SystemClock.elapsedRealtime();
            shown = false;
            listener.onADLoad();
            listener.onVideoCached();
        });
    }

    public VideoAdValidity checkValidity() {
        if (shown) return VideoAdValidity.SHOWED;
        if (SystemClock.elapsedRealtime() - loadedAt > EXPIRE_MILLIS) return VideoAdValidity.OVERDUE;
        return VideoAdValidity.VALID;
    }

    public void showAD(Activity activity) {
        shown = true;
        MAIN.post(() -> {
            listener.onADShow();
            listener.onADExpose();
        });
        MAIN.postDelayed(() -> {
            Map<String, Object> reward = new HashMap<>();
            if (options != null) {
                reward.put("userId", options.userId);
                reward.put("customData", options.customData);
            }
            listener.onReward(reward);
            listener.onVideoComplete();
            listener.onADClose();
        }, VIDEO_MILLIS);
    }
}
