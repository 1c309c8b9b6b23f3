/*
 * Draws a loading indicator of coloured balls on a circle, then runs it through three phases:
 * endless rotation, a collapse of the balls into the centre, and a white ring spreading outward
 * until the view hides itself. Each phase is a nested AnimatorTemplate object kept in mTemplate.
 * onDraw hands the canvas to that object. Its animator writes the shared fields (rotation angle,
 * ring radius, background radius) and calls invalidate(). start() must come first. stop() begins
 * the merge, and the merge's end callback moves on to the spread phase.
 */
package com.miretix.widget;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PointF;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.LinearInterpolator;
import android.view.animation.OvershootInterpolator;

import com.miretix.library.R;
import com.miretix.util.BaseUtil;

public class AnimLoadView extends View {

    // 大圆半径
    private float mBigCircleRadius = 90f;
    // 大圆旋转的角度
    float mBigCircleRotateAngle;
    // 大圆上小圆的半径
    private float mSubCircleRadius = 20F;
    // 大圆中心位置
    private PointF mBigCenterPoint;
    // 大圆扩散的背景半径
    float mBgStrokeCircleRadius;
    // 对角线的距离
    float mDiagonalDist;

    // 小圆填充的颜色
    private int[] colors = {
            0xFFFF00FF, 0xFF00FFFF, 0xFFFFFF00,
            0xFF0000FF, 0xFFCCCCCC, 0xFF00FF00
    };

    // 大圆半径
    private int bigCircleRadius = 90;

    // 画笔
    private Paint mFgPaint, mBgPaint;
    /**
     * Called once when the spread phase finishes, before mTemplate is cleared and the view is set
     * to GONE.
     */
    private OnAnimatorListener onAnimatorListener;

    /**
     * Current phase. Null means idle: onDraw paints nothing and start() is allowed to run.
     */
    private AnimatorTemplate mTemplate;

    public AnimLoadView(Context context) {
        this(context, null);
    }

