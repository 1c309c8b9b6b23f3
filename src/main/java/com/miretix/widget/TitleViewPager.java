/*
 * Stores title styling through chainable setters and applies it in complete(). complete calls the
 * inherited commit, then works directly on the TabLayout's first child as the row of tab views,
 * indexed like the tabs. Padding and the bold choice are only read in complete, so they are set
 * before it. With bold on, a tab listener restyles every title on each selection change, and one
 * direct call styles the current selection.
 */
package com.miretix.widget;

import android.content.Context;
import android.graphics.Typeface;
import android.support.annotation.ColorRes;
import android.support.annotation.DrawableRes;
import android.support.design.widget.TabLayout;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

/**
 * TabViewPager styled as a row of titles: the titles' colours, padding and bold choice, and an
 * image under the chosen title. Pages are added with addPager and shown with complete().
 */
public class TitleViewPager extends TabViewPager {
    private int[] navTitlePadding;
    private boolean isChoiceBold;

    public TitleViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /** The image drawn under the chosen title, and its height in px. */
    public TitleViewPager setIndicatorImg(@DrawableRes int resId, int height) {
        setSelectedTabIndicator(resId);
        setSelTabIndicatorHeight(height);
        return this;
    }

    /** Title colours; isFixed shares the width among the titles instead of scrolling them. */
    public TitleViewPager setNavTitle(@ColorRes int defColor, @ColorRes int selColor, boolean isFixed) {
        setTabTextColorRes(defColor, selColor);
        setTabMode(isFixed ? TabLayout.MODE_FIXED : TabLayout.MODE_SCROLLABLE);
        return this;
    }

    public TitleViewPager setNavTitlePadding(int left, int top, int right, int bottom) {
        // If this is left null, the tab views keep their own padding.
        navTitlePadding = new int[]{left, top, right, bottom};
        return this;
    }

    public TitleViewPager setNavTitleChoiceBold(boolean isChoiceBold) {
        this.isChoiceBold = isChoiceBold;
        return this;
    }

    /** Builds the titles and pages from what addPager added. */
    public void complete() {
        // Runs before the strip is read, since the loop pads whatever tab views the strip holds at
        // that point.
        commit();
        TabLayout tabLayout = getTabLayout();
        ViewGroup strip = (ViewGroup) tabLayout.getChildAt(0);
        for (int i = 0; i < strip.getChildCount(); i++) {
            if (navTitlePadding != null)
                strip.getChildAt(i).setPadding(navTitlePadding[0], navTitlePadding[1], navTitlePadding[2], navTitlePadding[3]);
        }
        if (isChoiceBold) {
            tabLayout.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
                @Override
                public void onTabSelected(TabLayout.Tab tab) {
                    // Both selection and unselection restyle every title from the current selected
                    // position, so the order of the two callbacks does not matter.
                    boldTitles();
                }

                @Override
                public void onTabUnselected(TabLayout.Tab tab) {
                    boldTitles();
                }

                @Override
                public void onTabReselected(TabLayout.Tab tab) {
                }
            });
            // The listener fires only on later changes, so the title selected now is bolded here.
            boldTitles();
        }
    }

    private void boldTitles() {
        TabLayout tabLayout = getTabLayout();
        ViewGroup strip = (ViewGroup) tabLayout.getChildAt(0);
        for (int i = 0; i < strip.getChildCount(); i++) {
            TextView title = findTitle(strip.getChildAt(i));
            // Tabs with no TextView inside are skipped.
            if (title != null)
                title.setTypeface(null, i == tabLayout.getSelectedTabPosition() ? Typeface.BOLD : Typeface.NORMAL);
        }
    }

    /**
     * Depth-first search that returns the tab view itself when it is a TextView, otherwise the
     * first TextView in child order, or null when there is none.
     */
    private static TextView findTitle(View tabView) {
        if (tabView instanceof TextView)
            return (TextView) tabView;
        if (tabView instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) tabView).getChildCount(); i++) {
                TextView tv = findTitle(((ViewGroup) tabView).getChildAt(i));
                if (tv != null)
                    return tv;
            }
        }
        return null;
    }
}
