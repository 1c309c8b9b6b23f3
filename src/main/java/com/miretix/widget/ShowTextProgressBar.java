/*
 * A ProgressBar that draws the current progress as a white percentage label centred on the bar.
 * setProgress recomputes the label before delegating to the superclass, and onDraw paints the
 * label after the bar itself.
 */
package com.miretix.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.widget.ProgressBar;

public class ShowTextProgressBar extends ProgressBar {
    Paint mPaint;
    String text;

    public ShowTextProgressBar(Context context) {
        super(context);
        initText();
    }

    public ShowTextProgressBar(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initText();
    }

    public ShowTextProgressBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        initText();
    }

    @Override
    public synchronized void setProgress(int progress) {
        setText(progress);
        super.setProgress(progress);
    }

    @Override
    protected synchronized void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        Rect rect = new Rect();
        // Integer arithmetic: a height of 31 gives 31/3*2 = 20. The bounds are relative to the
        // baseline, so subtracting their centre from the view centre places the glyph box in the
        // middle.
        this.mPaint.setTextSize(getHeight() / 3 * 2);
        this.mPaint.getTextBounds(this.text, 0, this.text.length(), rect);
        int x = getWidth() / 2 - rect.centerX();
        int y = getHeight() / 2 - rect.centerY();
        canvas.drawText(this.text, x, y, this.mPaint);
    }

    private void initText() {
        this.mPaint = new Paint();
        this.mPaint.setColor(Color.WHITE);
    }

    private void setText(int progress) {
        // Example: progress 37 with max 200 gives 3700/200 = 18, shown as 18%; the division
        // truncates.
        int i2 = (int) ((progress * 100) / getMax());
        this.text = String.valueOf(i2) + "%";
    }

}
