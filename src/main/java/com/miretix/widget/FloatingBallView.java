/*
 * Shows a half-transparent floating ball that switches between an expanded and a collapsed child,
 * each with a left and a right version, following the view's selected state. dispatchSetSelected
 * routes every selection change to show(), which makes one of the four children visible according
 * to the current side. With scrolling on, the inner RemovableTouchListener drags the ball inside
 * the bounds measured by setSmoothRect, treats a short still touch as a tap that toggles
 * selection, and on release snaps the ball to the nearer side through relayout and margins. With
 * scrolling off, ACTION_DOWN toggles selection and the ball slides half past the edge or back in.
 * Expanding starts countdownUtil, whose finish collapses the ball again.
 */
package com.miretix.widget;

import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.app.Activity;
import android.content.Context;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;

import com.miretix.util.AnimationUtil;
import com.miretix.util.CountdownUtil;
import com.miretix.util.StatusBarUtil;

public class FloatingBallView extends FrameLayout {

    private View flyExpandBallLeft;
    private View flyCloseBallLeft;
    private View flyExpandBallRight;
    private View flyCloseBallRight;
    /**
     * Side the ball is docked on; it decides which pair of children show() uses and which way the
     * animations slide.
     */
    private boolean isLeft = true;
    /**
     * Scrolling mode, on by default and switched by isEnableScroll.
     */
    private boolean isScroll = true;
    /**
     * Drag bounds in pixels: the display width, and the display height minus yCorrection.
     */
    private int smoothRectWidth;
    private int smoothRectHeight;
    /**
     * Sum of StatusBarUtil.getTitleBarHeight and getStatusBarHeight; a drag keeps the ball's top
     * at or below this value.
     */
    private int yCorrection;

    private OnFloatingBallListener onFloatingBallListener;
    private RemovableTouchListener removableTouchListener = new RemovableTouchListener(this);
    private CountdownUtil countdownUtil;

    public FloatingBallView(Context context) {
        this(context, null);
    }

    public FloatingBallView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setAlpha(0.5f);
        // onFinish collapses the ball by clearing selection; in scrolling mode it also passes the
        // view to AnimationUtil.alpha with 250 and 0.5f.
        countdownUtil = new CountdownUtil() {
            @Override
            public void onTick(long millisUntilFinished) {

            }

            @Override
            public void onFinish() {
                setSelected(false);
                if(isScroll) AnimationUtil.alpha(FloatingBallView.this, 250, 0.5f);
            }
        };
        // The time is set once here, and show(true) calls start() on each expansion.
        countdownUtil.setTime(2000);

