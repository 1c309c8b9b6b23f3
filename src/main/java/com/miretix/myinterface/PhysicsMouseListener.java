/*
 * Reads physical mouse input on a view and reports it as button constants and motion values
 * through one optional callback. setListener attaches three inner listeners for hover, touch and
 * generic motion. Hover moves carry the right button; the touch stream carries the left and middle
 * buttons and drags; generic motion carries the scroll wheel. dispatchGenericMotionEvent repeats
 * the motion handling for a container that forwards its own events. The listeners share
 * currBtnState, which pairs a press with its release, and lastMoveX/Y, which supply deltas before
 * API 24.
 */
package com.miretix.myinterface;

import android.annotation.SuppressLint;
import android.os.Build;
import android.view.MotionEvent;
import android.view.View;

import com.miretix.util.LogUtil;

/**
 * 物理鼠标按键及位移的控件监听
 */

@SuppressLint("ClickableViewAccessibility")
public class PhysicsMouseListener {

    /** 按下鼠标左键 **/
    public static final int CLICK_TYPE_LEFT_DOWN = 0x1001;
    /** 弹起鼠标左键 **/
    public static final int CLICK_TYPE_LEFT_UP = 0x1002;
    /** 按下鼠标右键 **/
    public static final int CLICK_TYPE_RIGHT_DOWN = 0x1003;
    /** 弹起鼠标右键 **/
    public static final int CLICK_TYPE_RIGHT_UP = 0x1004;
    /** 按下鼠标中键 **/
    public static final int CLICK_TYPE_MIDDLE_DOWN = 0x1005;
    /** 弹起鼠标中键 **/
    public static final int CLICK_TYPE_MIDDLE_UP = 0x1006;
    /** 鼠标滚轮向下 **/
    public static final int CLICK_TYPE_SCROLL_DOWN = 0x1007;
    /** 鼠标滚轮向上 **/
    public static final int CLICK_TYPE_SCROLL_UP = 0x1008;

    /**
     * Optional; every dispatch checks for null, so events are still consumed when it is unset but
     * nothing is reported.
     */
    private OnPhysicsMouseListener onPhysicsMouseListener;

    public interface OnPhysicsMouseListener {
        /**
         * 鼠标按键事件
         * @param type 按键类型，Constant：{@link #CLICK_TYPE_MIDDLE_DOWN}、{@link #CLICK_TYPE_MIDDLE_UP}、{@link #CLICK_TYPE_RIGHT_DOWN}、
         * {@link #CLICK_TYPE_RIGHT_UP}、{@link #CLICK_TYPE_LEFT_DOWN}、{@link #CLICK_TYPE_LEFT_UP}、
         * {@link #CLICK_TYPE_SCROLL_DOWN}、{@link #CLICK_TYPE_SCROLL_UP}
         * @return true、false
         */
        boolean onMouseClick(int type);

        /**
         * 鼠标移动事件
         * @param view {@link View}
         * @param motionEvent {@link MotionEvent#ACTION_HOVER_MOVE}、{@link MotionEvent#ACTION_MOVE}
         * @param x 控件X坐标
         * @param y 控件Y坐标
         * @param moveX {@link MotionEvent#AXIS_RELATIVE_X}
         * @param moveY {@link MotionEvent#AXIS_RELATIVE_Y}
         * @return true、false
         */
        boolean onMouseMotion(View view, MotionEvent motionEvent, float x, float y, float moveX, float moveY);
    }

    /**
     * The inner listeners read this field on every event, so it can be set before or after
     * setListener.
     */
    public void setOnPhysicsMouseListener(OnPhysicsMouseListener onPhysicsMouseListener) {
        this.onPhysicsMouseListener = onPhysicsMouseListener;
    }

    /**
     * Passing false sets all three view listeners to null, which also removes any listeners that
     * other code placed on the view.
     */
    public void setListener(View view, boolean isSetListener) {
        if (isSetListener) {
            view.setOnHoverListener(new MouseHoverListener());
            view.setOnTouchListener(new MouseTouchListener());
            view.setOnGenericMotionListener(new MouseGenericListener());
        } else {
            view.setOnHoverListener(null);
            view.setOnTouchListener(null);
            view.setOnGenericMotionListener(null);
        }
    }

