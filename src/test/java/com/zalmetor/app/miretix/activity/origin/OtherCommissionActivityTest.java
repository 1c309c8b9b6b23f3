/*
 * Tests the paged income list of OtherCommissionActivity against a session backend filled with
 * income records. The open helper builds the screen and keeps its list, rows waits until the
 * adapter holds a given number of items, and pullUp performs the drag a user makes at the list's
 * end to load more. Records of another type are left out of the list. Pulling past the last page
 * shows a "no more data" toast without adding rows, and an empty first page shows the empty view.
 */
package com.zalmetor.app.miretix.activity.origin;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import com.zalmetor.app.MineSession;
import com.zalmetor.app.R;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.LooperMode;

import backend.BackendServer;
import miretix.util.ProjectNewUtil;

@RunWith(RobolectricTestRunner.class)
@LooperMode(LooperMode.Mode.PAUSED)
public class OtherCommissionActivityTest {
    /**
     * A signed-in session with its backend, created before and closed after each test.
     */
    private MineSession session;
    private OtherCommissionActivity screen;
    private RecyclerView list;

    @Before
    public void setUp() throws Exception {
        session = new MineSession();
    }

    @After
    public void tearDown() {
        session.close();
    }

    /**
     * Keeps the list view so that rows and pullUp can read it.
     */
    private void open(Intent intent) {
        screen = Robolectric.buildActivity(OtherCommissionActivity.class, intent).setup().get();
        list = screen.findViewById(R.id.rv_list);
    }

    /**
     * Returns false if the count is not reached before MineSession.waitFor gives up; the callers
     * assert on that result.
     */
    private boolean rows(int count) throws InterruptedException {
        return MineSession.waitFor(() -> list.getAdapter().getItemCount() == count);
    }

    /** Scrolls to the end of the list and pulls it up, as a user asks for more. */
    private void pullUp() {
        // Scrolling to the last item first makes the upward drag a load-more instead of a scroll.
        list.scrollToPosition(list.getAdapter().getItemCount() - 1);
        shadowOf(Looper.getMainLooper()).idle();
        View refresh = screen.findViewById(R.id.refresh);
        long t = SystemClock.uptimeMillis();
        // The drag runs from 10 pixels above the bottom up to 10 pixels from the top over 150 ms
        // of event time.
        int x = refresh.getWidth() / 2, bottom = refresh.getHeight() - 10;
        refresh.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, bottom, 0));
        refresh.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_MOVE, x, bottom - 60, 0));
        refresh.dispatchTouchEvent(MotionEvent.obtain(t, t + 100, MotionEvent.ACTION_MOVE, x, 10, 0));
        refresh.dispatchTouchEvent(MotionEvent.obtain(t, t + 150, MotionEvent.ACTION_UP, x, 10, 0));
    }

    @Test
    public void otherIncomeFromTheRouterIsListedPageByPage() throws Exception {
        for (int i = 1; i <= 12; i++) {
            session.backend.earn(BackendServer.DEFAULT_PHONE, "income", "活动奖励" + i, 1);
        }
        // A profit record is added as well; the row counts below show that it is not listed with
        // the other income.
        session.backend.earn(BackendServer.DEFAULT_PHONE, "profit", "订单返利", 3);
        Activity page = Robolectric.buildActivity(Activity.class).setup().get();
        // Native id 1007 routes to this screen.
        ProjectNewUtil.gotoNativeActivity(page, 1007);
        open(shadowOf(page).getNextStartedActivity());
        assertEquals("其他收益", ((TextView) screen.findViewById(R.id.tv_title)).getText().toString());
        // one month header and the first ten records, the newest first
        assertTrue(rows(11));
        pullUp();
        // The second page brings the two remaining records, so 1 header + 12 records = 13 rows.
        assertTrue(rows(13));
        pullUp();
        // Lets the previous load finish before pulling again, so the next pull is not taken as
        // part of the load still running.
        MineSession.settle();
        pullUp();
        // Pulls after the last record report no more data and leave the count at 13.
        assertTrue(MineSession.waitFor(() -> "没有更多数据了".equals(MineSession.toast())));
        assertEquals(13, list.getAdapter().getItemCount());
    }

    @Test
    public void anEmptyFirstPageShowsTheEmptyViewAndEndsTheList() throws Exception {
        // The type extra "profit" selects the estimated-income list and its title.
        open(new Intent().putExtra("type", "profit"));
        assertEquals("预估收益", ((TextView) screen.findViewById(R.id.tv_title)).getText().toString());
        // With no records, the single item is the empty view.
        assertTrue(rows(1));
        MineSession.settle();
        pullUp();
        assertTrue(MineSession.waitFor(() -> "没有更多数据了".equals(MineSession.toast())));
    }
}
