/*
 * Converts packed ARGB ints into a #RRGGBB string, or into a copy with a new alpha.
 */
package com.miretix.util;

import android.graphics.Color;

public class ColorUtil {

    public static String toHexEncode(int color) {
        StringBuilder builder = new StringBuilder();
        // Alpha is dropped and each channel is padded to two upper-case digits: 0xFF0A0B0C gives
        // "#0A0B0C".
        String red = Integer.toHexString(Color.red(color));
        String green = Integer.toHexString(Color.green(color));
        String blue = Integer.toHexString(Color.blue(color));
        if (red.length() == 1) {
            red = "0" + red;
        }
        if (green.length() == 1) {
            green = "0" + green;
        }
        if (blue.length() == 1) {
            blue = "0" + blue;
        }
        builder.append("#");
        builder.append(red.toUpperCase());
        builder.append(green.toUpperCase());
        builder.append(blue.toUpperCase());
        return builder.toString();
    }

    /** 向颜色代码添加透明度 */
    public static int addAlpha(float alpha, int color) {
        // alpha is a 0–1 fraction, truncated to 0–255 and clamped, that replaces the color's own
        // alpha: 0.5 gives 127 (0x7F), so 0xFF112233 becomes 0x7F112233. The sum equals a bitwise
        // OR because the two parts share no bits.
        int iAlpha = (int) (alpha * 255);
        iAlpha = Math.max(0, iAlpha);
        iAlpha = Math.min(255, iAlpha);
        return (iAlpha << 24) + (0x00FFFFFF & color);
    }

}
