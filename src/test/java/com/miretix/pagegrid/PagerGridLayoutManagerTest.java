/*
 * Checks that the paged grid layout manager places 23 items into 100-pixel cells, two rows of five
 * per page, reports the page count and page changes through its listener, and snaps a backward
 * fling to a whole page. The test builds a 500 by 200 RecyclerView and attaches the manager, the
 * snap helper and an adapter. After each step it advances the paused main looper, then compares
 * the listener events and the view bounds.
 */
package com.miretix.pagegrid;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class PagerGridLayoutManagerTest {

    @Test
    public void gridLaysOutTwoRowsOfFivePerPageAndPages() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        RecyclerView rv = new RecyclerView(activity);
        FrameLayout root = new FrameLayout(activity);
        // Dividing 500 by 200 into five columns and two rows gives each cell 100 by 100, which
        // every assertPlace call expects.
        root.addView(rv, new FrameLayout.LayoutParams(500, 200));
        activity.setContentView(root);

        List<String> events = new ArrayList<>();
        PagerGridLayoutManager manager = new PagerGridLayoutManager(2, 5, PagerGridLayoutManager.HORIZONTAL);
        manager.setPageListener(new PagerGridLayoutManager.PageListener() {
            @Override
            public void onPageSizeChanged(int pageSize) {
                events.add("size " + pageSize);
            }

            @Override
            public void onPageSelect(int pageIndex) {
                events.add("page " + pageIndex);
            }
        });
        rv.setLayoutManager(manager);
        new PagerGridSnapHelper().attachToRecyclerView(rv);
        rv.setAdapter(new RecyclerView.Adapter<RecyclerView.ViewHolder>() {
            @Override
            public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
                return new RecyclerView.ViewHolder(new TextView(parent.getContext())) {
                };
            }

            @Override
            public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
                ((TextView) holder.itemView).setText(String.valueOf(position));
            }

            @Override
            public int getItemCount() {
                // 23 items at ten per page give three pages, the last one holding three items,
                // hence "size 3".
                return 23;
            }
        });
        idle(100);
        assertEquals(Arrays.asList("size 3", "page 0"), events);
        // Position 6 is on page 0 at row 6/5 = 1 and column 6%5 = 1, so it sits at (100, 100).
        assertPlace(manager, 6, 100, 100);

        manager.scrollToPage(2);
        idle(100);
        assertEquals("page 2", events.get(events.size() - 1));
        // Position 22 is index 2 of page 2, so row 0 and column 2, giving left 200 relative to the
        // RecyclerView once that page is scrolled in.
        assertPlace(manager, 22, 200, 0);

        // a fling back snaps to the whole previous page
        rv.fling(-4000, 0);
        // Two seconds give the fling and the snap time to settle before the page is read.
        idle(2000);
        assertEquals("page 1", events.get(events.size() - 1));
        // Position 10 is the first item of page 1, so after the snap it sits at the origin.
        assertPlace(manager, 10, 0, 0);
    }

    private static void idle(long millis) {
        // Runs every main-looper task due within the given time, which is how layout passes and
        // scroll animations advance under Robolectric.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
    }

    private static void assertPlace(PagerGridLayoutManager manager, int position, int left, int top) {
        // Views are looked up by adapter position, so the position must be laid out on the current
        // page, or view is null.
        View view = manager.findViewByPosition(position);
        assertEquals(Arrays.asList(left, top, 100, 100),
                Arrays.asList(view.getLeft(), view.getTop(), view.getWidth(), view.getHeight()));
    }
}
