/*
 * A text view that shows a network delay from NetWorkUtil.Ping as a two-decimal value with an "ms"
 * suffix, colored by threshold. start creates and registers a ping for an address, and stop or
 * detaching from the window unregisters it.
 */
package com.miretix.widget;

import android.content.Context;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.AppCompatTextView;
import android.util.AttributeSet;

import com.miretix.library.R;
import com.miretix.util.NetWorkUtil;

import java.text.DecimalFormat;
import java.util.Locale;

public class NetworkDelayView extends AppCompatTextView {
    private NetWorkUtil.Ping ping;

    public NetworkDelayView(Context context) {
        this(context, null);
    }

    public NetworkDelayView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * Each call replaces the field with a new Ping, so stop and onDetachedFromWindow act only on
     * the latest one.
     */
    public void start(String address) {
        ping = new NetWorkUtil.Ping(address, new NetWorkUtil.Ping.OnPingListener() {
            @Override
            public void onPingData(float pingCount, float pingSpendTimeMax, float pingSpendTimeAverage, float pingSpendTimeSum) {
                // The maximum reported time is shown, not the average or the sum.
                setDelayNum(pingSpendTimeMax);
            }
        });
        ping.register();
    }

    public void stop() {
        if (ping != null) {
            ping.unregister();
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        if (ping != null) {
            ping.unregister();
        }
    }

    private void setDelayNum(float num) {
        String res = new DecimalFormat("0.00").format(num);
        super.setText(String.format(Locale.getDefault(), "%sms", res));
        // Under 100 shows dark green, 100 up to below 200 orange yellow, and 200 or more red;
        // 150.5 displays "150.50ms" in orange yellow.
        if (num < 100.f) {
            setTextColor(ContextCompat.getColor(getContext(), R.color.dark_green));
        } else if (num < 200.f) {
            setTextColor(ContextCompat.getColor(getContext(), R.color.orange_yellow));
        } else {
            setTextColor(ContextCompat.getColor(getContext(), R.color.red));
        }
    }
}
