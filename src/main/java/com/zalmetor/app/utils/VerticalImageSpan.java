/*
 * Image span that centres its drawable vertically on the text line. getSize widens the line's font
 * metrics when the drawable is taller than the text, and draw places the drawable midway between
 * the line's top and bottom.
 */
package com.zalmetor.app.utils;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.drawable.Drawable;
import android.text.style.ImageSpan;

/**
 * Image span (the shop logo before a goods title) centred on the text line.
 */
public class VerticalImageSpan extends ImageSpan {

    public VerticalImageSpan(Drawable drawable) {
        super(drawable);
    }

    @Override
    public int getSize(Paint paint, CharSequence text, int start, int end, Paint.FontMetricsInt fm) {
        Drawable drawable = getDrawable();
        if (fm != null) {
            Paint.FontMetricsInt fontFm = paint.getFontMetricsInt();
            // Example: font top -30 and bottom 8 give centre -11; a 50 px drawable has half 25, so
            // the line grows to top -36 and bottom 14.
            int centre = fontFm.top + (fontFm.bottom - fontFm.top) / 2;
            int half = drawable.getBounds().height() / 2;
            fm.ascent = fm.top = Math.min(fontFm.top, centre - half);
            fm.descent = fm.bottom = Math.max(fontFm.bottom, centre + half);
        }
        // The span's width is the drawable's right bound, which equals its width when the bounds
        // start at 0.
        return drawable.getBounds().right;
    }

    @Override
    public void draw(Canvas canvas, CharSequence text, int start, int end, float x, int top, int y,
                     int bottom, Paint paint) {
        Drawable drawable = getDrawable();
        canvas.save();
        // Centring uses the line's top and bottom rather than the baseline y, matching the metrics
        // widened in getSize.
        int transY = top + (bottom - top - drawable.getBounds().height()) / 2;
        canvas.translate(x, transY);
        drawable.draw(canvas);
        canvas.restore();
    }
}
