package com.miretix.widget;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.view.View;

/**
 * ViewPager as high as its current page's content, and never lower than the minimum height.
 */
public class WrapHeightViewpager extends ViewPager {
    /**
     * Index of the page whose height the pager takes; set by resetHeight.
     */
    private int currentPosition;
    /**
     * Lower bound for the final height, padding included; 0 leaves it unbounded.
     */
    private int minHeight;

    public WrapHeightViewpager(Context context) {
        super(context);
    }

    public void setMinHeight(int minHeight) {
        this.minHeight = minHeight;
        requestLayout();
    }

    /** Takes the height of the page at position; call it when that page is selected. */
    public void resetHeight(int position) {
        currentPosition = position;
        requestLayout();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // The first pass fixes the pager's own width, which the pages are then measured against.
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        int width = getMeasuredWidth() - getPaddingLeft() - getPaddingRight();
        int childWidthSpec = MeasureSpec.makeMeasureSpec(width, MeasureSpec.EXACTLY);
        int height = 0, maxHeight = 0;
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            // Each page gets the inner width exactly and unlimited height, so it reports its full
            // content height.
            child.measure(childWidthSpec, MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED));
            maxHeight = Math.max(maxHeight, child.getMeasuredHeight());
            // Pages are laid out side by side, so a page's left edge tells its position.
            if (width > 0 && child.getLeft() - getPaddingLeft() == currentPosition * (width + getPageMargin()))
                height = child.getMeasuredHeight();
        }
        // Before the first layout no page sits at its place yet, so the highest page is used.
        if (height == 0)
            height = maxHeight;
        // Example: a 300px page with 10px top and bottom padding gives 320; with minHeight 400 it
        // gives 400.
        height = Math.max(height + getPaddingTop() + getPaddingBottom(), minHeight);
        super.onMeasure(widthMeasureSpec, MeasureSpec.makeMeasureSpec(height, MeasureSpec.EXACTLY));
    }
}
