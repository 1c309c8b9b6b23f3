/*
 * Scales sizes from a design width to the screen width, and both getters return 0 until init has
 * run.
 */
package com.miretix.util;

import android.app.Application;
import android.util.DisplayMetrics;

public class ScreenFitUtil {
    private static float density;
    private static DisplayMetrics displayMetrics;

    public static void init(Application application, int width) {
        displayMetrics = application.getResources().getDisplayMetrics();
        // With a 1080 px screen and a design width of 360, the factor is 3, so getFitSizePx(100)
        // gives 300 and, at a display density of 3, getFitSizeDp(100) gives 100.
        density = 1.0f * displayMetrics.widthPixels / width; // 缩放比例
    }

    /**
     * 设置距离
     *
     * @param value 输入的数值
     * @return dp值
     */
    public static int getFitSizeDp(int value) {
        if (displayMetrics == null) {
            return 0;
        } else {
            return (int) (value * density / displayMetrics.density + 0.5f);
        }
    }

    /**
     * 设置距离
     *
     * @param value 输入数值
     * @return px值
     */
    public static int getFitSizePx(int value) {
        if (displayMetrics == null) {
            return 0;
        } else {
            return (int) (value * density + 0.5f);
        }
    }
}
