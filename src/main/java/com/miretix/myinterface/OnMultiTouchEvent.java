/*
 * Turns the raw touch stream on a view into positions and deltas for up to two fingers, and passes
 * them to the subclass through onSingleFinger and onDoubleFinger. When isTouchSlideMode() is true,
 * each finger's reported position moves by the finger's displacement from its touch-down point.
 * That position starts from where the previous gesture left it and is clamped to the display size.
 * Otherwise the reported position is simply where the first finger currently is. The per-finger
 * fields persist between gestures, so each gesture's result depends on how the one before it
 * ended. Once the first finger lifts while another stays down, every event until the final up
 * reaches onSingleFinger as ACTION_UP.
 */
package com.miretix.myinterface;

import android.support.annotation.CallSuper;
import android.util.DisplayMetrics;
import android.view.MotionEvent;
import android.view.View;

/**
 * 多点触摸监听
 */

public abstract class OnMultiTouchEvent implements View.OnTouchListener {

    // -------------------------------------- 第一根手指参数 ---------------------------------------

    private float downX = 0f;
    /**
     * Touch-down point of the first finger in slide mode; in direct mode each move overwrites it
     * with the finger's current coordinate.
     */
    private float downY = 0f;

    /**
     * In slide mode this is the displacement from touch-down; in direct mode it is the step from
     * the previously reported position.
     */
    private float offsetX;
    private float offsetY;

    /**
     * Position where the previous gesture ended, used as the base that the next gesture's offset
     * is added to.
     */
    private float lastSmoothX;
    private float lastSmoothY;

    /**
     * Position handed to the subclass; in slide mode it always lies between 0 and the display
     * width or height.
     */
    private float smoothX;
    private float smoothY;

    /**
     * Previous raw coordinate of the finger, used for per-event steps; reset to 0 on release so
     * nothing carries into the next gesture.
     */
    private float lastMoveX = 0f;
    private float lastMoveY = 0f;

    // 一次滑动时单指每次移动的距离 X 分量
    private float moveOffsetX;

    // 一次滑动时单指每次移动的距离 Y 分量
    private float moveOffsetY;
    // -------------------------------------------------------------------------------------------

    // -------------------------------------- 第二根手指参数 ---------------------------------------

    private float downX2 = 0f;
    private float downY2 = 0f;

    private float offsetX2;
    private float offsetY2;

    private float lastSmoothX2;
    private float lastSmoothY2;

    private float smoothX2;
    private float smoothY2;

    private float lastMoveX2 = 0f;
    private float lastMoveY2 = 0f;

    // 一次滑动时单指每次移动的距离 X 分量
    private float moveOffsetX2;

    // 一次滑动时单指每次移动的距离 Y 分量
    private float moveOffsetY2;
    // -------------------------------------------------------------------------------------------

    /**
     * 是否设置了TouchSlide模式
     */
    public abstract boolean isTouchSlideMode();

    /**
     * 单指触摸事件
     * @param view {@link View}
     * @param smoothX {@link #smoothX}
     * @param smoothY {@link #smoothY}
     * @param offsetX {@link #offsetX}
     * @param offsetY {@link #offsetY}
     * @param moveOffsetX {@link #moveOffsetX}
     * @param moveOffsetY {@link #moveOffsetY}
     */
    public abstract void onSingleFinger(final View view, MotionEvent event, float smoothX, float smoothY, float offsetX, float offsetY, float moveOffsetX, float moveOffsetY);

    /**
     * 双指触摸事件
     * @param view {@link View}
     * @param smoothX {@link #smoothX2}
     * @param smoothY {@link #smoothY2}
     * @param offsetX {@link #offsetX2}
     * @param offsetY {@link #offsetY2}
     * @param moveOffsetX {@link #moveOffsetX2}
     * @param moveOffsetY {@link #moveOffsetY2}
     */
    public abstract void onDoubleFinger(final View view, MotionEvent event, float smoothX, float smoothY, float offsetX, float offsetY, float moveOffsetX, float moveOffsetY);

    /**
     * Direct mode only: becomes true once a move arrives after a down, so the release keeps the
     * moved position instead of the touch-down point. Both fingers share it, so a second-finger
     * release also clears it.
     */
    private boolean isClickForSlide;
    /**
     * Set when the first pointer lifts while another remains; cleared only by ACTION_UP.
     */
    private boolean isLoosenFirstFinger;

