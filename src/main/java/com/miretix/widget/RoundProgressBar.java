/*
 * Draws a circular progress indicator: a background ring, an optional filled disc, a percentage
 * label, and a progress arc or pie slice depending on style. Everything is sized from the view's
 * width. Appearance comes from styled attributes read once in the constructor. setProgress clamps
 * the value and requests a redraw, and each onDraw recomputes the percentage and passes it to the
 * OnProgressChangeListener.
 */
package com.miretix.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.view.View;

import com.miretix.library.R;
import com.miretix.util.ScreenUtil;

public class RoundProgressBar extends View {
    private Paint paint;
    private int roundColor;
    private int roundProgressColor;
    private int textColor;
    private float textSize;
    private float roundWidth;
    private int max;
    private int progress;
    private String textUnit;
    private boolean textIsDisplayable;
    private int style;
    private int startAngle;
    private int backColor;

    public static final int STROKE = 0;
    public static final int FILL = 1;
    private OnProgressChangeListener changeListener;

    public void setOnProgressChangeListener(OnProgressChangeListener changeListener) {
        this.changeListener = changeListener;
    }


    public RoundProgressBar(Context context) {
        this(context, null);
    }

    public RoundProgressBar(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * Defaults when an attribute is absent: red ring, green progress and text, "%" unit, 5 px ring
     * width, max 100, outline style and no back fill. The start angle of -90 puts 0 percent at 12
     * o'clock, since Canvas angles start at 3 o'clock and run clockwise.
     */
    public RoundProgressBar(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        paint = new Paint();
        // 设置默认圆环和圆环进度条颜色
        TypedArray mTypedArray = context.obtainStyledAttributes(attrs,
                R.styleable.RoundProgressBar);
        roundColor = mTypedArray.getColor(R.styleable.RoundProgressBar_roundColor,
                Color.RED);
        roundProgressColor = mTypedArray.getColor(
                R.styleable.RoundProgressBar_roundProgressColor, Color.GREEN);
        textColor = mTypedArray.getColor(R.styleable.RoundProgressBar_txtColor,
                Color.GREEN);

        textSize = mTypedArray.getDimension(R.styleable.RoundProgressBar_txtSize,
                ScreenUtil.sp2px(context, 14));
        textUnit = mTypedArray.getString(R.styleable.RoundProgressBar_txtUnit);
        if (textUnit == null) {
            textUnit = "%";
        }
        roundWidth = mTypedArray.getDimension(R.styleable.RoundProgressBar_roundWidth, 5);

        max = mTypedArray.getInteger(R.styleable.RoundProgressBar_max, 100);

        textIsDisplayable = mTypedArray.getBoolean(
                R.styleable.RoundProgressBar_txtIsDisplayable, true);

        style = mTypedArray.getInt(R.styleable.RoundProgressBar_style, 0);

        startAngle = mTypedArray.getInt(R.styleable.RoundProgressBar_startAngle, -90);

        backColor = mTypedArray.getColor(R.styleable.RoundProgressBar_backColor, 0);

        // Recycling must come after every attribute read above.
        mTypedArray.recycle();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // Both centre coordinates use half the width, so the drawing is laid out in a square of
        // the width. The radius subtracts half the stroke so the ring stays inside: width 200 and
        // roundWidth 5 give centre 100 and radius 97, from 97.5 truncated.
        int centre = getWidth() / 2;
        int radius = (int) (centre - roundWidth / 2);
        paint.setColor(roundColor);
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeWidth(roundWidth);
        paint.setAntiAlias(true);
        canvas.drawCircle(centre, centre, radius, paint);
        // A backColor of 0 means no fill, so a colour whose int value is 0 cannot be used as a
        // fill.
        if (backColor != 0) {
            paint.setAntiAlias(true);
            paint.setColor(backColor);
            paint.setStyle(Paint.Style.FILL);
            canvas.drawCircle(centre, centre, radius, paint);
        }
        // Stroke width is reset before the text so the label is not outlined at the ring width.
        paint.setStrokeWidth(0);
        paint.setColor(textColor);
        paint.setTextSize(textSize);
        paint.setTypeface(Typeface.DEFAULT_BOLD);
        // Integer truncation: 2 of 3 gives 66. A max of 0 gives NaN, which casts to 0 here, and
        // the drawArc sweep below is drawn as 0.
        int percent = (int) (((float) progress / (float) max) * 100);
        float textWidth = paint.measureText(percent + textUnit);
        // The listener fires on every redraw, not only on progress changes, so it can receive the
        // same percent repeatedly.
        if (changeListener != null) {
            changeListener.onProgressChange(percent);
        }
        // The label appears only in STROKE style and is hidden at 0 percent. A baseline at centre
        // + textSize/2 roughly centres it vertically.
        if (textIsDisplayable && percent != 0 && style == STROKE) {
            canvas.drawText(percent + textUnit, centre - textWidth / 2, centre + textSize / 2, paint);
        }
        paint.setStrokeWidth(roundWidth);
        paint.setColor(roundProgressColor);

        RectF oval = new RectF(centre - radius, centre - radius, centre
                + radius, centre + radius);
        switch (style) {
            case STROKE: {
                paint.setStyle(Paint.Style.STROKE);
                // The sweep uses integer maths, so 1 of 3 gives 360*1/3 = 120 degrees.
                canvas.drawArc(oval, startAngle, max == 0 ? 0 : 360 * progress / max, false, paint);
                break;
            }
            case FILL: {
                paint.setStyle(Paint.Style.FILL_AND_STROKE);
                if (progress != 0)
                    canvas.drawArc(oval, startAngle, max == 0 ? 0 : 360 * progress / max, true, paint);
                break;
            }
        }

    }

    public synchronized int getMax() {
        return max;
    }

    /**
     * The current progress is neither clamped nor redrawn here; the new max applies at the next
     * draw.
     */
    public synchronized void setMax(int max) {
        if (max < 0) {
            throw new IllegalArgumentException("max not less than 0");
        }
        this.max = max;
    }

    public synchronized int getProgress() {
        return progress;
    }

    /**
     * Values above max are stored as max, so 150 with max 100 stores 100. postInvalidate lets this
     * be called from a non-UI thread.
     */
    public synchronized void setProgress(int progress) {
        if (progress < 0) {
            throw new IllegalArgumentException("progress not less than 0");
        }
        if (progress > max) {
            progress = max;
        }
        if (progress <= max) {
            this.progress = progress;
            postInvalidate();
        }

    }

    /**
     * The colour, size and width setters do not redraw; changes show at the next invalidate.
     */
    public int getCircleColor() {
        return roundColor;
    }

    public void setCircleColor(int cricleColor) {
        this.roundColor = cricleColor;
    }

    public int getCircleProgressColor() {
        return roundProgressColor;
    }

    public void setCircleProgressColor(int cricleProgressColor) {
        this.roundProgressColor = cricleProgressColor;
    }

    public int getTextColor() {
        return textColor;
    }

    public void setTextColor(int textColor) {
        this.textColor = textColor;
    }

    public float getTextSize() {
        return textSize;
    }

    public void setTextSize(float textSize) {
        this.textSize = textSize;
    }

    public float getRoundWidth() {
        return roundWidth;
    }

    public void setRoundWidth(float roundWidth) {
        this.roundWidth = roundWidth;
    }

    public interface OnProgressChangeListener {
        void onProgressChange(int progress);

    }


}
