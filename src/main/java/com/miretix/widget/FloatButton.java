/*
 * Implements a draggable toggle button. Every touch is routed to RemovableTouchListener, which
 * moves the view with layout() inside a screen-sized rectangle, snaps it to the nearer side edge
 * on release, and treats a short, nearly still touch as a click. A click flips the selected state;
 * dispatchSetSelected then swaps between textOn and textOff, rewraps the text into columns of
 * getMinEms characters and notifies OnSelectedChangeListener. onLayout refreshes the drag bounds
 * from the display size minus the status and title bar heights. onVisibilityChanged squares the
 * button after it becomes visible.
 */
package com.miretix.widget;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;
import android.support.v7.widget.AppCompatTextView;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;

import com.miretix.util.AnimationUtil;
import com.miretix.util.StatusBarUtil;

/**
 * 悬浮按钮
 */
public class FloatButton extends AppCompatTextView {
    /**
     * 选中状态监听器
     */
    private OnSelectedChangeListener onSelectedChangeListener;

    /**
     * 关闭时的内容
     */
    private String textOff;
    /**
     * 开启时的内容
     */
    private String textOn;

    /**
     * 平滑矩形宽度
     */
    private int smoothRectWidth;
    /**
     * 平滑矩形高度
     */
    private int smoothRectHeight;
    /**
     * 选择标志
     */
    private boolean isSelected;
    /**
     * 悬浮按钮触摸监听器
     */
    private RemovableTouchListener removableTouchListener;

    public FloatButton(Context context) {
        this(context, null);
    }

    /**
     * When both texts are given, textOff is shown first because the button starts unselected. The
     * initial text is wrapped by setSingleLineCount, and 0.5 alpha is the resting transparency
     * that the touch listener fades back to on release.
     */
    public FloatButton(Context context, AttributeSet attrs) {
        super(context, attrs);
        if (null != attrs) {
            textOn = attrs.getAttributeValue("http://com.miretix.widget", "textOn");
            textOff = attrs.getAttributeValue("http://com.miretix.widget", "textOff");
            if (textOff != null) {
                setText(textOff);
            } else if (textOn != null) {
                setText(textOn);
            }
        }
        removableTouchListener = new RemovableTouchListener(this);
        setGravity(Gravity.CENTER);
        setSingleLineCount();
        setAlpha(0.5f);
    }

    /**
     * 设置监听器
     *
     * @param onSelectedChangeListener 监听器
     */
    public void setOnSelectedChangeListener(OnSelectedChangeListener onSelectedChangeListener) {
        this.onSelectedChangeListener = onSelectedChangeListener;
    }

    /**
     * 由{@link #setSelected(boolean)}触发的方法
     *
     * @param selected 是否选中
     */
    @Override
    protected void dispatchSetSelected(boolean selected) {
        // View.setSelected calls this only when the state actually changes, so both performClick
        // and outside setSelected calls end here. A null text for the new state keeps the current
        // text and skips rewrapping, but the listener is still notified.
        if (selected) {
            if (textOn != null) {
                setText(textOn);
            }
        } else {
            if (textOff != null) {
                setText(textOff);
            }
        }
        if ((selected ? textOn : textOff) != null) {
            setSingleLineCount();
        }
        if (null != onSelectedChangeListener) {
            onSelectedChangeListener.onSelectedChange(selected);
        }
    }

    /**
     * 设置单列数量显示
     */
    private void setSingleLineCount() {
        // getMinEms returns -1 unless a minimum width in ems was set, so by default the text is
        // never wrapped.
        int singleLine = getMinEms();
        if (singleLine != -1 && getText().length() > singleLine) {
            String text = getText().toString();
            StringBuilder sb = new StringBuilder();
            // Example: "ABCDEFG" with minEms 3 gives 7/3 = 2 plus 1 for the remainder, so 3 lines:
            // "ABC", "DEF", "G".
            int lines = getText().length() / singleLine + (getText().length() % singleLine == 0 ? 0 : 1);
            for (int i = 1; i <= lines; i++) {
                if (i != 1) {
                    sb.append("\n");
                }
                int position = singleLine * i;
                // The last chunk ends at the text length when the length is not an exact multiple
                // of the column size.
                if (lines == i && position != getText().length()) {
                    position = getText().length();
                }
                sb.append(text.substring(singleLine * (i - 1), position));
            }
            setText(sb);
        }
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        // super.onLayout is not called; only the drag bounds are recomputed, and getContext() must
        // be or wrap an Activity or the cast fails.
        setSmoothRect();
    }

