/*
 * Forwards a ViewPager's scroll and selection events to a tab bar through a listener it adds to
 * the pager.
 */
package com.zalmetor.app.widget.indicator;

import android.support.v4.view.ViewPager;

/**
 * Keeps a tab bar in step with a view pager.
 */
public class ViewPagerHelper {

    public static void bind(final MagicIndicator magicIndicator, ViewPager viewPager) {
        viewPager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
                magicIndicator.onPageScrolled(position, positionOffset, positionOffsetPixels);
            }

            @Override
            public void onPageSelected(int position) {
                magicIndicator.onPageSelected(position);
            }
        });
        // Selects the pager's current page right away, so the tab bar matches the pager before any
        // page event arrives.
        magicIndicator.onPageSelected(viewPager.getCurrentItem());
    }
}
