package com.zalmetor.app.widget.indicator.buildins;

import android.content.Context;

/**
 * Size helpers of the tab bar.
 */
public final class UIUtil {

    public static int dip2px(Context context, double dpValue) {
        // Adding 0.5 rounds positive values to the nearest pixel: 3dp at density 1.5 is 4.5, which
        // becomes 5.
        return (int) (dpValue * context.getResources().getDisplayMetrics().density + 0.5);
    }
}
