/*
 * Draws a loading spinner as an outer and an inner stroked arc that turn while an
 * android.os.CountDownTimer ticks every 10 ms over one revolution period. When a period ends the
 * timer restarts itself, so the spin loops. Each tick turns the elapsed fraction of the period
 * into an angle added to the configured start angle, then invalidates. onDraw draws the outer arc
 * from that angle and the inner arc from its mirror, swept backwards, so the two arcs turn in
 * opposite directions. The view measures itself as a square; start begins the loop, stop ends it,
 * and attaching again restarts a timer that still existed.
 */
package com.miretix.widget;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.os.CountDownTimer;
import android.util.AttributeSet;
import android.view.View;

import com.miretix.library.R;

public class CustomLoadingView extends View {

    /** 运动一周所需要花费的时间 */
    private int countDownTimeTotal = 1500;
    /**
     * Fallback sizes in pixels for the AT_MOST and UNSPECIFIED measure modes; onMeasure overwrites
     * both with the measured square, and onDraw uses them for the arc bounds.
     */
    private int defaultWidth       = 200;
    private int defaultHeight      = 300;
    private float outsideArcWidth  = 10f;
    private float insideArcWidth   = 10f;
    private int outsideArcColor;
    private int insideArcColor;
    private float outsideArcAngle  = 330;
    private float insideArcAngle   = 60;
    private float defaultStartAngle = 105;
    /**
     * Current outer start angle in degrees; each tick recomputes it from defaultStartAngle, so it
     * does not build up across revolutions.
     */
    private float startAngle        = defaultStartAngle;
    private CountDownTimer countDownTimer;
    private Paint          paintOut;
    private Paint          paintIn;

    public CustomLoadingView(Context context) {
        this(context, null);
        init();
    }

    public CustomLoadingView(Context context, AttributeSet attrs) {
        super(context, attrs);

        TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.CustomLoadingView);
        countDownTimeTotal = typedArray.getInteger(R.styleable.CustomLoadingView_round_once_time, 1500);
        outsideArcColor = typedArray.getColor(R.styleable.CustomLoadingView_round_outside_color, Color.CYAN);
        insideArcColor = typedArray.getColor(R.styleable.CustomLoadingView_round_inside_color, Color.MAGENTA);
        outsideArcAngle = typedArray.getFloat(R.styleable.CustomLoadingView_round_outside_angle, 300f);
        insideArcAngle = typedArray.getFloat(R.styleable.CustomLoadingView_round_inside_angle, 60f);
        defaultStartAngle = typedArray.getFloat(R.styleable.CustomLoadingView_round_start_angle, 105f);
        typedArray.recycle();

        init();
    }

    private void init() {
        paintOut = new Paint();
        paintOut.setAntiAlias(true);
        paintOut.setStyle(Paint.Style.STROKE);
        paintOut.setStrokeWidth(outsideArcWidth);
        paintOut.setStrokeJoin(Paint.Join.ROUND);
        paintOut.setStrokeCap(Paint.Cap.ROUND);
        paintOut.setColor(outsideArcColor);

        paintIn = new Paint();
        paintIn.setAntiAlias(true);
        paintIn.setStyle(Paint.Style.STROKE);
        paintIn.setStrokeWidth(insideArcWidth);
        paintIn.setStrokeJoin(Paint.Join.ROUND);
        paintIn.setStrokeCap(Paint.Cap.ROUND);
        paintIn.setColor(insideArcColor);
    }

    private void startAnim() {
        // An existing timer is dropped first, so calling start twice leaves only one timer in the
        // field.
        if (null != countDownTimer) {
            countDownTimer.onFinish();
            countDownTimer.cancel();
            countDownTimer = null;
        }

        countDownTimer = new CountDownTimer(countDownTimeTotal, 10) {
            @Override
            public void onTick(long millisUntilFinished) {
                // Example: with a 1500 ms period and 375 ms left, the sweep is 360 - 0.25 * 360 =
                // 270, so startAngle is 105 + 270 = 375, which drawArc treats as 15 degrees modulo
                // 360.
                float sweepAngle = 360 - ((float) millisUntilFinished / (float) countDownTimeTotal) * 360;
                startAngle = defaultStartAngle;
                startAngle += sweepAngle;
                invalidate();
            }

            @Override
            public void onFinish() {
                // 一周结束后重新开始，实现循环转动
                if (countDownTimer != null) {
                    countDownTimer.start();
                }
            }
        };
        countDownTimer.start();
    }

    @Override
    @SuppressLint("DrawAllocation")
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // Outer bounds are inset 10 px on each side; in a 200 px square the oval spans 10 to 190.
        RectF oval = new RectF(10, 10, defaultWidth - 10, defaultHeight - 10);
        canvas.drawArc(oval, startAngle, outsideArcAngle, false, paintOut);

        // Inner bounds are inset by outsideArcWidth + 30, which is 40 px with the 10 px stroke, so
        // in a 200 px square the oval spans 40 to 160.
        RectF ovalIn = new RectF(outsideArcWidth + 30, outsideArcWidth + 30, defaultWidth - (outsideArcWidth + 30),
                defaultHeight - (outsideArcWidth + 30));
        canvas.drawArc(ovalIn, 360 - startAngle, -insideArcAngle, false, paintIn);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        defaultWidth = dealReadSize(widthMeasureSpec, defaultWidth);
        defaultHeight = dealReadSize(heightMeasureSpec, defaultHeight);
        // Both sides take the smaller value, so 300 by 200 becomes 200 by 200. Because the result
        // is stored back in the default fields, later AT_MOST or UNSPECIFIED passes start from the
        // previous square.
        if (defaultHeight > defaultWidth) {
            defaultHeight = defaultWidth;
        } else {
            defaultWidth = defaultHeight;
        }
        setMeasuredDimension(defaultWidth, defaultHeight);
    }

    private int dealReadSize(int measure, int defaultSize) {
        int result = 0;
        int mode = MeasureSpec.getMode(measure);
        int measureSize = MeasureSpec.getSize(measure);
        // EXACTLY takes the given size, AT_MOST takes the default capped at the given size, and
        // UNSPECIFIED takes the default; any other mode yields 0.
        switch (mode) {
            case MeasureSpec.EXACTLY:
                result = measureSize;
                break;
            case MeasureSpec.AT_MOST:
                result = defaultSize;
                result = Math.min(result, measureSize);
                break;
            case MeasureSpec.UNSPECIFIED:
                result = defaultSize;
                break;
            default:
                break;
        }
        return result;
    }

    public void stop() {
        if (null != countDownTimer) {
            countDownTimer.onFinish();
            countDownTimer.cancel();
            countDownTimer = null;
        }
    }

    public void start() {
        startAnim();
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // Detaching cancels the timer but keeps the reference, so only a view that had a timer
        // starts animating again when reattached.
        if (null != countDownTimer) {
            startAnim();
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        if (null != countDownTimer) {
            countDownTimer.cancel();
        }
        super.onDetachedFromWindow();
    }
}
