/*
 * Stand-in for SmartRefreshLayout 1.x (no registry serves it), written from the app's calls: a container for one
 * scrolling content view. Pulling the content down past its top starts a refresh; pulling it up past its end starts
 * a load-more when that is enabled; autoRefresh() starts a refresh from code on the next main-loop turn. The listener
 * runs once per start, and a progress bar shows at the top (refresh) or bottom (load-more) until
 * finishRefresh() / finishLoadMore().
 */
package com.scwang.smartrefresh.layout;

import android.content.Context;
import android.content.res.ColorStateList;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.FrameLayout;
import android.widget.ProgressBar;

import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshLoadMoreListener;

/**
 * Pull-to-refresh container whose header and footer in this stub are two plain ProgressBars laid
 * over the content, unlike the library's animated default header and footer.
 */
public class SmartRefreshLayout extends FrameLayout implements RefreshLayout {
    private final Handler handler = new Handler(Looper.getMainLooper());
    private final int touchSlop;
    private final int trigger;
    private final ProgressBar header;
    private final ProgressBar footer;
    private OnRefreshListener listener;
    private boolean enableLoadMore = true;
    private boolean refreshing;
    private boolean loading;
    private boolean dragging;
    private float dragSign;
    private float downY;
    private float pull;

    public SmartRefreshLayout(Context context) {
        this(context, null);
    }

    public SmartRefreshLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
        trigger = (int) (56 * getResources().getDisplayMetrics().density);
        header = indicator(context, Gravity.TOP);
        footer = indicator(context, Gravity.BOTTOM);
    }

    private ProgressBar indicator(Context context, int gravity) {
        ProgressBar bar = new ProgressBar(context);
        bar.setLayoutParams(new LayoutParams(LayoutParams.MATCH_PARENT, trigger, gravity));
        bar.setVisibility(GONE);
        return bar;
    }

    /**
     * Both setters write the one listener field, so each replaces the other; in the library
     * setOnRefreshListener sets only the refresh listener and keeps a load-more listener already
     * set.
     */
    public void setOnRefreshListener(OnRefreshListener listener) {
        this.listener = listener;
    }

    public void setOnRefreshLoadMoreListener(OnRefreshLoadMoreListener listener) {
        this.listener = listener;
    }

    public void setEnableLoadMore(boolean enabled) {
        enableLoadMore = enabled;
    }

    /** colors[0] is the indicators' background, colors[1] (if given) their spinner colour. */
    public void setPrimaryColors(int... colors) {
        for (ProgressBar bar : new ProgressBar[]{header, footer}) {
            if (colors.length > 0) bar.setBackgroundColor(colors[0]);
            if (colors.length > 1) bar.setIndeterminateTintList(ColorStateList.valueOf(colors[1]));
        }
    }

    /**
     * Starts the refresh on the next main-loop turn with no opening animation and returns nothing,
     * unlike the library's autoRefresh, which animates the header open and returns whether it
     * started.
     */
    public void autoRefresh() {
        handler.post(this::startRefresh);
    }

    @Override
    public void finishRefresh() {
        // Hides the header at once, without the closing animation the library plays.
        onMain(() -> {
            refreshing = false;
            header.setVisibility(GONE);
        });
    }

    @Override
    public void finishLoadMore() {
        onMain(() -> {
            loading = false;
            footer.setVisibility(GONE);
        });
    }

    private void startRefresh() {
        if (refreshing || loading) return;
        refreshing = true;
        show(header);
        if (listener != null) listener.onRefresh(this);
    }

    private void startLoadMore() {
        if (refreshing || loading || !enableLoadMore || !(listener instanceof OnRefreshLoadMoreListener)) return;
        loading = true;
        show(footer);
        ((OnRefreshLoadMoreListener) listener).onLoadMore(this);
    }

    private void show(ProgressBar bar) {
        if (bar.getParent() == null) addView(bar);
        bar.bringToFront();
        bar.setVisibility(VISIBLE);
    }

    private void onMain(Runnable action) {
        if (Looper.myLooper() == Looper.getMainLooper()) action.run();
        else handler.post(action);
    }

    private View content() {
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            if (child != header && child != footer) return child;
        }
        return null;
    }

    /** A drag starts when the content cannot scroll further in the pulled direction. */
    private boolean startsDrag(float dy) {
        View content = content();
        if (refreshing || loading || content == null) return false;
        dragSign = Math.signum(dy);
        return dy > touchSlop && !content.canScrollVertically(-1)
                || dy < -touchSlop && enableLoadMore && !content.canScrollVertically(1);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        if (ev.getActionMasked() == MotionEvent.ACTION_DOWN) {
            downY = ev.getY();
            dragging = false;
        } else if (ev.getActionMasked() == MotionEvent.ACTION_MOVE && !dragging) {
            dragging = startsDrag(ev.getY() - downY);
        }
        return dragging;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        View content = content();
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downY = ev.getY();
                return true;
            case MotionEvent.ACTION_MOVE:
                if (!dragging) dragging = startsDrag(ev.getY() - downY);
                if (dragging && content != null) {
                    pull = (ev.getY() - downY) / 2;
                    if (pull * dragSign < 0) pull = 0;
                    content.setTranslationY(pull);
                }
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                if (content != null) content.setTranslationY(0);
                if (dragging && ev.getActionMasked() == MotionEvent.ACTION_UP) {
                    if (pull >= trigger) startRefresh();
                    else if (pull <= -trigger) startLoadMore();
                }
                dragging = false;
                pull = 0;
                return true;
            default:
                return super.onTouchEvent(ev);
        }
    }
}
