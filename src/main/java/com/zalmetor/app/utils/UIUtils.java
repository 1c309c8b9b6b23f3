package com.zalmetor.app.utils;

import android.app.Activity;
import android.content.res.Resources;
import android.util.DisplayMetrics;

/**
 * Screen size helpers of the home page.
 */
public class UIUtils {

    public static int dp2px(int dp) {
        // Adding 0.5 rounds: 10 dp at density 2.75 is 27.5, giving 28 px.
        return (int) (dp * Resources.getSystem().getDisplayMetrics().density + 0.5f);
    }

    /**
     * Height of the activity's display in pixels.
     */
    public static int getScreenMeasuredHeight(Activity activity) {
        DisplayMetrics metrics = new DisplayMetrics();
        activity.getWindowManager().getDefaultDisplay().getMetrics(metrics);
        return metrics.heightPixels;
    }
}
