/*
 * Builds the tab row from the adapter every time one is set: title views go into a horizontal box,
 * the indicator lies in a frame over them, and the whole is wrapped in a horizontal scroll view.
 * Page events arrive through onPageScrolled and onPageSelected. Scroll events move the indicator
 * and tell the two titles around the position how far the pager has left one and entered the
 * other. A selection marks titles selected or deselected, snaps the indicator there and scrolls
 * the row to centre that title. selectedIndex and lastIndex carry state between the two entry
 * points.
 */
package com.zalmetor.app.widget.indicator.buildins.commonnavigator;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;

import com.zalmetor.app.widget.indicator.buildins.commonnavigator.abs.CommonNavigatorAdapter;
import com.zalmetor.app.widget.indicator.buildins.commonnavigator.abs.IPagerIndicator;
import com.zalmetor.app.widget.indicator.buildins.commonnavigator.abs.IPagerTitleView;

import java.util.ArrayList;
import java.util.List;

/**
 * A scrolling row of tab titles with the indicator drawn over it. The titles and the indicator
 * come from the adapter; the pager's events come through MagicIndicator.
 */
public class CommonNavigator extends FrameLayout {
    private CommonNavigatorAdapter adapter;
    private HorizontalScrollView scrollView;
    private final List<View> titleViews = new ArrayList<>();
    private IPagerIndicator indicator;
    /**
     * -1 means nothing is selected yet, so the first onPageSelected is never skipped as a repeat.
     */
    private int selectedIndex = -1;
    /**
     * The page a jump started from; equal to selectedIndex once the pager has settled.
     */
    private int lastIndex = -1;
    /**
     * When true, the titles the pager passes over in a jump (between lastIndex and
     * selectedIndex) get no enter/leave calls.
     */
    private boolean skimOver;

    public CommonNavigator(Context context) {
        super(context);
    }

    /**
     * Takes effect from the next scroll event; no redraw is made.
     */
    public void setSkimOver(boolean skimOver) {
        this.skimOver = skimOver;
    }

    public void setAdapter(CommonNavigatorAdapter adapter) {
        this.adapter = adapter;
        // Rebuilds all views at once, so the adapter must already report its count and views when
        // it is set.
        init();
    }

    private void init() {
        removeAllViews();
        titleViews.clear();
        // Reset so that the onPageSelected(0) at the end of init selects and deselects titles from
        // scratch.
        selectedIndex = -1;
        lastIndex = -1;
        scrollView = new HorizontalScrollView(getContext());
        scrollView.setHorizontalScrollBarEnabled(false);
        // Fill viewport stretches the content to the scroll view's width when the titles are
        // narrower.
        scrollView.setFillViewport(true);
        FrameLayout content = new FrameLayout(getContext());
        LinearLayout titleContainer = new LinearLayout(getContext());
        titleContainer.setOrientation(LinearLayout.HORIZONTAL);
        titleContainer.setGravity(Gravity.CENTER_VERTICAL);
        int count = adapter == null ? 0 : adapter.getCount();
        for (int i = 0; i < count; i++) {
            IPagerTitleView titleView = adapter.getTitleView(getContext(), i);
            // Titles that are not Views are skipped, so titleViews can hold fewer entries than
            // getCount, and later indexes then shift.
            if (titleView instanceof View) {
                View view = (View) titleView;
                titleContainer.addView(view, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT,
                        LinearLayout.LayoutParams.MATCH_PARENT));
                titleViews.add(view);
            }
        }
        content.addView(titleContainer, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT));
        indicator = adapter == null ? null : adapter.getIndicator(getContext());
        if (indicator instanceof View) {
            // The indicator receives this same list and reads title positions from it when
            // drawing.
            indicator.onPositionDataProvide(titleViews);
            content.addView((View) indicator, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        }
        scrollView.addView(content, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT));
        addView(scrollView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        // Selects the first tab; with no titles this returns without doing anything.
        onPageSelected(0);
    }

    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        if (indicator != null) {
            indicator.onPageScrolled(position, positionOffset, positionOffsetPixels);
        }
        int count = titleViews.size();
        // Offset 0 means the pager rests on a page, so the jump is over and lastIndex catches up
        // with selectedIndex.
        if (positionOffset <= 0) {
            lastIndex = selectedIndex;
            return;
        }
        // The last title has no right neighbour to enter.
        if (position < 0 || position + 1 >= count) {
            return;
        }
        // Example: with skim on and a jump from 0 to 4, titles 1 to 3 get no calls as the pager
        // passes them, while 0 and 4 do.
        if (!isSkimmed(position)) {
            ((IPagerTitleView) titleViews.get(position)).onLeave(position, count, positionOffset, true);
        }
        if (!isSkimmed(position + 1)) {
            ((IPagerTitleView) titleViews.get(position + 1)).onEnter(position + 1, count, positionOffset, true);
        }
    }

    private boolean isSkimmed(int index) {
        // Both ends are excluded, so the start and target titles always get their calls.
        return skimOver && index > Math.min(lastIndex, selectedIndex) && index < Math.max(lastIndex, selectedIndex);
    }

    public void onPageSelected(int position) {
        int count = titleViews.size();
        // Selecting the page that is already selected is ignored.
        if (position < 0 || position >= count || position == selectedIndex) {
            return;
        }
        for (int i = 0; i < count; i++) {
            IPagerTitleView titleView = (IPagerTitleView) titleViews.get(i);
            if (i == position) {
                titleView.onSelected(i, count);
            } else if (i == selectedIndex || selectedIndex < 0) {
                titleView.onDeselected(i, count);
            }
        }
        // On the first selection lastIndex equals position, so no title counts as skimmed.
        lastIndex = selectedIndex < 0 ? position : selectedIndex;
        selectedIndex = position;
        if (indicator != null) {
            // Offset 0 snaps the indicator onto the selected title.
            indicator.onPageScrolled(position, 0, 0);
        }
        final View selected = titleViews.get(position);
        // Posting waits for layout so the title's left and width are known. The target centres the
        // title: a title at 300, 100 wide, in a 360 px view scrolls to 170.
        scrollView.post(new Runnable() {
            @Override
            public void run() {
                scrollView.smoothScrollTo(selected.getLeft() + selected.getWidth() / 2 - scrollView.getWidth() / 2, 0);
            }
        });
    }
}
