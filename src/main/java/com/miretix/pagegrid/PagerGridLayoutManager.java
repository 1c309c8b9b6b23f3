/*
 * Lays items out in pages of rows × columns equal cells, with pages placed end to end along the
 * scroll axis. All scroll state is a single pixel offset. Each fill works out every item's cell
 * from its index, lays out only the cells that overlap the view, and recycles the rest. The offset
 * is clamped between 0 and the start of the last page, and the nearest page is reported through
 * PageListener. PagerGridSnapHelper reads getOffset, getPageLength and distanceToPage to settle on
 * whole pages.
 */
package com.miretix.pagegrid;

import android.graphics.PointF;
import android.support.v7.widget.RecyclerView;
import android.view.View;

/**
 * 分页网格布局：每页 rows 行 columns 列，页与页横向（或纵向）排列，配合 PagerGridSnapHelper 整页滑动
 */
public class PagerGridLayoutManager extends RecyclerView.LayoutManager
        implements RecyclerView.SmoothScroller.ScrollVectorProvider {

    /**
     * These values differ from LinearLayoutManager's (HORIZONTAL 0, VERTICAL 1), so pass these
     * constants, not those.
     */
    public static final int VERTICAL = 0;
    public static final int HORIZONTAL = 1;

    private final int rows;
    private final int columns;
    private final int orientation;
    /**
     * Pixels scrolled from the start of the first page along the scroll axis, kept between 0 and
     * getMaxOffset().
     */
    private int offset; //当前滚动距离
    /**
     * -1 means nothing has been laid out yet, so the first layout always reports a page count.
     */
    private int pageCount = -1;
    /**
     * Starts at -1, so the first setCurrentPage always reports a selection.
     */
    private int currentPage = -1;
    private boolean changeSelectInScrolling = true;
    private PageListener pageListener;

    public PagerGridLayoutManager(int rows, int columns, int orientation) {
        this.rows = rows;
        this.columns = columns;
        this.orientation = orientation;
    }

    public interface PageListener {
        //页数变化
        void onPageSizeChanged(int pageSize);

        //选中页变化
        void onPageSelect(int pageIndex);
    }

    public void setPageListener(PageListener pageListener) {
        this.pageListener = pageListener;
    }

    /**
     * @param changeSelectInScrolling 滑动中即回调选中页，否则停止滑动后回调
     */
    public void setChangeSelectInScrolling(boolean changeSelectInScrolling) {
        this.changeSelectInScrolling = changeSelectInScrolling;
    }

    @Override
    public RecyclerView.LayoutParams generateDefaultLayoutParams() {
        return new RecyclerView.LayoutParams(RecyclerView.LayoutParams.WRAP_CONTENT, RecyclerView.LayoutParams.WRAP_CONTENT);
    }

    /**
     * rows and columns must both be above 0, because onLayoutChildren and fill divide by this
     * product.
     */
    int getOnePageSize() {
        return rows * columns;
    }

    /**
     * One page fills exactly the padded inner size along the scroll axis.
     */
    int getPageLength() {
        return orientation == HORIZONTAL ? getWidth() - getPaddingLeft() - getPaddingRight()
                : getHeight() - getPaddingTop() - getPaddingBottom();
    }

    /**
     * The offset where the last page starts. For 3 pages of 1000 px it is 2000, and with 0 pages
     * it is 0, because pageCount is treated as at least 1.
     */
    private int getMaxOffset() {
        return Math.max(0, (Math.max(pageCount, 1) - 1) * getPageLength());
    }

    int getOffset() {
        return offset;
    }

    @Override
    public boolean canScrollHorizontally() {
        return orientation == HORIZONTAL;
    }

    @Override
    public boolean canScrollVertically() {
        return orientation == VERTICAL;
    }

    @Override
    public void onLayoutChildren(RecyclerView.Recycler recycler, RecyclerView.State state) {
        // Ceiling division. With 10 items and 8 per page (2 × 4), (10 + 7) / 8 = 2 pages, and 0
        // items give 0 pages.
        int count = (state.getItemCount() + getOnePageSize() - 1) / getOnePageSize();
        if (count != pageCount) {
            pageCount = count;
            if (pageListener != null) pageListener.onPageSizeChanged(pageCount);
        }
        // Pulls the offset back when items were removed or the view shrank, so it never stays
        // beyond the last page.
        offset = Math.min(offset, getMaxOffset());
        fill(recycler, state);
        // Runs after fill, so the page is judged on the clamped offset.
        setCurrentPage();
    }

    /**
     * 只摆放与可见区域相交的条目
     */
    private void fill(RecyclerView.Recycler recycler, RecyclerView.State state) {
        // Every view is detached first, and only the visible ones are taken back below.
        detachAndScrapAttachedViews(recycler);
        int pageLength = getPageLength();
        // Integer division leaves any remainder empty at the right or bottom. A width of 1000 with
        // 3 columns gives cells of 333 px and 1 px to spare.
        int itemWidth = (getWidth() - getPaddingLeft() - getPaddingRight()) / columns;
        int itemHeight = (getHeight() - getPaddingTop() - getPaddingBottom()) / rows;
        for (int i = 0; i < state.getItemCount(); i++) {
            // Items fill each page row by row. With 2 rows and 4 columns, item 13 is on page 1,
            // row 5 / 4 = 1, column 13 % 4 = 1.
            int page = i / getOnePageSize();
            int row = i % getOnePageSize() / columns;
            int column = i % columns;
            // Where the item's page starts relative to the view. It is added to left or to top
            // depending on the orientation.
            int pageStart = page * pageLength - offset;
            int left = getPaddingLeft() + column * itemWidth + (orientation == HORIZONTAL ? pageStart : 0);
            int top = getPaddingTop() + row * itemHeight + (orientation == VERTICAL ? pageStart : 0);
            // Skips cells that lie wholly outside the view's bounds, so no view is bound for pages
            // out of sight.
            if (left >= getWidth() || left + itemWidth <= 0 || top >= getHeight() || top + itemHeight <= 0) {
                continue;
            }
            View child = recycler.getViewForPosition(i);
            addView(child);
            // The used size leaves itemWidth × itemHeight, from which measureChildWithMargins also
            // subtracts the parent padding, the child margins and the decorations.
            measureChildWithMargins(child, getWidth() - itemWidth, getHeight() - itemHeight);
            layoutDecoratedWithMargins(child, left, top, left + itemWidth, top + itemHeight);
        }
        // Copied to an array because recycleView removes each view from the scrap list while the
        // loop runs. These are the views that were not re-added.
        for (RecyclerView.ViewHolder holder : recycler.getScrapList().toArray(new RecyclerView.ViewHolder[0])) {
            recycler.recycleView(holder.itemView);
        }
    }

    private int scrollBy(int delta, RecyclerView.Recycler recycler, RecyclerView.State state) {
        // Limits the move to what stays within 0..max. From offset 1800 with max 2000, a delta of
        // 500 moves only 200. Returning less than the delta tells RecyclerView that an edge was
        // reached.
        int consumed = Math.max(-offset, Math.min(delta, getMaxOffset() - offset));
        offset += consumed;
        fill(recycler, state);
        // When reporting while scrolling is off, the page is reported from onScrollStateChanged
        // once scrolling stops.
        if (changeSelectInScrolling) setCurrentPage();
        return consumed;
    }

    @Override
    public int scrollHorizontallyBy(int dx, RecyclerView.Recycler recycler, RecyclerView.State state) {
        return scrollBy(dx, recycler, state);
    }

    @Override
    public int scrollVerticallyBy(int dy, RecyclerView.Recycler recycler, RecyclerView.State state) {
        return scrollBy(dy, recycler, state);
    }

    @Override
    public void onScrollStateChanged(int state) {
        if (state == RecyclerView.SCROLL_STATE_IDLE) setCurrentPage();
    }

    /**
     * 离当前滚动位置最近的页
     */
    int findNearestPage() {
        int pageLength = getPageLength();
        // Rounds to the nearest page, with a half page rounding up. With a length of 1000, offset
        // 1499 gives page 1 and 1500 gives page 2. A length of 0 (before layout) gives 0.
        return pageLength <= 0 ? 0 : (offset + pageLength / 2) / pageLength;
    }

    private void setCurrentPage() {
        // With no pages, no selection is reported.
        if (pageCount <= 0) return;
        int page = findNearestPage();
        if (page != currentPage) {
            currentPage = page;
            if (pageListener != null) pageListener.onPageSelect(page);
        }
    }

    /**
     * 直接跳到某页
     */
    public void scrollToPage(int pageIndex) {
        // Only the lower bound is applied here. An index past the last page is pulled back by the
        // clamp in onLayoutChildren. Before the first layout the page length is 0, so this sets
        // offset 0.
        offset = Math.max(0, pageIndex) * getPageLength();
        requestLayout();
    }

    @Override
    public void scrollToPosition(int position) {
        scrollToPage(position / getOnePageSize());
    }

    @Override
    public PointF computeScrollVectorForPosition(int targetPosition) {
        // Only the sign matters: ±1 or 0 on the scroll axis, pointing from the current offset
        // toward the target item's page.
        int distance = targetPosition / getOnePageSize() * getPageLength() - offset;
        int sign = Integer.signum(distance);
        return orientation == HORIZONTAL ? new PointF(sign, 0) : new PointF(0, sign);
    }

    /**
     * 某条目所在页距当前位置的距离
     */
    int[] distanceToPage(int position) {
        // With 8 items per page, a length of 1000 and offset 700, position 9 is on page 1, so the
        // distance is 1000 − 700 = 300.
        int distance = position / getOnePageSize() * getPageLength() - offset;
        return orientation == HORIZONTAL ? new int[]{distance, 0} : new int[]{0, distance};
    }

    int getPageCount() {
        return pageCount;
    }
}
