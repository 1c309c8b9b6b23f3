/*
 * Builds the pager and the indicator row in the constructor, and wires one page listener that maps
 * every pager position to a real index with position % count. loadData is the entry point: it
 * stores count and the listener, swaps in a fresh adapter, rebuilds the dots, jumps to the middle
 * when cycling and starts the timer. The style, indicator and cycle settings are therefore set
 * before it. Auto play is a self-reposting Runnable on this view's queue: dragging and detaching
 * remove it, while idle, attach and loadData post it again through startAutoPlay.
 */
package com.miretix.widget;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.support.annotation.DrawableRes;
import android.support.annotation.NonNull;
import android.support.constraint.ConstraintLayout;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

/**
 * Banner carousel: a ViewPager of count pages with an indicator row at the bottom. Each page is an
 * ImageView, or an empty ConstraintLayout for custom content, and the listener fills it. It can
 * play by itself and cycle endlessly (setConfig); with no data one page goes to onBannerIsZero.
 */
public class BannerCycleView2 extends ConstraintLayout {
    /** Cycling repeats the pages this many times, starting in the middle. */
    private static final int CYCLE_TIMES = 200;

    /**
     * IMAGE draws the dots from the resources given to setIndicatorStyle. If the style is left
     * null, the dots are 8dp ovals, white when selected and half-transparent grey otherwise.
     */
    public enum IndicationStyle {
        IMAGE
    }

    private final ViewPager viewPager;
    private final LinearLayout llyIndicator;
    private boolean isAutoPlay, isCycle, isShowIndicator = true, isCustomView;
    /**
     * count is the real number of pages; when cycling, the adapter reports count * 200 of them.
     */
    private int intervalTime = 3000, count;
    /**
     * Fraction of the width each page takes; 1 adds no side padding.
     */
    private float sidesScale = 1f;
    private IndicationStyle indicationStyle;
    private int indicatorWidth, indicatorHeight, indicatorSelRes, indicatorDefRes;
    private OnBannerCycleListener onBannerCycleListener;

    private final Runnable autoPlayRunnable = new Runnable() {
        @Override
        public void run() {
            // Runs and reposts only with more than one page. With cycling and count 3 the adapter
            // has 600 items and play starts at 300; only after item 599 does it jump back to 0.
            if (count > 1) {
                int next = viewPager.getCurrentItem() + 1;
                viewPager.setCurrentItem(next < viewPager.getAdapter().getCount() ? next : 0);
                postDelayed(this, intervalTime);
            }
        }
    };

    public BannerCycleView2(Context context) {
        this(context, null);
    }

    public BannerCycleView2(Context context, AttributeSet attrs) {
        super(context, attrs);
        viewPager = new ViewPager(context);
        viewPager.setId(View.generateViewId());
        // Size 0 with all four edges tied to the parent makes the pager fill this layout.
        LayoutParams lpPager = new LayoutParams(0, 0);
        lpPager.topToTop = LayoutParams.PARENT_ID;
        lpPager.bottomToBottom = LayoutParams.PARENT_ID;
        lpPager.startToStart = LayoutParams.PARENT_ID;
        lpPager.endToEnd = LayoutParams.PARENT_ID;
        addView(viewPager, lpPager);

        llyIndicator = new LinearLayout(context);
        llyIndicator.setOrientation(LinearLayout.HORIZONTAL);
        llyIndicator.setGravity(Gravity.CENTER);
        // Zero width tied to both sides spans the full width. Only the bottom is constrained, and
        // because the row is added after the pager it draws on top of it.
        LayoutParams lpIndicator = new LayoutParams(0, LayoutParams.WRAP_CONTENT);
        lpIndicator.bottomToBottom = LayoutParams.PARENT_ID;
        lpIndicator.startToStart = LayoutParams.PARENT_ID;
        lpIndicator.endToEnd = LayoutParams.PARENT_ID;
        lpIndicator.topMargin = lpIndicator.bottomMargin = dp(10);
        addView(llyIndicator, lpIndicator);

        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
                // count > 0 avoids a modulo by zero while the single placeholder page is shown.
                if (onBannerCycleListener != null && count > 0)
                    onBannerCycleListener.onPageScrolled(position % count, positionOffset, positionOffsetPixels);
            }

