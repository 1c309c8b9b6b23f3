/*
 * Builds styled text in which one range is coloured and sized in pixels.
 */
package com.miretix.util;

import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.ForegroundColorSpan;

/** 文本样式 */
public class TextViewUtil {

    /** [start, end) 的文字设为指定颜色和像素大小 */
    public static SpannableStringBuilder setStyle(String str, int start, int end, int color, int sizePx) {
        SpannableStringBuilder ssb = new SpannableStringBuilder(str);
        // Exclusive-exclusive spans do not grow when text is inserted at either edge. start and
        // end must satisfy 0 <= start <= end <= length, or setSpan throws.
        ssb.setSpan(new ForegroundColorSpan(color), start, end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        ssb.setSpan(new AbsoluteSizeSpan(sizePx), start, end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        return ssb;
    }
}
