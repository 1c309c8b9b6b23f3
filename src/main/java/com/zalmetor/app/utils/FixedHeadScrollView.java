/*
 * Extends ScrollView to forward each new vertical scroll offset, in pixels, to one optional
 * listener; the view does nothing else on scroll.
 */
package com.zalmetor.app.utils;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ScrollView;

/**
 * Scroll view that reports its vertical scroll distance, so a page can pin its head.
 */
public class FixedHeadScrollView extends ScrollView {
    private FixedHeadScrollViewListener listener;

    public FixedHeadScrollView(Context context) {
        super(context);
    }

    public FixedHeadScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setFixedHeadScrollViewListener(FixedHeadScrollViewListener listener) {
        // Replaces any earlier listener; passing null stops the reports.
        this.listener = listener;
    }

    @Override
    protected void onScrollChanged(int l, int t, int oldl, int oldt) {
        // The superclass runs first so normal scroll handling is kept.
        super.onScrollChanged(l, t, oldl, oldt);
        if (listener != null) {
            // t is the new top offset, so 0 means scrolled to the very top.
            listener.sendDistanceY(t);
        }
    }

    public interface FixedHeadScrollViewListener {
        void sendDistanceY(int distanceY);
    }
}