        // The children are looked up in a posted runnable because the constructor runs before a
        // layout's children are added. The ids are found by resource name, so those names,
        // including their capital R, must match the layout. show() reads all four fields, so
        // selection must not change before this runnable has run.
        post(()->{
            int layoutExpandBallLeft = getResources().getIdentifier("layout_expand_ball_left", "id", getContext().getPackageName());
            int layoutCloseBallLeft = getResources().getIdentifier("layout_close_ball_left", "id", getContext().getPackageName());
            flyExpandBallLeft = findViewById(layoutExpandBallLeft);
            flyCloseBallLeft = findViewById(layoutCloseBallLeft);
            int layoutExpandBallRight = getResources().getIdentifier("layout_expand_ball_Right", "id", getContext().getPackageName());
            int layoutCloseBallRight = getResources().getIdentifier("layout_close_ball_Right", "id", getContext().getPackageName());
            flyExpandBallRight= findViewById(layoutExpandBallRight);
            flyCloseBallRight = findViewById(layoutCloseBallRight);

            // Starting out selected makes the ball open expanded and starts the countdown.
            setSelected(true);
        });

    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);

        // Bounds and side are refreshed on every layout pass, so a move by the parent also updates
        // isLeft.
        setSmoothRect();
    }

    private void setSmoothRect() {
        // Both calls cast the context to Activity, so this view must be created with an Activity
        // context.
        yCorrection = StatusBarUtil.getTitleBarHeight((Activity) getContext())+StatusBarUtil.getStatusBarHeight((Activity) getContext());
        DisplayMetrics dm = getResources().getDisplayMetrics();
        smoothRectWidth = dm.widthPixels;
        smoothRectHeight = dm.heightPixels - yCorrection;

        int[] state = new int[2];
        getLocationInWindow(state);
        // The side comes from the left edge in window coordinates: with a width of 1080, a left
        // edge at 540 or less counts as left.
        if(state[0] <= smoothRectWidth/2) isLeft = true;
        else isLeft = false;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // With scrolling off, only ACTION_DOWN is used, to toggle between expanded and collapsed,
        // and every event is consumed.
        if (!isScroll) {
            switch (event.getAction()) {
                case MotionEvent.ACTION_DOWN:
                    setSelected(!isSelected());
                    break;
            }
            return true;
        }

        return removableTouchListener.onTouch(event);
    }

    private void expandAnim() {
        ObjectAnimator animatorTx;
        ObjectAnimator animatorAlpha;
        AnimatorSet set = new AnimatorSet();
        // Both animations assume the parent supplies MarginLayoutParams.
        MarginLayoutParams mlp = (MarginLayoutParams)getLayoutParams();
        if(isLeft) {
            // On the left, the ball starts shifted left by half its width plus its left margin and
            // slides to its laid-out place while alpha rises from 0.5 to 1; a 120-pixel ball with
            // no margin starts at -60.
            animatorTx = ObjectAnimator.ofFloat(this, "translationX", -(getWidth()/2f + mlp.leftMargin), 0f);
            animatorAlpha = ObjectAnimator.ofFloat(this, "alpha", 0.5f, 1f);
            set.playTogether(animatorTx, animatorAlpha);
        } else {
            // Mirrors the left case, using the right margin.
            animatorTx = ObjectAnimator.ofFloat(this, "translationX", getWidth()/2f + mlp.rightMargin, 0f);
            animatorAlpha = ObjectAnimator.ofFloat(this, "alpha", 0.5f, 1f);
            set.playTogether(animatorTx, animatorAlpha);
        }
        set.setDuration(500).start();
    }

    private void closeAnim() {
        ObjectAnimator animatorTx;
        ObjectAnimator animatorAlpha;
        AnimatorSet set = new AnimatorSet();
        MarginLayoutParams mlp = (MarginLayoutParams)getLayoutParams();
        if(isLeft) {
            // Reverses expandAnim: the ball ends half past the screen edge at alpha 0.5.
            animatorTx = ObjectAnimator.ofFloat(this, "translationX", 0f, -(getWidth()/2f + mlp.leftMargin));
            animatorAlpha = ObjectAnimator.ofFloat(this, "alpha", 1f, 0.5f);
            set.playTogether(animatorTx, animatorAlpha);
        } else {
            animatorTx = ObjectAnimator.ofFloat(this, "translationX", 0f, getWidth()/2f + mlp.rightMargin);
            animatorAlpha = ObjectAnimator.ofFloat(this, "alpha", 1f, 0.5f);
            set.playTogether(animatorTx, animatorAlpha);
        }
        set.setDuration(500).start();
    }

    @Override
    public void dispatchSetSelected(boolean selected) {
        // The super call passes the state to the children, and show() then applies it to this
        // ball.
        super.dispatchSetSelected(selected);
        show(selected);
    }

    private void show(boolean isSelect) {

        if(isSelect) {

            // Each expansion starts the countdown that will later collapse the ball.
            countdownUtil.start();

            if(onFloatingBallListener != null) onFloatingBallListener.onExpandBall();

            if(isLeft){
                flyExpandBallLeft.setVisibility(VISIBLE);
                flyCloseBallLeft.setVisibility(GONE);
                flyExpandBallRight.setVisibility(GONE);
                flyCloseBallRight.setVisibility(GONE);
            } else {
                flyExpandBallRight.setVisibility(VISIBLE);
                flyCloseBallRight.setVisibility(GONE);
                flyExpandBallLeft.setVisibility(GONE);
                flyCloseBallLeft.setVisibility(GONE);
                // On the right, once the visible child has been laid out and has a width, the ball
                // is moved so its right edge touches smoothRectWidth. The same left edge is stored
                // as a margin so later layout passes keep the ball there; with a width of 1080 and
                // a 150-pixel child, the left edge is 930.
                flyExpandBallRight.post(()->{
                    layout(smoothRectWidth - flyExpandBallRight.getWidth(), getTop(), smoothRectWidth, getBottom());
                    MarginLayoutParams mlp = (MarginLayoutParams)getLayoutParams();
                    mlp.setMargins(smoothRectWidth - flyExpandBallRight.getWidth(), getTop(), 0, 0);
                    setLayoutParams(mlp);
                });
            }

            if(!isScroll) {
                // Runs only with scrolling off, where the collapsed ball sits half past the edge
                // and slides out on expanding.
                post(this::expandAnim);
            }
        } else {

            // Collapsing notifies the listener but leaves the countdown alone.
            if(onFloatingBallListener != null) onFloatingBallListener.onCloseBall();

            if(isLeft) {
                flyCloseBallLeft.setVisibility(VISIBLE);
                flyExpandBallLeft.setVisibility(GONE);
                flyExpandBallRight.setVisibility(GONE);
                flyCloseBallRight.setVisibility(GONE);
            } else {
                flyCloseBallRight.setVisibility(VISIBLE);
                flyExpandBallRight.setVisibility(GONE);
                flyCloseBallLeft.setVisibility(GONE);
                flyExpandBallLeft.setVisibility(GONE);
                flyCloseBallRight.post(()->{
                    layout(smoothRectWidth - flyCloseBallRight.getWidth(), getTop(), smoothRectWidth, getBottom());
                    MarginLayoutParams mlp = (MarginLayoutParams)getLayoutParams();
                    mlp.setMargins(smoothRectWidth - flyCloseBallRight.getWidth(), getTop(), 0, 0);
                    setLayoutParams(mlp);
                });
            }

            if(!isScroll) {
                post(this::closeAnim);
            }
        }
    }

    public interface OnFloatingBallListener {
        void onExpandBall();
        void onCloseBall();
    }

    /**
     * Drag handler for scrolling mode: it moves the given view with layout() using raw screen
     * coordinates, and keeps downTime and the down position so it can tell a tap from a drag.
     */
    class RemovableTouchListener {
        private long downTime;
        private int downX, downY;
        private int lastMoveX, lastMoveY;
        private View view;

        public RemovableTouchListener(View v) {
            this.view = v;
        }

        public boolean onTouch(MotionEvent event) {
            switch (event.getAction()) {
                case MotionEvent.ACTION_DOWN:
                    downTime = System.currentTimeMillis();
                    downX = (int) event.getRawX();
                    downY = (int) event.getRawY();
                    lastMoveX = (int) event.getRawX();
                    lastMoveY = (int) event.getRawY();

                    // At touch-down the view is passed to AnimationUtil.alpha with 250 and 1.0f,
                    // the counterpart of the 0.5f call at the end of the gesture.
                    AnimationUtil.alpha(view, 250, 1.0f);
                    break;
                case MotionEvent.ACTION_MOVE:
                    // Moves by the change since the previous event rather than since ACTION_DOWN,
                    // so each step is added to the current bounds.
                    int move_offsetX = (int) event.getRawX() - lastMoveX;
                    int move_offsetY = (int) event.getRawY() - lastMoveY;
                    int left = view.getLeft() + move_offsetX;
                    int bottom = view.getBottom() + move_offsetY;
                    int right = view.getRight() + move_offsetX;
                    int top = view.getTop() + move_offsetY;

                    // The clamps keep the ball inside x 0 to smoothRectWidth and y yCorrection to
                    // smoothRectHeight without changing its size; a left of -20 becomes 0, with
                    // right at the ball's width. Right and bottom are checked last, so they win
                    // when the ball is larger than the bounds.
                    if (left < 0) {
                        left = 0;
                        right = left + view.getWidth();
                    }
                    if(top < yCorrection) {
                        top = yCorrection;
                        bottom = top + view.getHeight();
                    }
                    if (right > smoothRectWidth) {
                        right = smoothRectWidth;
                        left = right - view.getWidth();
                    }
                    if(bottom > smoothRectHeight) {
                        bottom = smoothRectHeight;
                        top = bottom - view.getHeight();
                    }

                    view.layout(left, top, right, bottom);
                    lastMoveX = (int) event.getRawX();
                    lastMoveY = (int) event.getRawY();
                    view.postInvalidate();
                    break;
                case MotionEvent.ACTION_UP:
                    // Despite its name, diffTime holds the current time; the difference is taken
                    // in the test below.
                    long diffTime = System.currentTimeMillis();
                    float upX = event.getRawX();
                    float upY = event.getRawY();
                    // A tap lasts under 300 ms and moves less than 5 pixels on each axis; it
                    // toggles selection and skips snapping.
                    if (diffTime - downTime < 300 && Math.abs(upX - downX) < 5 && Math.abs(upY - downY) < 5) {
                        setSelected(!isSelected());
                        return false;
                    }

                    // Snaps by the ball's centre: on a 1080-pixel screen, a 120-pixel ball centred
                    // at 600 docks right with its left edge at 960.
                    int newX = (int)(view.getX()+view.getWidth()/2);
                    MarginLayoutParams pl = (MarginLayoutParams)view.getLayoutParams();
                    if (newX <= smoothRectWidth / 2) {
                        isLeft = true;
                        lastMoveX = 0;
                        // view is this ball, so getTop() and getWidth() read the same view. The
                        // margins repeat the new position so the parent's next layout pass keeps
                        // it.
                        view.layout(0, getTop(), getWidth(), getBottom());
                        pl.setMargins(0, getTop(), 0, 0);
                    } else {
                        isLeft = false;
                        // lastMoveX is overwritten at the next ACTION_DOWN, so a drag never reads
                        // this value.
                        lastMoveX = smoothRectWidth - view.getWidth();
                        view.layout(lastMoveX, getTop(), smoothRectWidth, getBottom());
                        pl.setMargins(lastMoveX, getTop(), 0, 0);
                    }
                    view.setLayoutParams(pl);

                    // Re-runs show() for the current state so the children match the side
                    // picked above.
                    show(isSelected());
                    AnimationUtil.alpha(view, 250, 0.5f);
                    break;
            }
            return true;
        }
    }

    /**
     * Maps one of the four child ids, resolved by resource name, to its cached child. Any other id
     * gives null, and so does every id before the constructor's posted lookup has run. The cast is
     * unchecked, so T must match the child's real type or the caller gets a ClassCastException.
     */
    public final <T extends View> T getView(int id) {
        int layoutExpandBallLeft = getResources().getIdentifier("layout_expand_ball_left", "id", getContext().getPackageName());
        int layoutCloseBallLeft = getResources().getIdentifier("layout_close_ball_left", "id", getContext().getPackageName());
        int layoutExpandBallRight = getResources().getIdentifier("layout_expand_ball_Right", "id", getContext().getPackageName());
        int layoutCloseBallRight = getResources().getIdentifier("layout_close_ball_Right", "id", getContext().getPackageName());

        T t = null;
        if (id == layoutExpandBallLeft) {
            t = (T) flyExpandBallLeft;
        } else if (id == layoutCloseBallLeft) {
            t = (T) flyCloseBallLeft;
        } else if (id == layoutExpandBallRight) {
            t = (T) flyExpandBallRight;
        } else if (id == layoutCloseBallRight) {
            t = (T) flyCloseBallRight;
        }
        return t;
    }

    /**
     * Switches between drag mode and tap-to-toggle with slide animations; it also decides whether
     * show() animates and whether the countdown's finish calls AnimationUtil.alpha.
     */
    public void isEnableScroll(boolean isScroll) {
        this.isScroll = isScroll;
    }

    public void setOnFloatingBallListener(OnFloatingBallListener onFloatingBallListener) {
        this.onFloatingBallListener = onFloatingBallListener;
    }
}
