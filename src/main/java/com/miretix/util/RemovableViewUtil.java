/*
 * Makes a view draggable within the screen and gives it a delete mark in its top-right corner. The
 * constructor stores the screen size, draws the mark, makes the view and every leaf view inside it
 * clickable, and installs RemovableTouchListener. During a drag, the listener moves the view with
 * layout() and records the bounds in LayoutData; on release, it turns those bounds into margin
 * layout params through setLayoutParams. Nothing else here draws the mark or tests taps on it, so
 * the host view has to call onDraw and dispatchTouchEvent from its own drawing and touch code.
 */
package com.miretix.util;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.support.constraint.ConstraintLayout;
import android.util.DisplayMetrics;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import java.util.ArrayList;

public class RemovableViewUtil {

    private OnRemovableViewListener onRemovableViewListener;
    private View view;
    private Bitmap bmpDel;
    /**
     * Captured once in the constructor and used both to clamp drags and to turn right and bottom
     * edges into margins.
     */
    private int screenWidth, screenHeight;
    private Paint paintDel;
    /**
     * When false, onDraw draws nothing and dispatchTouchEvent ignores taps on the mark.
     */
    private boolean isShowDel = true;
    /**
     * One instance lives for the whole helper; drags and setLayoutParams update it, and
     * getLayoutData hands it out.
     */
    private LayoutData layoutData;

    public RemovableViewUtil(View view) {
        this.view = view;
        this.view.setClickable(true);
        layoutData = new LayoutData();
        DisplayMetrics displayMetrics = view.getResources().getDisplayMetrics();
        screenWidth = displayMetrics.widthPixels;
        screenHeight = displayMetrics.heightPixels;
        // The radius is 12 dp: at density 2.0 that is 24 px, giving a 48 by 48 bitmap with a 5 px
        // stroke.
        bmpDel = drawDel(dip2px(12), 5, Color.RED);
        paintDel = new Paint(Paint.ANTI_ALIAS_FLAG);
        // 设置所有子View可点击
        if (view instanceof ViewGroup) {
            // Only views that are not ViewGroups are collected; nested groups other than the root,
            // which was set above, keep their own setting.
            for (View subView : getSubView((ViewGroup) view, new ArrayList<View>()))
                subView.setClickable(true);
        }
        enableRemovable(true);
    }

    /**
     * Declared without a modifier, so only code in this package can implement it.
     */
    interface OnRemovableViewListener {
        void delete(View view);
    }

    public void setOnRemovableViewListener(OnRemovableViewListener listener) {
        this.onRemovableViewListener = listener;
    }

    public void onDraw(Canvas canvas, Bitmap param) {
        if (isShowDel) {
            // Either bitmap is drawn with its right edge on the view's right edge and its top at
            // 0.
            if (param == null)
                canvas.drawBitmap(bmpDel, view.getWidth() - bmpDel.getWidth(), 0, paintDel);
            else
                canvas.drawBitmap(param, view.getWidth() - param.getWidth(), 0, paintDel);
        }
    }

    public void setShowDelete(boolean isShowDel) {
        this.isShowDel = isShowDel;
        view.invalidate();
    }

    public boolean dispatchTouchEvent(MotionEvent event) {
        if ((event.getAction() == MotionEvent.ACTION_DOWN) && isShowDel) {
            // The hit area is a box the size of bmpDel at the top right: on a 300 px wide view
            // with a 48 px bitmap, a down with x above 252 and y below 48 counts.
            int left = view.getWidth() - bmpDel.getWidth();
            int top = bmpDel.getHeight();
            if ((event.getX() > left) && (event.getY() < top) && (onRemovableViewListener != null)) {
                // A view already detached from its parent is not reported.
                if (view.getParent() != null)
                    onRemovableViewListener.delete(view);
            }
        }
        // The event is always reported as consumed, whether or not the mark was hit.
        return true;
    }

    /**
     * 设置是否可移动，默认可移动
     *
     * @param isRemovable 可移动
     */
    public void enableRemovable(boolean isRemovable) {
        // Passing false removes the drag listener, so the view stays where it was last laid out.
        view.setOnTouchListener(isRemovable ? new RemovableTouchListener() : null);
    }

    /**
     * 获取布局数据
     */
    public LayoutData getLayoutData() {
        return layoutData;
    }

