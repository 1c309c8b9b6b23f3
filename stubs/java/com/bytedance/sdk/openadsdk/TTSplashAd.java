// Stand-in for the Pangle ad SDK (no registry serves it): a loaded splash ad whose view is a plain
// coloured panel with a skip button. Once on screen it reports the show and, unless the countdown
// was turned off, the time over after COUNTDOWN_MILLIS; the skip button reports a skip.
package com.bytedance.sdk.openadsdk;

import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

public class TTSplashAd {
    public static final long COUNTDOWN_MILLIS = 5000;
    private final FrameLayout splashView;
    private AdInteractionListener listener;
    private boolean countdown = true;
    private boolean ended;

    public interface AdInteractionListener {
        void onAdClicked(View view, int type);

        void onAdShow(View view, int type);

        void onAdSkip();

        void onAdTimeOver();
    }

    TTSplashAd(Context context) {
        splashView = new FrameLayout(context);
        splashView.setBackgroundColor(Color.rgb(0x2e, 0x7d, 0x32));
        TextView skip = new TextView(context);
        skip.setText("跳过");
        skip.setTextColor(Color.WHITE);
        skip.setPadding(30, 15, 30, 15);
        // Only the skip button reacts; a tap on the panel never reaches onAdClicked, unlike the
        // SDK.
        skip.setOnClickListener(v -> end(false));
        splashView.addView(skip, new FrameLayout.LayoutParams(-2, -2, Gravity.TOP | Gravity.END));
        splashView.addOnAttachStateChangeListener(new View.OnAttachStateChangeListener() {
            @Override
            public void onViewAttachedToWindow(View v) {
                if (listener != null) listener.onAdShow(v, getInteractionType());
                if (countdown) v.postDelayed(() -> end(true), COUNTDOWN_MILLIS);
            }

            @Override
            public void onViewDetachedFromWindow(View v) {
            }
        });
    }

    private void end(boolean timeOver) {
        if (ended || listener == null) return;
        ended = true;
        if (timeOver) listener.onAdTimeOver();
        else listener.onAdSkip();
    }

    /**
     * The stand-in's ads open no app download (4 would be a download ad).
     */
    public int getInteractionType() {
        return 2;
    }

    public View getSplashView() {
        return splashView;
    }

    public void setNotAllowSdkCountdown() {
        countdown = false;
    }

    public void setSplashInteractionListener(AdInteractionListener listener) {
        this.listener = listener;
    }

    public void setDownloadListener(TTAppDownloadListener listener) {
    }
}
