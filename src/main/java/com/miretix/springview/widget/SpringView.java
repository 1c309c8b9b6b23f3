/*
 * Pull-to-refresh container that scrolls itself rather than its content. The header sits above the
 * top edge and the footer below the bottom, so a negative scroll shows the header and a positive
 * one shows the footer. Interception takes over a vertical move once it passes the touch slop and
 * the content can't scroll further that way. onTouchEvent then applies damped moves, and release
 * either starts a refresh or load and holds at the spring height, or springs back to 0. Until
 * onFinishFreshAndLoad, only one refresh or load can run at a time.
 */
package com.miretix.springview.widget;

import android.animation.ValueAnimator;
import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;

import com.miretix.springview.container.BaseSimpleHeader;

/**
 * 下拉刷新、上拉加载容器：包住一个内容视图，内容到顶后下拉拉出头部，到底后上拉拉出尾部，
 * 拉过临界高度松手即回调 OnFreshListener，完成后调用 onFinishFreshAndLoad 收回
 */
public class SpringView extends ViewGroup {

    public enum Type {
        //头尾随内容一起被拖出
        DRAG
    }

    public interface OnFreshListener {
        void onRefresh();

        void onLoadmore();
    }

    private static final int STATE_NONE = 0;
    private static final int STATE_REFRESH = 1;
    private static final int STATE_LOAD = 2;

    private BaseSimpleHeader header;
    private BaseSimpleHeader footer;
    private View headerView;
    private View footerView;
    private OnFreshListener listener;
    private int state = STATE_NONE;
    /**
     * The side of the threshold last reported, so onLimitDes fires only when a drag crosses it.
     */
    private boolean overLimit;
    private float lastY;
    private final int touchSlop;
    /**
     * One spring-back at a time. A new one cancels the one running.
     */
    private ValueAnimator animator;

    public SpringView(Context context) {
        this(context, null);
    }

    public SpringView(Context context, AttributeSet attrs) {
        super(context, attrs);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
    }

    public void setHeader(BaseSimpleHeader header) {
        // Removing the old view first keeps only one header child.
        if (headerView != null) removeView(headerView);
        this.header = header;
        // getView gets this container only as the parent for inflating. The view is added here, so
        // getView must not attach it itself.
        headerView = header.getView(LayoutInflater.from(getContext()), this);
        addView(headerView);
    }

    public void setFooter(BaseSimpleHeader footer) {
        if (footerView != null) removeView(footerView);
        this.footer = footer;
        footerView = footer.getView(LayoutInflater.from(getContext()), this);
        addView(footerView);
    }

    public void setListener(OnFreshListener listener) {
        this.listener = listener;
    }

    /**
     * 结束刷新和加载，收回头部和尾部
     */
    public void onFinishFreshAndLoad() {
        // Nothing runs when idle, so onFinishAnim is never called without a start.
        if (state == STATE_NONE) return;
        (state == STATE_REFRESH ? header : footer).onFinishAnim();
        state = STATE_NONE;
        springBack(0);
    }

