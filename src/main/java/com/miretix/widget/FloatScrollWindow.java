/*
 * Hosts one child view in an overlay window owned by the system WindowManager; the user can drag
 * that window, and it then snaps to a screen side. The constructor creates the window vertically
 * centred at the left edge and hides it, so show() must be called before anything is visible.
 * onTouchEvent records where the finger sits inside the window, starts dragging only past a
 * threshold, and moves the window by writing the shared wmParams. On release, autoView picks the
 * left or right edge, and destroy() removes the window from the WindowManager.
 */
package com.miretix.widget;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.PixelFormat;
import android.graphics.Point;
import android.os.Build;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.FrameLayout;

@SuppressLint("ViewConstructor")
public class FloatScrollWindow extends FrameLayout {

    /**
     * Flags accepted by updateViewPosition(int): LEFT and RIGHT set only the x offset, and TOP and
     * BOTTOM set only the y offset.
     */
    private static final int LEFT = 0, RIGHT = 1, TOP = 3, BOTTOM = 4;

    private final int width;
    private final int height;
    private int screenWidth;
    private int screenHeight;
    /**
     * Last raw screen coordinates of the finger, refreshed at the start of every touch event.
     */
    private float x;
    private float y;
    /**
     * Finger position inside the window at ACTION_DOWN; subtracting it while dragging keeps the
     * same point of the window under the finger.
     */
    private float mTouchStartX;
    private float mTouchStartY;
    /**
     * Becomes true once a drag passes the threshold and stays true until ACTION_UP.
     */
    private boolean isScroll;

    private WindowManager wm;
    private WindowManager.LayoutParams wmParams;

    /**
     * Set by setSingleSide; when either is true, autoView ignores where the window was dropped.
     */
    private boolean isLeft, isRight;


    public FloatScrollWindow(Context context, View childView, int width, int height) {
        super(context);

        this.width = width;
        this.height = height;
        addView(childView, new LayoutParams(width, height));

        DisplayMetrics dm = context.getResources().getDisplayMetrics();
        int widthPixels = dm.widthPixels;
        int heightPixels = dm.heightPixels;
        Point point = new Point(widthPixels, heightPixels);
        screenWidth = point.x;
        screenHeight = point.y;

        wm = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        wmParams = new WindowManager.LayoutParams();
        if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.O){
            wmParams.type= WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY;
        } else {
            wmParams.type = WindowManager.LayoutParams.TYPE_PHONE;
        }
        wmParams.format = PixelFormat.TRANSPARENT;
        // With START|TOP gravity, wmParams.x and y are offsets from the screen's top-left corner,
        // which is what both updateViewPosition methods write.
        wmParams.gravity = Gravity.START | Gravity.TOP;
        wmParams.flags = WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE | WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL;
        wmParams.width = width;
        wmParams.height = height;
        // Centres the window vertically, while x stays 0 so it starts at the left edge; a screen
        // height of 1920 and a height of 200 give y = 860.
        wmParams.y = (screenHeight - height) >> 1;

        wm.addView(this, wmParams);
        // The window is added first and then set to GONE, so it exists but shows nothing until
        // show() is called.
        hide();
    }

    /**
     * 显示
     */
    public void show() {
        // isShown() is true only when this view and all its ancestors are visible and attached.
        if(isShown()) return;
        setVisibility(View.VISIBLE);
    }

    /**
     * 隐藏
     */
    public void hide() {
        setVisibility(View.GONE);
    }

    /**
     * 销毁
     */
    public void destroy() {
        hide();
        wm.removeViewImmediate(this);
    }

    /**
     * 设置自动靠边方向
     */
    public void setSingleSide(boolean isLeft, boolean isRight) {
        // If both are true, autoView snaps to the left.
        this.isLeft = isLeft;
        this.isRight = isRight;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        x = event.getRawX();
        y = event.getRawY();
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                mTouchStartX = event.getX();
                mTouchStartY = event.getY();
                break;
            case MotionEvent.ACTION_MOVE:
                if(isScroll) {
                    updateViewPosition();
                } else if((Math.abs(mTouchStartX-event.getX()) > width/3) || (Math.abs(mTouchStartY-event.getY()) > height/3)) {
                    updateViewPosition();
                    isScroll = true;
                }
                break;
            case MotionEvent.ACTION_UP:
                // Only a real drag snaps to an edge, and the start offsets are cleared for the
                // next gesture.
                if(isScroll) autoView();
                isScroll = false;
                mTouchStartX = mTouchStartY = 0;
                break;
        }

        // Consuming every event keeps the later MOVE and UP events of the gesture coming to this
        // view.
        return true;
    }

    /**
     * 根据位置自动调整窗口方位
     */
    private void autoView() {
        int[] locat = new int[2];
        getLocationOnScreen(locat);
        if(isLeft || isRight) {
            if (isLeft) {
                updateViewPosition(LEFT);
            } else {
                updateViewPosition(RIGHT);
            }
        } else {
            // Snaps by which half of the screen holds the window's centre: with a screen width of
            // 1080 and a window width of 200 the threshold is 440, so a left edge at 400 goes
            // LEFT.
            if (locat[0] < screenWidth / 2 - getWidth() / 2)
                updateViewPosition(LEFT);
            else
                updateViewPosition(RIGHT);
        }
    }

    /**
     * @param flag
     *            更新悬浮窗口位置
     */
    private void updateViewPosition(int flag) {
        switch (flag) {
            case LEFT:
                wmParams.x = 0;
                break;
            case RIGHT:
                // Puts the window's right edge on the screen's right edge and keeps y as it was.
                wmParams.x = screenWidth - width;
                break;
            case TOP:
                wmParams.y = 0;
                break;
            case BOTTOM:
                wmParams.y = screenHeight - height;
                break;
        }
        wm.updateViewLayout(this, wmParams); // 刷新显示
    }

    /**
     * 移动窗口
     */
    private void updateViewPosition() {
        // The raw finger position minus the offset recorded at ACTION_DOWN gives the window's new
        // top-left corner.
        wmParams.x = (int) (x - mTouchStartX);
        // The y offset also subtracts a twenty-fifth of the screen height, which is 76 pixels on a
        // 1920-pixel screen.
        wmParams.y = (int) (y - mTouchStartY - screenHeight/25);
        wm.updateViewLayout(this, wmParams);
    }
}
