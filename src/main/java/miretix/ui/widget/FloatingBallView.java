/*
 * A draggable, tappable floating ball that rests against the left or right screen edge and
 * switches between four child views: an expanded ball and a collapsed ball for each side. Touches
 * go to RemovableTouchListener, which handles dragging, snapping to the nearest edge and
 * tap-to-toggle; when scrolling is disabled, a press toggles the ball directly instead. Selection
 * is the expanded state. Every setSelected call reaches dispatchSetSelected, which calls show to
 * pick the child for the current side, restart a two-second countdown that collapses the ball, and
 * notify OnFloatingBallListener. onLayout refreshes the drag area and the side flag, which both
 * show and the snapping code read.
 */
package miretix.ui.widget;

import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.app.Activity;
import android.content.Context;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.miretix.util.AnimationUtil;
import com.miretix.util.CountdownUtil;
import com.miretix.util.StatusBarUtil;

/**
 * 可以移动，点击的悬浮球
 */

public class FloatingBallView extends FrameLayout {

    /**
     * Drag and tap handling, used only while isScroll is true.
     */
    private RemovableTouchListener removableTouchListener;
    /**
     * Which edge the ball belongs to. setSmoothRect sets it from the on-window position and the
     * release snap updates it; show and both slide animations read it.
     */
    private boolean isLeft = true;
    // 是否能滑动
    private boolean isScroll = true;
    /**
     * Status bar plus title bar height in pixels. It is the smallest top a drag may reach and the
     * amount cut from the screen height.
     */
    private int yCorrection;  // y轴修正
    private View flyExpandBallLeft;  // 展开的小球
    private View flyCloseBallLeft;  // 收起的小球
    private View flyExpandBallRight;  // 展开的小球
    private View flyCloseBallRight;  // 收起的小球
    /**
     * Full screen width. It is the right clamp while dragging and the x of the right edge when
     * snapping.
     */
    private int smoothRectWidth;  // 可见范围宽
    /**
     * Screen height minus yCorrection, e.g. 2340 - 60 = 2280. It is the largest bottom a drag may
     * reach.
     */
    private int smoothRectHeight;  // 可见范围高

    private OnFloatingBallListener onFloatingBallListener;
    /**
     * Restarted with 2000 ms on every expand; when it finishes it collapses the ball.
     */
    private CountdownUtil countdownUtil;

    public FloatingBallView(@NonNull Context context) {
        this(context, null);
    }

    public FloatingBallView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        // The listener receives this view itself, so its layout calls move the ball, and its
        // unqualified getTop/getWidth calls refer to the same view.
        removableTouchListener = new RemovableTouchListener(this);
        // Starts half transparent. A press raises alpha to 1 and the fades bring it back to 0.5.
        setAlpha(0.5f);

        // 2秒后自动收起
        countdownUtil = new CountdownUtil() {
            @Override
            public void onTick(long remain) {

            }

            @Override
            public void onFinish() {
                setSelected(false);
                // In non-scrolling mode, collapsing runs closeAnim, which already fades alpha, so
                // this extra fade applies only to draggable balls.
                if (isScroll) {
                    AnimationUtil.alpha(FloatingBallView.this, 250, 0.5f);
                }
            }
        };

