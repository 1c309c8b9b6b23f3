/*
 * Draws a horizontal bar with five evenly spaced dots: a grey track, an orange segment from the
 * left end up to the progress, and dots coloured orange when they sit at or before the end of the
 * fill. All sizes come from the view's height, with a dot radius of a quarter of it. setProgress
 * clamps its value to 0..100 and requests a redraw.
 */
package com.zalmetor.app.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

/**
 * The member experience bar: a line with level marks, filled up to the progress (0 to 100).
 */
public class TimeAxisProgressBarView extends View {
    private static final int MAX = 100;
    private static final int MARKS = 5;
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private int progress;

    public TimeAxisProgressBarView(Context context) {
        super(context);
    }

    public TimeAxisProgressBarView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setProgress(int progress) {
        // 150 becomes 100 and -5 becomes 0.
        this.progress = Math.max(0, Math.min(MAX, progress));
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        float radius = getHeight() / 4f;
        // Insetting both ends by the radius keeps the end dots inside the view.
        float left = radius;
        float right = getWidth() - radius;
        float centerY = getHeight() / 2f;
        // Width 420, height 40: radius 10, track from 10 to 410, and progress 50 fills to 210.
        float filled = left + (right - left) * progress / MAX;
        paint.setStrokeWidth(radius / 2);
        paint.setColor(Color.parseColor("#DDDDDD"));
        canvas.drawLine(left, centerY, right, centerY, paint);
        paint.setColor(Color.parseColor("#E6A23C"));
        canvas.drawLine(left, centerY, filled, centerY, paint);
        for (int i = 0; i < MARKS; i++) {
            // Dots sit at 0, 25, 50, 75 and 100 percent of the track.
            float x = left + (right - left) * i / (MARKS - 1);
            paint.setColor(x <= filled ? Color.parseColor("#E6A23C") : Color.parseColor("#DDDDDD"));
            canvas.drawCircle(x, centerY, radius, paint);
        }
    }
}
