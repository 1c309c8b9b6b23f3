// Stand-in for the Tencent GDT ad SDK (no registry serves it): a splash ad that loads on the main
// thread (or fails, see GDTADManager.loadError) and shows a plain coloured panel with a skip button
// in the given container. It ticks each second for SHOW_MILLIS and is dismissed at the end or when
// skipped.
package com.qq.e.ads.splash;

import android.app.Activity;
import android.graphics.Color;
import android.os.Handler;
import android.os.Looper;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.qq.e.comm.managers.GDTADManager;
import com.qq.e.comm.util.AdError;

public class SplashAD {
    public static final long SHOW_MILLIS = 5000;
    private static final Handler MAIN = new Handler(Looper.getMainLooper());

    private final Activity activity;
    private final String posId;
    private final SplashADListener listener;
    private long left = SHOW_MILLIS;
    private boolean dismissed;

    /**
     * The fetchDelay is ignored here, while in the real SDK it is the fetch timeout, so a load
     * here never times out.
     */
    public SplashAD(Activity activity, String posId, SplashADListener listener, int fetchDelay) {
        this.activity = activity;
        this.posId = posId;
        this.listener = listener;
    }

    public void fetchAndShowIn(final ViewGroup container) {
        final String error = GDTADManager.getInstance().loadError(posId);
        MAIN.post(() -> {
            if (error != null) {
                listener.onNoAD(new AdError(AdError.NO_AD, error));
                return;
            }
            FrameLayout ad = new FrameLayout(activity);
            ad.setBackgroundColor(Color.rgb(0x15, 0x65, 0xc0));
            TextView skip = new TextView(activity);
            skip.setText("跳过");
            skip.setTextColor(Color.WHITE);
            skip.setPadding(30, 15, 30, 15);
            skip.setOnClickListener(v -> dismiss());
            ad.addView(skip, new FrameLayout.LayoutParams(-2, -2, Gravity.TOP | Gravity.END));
            container.addView(ad, new ViewGroup.LayoutParams(-1, -1));
            listener.onADPresent();
            tick();
        });
    }

    private void tick() {
        if (dismissed) return;
        listener.onADTick(left);
        if (left <= 0) {
            dismiss();
            return;
        }
        left -= 1000;
        MAIN.postDelayed(this::tick, 1000);
    }

    private void dismiss() {
        if (dismissed) return;
        dismissed = true;
        listener.onADDismissed();
    }
}