            @Override
            public void onPageSelected(int position) {
                if (count == 0)
                    return;
                // Maps a repeated position to a real page: with count 3, position 301 selects dot
                // 1.
                selectIndicator(position % count);
                if (onBannerCycleListener != null)
                    onBannerCycleListener.onPageSelected(position % count);
            }

            @Override
            public void onPageScrollStateChanged(int state) {
                // A finger on the pager holds the play, and letting go starts it again.
                if (state == ViewPager.SCROLL_STATE_DRAGGING)
                    removeCallbacks(autoPlayRunnable);
                else if (state == ViewPager.SCROLL_STATE_IDLE)
                    startAutoPlay();
                if (onBannerCycleListener != null)
                    onBannerCycleListener.onPageScrollStateChanged(state);
            }
        });
    }

    /**
     * @param isAutoPlay   whether the pages turn by themselves
     * @param intervalTime ms between turns; 0 or less keeps the default 3000
     * @param isCycle      whether the last page is followed by the first one again
     */
    public void setConfig(boolean isAutoPlay, int intervalTime, boolean isCycle) {
        this.isAutoPlay = isAutoPlay;
        // A value of 0 or less leaves the current interval as it is.
        if (intervalTime > 0)
            this.intervalTime = intervalTime;
        this.isCycle = isCycle;
    }

    public void setShowIndicator(boolean isShowIndicator) {
        this.isShowIndicator = isShowIndicator;
        llyIndicator.setVisibility(isShowIndicator ? VISIBLE : GONE);
    }

    /** Gravity of the dots within the indicator row. */
    public void setIndicatorGravity(int gravity) {
        llyIndicator.setGravity(gravity);
    }

    /** Space in px above and below the indicator row. */
    public void setTopAndBottom(int space) {
        // The cast relies on the ConstraintLayout parameters the constructor gave the row.
        LayoutParams lp = (LayoutParams) llyIndicator.getLayoutParams();
        lp.topMargin = lp.bottomMargin = space;
        llyIndicator.setLayoutParams(lp);
    }

    /** Dots drawn with the given images, each width x height px. */
    public void setIndicatorStyle(IndicationStyle style, int width, int height, @DrawableRes int selRes, @DrawableRes int defRes) {
        indicationStyle = style;
        indicatorWidth = width;
        indicatorHeight = height;
        indicatorSelRes = selRes;
        indicatorDefRes = defRes;
    }

    /** Each page takes scale of the width and the neighbours show on both sides, pageMargin px apart. */
    public void setShowBothSidesPart(float scale, int pageMargin) {
        sidesScale = scale;
        // The side padding that makes room for the neighbours is set in onSizeChanged, so the
        // scale takes effect at the next size change.
        viewPager.setPageMargin(pageMargin);
        // These let the neighbouring pages draw inside the padding instead of being clipped.
        viewPager.setClipToPadding(false);
        setClipChildren(false);
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        // w 1080 with scale 0.8 gives 1080 * 0.2 / 2 = 108 px on each side, which leaves 864 px
        // for the page; scale 1 gives 0.
        int side = (int) (w * (1 - sidesScale) / 2);
        viewPager.setPadding(side, 0, side, 0);
    }

    /**
     * @param isCustomView pages are ConstraintLayouts to fill, else ImageViews
     * @param count        number of pages; 0 shows one page through onBannerIsZero
     */
    public void loadData(boolean isCustomView, int count, OnBannerCycleListener listener) {
        this.isCustomView = isCustomView;
        this.count = count;
        onBannerCycleListener = listener;
        // Stops the running timer before the adapter changes under it.
        removeCallbacks(autoPlayRunnable);
        viewPager.setAdapter(new BannerAdapter());
        // Keeps between 1 and 3 pages beside the current one; count 0 still gives 1.
        viewPager.setOffscreenPageLimit(Math.max(1, Math.min(count, 3)));

        llyIndicator.removeAllViews();
        // Dots are built only when there are at least two pages; for 0 or 1 pages the loop never
        // runs.
        for (int i = 0; count > 1 && i < count; i++) {
            ImageView dot = new ImageView(getContext());
            LinearLayout.LayoutParams lp = indicationStyle == IndicationStyle.IMAGE
                    ? new LinearLayout.LayoutParams(indicatorWidth, indicatorHeight)
                    : new LinearLayout.LayoutParams(dp(8), dp(8));
            lp.leftMargin = lp.rightMargin = dp(3);
            llyIndicator.addView(dot, lp);
        }
        llyIndicator.setVisibility(isShowIndicator && count > 1 ? VISIBLE : GONE);
        if (count > 0)
            selectIndicator(0);
        if (isCycle && count > 1)
            viewPager.setCurrentItem(count * CYCLE_TIMES / 2, false);
        startAutoPlay();
    }

    /**
     * Restyles every dot on each call, building a new oval drawable per dot in the default style.
     */
    private void selectIndicator(int position) {
        for (int i = 0; i < llyIndicator.getChildCount(); i++) {
            ImageView dot = (ImageView) llyIndicator.getChildAt(i);
            if (indicationStyle == IndicationStyle.IMAGE) {
                dot.setImageResource(i == position ? indicatorSelRes : indicatorDefRes);
            } else {
                GradientDrawable oval = new GradientDrawable();
                oval.setShape(GradientDrawable.OVAL);
                oval.setColor(i == position ? Color.WHITE : 0x80888888);
                dot.setImageDrawable(oval);
            }
        }
    }

    private void startAutoPlay() {
        // Removing first means repeated calls from attach, idle and loadData never leave two
        // timers queued.
        removeCallbacks(autoPlayRunnable);
        if (isAutoPlay && count > 1)
            postDelayed(autoPlayRunnable, intervalTime);
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // Resumes play when the view returns to a window.
        startAutoPlay();
    }

    @Override
    protected void onDetachedFromWindow() {
        // Stops the self-reposting timer while the view is not on any window.
        removeCallbacks(autoPlayRunnable);
        super.onDetachedFromWindow();
    }

    private int dp(float dp) {
        return (int) (dp * getResources().getDisplayMetrics().density + 0.5f);
    }

    private class BannerAdapter extends PagerAdapter {
        @Override
        public int getCount() {
            // One placeholder page is shown when there is no data, so the pager is never empty.
            if (count == 0)
                return 1;
            // A single page never cycles.
            return isCycle && count > 1 ? count * CYCLE_TIMES : count;
        }

        @NonNull
        @Override
        public Object instantiateItem(@NonNull ViewGroup container, int position) {
            View page;
            // Every page is built anew; nothing is recycled, and destroyItem drops the view.
            if (isCustomView) {
                page = new ConstraintLayout(getContext());
            } else {
                ImageView iv = new ImageView(getContext());
                iv.setScaleType(ImageView.ScaleType.CENTER_CROP);
                page = iv;
            }
            container.addView(page, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
            if (onBannerCycleListener != null) {
                // The placeholder page gets onBannerIsZero and no click listener.
                if (count == 0) {
                    onBannerCycleListener.onBannerIsZero(page);
                } else {
                    // Fixed when the page is created, so clicks report the real index of that
                    // page.
                    final int realPosition = position % count;
                    onBannerCycleListener.onBannerCycleView(page, realPosition);
                    page.setOnClickListener(v -> onBannerCycleListener.onBannerClick(v, realPosition));
                }
            }
            return page;
        }

        @Override
        public void destroyItem(@NonNull ViewGroup container, int position, @NonNull Object object) {
            container.removeView((View) object);
        }

        @Override
        public boolean isViewFromObject(@NonNull View view, @NonNull Object object) {
            // The page view itself is the key object that instantiateItem returns.
            return view == object;
        }
    }

    public interface OnBannerCycleListener {
        void onBannerCycleView(View view, int position);

        void onBannerClick(View view, int position);

        void onBannerIsZero(View view);

        void onPageScrolled(int position, float positionOffset, int positionOffsetPixels);

        void onPageSelected(int position);

        void onPageScrollStateChanged(int state);
    }
}
