/*
 * Tab title container whose look is supplied by the caller. setContentView fills it with an
 * inflated layout, and each of the four navigator callbacks is passed on unchanged to the
 * registered listener, which restyles that layout. Without a listener the callbacks do nothing.
 */
package com.zalmetor.app.widget.indicator.buildins.commonnavigator.titles;

import android.content.Context;
import android.view.LayoutInflater;
import android.widget.FrameLayout;

import com.zalmetor.app.widget.indicator.buildins.commonnavigator.abs.IPagerTitleView;

/**
 * A tab title made of any layout; the caller's listener restyles it on selection changes.
 */
public class CommonPagerTitleView extends FrameLayout implements IPagerTitleView {
    private OnPagerTitleChangeListener onPagerTitleChangeListener;

    public CommonPagerTitleView(Context context) {
        super(context);
    }

    public void setContentView(int layoutId) {
        // Clears earlier content, so calling this again replaces the layout instead of stacking a
        // second one. Inflating with attachToRoot true adds the new views as children of this
        // frame.
        removeAllViews();
        LayoutInflater.from(getContext()).inflate(layoutId, this, true);
    }

    public void setOnPagerTitleChangeListener(OnPagerTitleChangeListener onPagerTitleChangeListener) {
        this.onPagerTitleChangeListener = onPagerTitleChangeListener;
    }

    @Override
    public void onSelected(int index, int totalCount) {
        // A null listener, the initial state, turns every callback into a no-op.
        if (onPagerTitleChangeListener != null) {
            onPagerTitleChangeListener.onSelected(index, totalCount);
        }
    }

    @Override
    public void onDeselected(int index, int totalCount) {
        if (onPagerTitleChangeListener != null) {
            onPagerTitleChangeListener.onDeselected(index, totalCount);
        }
    }

    @Override
    public void onLeave(int index, int totalCount, float leavePercent, boolean leftToRight) {
        if (onPagerTitleChangeListener != null) {
            onPagerTitleChangeListener.onLeave(index, totalCount, leavePercent, leftToRight);
        }
    }

    @Override
    public void onEnter(int index, int totalCount, float enterPercent, boolean leftToRight) {
        if (onPagerTitleChangeListener != null) {
            onPagerTitleChangeListener.onEnter(index, totalCount, enterPercent, leftToRight);
        }
    }

    /**
     * Same four callbacks and arguments the title view receives, so the listener sees exactly what
     * the navigator sent.
     */
    public interface OnPagerTitleChangeListener {
        void onSelected(int index, int totalCount);

        void onDeselected(int index, int totalCount);

        void onLeave(int index, int totalCount, float leavePercent, boolean leftToRight);

        void onEnter(int index, int totalCount, float enterPercent, boolean leftToRight);
    }
}
