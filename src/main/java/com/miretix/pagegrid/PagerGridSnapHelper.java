/*
 * Makes a PagerGridLayoutManager come to rest on whole pages. After a drag it snaps to the first
 * item of the nearest page. After a fling it targets the next or previous page by the sign of the
 * velocity, and the layout manager works out the remaining distance from its offset. Every method
 * casts the layout manager, so any other manager raises ClassCastException.
 */
package com.miretix.pagegrid;

import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.SnapHelper;
import android.view.View;

/**
 * 配合 PagerGridLayoutManager 使用，松手或快速滑动后停在整页
 */
public class PagerGridSnapHelper extends SnapHelper {

    @Override
    public int[] calculateDistanceToFinalSnap(RecyclerView.LayoutManager layoutManager, View targetView) {
        // The pixels from the current offset to the start of the page that holds targetView.
        return ((PagerGridLayoutManager) layoutManager).distanceToPage(layoutManager.getPosition(targetView));
    }

    /**
     * 最近一页的第一个条目
     */
    @Override
    public View findSnapView(RecyclerView.LayoutManager layoutManager) {
        PagerGridLayoutManager manager = (PagerGridLayoutManager) layoutManager;
        // When that first item isn't attached, findViewByPosition returns null and no snap
        // happens.
        return manager.findViewByPosition(manager.findNearestPage() * manager.getOnePageSize());
    }

    /**
     * 向后快速滑动翻到下一页，向前回到上一页
     */
    @Override
    public int findTargetSnapPosition(RecyclerView.LayoutManager layoutManager, int velocityX, int velocityY) {
        PagerGridLayoutManager manager = (PagerGridLayoutManager) layoutManager;
        int pageLength = manager.getPageLength();
        if (pageLength <= 0 || manager.getPageCount() <= 0) return RecyclerView.NO_POSITION;
        int velocity = manager.canScrollHorizontally() ? velocityX : velocityY;
        // Steps one page from the current position. At offset 1300 with a length of 1000, a
        // forward fling targets page 2 and a backward one (1300 + 999) / 1000 − 1 = page 1. At
        // exactly 2000 it targets pages 3 and 1.
        int page = velocity > 0 ? manager.getOffset() / pageLength + 1
                : (manager.getOffset() + pageLength - 1) / pageLength - 1;
        // Keeps the target within the existing pages.
        page = Math.max(0, Math.min(page, manager.getPageCount() - 1));
        return page * manager.getOnePageSize();
    }
}