    private View getContentView() {
        // The content is the first child that is neither header nor footer. Any further children
        // are neither measured nor laid out.
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            if (child != headerView && child != footerView) return child;
        }
        return null;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        View content = getContentView();
        if (content != null) measureChild(content, widthMeasureSpec, heightMeasureSpec);
        // An unspecified height lets the header and footer take their natural height, whatever the
        // container's height.
        int unspecified = MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED);
        if (headerView != null) measureChild(headerView, widthMeasureSpec, unspecified);
        if (footerView != null) measureChild(footerView, widthMeasureSpec, unspecified);
        // The container takes the content's size, resolved against the parent's specs.
        setMeasuredDimension(resolveSize(content == null ? 0 : content.getMeasuredWidth(), widthMeasureSpec),
                resolveSize(content == null ? 0 : content.getMeasuredHeight(), heightMeasureSpec));
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        int width = r - l;
        int height = b - t;
        View content = getContentView();
        if (content != null) content.layout(0, 0, width, height);
        // Placed just above the visible area, so only a negative scroll reveals it.
        if (headerView != null) headerView.layout(0, -headerView.getMeasuredHeight(), width, 0);
        if (footerView != null) footerView.layout(0, height, width, height + footerView.getMeasuredHeight());
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        switch (ev.getAction()) {
            case MotionEvent.ACTION_DOWN:
                // lastY is not updated on moves here, so the interception test measures the whole
                // distance since the down event.
                lastY = ev.getY();
                break;
            case MotionEvent.ACTION_MOVE:
                float dy = ev.getY() - lastY;
                // Once this returns true, the following events go to onTouchEvent. Its first move
                // is still measured from the down point, so it includes the slop.
                return Math.abs(dy) > touchSlop && canPull(dy);
        }
        return false;
    }

    /**
     * 内容已到顶（下拉）或到底（上拉），且有对应的头部或尾部
     */
    private boolean canPull(float dy) {
        // No new pull can start while a refresh or load is running.
        if (state != STATE_NONE) return false;
        View content = getContentView();
        // canScrollVertically(-1) being false means the content is at its top. A missing content
        // view counts as at the top, and at the bottom for the footer.
        if (dy > 0) return header != null && (content == null || !content.canScrollVertically(-1));
        // dy of 0 never allows a pull.
        return dy < 0 && footer != null && (content == null || !content.canScrollVertically(1));
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        switch (ev.getAction()) {
            case MotionEvent.ACTION_DOWN:
                lastY = ev.getY();
                // Claiming the down event keeps the rest of the gesture coming here when no child
                // takes it.
                return true;
            case MotionEvent.ACTION_MOVE:
                float dy = ev.getY() - lastY;
                // Moving lastY makes each dy the step since the previous move.
                lastY = ev.getY();
                // Once the view is scrolled away from 0, moves go on without canPull. The user can
                // push the header back, or drag it while a refresh holds it open.
                if (getScrollY() != 0 || canPull(dy)) move(dy);
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                release();
                return true;
        }
        return super.onTouchEvent(ev);
    }

    private void move(float dy) {
        // The current scroll sign picks the side. At 0 the finger's direction does.
        boolean pullDown = getScrollY() < 0 || (getScrollY() == 0 && dy > 0);
        BaseSimpleHeader handler = pullDown ? header : footer;
        View view = pullDown ? headerView : footerView;
        // Damped step. With movePara 2, a 60 px pull down lowers the scroll by 30, showing 30 px
        // of header.
        int y = getScrollY() - (int) (dy / handler.getMovePara());
        // Clamps at 0, so one move can't carry a header drag over into the footer.
        y = pullDown ? Math.min(y, 0) : Math.max(y, 0);
        scrollTo(0, y);
        handler.onDropAnim(view, Math.abs(y));
        boolean over = Math.abs(y) >= handler.getDragLimitHeight(view);
        if (over != overLimit) {
            overLimit = over;
            handler.onLimitDes(view, over);
        }
    }

    private void release() {
        int y = getScrollY();
        // Reset so the next drag reports its crossing again.
        overLimit = false;
        int fresh = STATE_NONE;
        // header and footer are only touched on their own side, and a negative scroll is only
        // reachable when a header exists.
        if (state == STATE_NONE && y < 0 && -y >= header.getDragLimitHeight(headerView)) {
            // fresh marks a refresh or load started by this release. Releasing during one that is
            // already running only springs back to the hold height and starts nothing again.
            fresh = state = STATE_REFRESH;
        } else if (state == STATE_NONE && y > 0 && y >= footer.getDragLimitHeight(footerView)) {
            fresh = state = STATE_LOAD;
        }
        // 刷新中停在头部（尾部）的回弹高度，否则收回
        springBack(state == STATE_REFRESH ? -header.getDragSpringHeight(headerView)
                : state == STATE_LOAD ? footer.getDragSpringHeight(footerView) : 0);
        if (fresh == STATE_REFRESH) {
            header.onStartAnim();
            if (listener != null) listener.onRefresh();
        } else if (fresh == STATE_LOAD) {
            footer.onStartAnim();
            if (listener != null) listener.onLoadmore();
        }
    }

    private void springBack(int y) {
        if (animator != null) animator.cancel();
        // Animates the scroll from where it is to y over 300 ms.
        animator = ValueAnimator.ofInt(getScrollY(), y).setDuration(300);
        // ofInt produces Integer values, so the cast holds.
        animator.addUpdateListener(animation -> scrollTo(0, (int) animation.getAnimatedValue()));
        animator.start();
    }
}