        // The child lookups are posted so they run after the children are attached.
        // setSelected(true) then shows the expanded ball and starts the first countdown.
        post(() -> {
            int flyExpandBallId = getResources().getIdentifier("layout_expand_ball_left", "id", getContext().getPackageName());
            int flyCloseBallId = getResources().getIdentifier("layout_close_ball_left", "id", getContext().getPackageName());
            flyExpandBallLeft = findViewById(flyExpandBallId);
            flyCloseBallLeft = findViewById(flyCloseBallId);
            // The right-side resource names use a capital R, so the layout ids must be declared
            // with that spelling.
            int flyExpandBallRightId = getResources().getIdentifier("layout_expand_ball_Right", "id", getContext().getPackageName());
            int flyCloseBallRightId = getResources().getIdentifier("layout_close_ball_Right", "id", getContext().getPackageName());
            flyExpandBallRight = findViewById(flyExpandBallRightId);
            flyCloseBallRight = findViewById(flyCloseBallRightId);
            setSelected(true);
        });
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        // Recomputed on every layout pass, so the drag bounds and the side follow the screen size
        // and the position the ball was laid out at.
        setSmoothRect();
    }

    /** 确定可滑动区域大小和位置 */
    private void setSmoothRect() {
        // y修正 = 通知栏高度 + 标题栏高度
        yCorrection = (StatusBarUtil.getTitleBarHeight((Activity) getContext()) + StatusBarUtil.getStatusBarHeight((Activity) getContext()));
        DisplayMetrics displayMetrics = getResources().getDisplayMetrics(); // 获取屏幕信息
        smoothRectWidth = displayMetrics.widthPixels;
        smoothRectHeight = displayMetrics.heightPixels - yCorrection;
        int[] location = {0, 0}; // 创建一个长度为2的数组
        getLocationInWindow(location);
        // The ball's left x decides the side: on a 1080 px screen, x of 540 or less counts as left
        // and 541 or more counts as right.
        if (location[0] <= smoothRectWidth / 2F) {
            isLeft = true;
        } else {
            isLeft = false;
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Without scrolling, a press toggles expansion immediately, and the event is consumed so
        // no drag or tap handling follows.
        if (!isScroll) {
            if (event.getAction() == MotionEvent.ACTION_DOWN) {
                setSelected(!isSelected());
            }
            return true;
        }
        return removableTouchListener.onTouch(event);
    }

    private void expandAnim() {
        AnimatorSet animatorSet = new AnimatorSet();
        ViewGroup.MarginLayoutParams layoutParams = (ViewGroup.MarginLayoutParams) getLayoutParams();
        // Slides in from half the ball's width plus its side margin beyond the edge while fading
        // alpha from 0.5 to 1 over 500 ms. Example: width 120 and leftMargin 0 start at
        // translationX -60.
        if (isLeft) {
            animatorSet.playTogether(
                    ObjectAnimator.ofFloat(this, "translationX", -(getWidth() / 2F + layoutParams.leftMargin), 0),
                    ObjectAnimator.ofFloat(this, "alpha", 0.5f, 1f)
            );
        } else {
            animatorSet.playTogether(
                    ObjectAnimator.ofFloat(this, "translationX", getWidth() / 2F + layoutParams.rightMargin, 0),
                    ObjectAnimator.ofFloat(this, "alpha", 0.5f, 1f)
            );
        }
        animatorSet.setDuration(500).start();
    }

    private void closeAnim() {
        AnimatorSet animatorSet = new AnimatorSet();
        ViewGroup.MarginLayoutParams layoutParams = (ViewGroup.MarginLayoutParams) getLayoutParams();
        // The reverse of expandAnim: pushes half the ball plus its margin past its edge and fades
        // alpha back to 0.5.
        if (isLeft) {
            animatorSet.playTogether(
                    ObjectAnimator.ofFloat(this, "translationX", 0, -(getWidth() / 2F + layoutParams.leftMargin)),
                    ObjectAnimator.ofFloat(this, "alpha", 1f, 0.5f)
            );
        } else {
            animatorSet.playTogether(
                    ObjectAnimator.ofFloat(this, "translationX", 0, getWidth() / 2F + layoutParams.rightMargin),
                    ObjectAnimator.ofFloat(this, "alpha", 1f, 0.5f)
            );
        }
        animatorSet.setDuration(500).start();
    }

    @Override
    public void dispatchSetSelected(boolean selected) {
        // View.setSelected reaches this method, so the framework's selected state and the visible
        // child change in one call. Any exception thrown by show is printed and ignored.
        super.dispatchSetSelected(selected);
        try {
            show(selected);
        }catch (Exception e){
            e.printStackTrace();
        }
    }

    private void show(boolean selected) {
        if (selected) {
            // Every expand restarts the two-second timer, so repeated taps keep the ball open.
            countdownUtil.setTime(2000);
            countdownUtil.start();

            if (onFloatingBallListener != null) {
                onFloatingBallListener.onExpandBall();
            }

            // Afterwards exactly one of the four children is visible, chosen by isLeft.
            if (isLeft) {
                flyExpandBallLeft.setVisibility(VISIBLE);
                flyCloseBallLeft.setVisibility(GONE);
                flyExpandBallRight.setVisibility(GONE);
                flyCloseBallRight.setVisibility(GONE);
            } else {
                flyExpandBallRight.setVisibility(VISIBLE);
                flyCloseBallRight.setVisibility(GONE);
                flyExpandBallLeft.setVisibility(GONE);
                flyCloseBallLeft.setVisibility(GONE);
                // Waits until the expanded right ball has a width, then pins this view so its
                // right edge sits at smoothRectWidth. The same left is stored in the margins so
                // the parent's next layout keeps it there. Example: width 1080 and child width 160
                // give left 920.
                flyExpandBallRight.post(() -> {
                    layout(smoothRectWidth - flyExpandBallRight.getWidth(), getTop(), smoothRectWidth, getBottom());
                    ViewGroup.MarginLayoutParams lp = (ViewGroup.MarginLayoutParams) getLayoutParams();
                    lp.setMargins(smoothRectWidth - flyExpandBallRight.getWidth(), getTop(), 0, 0);
                    setLayoutParams(lp);
                });
            }
            // The slide animation runs only in non-scrolling mode; draggable balls just swap
            // children and rely on the alpha fades.
            if (!isScroll) {
                post(this::expandAnim);
            }
        } else {
            if(onFloatingBallListener != null){
                onFloatingBallListener.onCloseBall();
            }

            if (isLeft) {
                flyCloseBallLeft.setVisibility(VISIBLE);
                flyExpandBallLeft.setVisibility(GONE);
                flyExpandBallRight.setVisibility(GONE);
                flyCloseBallRight.setVisibility(GONE);
            } else {
                flyCloseBallRight.setVisibility(VISIBLE);
                flyExpandBallRight.setVisibility(GONE);
                flyCloseBallLeft.setVisibility(GONE);
                flyExpandBallLeft.setVisibility(GONE);
                // Same pinning as the expand case, but using the collapsed right ball's width.
                flyCloseBallRight.post(() -> {
                    layout(smoothRectWidth - flyCloseBallRight.getWidth(), getTop(), smoothRectWidth, getBottom());
                    ViewGroup.MarginLayoutParams lp = (ViewGroup.MarginLayoutParams) getLayoutParams();
                    lp.setMargins(smoothRectWidth - flyCloseBallRight.getWidth(), getTop(), 0, 0);
                    setLayoutParams(lp);
                });
            }
            if (!isScroll) {
                post(this::closeAnim);
            }
        }
    }

    // 获取控件子布局中的控件
    @SuppressWarnings("unchecked")
    public final <T extends View> T getView(int id) {
        // Each call resolves the four ids by name and compares them with the given id; any other
        // id returns null.
        int flyExpandBallId = getResources().getIdentifier("layout_expand_ball_left", "id", getContext().getPackageName());
        int flyCloseBallId = getResources().getIdentifier("layout_close_ball_left", "id", getContext().getPackageName());
        int flyExpandBallRightId = getResources().getIdentifier("layout_expand_ball_Right", "id", getContext().getPackageName());
        int flyCloseBallRightId = getResources().getIdentifier("layout_close_ball_Right", "id", getContext().getPackageName());
        if (id == flyExpandBallId) {
            return (T) flyExpandBallLeft;
        } else if (id == flyCloseBallId) {
            return (T) flyCloseBallLeft;
        } else if (id == flyExpandBallRightId) {
            return (T) flyExpandBallRight;
        } else if (id == flyCloseBallRightId) {
            return (T) flyCloseBallRight;
        } else {
            return null;
        }
    }

    /**
     * Turns raw touch events into either a tap, which toggles expansion, or a drag, which moves
     * the view through direct layout calls and snaps it to the nearest screen edge on release.
     */
    class RemovableTouchListener{
        // 用来区分点击事件，还是长按移动
        private long downTime;
        /**
         * Raw screen coordinates at the press, compared on release to tell a tap from a drag.
         */
        private int downX;
        private int downY;
        /**
         * Raw position of the previous event; each move applies only the change since then.
         */
        private int lastMoveX;
        private int lastMoveY;
        private View view;

        public RemovableTouchListener(View view) {
            this.view = view;
        }

        public boolean onTouch(MotionEvent event) {
            switch (event.getAction()) {
                case MotionEvent.ACTION_DOWN:   // 按下
                    downTime = System.currentTimeMillis();
                    downX = (int) event.getRawX();
                    downY = (int) event.getRawY();
                    lastMoveX = (int) event.getRawX();
                    lastMoveY = (int) event.getRawY();

                    // 透明度变化
                    AnimationUtil.alpha(view, 250, 1F);
                    break;
                case MotionEvent.ACTION_UP:   // 抬起
                    long upTime = System.currentTimeMillis();
                    float upX = event.getRawX();
                    float upY = event.getRawY();
                    // todo 具体的方案要结合控件的大小和用户的体验
                    // 获取滑动距离，判断是点击还是滑动,两个条件分别表示时间与滑动距离值
                    boolean isClick = ((upTime - downTime < 300) && ((Math.abs(upX - downX) < 5) && (Math.abs(upY - downY) < 5)));
                    // A tap lasts under 300 ms with less than 5 px of travel on each axis. For
                    // example, 250 ms with 3 px by 2 px counts, while 400 ms does not. Returning
                    // false skips the snap below.
                    if (isClick) {
                        setSelected(!isSelected());
                        return false;
                    }
                    // 控件中点横坐标
                    int centerX = (int) (view.getX() + (float) (view.getWidth() / 2));
                    ViewGroup.MarginLayoutParams lp = (ViewGroup.MarginLayoutParams) view.getLayoutParams();
                    if (centerX <= smoothRectWidth / 2F) {
                        isLeft = true;
                        final int left = 0;
                        lastMoveX = left;
                        // layout moves the view immediately; the margins are set so the parent's
                        // next layout keeps the same spot.
                        view.layout(left, getTop(), getWidth(), getBottom());
                        lp.setMargins(left, getTop(), 0, 0);
                    } else {
                        isLeft = false;
                        final int right = smoothRectWidth - view.getWidth();
                        lastMoveX = right;
                        view.layout(right, getTop(), smoothRectWidth, getBottom());
                        lp.setMargins(right, getTop(), 0, 0);
                    }
                    view.setLayoutParams(lp);
                    // 按当前状态刷新小球显示
                    dispatchSetSelected(isSelected());

                    // 透明度变化
                    AnimationUtil.alpha(view, 250, 0.5F);
                    break;
                case MotionEvent.ACTION_MOVE:   // 滑动
                    // Uses the change since the last event rather than since the press, so the
                    // view follows the finger step by step.
                    int dx = (int) event.getRawX() - lastMoveX;
                    int dy = (int) event.getRawY() - lastMoveY;

                    // Each edge is clamped in turn while the size is kept. Example: width 100,
                    // left 1000 plus dx 30 gives right 1130, which is clamped to 1080 with left
                    // 980.
                    int left = view.getLeft() + dx;
                    int bottom = view.getBottom() + dy;
                    int right = view.getRight() + dx;
                    int top = view.getTop() + dy;
                    // 设置不能出界 - Left
                    if (left < 0) {
                        left = 0;
                        right = left + view.getWidth();
                    }
                    // 设置不能出界 - 顶部
                    if (top < FloatingBallView.this.yCorrection) {
                        top = FloatingBallView.this.yCorrection;
                        bottom = top + view.getHeight();
                    }
                    // 设置不能出界 - Right
                    if (right > smoothRectWidth) {
                        right = smoothRectWidth;
                        left = right - view.getWidth();
                    }
                    // 设置不能出界 - 底部
                    if (bottom > smoothRectHeight) {
                        bottom = smoothRectHeight;
                        top = bottom - view.getHeight();
                    }
                    view.layout(left, top, right, bottom);

                    // Stored even when the position was clamped, so dragging back starts moving
                    // the view at once.
                    lastMoveX = (int) event.getRawX();
                    lastMoveY = (int) event.getRawY();
                    view.postInvalidate();
                    break;
                default:
                    break;
            }
            // Every event except a tap release is reported as consumed.
            return true;
        }
    }

    /**
     * When false, onTouchEvent toggles on press, show plays the slide animations, and the
     * countdown skips its fade.
     */
    public void isEnableScroll(boolean isScroll) {
        this.isScroll = isScroll;
    }

    public void setOnFloatingBallListener(OnFloatingBallListener onFloatingBallListener) {
        this.onFloatingBallListener = onFloatingBallListener;
    }

    /**
     * Called from show on every expand and collapse, including the refresh after a drag.
     */
    public interface OnFloatingBallListener{
        void onExpandBall();
        void onCloseBall();
    }
}
