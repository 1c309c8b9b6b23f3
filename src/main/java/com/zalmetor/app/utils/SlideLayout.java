/*
 * Implements a row that slides left to reveal a menu. The content and menu children are found by
 * id after inflation and measured, and the menu is placed just past the content's right edge, so
 * it shows only while the layout scrolls horizontally between 0 and the menu width. Interception
 * takes over horizontal drags and onTouchEvent follows the finger within that range. On release, a
 * Scroller driven through computeScroll snaps the row fully open or closed. A listener hears each
 * touch-down, open and close.
 */
package com.zalmetor.app.utils;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.Scroller;

import com.zalmetor.app.R;

public class SlideLayout extends FrameLayout {

    /**
     * startX moves with every ACTION_MOVE so each step scrolls by the latest delta, while downX
     * and downY stay at the touch-down point to measure the whole gesture's direction.
     */
    private float startX;
    private float startY;
    private View contentView;
    private View menuView;
    private int contentWidth;
    private int viewHeight;
    private int menuWidth;
    private Scroller scroller;
    private float downY;
    private float downX;

    public SlideLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        scroller = new Scroller(context);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();//这是解析xml文件结束回调的方法

        // 初始化子view
        contentView = findViewById(R.id.itemshopcart_lyall);
        // Both ids must exist among the inflated children; otherwise these are null and onMeasure
        // fails when it reads their widths.
        menuView = findViewById(R.id.itemshopcart_del);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);

        viewHeight = getMeasuredHeight();// 本布局的高度
        contentWidth = contentView.getMeasuredWidth();// 内容的宽度
        menuWidth = menuView.getMeasuredWidth();// 菜单的宽度
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        // FrameLayout places both children at the left; the menu is then moved to start at
        // contentWidth, outside the visible area until scrolled.
        super.onLayout(changed, left, top, right, bottom);

        // 布局菜单，放在内容右侧
        menuView.layout(contentWidth, 0, contentWidth + menuWidth, viewHeight);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        super.onTouchEvent(event);

        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                //按下的时候记录坐标
                downX = startX = event.getX();
                downY = startY = event.getY();
                break;
            case MotionEvent.ACTION_MOVE:
                float moveX = event.getX();
                float moveY = event.getY();
                // 移动的距离
                float dX = moveX - startX;

                // Scrolling runs opposite to the finger: at scrollX 50, a 30-pixel leftward move
                // (dX -30) gives 80, which is then clamped to 0..menuWidth.
                int toScroll = (int) (getScrollX() + (-dX));

                //如果右滑为负数，设置scrollX为0
                if (toScroll < 0) {
                    toScroll = 0;
                }

                //如果左滑距离大于菜单框的距离，设置滑动距离固定
                if (toScroll > menuWidth) {
                    toScroll = menuWidth;
                }
                System.out.println("toScroll-->" + toScroll + "-->" + getScrollX());

                scrollTo(toScroll, getScrollY());
                startX = event.getX();

                float deltaX = Math.abs(event.getX() - downX);
                float deltaY = Math.abs(event.getY() - downY);
                // Once the total drag is more horizontal than vertical and over 6 pixels,
                // ancestors are asked not to intercept, so the gesture stays here.
                if (deltaX > deltaY && deltaX > 6) {
                    getParent().requestDisallowInterceptTouchEvent(true);
                }
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                // On release or cancel, snaps open if past half the menu, e.g. menuWidth 200 opens at
                // scrollX 101 and closes at 100.
                if (getScrollX() > menuWidth / 2) {
                    openMenu();
                } else {
                    closeMenu();
                }
                break;

            default:
                break;
        }

        // Always true, so this view keeps receiving the rest of the gesture.
        return true;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        // An intercepted gesture reaches onTouchEvent starting from a move, not a down, so the
        // coordinates recorded here are the ones onTouchEvent measures from.
        switch (ev.getAction()) {
            case MotionEvent.ACTION_DOWN:
                //按下的时候记录坐标
                downX = startX = ev.getX();
                downY = startY = ev.getY();
                if (onStateChangeListener != null) {
                    // onMove fires on every touch-down, taps included, before any movement.
                    onStateChangeListener.onMove(this);
                }
                break;
            case MotionEvent.ACTION_MOVE:
                float deltaX = Math.abs(ev.getX() - downX);
                float deltaY = Math.abs(ev.getY() - downY);
                if (deltaX > deltaY && deltaX > 6) {//如果是横向滑动，就拦截下来
                    // Returning true sends the following events of this gesture to onTouchEvent.
                    return true;
                }
                break;
        }

        return super.onInterceptTouchEvent(ev);
    }

    //关闭删除菜单
    public void closeMenu() {
        int x = getScrollX();
        int dX = 0 - x;
        // Animates from the current scroll back to 0; computeScroll advances it each frame, and
        // the listener is told at the start, not when it ends.
        scroller.startScroll(getScrollX(), getScrollY(), dX, getScrollY());
        invalidate(); //刷新
        if (onStateChangeListener != null) {
            onStateChangeListener.onClose(this);
        }
    }

    //打开删除菜单
    public void openMenu() {
        int x = getScrollX();
        // With menuWidth 200 at scrollX 120, this scrolls 80 more to reach fully open.
        int dX = menuWidth - x;
        scroller.startScroll(getScrollX(), getScrollY(), dX, getScrollY());
        invalidate(); //刷新
        if (onStateChangeListener != null) {
            onStateChangeListener.onOpen(this);
        }
    }
    @Override
    public void computeScroll() {
        super.computeScroll();
        //判断一下是否计算完成, true 就是表示正在滚动, false 表示滚动已经完成
        if (scroller.computeScrollOffset()) { //true正在滑动
            //不断获取当前的位置, 让内容不断移动到那个位置
            int cX = scroller.getCurrX();
            int cY = scroller.getCurrY();
            scrollTo(cX, cY);
            // invalidate causes another draw, which calls computeScroll again, so the loop runs
            // until the Scroller reports it is done.
            invalidate();//进行一个刷新
        }
    }

    public interface OnStateChangeListener {
        void onOpen(SlideLayout layout);
        void onClose(SlideLayout layout);
        void onMove(SlideLayout layout);
    }
    public OnStateChangeListener onStateChangeListener;

    public void setOnStateChangeListener(OnStateChangeListener onStateChangeListener){
        this.onStateChangeListener=onStateChangeListener;
    }
}
