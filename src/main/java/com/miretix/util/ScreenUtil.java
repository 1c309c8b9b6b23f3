/*
 * Converts between dp, sp and pixels using the given context's display metrics, and reads the
 * screen's pixel width and height. The int results add 0.5 before truncating, so positive values
 * round to the nearest pixel.
 */
package com.miretix.util;

import android.content.Context;
import android.util.DisplayMetrics;

/** 屏幕尺寸与单位换算 */
public class ScreenUtil {

    public static int dip2px(Context context, float dp) {
        return (int) (dp * context.getResources().getDisplayMetrics().density + 0.5f);
    }

    /** 按设计稿宽度(dp)等比换算 */
    public static int dip2px(Context context, float dp, int designWidthDp) {
        // Scales against the real screen width instead of density: widthPixels 1080, design 375dp
        // and dp 10 give 10*1080/375 = 28.8, which rounds to 29.
        return (int) (dp * getWidthPixel(context) / designWidthDp + 0.5f);
    }

    public static int px2sp(Context context, float px) {
        return (int) (px / context.getResources().getDisplayMetrics().scaledDensity + 0.5f);
    }

    public static float sp2px(Context context, int sp) {
        return sp * context.getResources().getDisplayMetrics().scaledDensity;
    }

    public static int getWidthPixel(Context context) {
        DisplayMetrics dm = context.getResources().getDisplayMetrics();
        return dm.widthPixels;
    }

    public static int getHeightPixel(Context context) {
        DisplayMetrics dm = context.getResources().getDisplayMetrics();
        return dm.heightPixels;
    }
}