    /**
     * 设置布局大小和边框
     *
     * @param width  宽度
     * @param height 高度
     * @param left   左边距
     * @param top    上边距
     * @param right  右边位置
     * @param bottom 底边位置
     */
    public void setLayoutParams(int width, int height, int left, int top, int right, int bottom) {
        layoutData.setWidth(width);
        layoutData.setHeight(height);
        layoutData.setLayoutData(left, top, right, bottom);
        // 判断父控件
        if (view.getParent() instanceof LinearLayout) {
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(width, height);
            params.leftMargin = left;
            params.topMargin = top;
            // Right and bottom are screen positions turned into distances from the screen edge:
            // with a 1080 px wide screen and right at 900, the right margin is 180.
            params.rightMargin = screenWidth - right;
            params.bottomMargin = screenHeight - bottom;
            view.setLayoutParams(params);
        } else if (view.getParent() instanceof FrameLayout) {
            FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(width, height);
            params.leftMargin = left;
            params.topMargin = top;
            params.rightMargin = screenWidth - right;
            params.bottomMargin = screenHeight - bottom;
            view.setLayoutParams(params);
        } else if (view.getParent() instanceof RelativeLayout) {
            RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(width, height);
            params.leftMargin = left;
            params.topMargin = top;
            params.rightMargin = screenWidth - right;
            params.bottomMargin = screenHeight - bottom;
            view.setLayoutParams(params);
        } else if (view.getParent() instanceof ConstraintLayout) {
            ConstraintLayout.LayoutParams params = new ConstraintLayout.LayoutParams(width, height);
            params.leftMargin = left;
            params.topMargin = top;
            params.rightMargin = screenWidth - right;
            params.bottomMargin = screenHeight - bottom;
            view.setLayoutParams(params);
        } else {
            // For any other parent only the size is applied, so the edges are kept only in
            // layoutData.
            ViewGroup.LayoutParams params = new ViewGroup.LayoutParams(width, height);
            view.setLayoutParams(params);
        }
    }

    public static class LayoutData {
        int id, width, height, left, top, right, bottom;

        public int getId() {
            return id;
        }

        public void setId(int id) {
            this.id = id;
        }

        public void setWidth(int width) {
            this.width = width;
        }

        public void setHeight(int height) {
            this.height = height;
        }

        public void setLeft(int left) {
            this.left = left;
        }

        public void setTop(int top) {
            this.top = top;
        }

        public void setRight(int right) {
            this.right = right;
        }

        public void setBottom(int bottom) {
            this.bottom = bottom;
        }

        public int getWidth() {
            return width;
        }

        public int getHeight() {
            return height;
        }

        public int getLeft() {
            return left;
        }

        public int getTop() {
            return top;
        }

        public int getRight() {
            return right;
        }

        public int getBottom() {
            return bottom;
        }

        /**
         * Although it is private, the enclosing class can call it, and both drags and
         * setLayoutParams use it to update all four edges together.
         */
        private void setLayoutData(int left, int top, int right, int bottom) {
            this.left = left;
            this.top = top;
            this.right = right;
            this.bottom = bottom;
        }
    }

    /**
     * Ends a touch that moved past the touch slop as a cancel on v, so no click follows a drag.
     * Returns true when it did.
     */
    public static boolean endDragAsCancel(View v, MotionEvent up, int downX, int downY) {
        // Distances use raw screen coordinates, matching downX and downY from ACTION_DOWN; with a
        // slop of 24 px, a move of 10 px by 5 px still counts as a tap and returns false.
        int slop = ViewConfiguration.get(v.getContext()).getScaledTouchSlop();
        if (Math.abs((int) up.getRawX() - downX) <= slop && Math.abs((int) up.getRawY() - downY) <= slop)
            return false;
        // A copy is made so the caller's event is left unchanged, and recycling it afterwards
        // returns the copy to the event pool.
        MotionEvent cancel = MotionEvent.obtain(up);
        cancel.setAction(MotionEvent.ACTION_CANCEL);
        // Delivering the cancel clears the pressed state that began at ACTION_DOWN without
        // producing a click.
        v.onTouchEvent(cancel);
        cancel.recycle();
        return true;
    }

    /**
     * An inner class, not a static one, so it reads screenWidth and layoutData and calls
     * setLayoutParams on the enclosing helper.
     */
    class RemovableTouchListener implements View.OnTouchListener {
        /**
         * lastX and lastY follow the finger after each move, while downX and downY keep the first
         * touch for the slop check on release.
         */
        int lastX;
        int lastY;
        int downX, downY;