    public AnimLoadView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);

        if (attrs != null) {
            TypedArray ta = context.obtainStyledAttributes(attrs, R.styleable.AnimLoadView);
            String hexColors = ta.getString(R.styleable.AnimLoadView_alv_hex_colors);
            // The defaults 20 and 90 are taken as raw pixels, because getDimensionPixelSize does
            // not convert its default value.
            mSubCircleRadius = ta.getDimensionPixelSize(R.styleable.AnimLoadView_alv_sub_circle_radius, 20);
            bigCircleRadius = ta.getDimensionPixelSize(R.styleable.AnimLoadView_alv_big_circle_radius, 90);
            ta.recycle();

            // An empty attribute keeps the built-in palette. Each comma-separated entry gets a "#"
            // prefix if it lacks one. Color.parseColor throws IllegalArgumentException for an
            // entry it cannot read, such as an empty entry from "a,,b" or one with a leading
            // space.
            if (!BaseUtil.isEmpty(hexColors)) {
                String[] splitColors = hexColors.split(",");
                colors = new int[splitColors.length];
                for (int i = 0; i < splitColors.length; i++) {
                    String hex = splitColors[i];
                    if (!hex.startsWith("#")) {
                        hex = String.format("#%s", hex);
                    }
                    colors[i] = Color.parseColor(hex);
                }
            }
        }

        // Must run before the first layout, because onSizeChanged writes into the PointF that init
        // creates.
        init();
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        // The centre is half of each side. mDiagonalDist is the distance from the centre to a
        // corner, e.g. 300x400 gives sqrt(250000)/2 = 250, so a ring reaching it covers every
        // pixel.
        mBigCenterPoint.x = w / 2.0f;
        mBigCenterPoint.y = h / 2.0f;
        // 计算一次 view 最大半径值
        mDiagonalDist = (float) (Math.sqrt(w * w + h * h) / 2);
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // Restarts a rotation that the detach callback cancelled. ValueAnimator.start() begins
        // again from angle 0.
        if (mTemplate instanceof RotateState) {
            ((RotateState) mTemplate).mValueAnimator.start();
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        // Cancels rotation so its infinite animator stops invalidating a detached view.
        if (mTemplate instanceof RotateState) {
            ((RotateState) mTemplate).stopRotate();
        }
        super.onDetachedFromWindow();
    }

    private void init() {
        mBigCenterPoint = new PointF();
        mFgPaint = new Paint();
        mFgPaint.setAntiAlias(true);

        // Copies the anti-alias setting. This white stroke paint is used only by drawBackground.
        mBgPaint = new Paint(mFgPaint);
        mBgPaint.setColor(Color.WHITE);
        mBgPaint.setStyle(Paint.Style.STROKE);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        if (mTemplate != null) {
            mTemplate.drawState(canvas);
        }
    }

    private void drawCircle(Canvas canvas) {
        // Spaces the balls evenly: 6 colours give 2π/6, so ball i sits at i·60° plus the current
        // rotation.
        float rotateAngle = (float) (2 * Math.PI / colors.length);
        for (int i = 0; i < colors.length; i++) {
            // 当前小球的角度
            double angle = i * rotateAngle + mBigCircleRotateAngle;
            // During the merge the OvershootInterpolator drives mBigCircleRadius past 0 to
            // negative values. This mirrors each ball through the centre before it settles there.
            float cx = (float) (mBigCircleRadius * Math.cos(angle)) + mBigCenterPoint.x;
            float cy = (float) (mBigCircleRadius * Math.sin(angle)) + mBigCenterPoint.y;
            mFgPaint.setColor(colors[i]);
            canvas.drawCircle(cx, cy, mSubCircleRadius, mFgPaint);
        }
    }

    private void drawBackground(Canvas canvas) {
        if (mBgStrokeCircleRadius > 0) {
            // 绘制扩散的圆半径
            float strokeWidth = mDiagonalDist - mBgStrokeCircleRadius;
            // The stroke spans from mBgStrokeCircleRadius out to mDiagonalDist. With r=100 and
            // diagonal 250, the width is 150 and the circle radius is 175, so white covers
            // 100..250 and leaves a growing transparent hole.
            mBgPaint.setStrokeWidth(strokeWidth);
            // 绘制圆的半径，实际上是画笔大小的一半 + 背景圆的半径值
            float strokeCircleRadius = mBgStrokeCircleRadius + strokeWidth / 2;
            // 绘制背景圆形
            canvas.drawCircle(mBigCenterPoint.x, mBigCenterPoint.y, strokeCircleRadius, mBgPaint);
        } else {
            // A zero radius (rotation and merge phases) leaves the background unpainted.
            canvas.drawColor(Color.TRANSPARENT);
        }
    }

    public interface OnAnimatorListener {
        void onAnimationEnd(Animator animation);
    }

    /**
     * One animation phase. Its constructor starts its animator, and drawState renders the phase
     * from the shared fields.
     */
    private static abstract class AnimatorTemplate {
        abstract void drawState(Canvas canvas);
    }

    private class RotateState extends AnimatorTemplate {

        ValueAnimator mValueAnimator;

        public RotateState() {
            // Sweeps 0 to 2π linearly every 1200 ms and repeats forever, giving one full turn per
            // 1.2 s at constant speed.
            mValueAnimator = ValueAnimator.ofFloat(0, (float) (Math.PI * 2));
            mValueAnimator.setInterpolator(new LinearInterpolator());
            mValueAnimator.setDuration(1200);
            mValueAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                @Override
                public void onAnimationUpdate(ValueAnimator animation) {
                    mBigCircleRotateAngle = (float) animation.getAnimatedValue();
                    invalidate();
                }
            });
            mValueAnimator.setRepeatCount(ValueAnimator.INFINITE);
            mValueAnimator.start();
        }

        public void stopRotate() {
            // cancel() leaves mBigCircleRotateAngle where it stopped, so the merge collapses the
            // balls from their current positions.
            mValueAnimator.cancel();
        }

        @Override
        void drawState(Canvas canvas) {
            drawBackground(canvas);
            drawCircle(canvas);
        }
    }

    private class MergingState extends AnimatorTemplate {

        public MergingState() {
            // Shrinks the ring radius from its current value to 0 in 600 ms. When it ends, the
            // spread phase is installed.
            ValueAnimator valueAnimator = ValueAnimator.ofFloat(mBigCircleRadius, 0);
            valueAnimator.setInterpolator(new OvershootInterpolator(10.0f));
            valueAnimator.setDuration(600);
            valueAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                @Override
                public void onAnimationUpdate(ValueAnimator animation) {
                    mBigCircleRadius = (float) animation.getAnimatedValue();
                    invalidate();
                }
            });
            valueAnimator.addListener(new AnimatorListenerAdapter() {
                @Override
                public void onAnimationEnd(Animator animation) {
                    mTemplate = new SpreadState();
                }
            });
            valueAnimator.start();
        }

        @Override
        void drawState(Canvas canvas) {
            drawBackground(canvas);
            drawCircle(canvas);
        }
    }

    private class SpreadState extends AnimatorTemplate {

        public SpreadState() {
            // Grows the transparent hole from 0 to the corner distance in 600 ms. Only the
            // background is drawn, so the balls vanish at once.
            ValueAnimator valueAnimator = ValueAnimator.ofFloat(0, mDiagonalDist);
            valueAnimator.setDuration(600);
            valueAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                @Override
                public void onAnimationUpdate(ValueAnimator animation) {
                    mBgStrokeCircleRadius = (float) animation.getAnimatedValue();
                    invalidate();
                }
            });
            valueAnimator.addListener(new AnimatorListenerAdapter() {

                @Override
                public void onAnimationEnd(Animator animation) {
                    // The listener runs before mTemplate is cleared and the view hidden, so the
                    // view is still visible during the callback.
                    if (onAnimatorListener != null) {
                        onAnimatorListener.onAnimationEnd(animation);
                    }
                    mTemplate = null;
                    setVisibility(GONE);
                }
            });
            valueAnimator.start();
        }

        @Override
        void drawState(Canvas canvas) {
            drawBackground(canvas);
        }
    }

    public void stop() {
        // Only a rotating view can be stopped, and calls in any other phase are ignored. When the
        // view is not visible, rotation is cancelled and no merge follows, so a later start()
        // begins again.
        if (mTemplate != null && mTemplate instanceof RotateState) {
            ((RotateState) mTemplate).stopRotate();
            if (getVisibility() == VISIBLE) {
                // The switch to MergingState runs later from the view's message queue. The state
                // is checked again there because mTemplate may have changed in the meantime.
                post(new Runnable() {
                    @Override
                    public void run() {
                        if (mTemplate instanceof RotateState) {
                            ((RotateState) mTemplate).stopRotate();
                        }
                        mTemplate = new MergingState();
                    }
                });
            } else {
                mTemplate = null;
            }
        }
    }

    public void start() {
        // Calls made while any phase is running are ignored. The three shared values are reset so
        // a previous run's collapsed radius and full spread do not carry over.
        if (mTemplate == null) {
            setVisibility(VISIBLE);
            mBigCircleRotateAngle = 0;
            mBigCircleRadius = bigCircleRadius;
            mBgStrokeCircleRadius = 0.0F;
            mTemplate = new RotateState();
        }
    }

    public void setOnAnimatorListener(OnAnimatorListener onAnimatorListener) {
        this.onAnimatorListener = onAnimatorListener;
    }
}
