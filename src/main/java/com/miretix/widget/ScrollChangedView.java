/*
 * Reports each scroll change together with the latest touch phase or finger direction.
 * dispatchTouchEvent sees every touch before the ScrollView handles it and updates scollType.
 * onScrollChanged then passes that type to the listener with the new and old vertical offsets.
 */
package com.miretix.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.ScrollView;

/**
 * Description: 返回scoll变化
 */
public class ScrollChangedView extends ScrollView {

    /**
     * These are this class's own codes, not MotionEvent action values.
     */
    public final static int SCOLL_UP = 1;
    public final static int SCOLL_DOWN = 2;
    public final static int ACTION_DOWN = 3;
    public final static int ACTION_UP = 4;

    /**
     * 0 until the first touch. It keeps its last value, so scrolls after the finger lifts are
     * reported with ACTION_UP.
     */
    private int scollType = 0;
    private OnScrollViewListener listener;

    public void setOnScrollViewListener(OnScrollViewListener listener) {
        this.listener = listener;
    }

    public ScrollChangedView(Context context) {
        super(context);
    }

    public ScrollChangedView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public ScrollChangedView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected void onScrollChanged(int l, int t, int oldl, int oldt) {
        super.onScrollChanged(l, t, oldl, oldt);
        if (listener != null) {
            listener.onScrollChanged(scollType,t,oldt);
        }
    }

    /**
     * lastMove is set only on press, so each move is compared with the press point, not the
     * previous move. A finger lower than where it pressed gives SCOLL_DOWN, higher gives SCOLL_UP,
     * and equal leaves the type unchanged.
     */
    private float lastMove;
    private float nowMove;

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        switch (ev.getAction()) {
            case MotionEvent.ACTION_DOWN:
                lastMove = ev.getY();
                scollType = ACTION_DOWN;
                break;
            case MotionEvent.ACTION_UP:
                scollType = ACTION_UP;
                break;
            case MotionEvent.ACTION_MOVE:
                nowMove = ev.getY();
                if (lastMove < nowMove) {
                    scollType = SCOLL_DOWN;
                }
                if (lastMove > nowMove) {
                    scollType = SCOLL_UP;
                }
                break;
            default:
                break;
        }
        // Every event still goes on to ScrollView, so scrolling itself is unchanged.
        return super.dispatchTouchEvent(ev);
    }

    public interface OnScrollViewListener {
        void onScrollChanged(int scollType, int y, int oldy);
    }
}