        @Override
        public boolean onTouch(View v, MotionEvent event) {
            // 获取事件类型
            int ea = event.getAction();
            switch (ea) {
                case MotionEvent.ACTION_DOWN:
                    // 获取手指第一次接触屏幕时的坐标
                    lastX = (int) event.getRawX();
                    lastY = (int) event.getRawY();
                    downX = lastX;
                    downY = lastY;
                    break;
                case MotionEvent.ACTION_MOVE:
                    // 计算移动的距离
                    int dx = (int) event.getRawX() - lastX;
                    int dy = (int) event.getRawY() - lastY;
                    // 移动之后的位置
                    int l = v.getLeft() + dx;
                    int b = v.getBottom() + dy;
                    int r = v.getRight() + dx;
                    int t = v.getTop() + dy;

                    // 不能超出屏幕左边和上边
                    if (l < 0) {
                        l = 0;
                        r = l + v.getWidth();
                    }
                    if (t < 0) {
                        t = 0;
                        b = t + v.getHeight();
                    }
                    // 不能超出屏幕右边和底边
                    if (r > screenWidth) {
                        r = screenWidth;
                        l = screenWidth - v.getWidth();
                    }
                    if (b > screenHeight) {
                        b = screenHeight;
                        t = screenHeight - v.getHeight();
                    }
                    // 重新布局
                    v.layout(l, t, r, b);
                    // 保存新的位置
                    layoutData.setLayoutData(l, t, r, b);
                    // 再次初始化
                    lastX = (int) event.getRawX();
                    lastY = (int) event.getRawY();
                    // 重绘
                    v.postInvalidate();
                    break;
                case MotionEvent.ACTION_UP:
                    // 记录最终结果
                    setLayoutParams(view.getWidth(), view.getHeight(), view.getLeft(), view.getTop(), view.getRight(), view.getBottom());
                    // A drag consumes the release so no click follows; a tap falls through to
                    // return false and the view handles the up event itself.
                    if (endDragAsCancel(v, event, downX, downY))
                        return true;
                    break;
            }
            // Returning false lets the view's own onTouchEvent see down and move events too, so
            // pressed state and clicks still work.
            return false;
        }
    }

    /**
     * 绘制删除按钮
     *
     * @param radius      半径
     * @param strokeWidth 画笔宽度
     * @param color       颜色
     */
    private Bitmap drawDel(int radius, float strokeWidth, int color) {
        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setColor(color);
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeWidth(strokeWidth);
        // With radius 24 and stroke 5, the circle has radius 19 and is centred at (24, 24), and
        // the bar runs from x 10 to x 38 across the middle.
        Bitmap bitmap = Bitmap.createBitmap(radius * 2, radius * 2, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        // 画圆
        canvas.drawCircle(radius, radius, radius - strokeWidth, paint);
        // 画中间线
        canvas.drawLine(strokeWidth * 2, radius, radius * 2 - strokeWidth * 2, radius, paint);
        return bitmap;
    }

    /**
     * 获取所有子View
     *
     * @param vi              对象View
     * @param allSubViewArray 存储全部子View
     */
    private ArrayList<View> getSubView(ViewGroup vi, ArrayList<View> allSubViewArray) {
        // Leaves of this group are buffered here and appended only after nested groups have been
        // walked, so deeper leaves come first in the result.
        ArrayList<View> subViewArray = new ArrayList<>();
        // 所有的子View
        for (int i = 0; i < vi.getChildCount(); i++) {
            View view = vi.getChildAt(i);
            if (view instanceof ViewGroup) {
                // 获取子View的全部子View
                getSubView((ViewGroup) view, allSubViewArray);
            } else {
                subViewArray.add(view);
            }
        }
        allSubViewArray.addAll(subViewArray);
        subViewArray.clear();
        // The same accumulator is returned at every level of the recursion.
        return allSubViewArray;
    }

    /**
     * dp转px
     *
     * @param dpValue DP单位值
     */
    private int dip2px(float dpValue) {
        DisplayMetrics displayMetrics = view.getResources().getDisplayMetrics();
        // Adding 0.5 rounds to the nearest pixel: 12 dp at density 2.75 is 33.0, plus 0.5 gives
        // 33.5, which truncates to 33.
        return (int) (dpValue * displayMetrics.density + 0.5f);
    }
}