    @Override
    @CallSuper
    public final boolean onTouch(View view, MotionEvent motionEvent) {
        // Keeps the view's pressed look in step with the whole gesture: pressed on the first down,
        // released on the final up.
        if (motionEvent.getAction() == MotionEvent.ACTION_DOWN || motionEvent.getAction() == MotionEvent.ACTION_UP) {
            view.setPressed(motionEvent.getAction() == MotionEvent.ACTION_DOWN);
        }

        // Example: the previous gesture ended at 100, and the finger goes down at 300 and moves to
        // 350; offsetX is 50 and smoothX is 150.
        if (isTouchSlideMode()) { // 坐标按手指相对按下点的位移累加，并限制在屏幕范围内
            switch (motionEvent.getActionMasked()) {
                case MotionEvent.ACTION_DOWN:
                    downX = motionEvent.getX(0);
                    downY = motionEvent.getY(0);
                    lastMoveX = downX; lastMoveY = downY;
                    break;

                case MotionEvent.ACTION_UP:
                    lastSmoothX = smoothX; lastSmoothY = smoothY;
                    lastMoveX = 0f; lastMoveY = 0f;
                    isLoosenFirstFinger = false;
                    break;

                case MotionEvent.ACTION_MOVE:
                    // The display size bounds the clamp and is read again on every move.
                    DisplayMetrics metrics = view.getResources().getDisplayMetrics();
                    // The second finger is handled only while exactly two pointers are down; a
                    // third pointer skips it.
                    if (motionEvent.getPointerCount() == 2 && 1 == motionEvent.findPointerIndex(motionEvent.getPointerId(1))) {
                        float currDownX2 = motionEvent.getX(1);
                        float currDownY2 = motionEvent.getY(1);
                        // The sign matches the first finger (current minus down), so smoothX2
                        // moves with the finger.
                        offsetX2 = currDownX2 - downX2;
                        offsetY2 = currDownY2 - downY2;
                        // The accumulation uses the local copy; the field only receives the
                        // clamped value.
                        float smoothX2 = offsetX2 + lastSmoothX2;
                        float smoothY2 = offsetY2 + lastSmoothY2;
                        // Clamp to the range 0 to widthPixels; on a 1080-pixel display, -20
                        // becomes 0 and 1200 becomes 1080.
                        this.smoothX2 = smoothX2 <= 0f ? 0f : smoothX2 >= metrics.widthPixels ? metrics.widthPixels : smoothX2;
                        this.smoothY2 = smoothY2 <= 0f ? 0f : smoothY2 >= metrics.heightPixels ? metrics.heightPixels : smoothY2;

                        // lastMoveX2 is set on pointer down, so the first move after a new
                        // pointer down reports the step since touch-down.
                        moveOffsetX2 = currDownX2 - lastMoveX2;
                        moveOffsetY2 = currDownY2 - lastMoveY2;
                        lastMoveX2 = currDownX2; lastMoveY2 = currDownY2;
                    }

                    // The first finger is always read at pointer index 0, whichever pointer that
                    // is after a lift.
                    float currDownX = motionEvent.getX(0);
                    float currDownY = motionEvent.getY(0);
                    offsetX = currDownX - downX;
                    offsetY = currDownY - downY;
                    float smoothX = offsetX + lastSmoothX;
                    float smoothY = offsetY + lastSmoothY;
                    this.smoothX = smoothX <= 0f ? 0f : smoothX >= metrics.widthPixels ? metrics.widthPixels : smoothX;
                    this.smoothY = smoothY <= 0f ? 0f : smoothY >= metrics.heightPixels ? metrics.heightPixels : smoothY;

                    // Per-event step: with lastMoveX 300 and the finger now at 312, moveOffsetX is
                    // 12.
                    moveOffsetX = currDownX - lastMoveX;
                    moveOffsetY = currDownY - lastMoveY;
                    lastMoveX = currDownX; lastMoveY = currDownY;
                    break;

                // The new pointer is taken from index 1, and its step tracking starts at that
                // point.
                case MotionEvent.ACTION_POINTER_DOWN:
                    downX2 = motionEvent.getX(1);
                    downY2 = motionEvent.getY(1);
                    lastMoveX2 = downX2; lastMoveY2 = downY2;
                    break;

                case MotionEvent.ACTION_POINTER_UP:
                    // Stores the clamped second-finger position so its next gesture continues from
                    // there.
                    lastSmoothX2 = smoothX2; lastSmoothY2 = smoothY2;
                    lastMoveX2 = 0f; lastMoveY2 = 0f;
                    break;
            }

        } else { // 坐标直接取手指当前位置
            // In direct mode the reported position is the finger's own coordinate, with no
            // clamping for the first finger.
            switch (motionEvent.getActionMasked()) {
                case MotionEvent.ACTION_DOWN:
                    downX = motionEvent.getX(0);
                    downY = motionEvent.getY(0);
                    lastMoveX = downX; lastMoveY = downY;
                    // Distance from where the previous gesture ended; for example, it ended at 100
                    // and this down is at 250, giving 150.
                    offsetX = downX - lastSmoothX;
                    offsetY = downY - lastSmoothY;
                    break;

                case MotionEvent.ACTION_UP:
                    // For a tap with no move, the next base becomes the tap point; after a drag it
                    // becomes the last moved position.
                    if (!isClickForSlide) {
                        lastSmoothX = downX; lastSmoothY = downY;
                    } else {
                        lastSmoothX = smoothX; lastSmoothY = smoothY;
                    }
                    lastMoveX = 0f; lastMoveY = 0f;
                    isClickForSlide = false;
                    isLoosenFirstFinger = false;
                    break;

                case MotionEvent.ACTION_MOVE:
                    if (motionEvent.getPointerCount() == 2 && 1 == motionEvent.findPointerIndex(motionEvent.getPointerId(1))) {
                        // 处理手指2
                        DisplayMetrics metrics = view.getResources().getDisplayMetrics();

                        float currDownX2 = motionEvent.getX(1);
                        float currDownY2 = motionEvent.getY(1);
                        offsetX2 = currDownX2 - downX2;
                        offsetY2 = currDownY2 - downY2;
                        float smoothX2 = offsetX2 + lastSmoothX2;
                        float smoothY2 = offsetY2 + lastSmoothY2;
                        this.smoothX2 = smoothX2 <= 0f ? 0f : smoothX2 >= metrics.widthPixels ? metrics.widthPixels : smoothX2;
                        this.smoothY2 = smoothY2 <= 0f ? 0f : smoothY2 >= metrics.heightPixels ? metrics.heightPixels : smoothY2;

                        moveOffsetX2 = currDownX2 - lastMoveX2;
                        moveOffsetY2 = currDownY2 - lastMoveY2;
                        lastMoveX2 = currDownX2; lastMoveY2 = currDownY2;
                    }
                    // 处理手指1
                    isClickForSlide = true;
                    downX = motionEvent.getX(0);
                    downY = motionEvent.getY(0);
                    // The offset is taken against the previous position before lastSmoothX is
                    // overwritten; with the previous position at 250 and the finger now at 260,
                    // offsetX is 10.
                    offsetX = downX - lastSmoothX;
                    offsetY = downY - lastSmoothY;
                    lastSmoothX = downX; smoothX = downX;
                    lastSmoothY = downY; smoothY = downY;

                    moveOffsetX = downX - lastMoveX;
                    moveOffsetY = downY - lastMoveY;
                    lastMoveX = downX; lastMoveY = downY;
                    break;

                case MotionEvent.ACTION_POINTER_DOWN:
                    downX2 = motionEvent.getX(1);
                    downY2 = motionEvent.getY(1);
                    lastMoveX2 = downX2; lastMoveY2 = downY2;
                    break;

                case MotionEvent.ACTION_POINTER_UP:
                    if (!isClickForSlide) {
                        lastSmoothX2 = downX2; lastSmoothY2 = downY2;
                    } else {
                        lastSmoothX2 = smoothX2; lastSmoothY2 = smoothY2;
                    }
                    lastMoveX2 = 0f; lastMoveY2 = 0f;
                    isClickForSlide = false;
                    break;
            }
        }

        // 第一根手指先抬起
        if (motionEvent.getAction() == MotionEvent.ACTION_POINTER_UP && (motionEvent.getAction() & 0xff00) >>> 8 == 0) {
            isLoosenFirstFinger = true;
        }

        // While both fingers are down, the double-finger callback runs before the single-finger
        // one for the same event.
        if (!isLoosenFirstFinger) {
            if (motionEvent.getPointerCount() == 2 && 1 == motionEvent.findPointerIndex(motionEvent.getPointerId(1))) {
                onDoubleFinger(view, motionEvent, smoothX2, smoothY2, offsetX2, offsetY2, moveOffsetX2, moveOffsetY2);
            }

            onSingleFinger(view,  motionEvent, smoothX, smoothY, offsetX, offsetY, moveOffsetX, moveOffsetY);
        } else {
            // The event object itself is changed, so the subclass and any later handler see it as
            // ACTION_UP.
            motionEvent.setAction(MotionEvent.ACTION_UP);
            onSingleFinger(view,  motionEvent, smoothX, smoothY, offsetX, offsetY, moveOffsetX, moveOffsetY);
        }

        return true;
    }

}