    /**
     * {@link View#dispatchGenericMotionEvent(MotionEvent)}
     * <br>处理容器空间位移事件
     *
     * @param view {@link View}
     * @param motionEvent {@link MotionEvent#ACTION_HOVER_MOVE}、{@link MotionEvent#ACTION_MOVE}
     * @return true、false
     */
    public boolean dispatchGenericMotionEvent(View view, MotionEvent motionEvent) {
        // Only move events are handled; everything else returns false so the caller's normal
        // processing continues.
        switch (motionEvent.getAction()) {
            case MotionEvent.ACTION_HOVER_MOVE:
            case MotionEvent.ACTION_MOVE:
                float x = motionEvent.getX();
                float y = motionEvent.getY();

                float moveX;
                float moveY;

                // From API 24 the relative axes give the device's own delta. Earlier, the delta is
                // the change from the last recorded coordinate: with the last x at 100 and the
                // current x at 112, moveX is 12. The first event after creation measures against
                // 0.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                    moveX = motionEvent.getAxisValue(MotionEvent.AXIS_RELATIVE_X);
                    moveY = motionEvent.getAxisValue(MotionEvent.AXIS_RELATIVE_Y);
                } else {
                    moveX = x - lastMoveX;
                    moveY = y - lastMoveY;
                }
                LogUtil.e(moveX);
                if (null != onPhysicsMouseListener) {
                    onPhysicsMouseListener.onMouseMotion(view, motionEvent, x, y, moveX, moveY);
                }

                // These coordinates are shared with the hover and touch listeners, so whichever of
                // them handles the next move measures from here.
                lastMoveX = x;
                lastMoveY = y;

                return true;
        }
        return false;
    }

    /**
     * Last coordinate reported by any of the motion paths, used for deltas below API 24.
     */
    private float lastMoveX = 0f;
    private float lastMoveY = 0f;

    /**
     * Handles hover moves, which carry right-button press and release as well as plain pointer
     * motion.
     */
    private class MouseHoverListener implements View.OnHoverListener {
        @Override
        public boolean onHover(View view, MotionEvent motionEvent) {
            // Hover events that do not come from a mouse return false, leaving them to the view's
            // default handling.
            if (motionEvent.getToolType(0) != MotionEvent.TOOL_TYPE_MOUSE) {
                return false;
            }

            switch (motionEvent.getAction()) {
                case MotionEvent.ACTION_HOVER_MOVE:
                    // The comparisons use exact equality, so a state that combines BUTTON_BACK
                    // with another button is not treated as a right press.
                    final int buttonState = motionEvent.getButtonState();

                    // 悬停时鼠标右键以 BUTTON_BACK 状态上报
                    if (MotionEvent.BUTTON_BACK == buttonState) {
                        // Storing the state lets the first later hover move without BUTTON_BACK be
                        // recognised as the release.
                        currBtnState = buttonState;
                        if (null != onPhysicsMouseListener) {
                            onPhysicsMouseListener.onMouseClick(CLICK_TYPE_RIGHT_DOWN);
                        }
                        LogUtil.e("\u53f3\u952e\u6309\u4e0b");
                        return true;

                    } else if (currBtnState == MotionEvent.BUTTON_BACK) {
                        currBtnState = 0;
                        if (null != onPhysicsMouseListener) {
                            onPhysicsMouseListener.onMouseClick(CLICK_TYPE_RIGHT_UP);
                        }
                        LogUtil.e("\u53f3\u952e\u677e\u5f00");
                        return true;
                    }

                    // Plain hover movement with no right-button change.
                    float x = motionEvent.getX();
                    float y = motionEvent.getY();

                    float moveX;
                    float moveY;

                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                        moveX = motionEvent.getAxisValue(MotionEvent.AXIS_RELATIVE_X);
                        moveY = motionEvent.getAxisValue(MotionEvent.AXIS_RELATIVE_Y);
                    } else {
                        moveX = x - lastMoveX;
                        moveY = y - lastMoveY;
                    }
                    LogUtil.e(moveX);
                    if (null != onPhysicsMouseListener) {
                        onPhysicsMouseListener.onMouseMotion(view, motionEvent, x, y, moveX, moveY);
                    }

                    lastMoveX = x;
                    lastMoveY = y;
                    return true;
            }
            return false;
        }
    }
    /**
     * Holds the button whose press was reported and is waiting for its release, or 0. A new press
     * overwrites it, and a release only fires for the stored button.
     */
    private int currBtnState;

    /**
     * Handles the touch stream a mouse produces while a button is held: left or middle press, drag
     * moves and release.
     */
    private class MouseTouchListener implements View.OnTouchListener {
        @Override
        public boolean onTouch(View view, MotionEvent motionEvent) {
            if (motionEvent.getToolType(0) != MotionEvent.TOOL_TYPE_MOUSE) {
                return false;
            }

            // Every mouse event returns true, so the view's own touch handling never sees mouse
            // input.
            switch (motionEvent.getAction()) {
                case MotionEvent.ACTION_DOWN:
                    final int buttonState = motionEvent.getButtonState();

                    // Only a state that is exactly primary or exactly tertiary is reported; any
                    // other state reports nothing and leaves currBtnState unchanged.
                    switch (buttonState) {
                        case MotionEvent.BUTTON_PRIMARY:
                            currBtnState = buttonState;
                            LogUtil.e("\u5de6\u952e\u6309\u4e0b");
                            if (null != onPhysicsMouseListener) {
                                onPhysicsMouseListener.onMouseClick(CLICK_TYPE_LEFT_DOWN);
                            }
                            break;

                        case MotionEvent.BUTTON_TERTIARY:
                            currBtnState = buttonState;
                            LogUtil.e("\u4e2d\u952e\u6309\u4e0b");
                            if (null != onPhysicsMouseListener) {
                                onPhysicsMouseListener.onMouseClick(CLICK_TYPE_MIDDLE_DOWN);
                            }
                            break;
                    }
                    break;

                case MotionEvent.ACTION_UP:
                    // The release is chosen from the stored press rather than from this event's
                    // button state, so each reported press gets the matching release.
                    switch (currBtnState) {
                        case MotionEvent.BUTTON_PRIMARY:
                            currBtnState = 0;
                            LogUtil.e("\u5de6\u952e\u677e\u5f00");
                            if (null != onPhysicsMouseListener) {
                                onPhysicsMouseListener.onMouseClick(CLICK_TYPE_LEFT_UP);
                            }
                            break;

                        case MotionEvent.BUTTON_TERTIARY:
                            currBtnState = 0;
                            LogUtil.e("\u4e2d\u952e\u677e\u5f00");
                            if (null != onPhysicsMouseListener) {
                                onPhysicsMouseListener.onMouseClick(CLICK_TYPE_MIDDLE_UP);
                            }
                            break;
                    }
                    break;

                // Drag while a button is held, reported with the same delta rules as a hover move.
                case MotionEvent.ACTION_MOVE:
                    float x = motionEvent.getX();
                    float y = motionEvent.getY();

                    float moveX;
                    float moveY;

                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                        moveX = motionEvent.getAxisValue(MotionEvent.AXIS_RELATIVE_X);
                        moveY = motionEvent.getAxisValue(MotionEvent.AXIS_RELATIVE_Y);
                    } else {
                        moveX = x - lastMoveX;
                        moveY = y - lastMoveY;
                    }
                    LogUtil.e(moveX);
                    if (null != onPhysicsMouseListener) {
                        onPhysicsMouseListener.onMouseMotion(view, motionEvent, x, y, moveX, moveY);
                    }

                    lastMoveX = x;
                    lastMoveY = y;
                    break;
            }
            return true;
        }
    }

    /**
     * Turns vertical wheel movement into one scroll click per event.
     */
    private class MouseGenericListener implements View.OnGenericMotionListener {

        @Override
        public boolean onGenericMotion(View view, MotionEvent motionEvent) {
            if (motionEvent.getToolType(0) != MotionEvent.TOOL_TYPE_MOUSE) {
                return false;
            }

            switch (motionEvent.getAction()) {
                case MotionEvent.ACTION_SCROLL:
                    float scrollAxis = motionEvent.getAxisValue(MotionEvent.AXIS_VSCROLL);
                    // A positive vertical-scroll value is reported as scroll up; zero or negative
                    // falls into the scroll-down branch.
                    if (scrollAxis > 0f) {
                        LogUtil.e("\u6eda\u8f6e\u5411\u4e0a");
                        if (null != onPhysicsMouseListener) {
                            onPhysicsMouseListener.onMouseClick(CLICK_TYPE_SCROLL_UP);
                        }
                    } else {
                        LogUtil.e("\u6eda\u8f6e\u5411\u4e0b");
                        if (null != onPhysicsMouseListener) {
                            onPhysicsMouseListener.onMouseClick(CLICK_TYPE_SCROLL_DOWN);
                        }
                    }
                    return true;
            }
            // Non-scroll generic events return false so the view can handle them.
            return false;
        }

    }
}