    @Override
    protected void onVisibilityChanged(View changedView, int visibility) {
        super.onVisibilityChanged(changedView, visibility);
        // On becoming visible, the button is raised above its siblings. After the next layout,
        // both layout params are set to the larger side, so 80×48 becomes 80×80. The listener
        // removes itself, so this runs once per visible transition.
        if (visibility == View.VISIBLE) {
            bringToFront();
            getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
                @Override
                public void onGlobalLayout() {
                    int width = getWidth();
                    int height = getHeight();
                    if (width > height) {
                        ViewGroup.LayoutParams lp = getLayoutParams();
                        lp.width = width;
                        lp.height = width;
                        setLayoutParams(lp);
                    } else if (height > width) {
                        ViewGroup.LayoutParams lp = getLayoutParams();
                        lp.width = height;
                        lp.height = height;
                        setLayoutParams(lp);
                    }
                    getViewTreeObserver().removeOnGlobalLayoutListener(this);
                }
            });
        }
    }

    /**
     * 设置平滑矩形
     */
    private void setSmoothRect() {
        //标题和标题栏的高度
        int titleAndStatusBarHeight = StatusBarUtil.getTitleBarHeight(findActivity()) +
                StatusBarUtil.getStatusBarHeight(findActivity());
        // Example: heightPixels 1920 with bars of 72 and 168 gives a drag bottom limit of 1680.
        // The width limit is the full display width.
        DisplayMetrics dm = getResources().getDisplayMetrics();
        smoothRectWidth = dm.widthPixels;
        smoothRectHeight = dm.heightPixels - titleAndStatusBarHeight;
    }

    private Activity findActivity() {
        Context context = getContext();
        // Unwraps ContextWrapper layers until an Activity or a non-wrapper context is reached; a
        // ContextThemeWrapper around an Activity yields that Activity.
        while (context instanceof ContextWrapper && !(context instanceof Activity)) {
            context = ((ContextWrapper) context).getBaseContext();
        }
        return (Activity) context;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // The drag listener consumes every event. A click therefore reaches performClick only
        // through its tap detection, not through TextView's normal click handling.
        return removableTouchListener.onTouch(event);
    }

    @Override
    public boolean performClick() {
        // Toggles the stored flag and applies it through setSelected before super runs any
        // OnClickListener.
        isSelected = !isSelected;
        setSelected(isSelected);
        return super.performClick();
    }

    @Override
    public void setSelected(boolean selected) {
        super.setSelected(selected);
        // Keeps the flag in step with selection set from outside, so the next performClick toggles
        // from the real state.
        isSelected = selected;
    }

    /**
     * 切换监听器
     */
    public interface OnSelectedChangeListener {
        /**
         * 切换状态改变
         *
         * @param selected false-取消选中，true-选中
         */
        void onSelectedChange(boolean selected);
    }

    /**
     * 移动改变位置触摸监听器
     */
    class RemovableTouchListener {
        /**
         * 要改变的视图
         */
        private View view;
        /**
         * 按下时和上次移动时的坐标
         */
        private int downX, downY, lastMoveX, lastMoveY;
        /**
         * 按下时的时间戳
         */
        private long downTime;

        public RemovableTouchListener(View view) {
            this.view = view;
        }

        /**
         * Returns true for every event so the rest of the gesture keeps arriving here. Actions
         * other than down, move and up fall through without moving the view.
         */
        public boolean onTouch(MotionEvent event) {
            int action = event.getAction();
            switch (action) {
                case MotionEvent.ACTION_DOWN:
                    //按下
                    downTime = System.currentTimeMillis();
                    // Raw coordinates are screen-based, so the deltas stay correct while the view
                    // itself moves. The down point is kept for tap detection; the last-move point
                    // is kept for the step-by-step drag.
                    downX = (int) event.getRawX();
                    downY = (int) event.getRawY();
                    lastMoveX = (int) event.getRawX();
                    lastMoveY = (int) event.getRawY();
                    AnimationUtil.alpha(view, 250, 1);
                    break;
                case MotionEvent.ACTION_MOVE:
                    //移动
                    int newDx = (int) event.getRawX() - lastMoveX;
                    int newDy = (int) event.getRawY() - lastMoveY;
                    int left = view.getLeft() + newDx;
                    int bottom = view.getBottom() + newDy;
                    int right = view.getRight() + newDx;
                    int top = view.getTop() + newDy;
                    //如果超出屏幕
                    if (left < 0) {
                        left = 0;
                        right = left + view.getWidth();
                    }
                    if (top < 0) {
                        top = 0;
                        bottom = top + view.getHeight();
                    }
                    // Example: width 100, left 950, dx +60, smoothRectWidth 1080 gives right 1110,
                    // which is clamped to 1080, so left becomes 980. The left and top limits are
                    // the parent origin.
                    if (right > smoothRectWidth) {
                        right = smoothRectWidth;
                        left = right - view.getWidth();
                    }
                    if (bottom > smoothRectHeight) {
                        bottom = smoothRectHeight;
                        top = bottom - view.getHeight();
                    }
                    // The position is applied directly with layout(); layout params are only
                    // written on release.
                    view.layout(left, top, right, bottom);
                    lastMoveX = (int) event.getRawX();
                    lastMoveY = (int) event.getRawY();
                    //刷新
                    view.postInvalidate();
                    break;
                case MotionEvent.ACTION_UP:
                    //松开
                    int offsetX = (int) (view.getX() + view.getWidth() / 2);
                    ViewGroup.MarginLayoutParams lp = (ViewGroup.MarginLayoutParams) view.getLayoutParams();
                    boolean toLeft = offsetX <= smoothRectWidth / 2;
                    if (toLeft) {
                        lastMoveX = 0;
                        view.layout(0, getTop(), getWidth(), getBottom());
                        lp.setMargins(0, getTop(), 0, 0);
                    } else {
                        lastMoveX = smoothRectWidth - view.getWidth();
                        view.layout(lastMoveX, getTop(), smoothRectWidth, getBottom());
                        lp.setMargins(lastMoveX, getTop(), 0, 0);
                    }
                    view.setLayoutParams(lp);
                    view.postInvalidate();
                    AnimationUtil.alpha(view, 250, 0.5f);
                    long upTime = System.currentTimeMillis();
                    float upX = event.getRawX();
                    float upY = event.getRawY();
                    // A tap is shorter than 300 ms and moves less than 5 px on each axis. The snap
                    // above has already run, so a tap re-snaps the button before toggling it.
                    if (upTime - downTime < 300 && Math.abs(upX - downX) < 5 && Math.abs(upY - downY) < 5) {
                        //如果时间短，移动小，认为是点击
                        performClick();
                    }
                    break;
            }
            return true;
        }
    }
}
