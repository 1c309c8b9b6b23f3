/*
 * Drives the time-slot goods screen against a local backend with a signed-in user. Picking a slot
 * reloads the goods list, and tapping a goods row starts the detail screen with that goods' id.
 * The backend is started in each test and stopped in tearDown, which also clears the host
 * property. With the looper paused, every asynchronous reply is awaited through TestSupport.until,
 * which advances the main looper while it polls.
 */
package com.zalmetor.app.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.zalmetor.app.R;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.LooperMode;

import backend.BackendServer;

@RunWith(RobolectricTestRunner.class)
@LooperMode(LooperMode.Mode.PAUSED)
public class PointRobbingActivityTest {
    private BackendServer backend;

    @After
    public void tearDown() {
        TestSupport.stop(backend);
    }

    /**
     * RecyclerView binds view holders only for rows that are laid out, so the list is first
     * measured and laid out over a 1080 by 4000 area. findViewHolderForAdapterPosition returns
     * null for a row outside that area, and the itemView read would then throw.
     */
    private static View row(RecyclerView list, int position) {
        list.measure(0, 0);
        list.layout(0, 0, 1080, 4000);
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    /** Nothing in the first commit opens it; by its intent: each time slot lists its hour's goods, a goods opens the Taobao detail. */
    @Test
    public void slotsListTheirGoodsAndAGoodsOpensItsDetail() throws Exception {
        backend = TestSupport.signedIn();
        PointRobbingActivity screen = Robolectric.buildActivity(PointRobbingActivity.class).setup().get();
        RecyclerView times = screen.findViewById(R.id.recy_times);
        RecyclerView goods = screen.findViewById(R.id.recyclerView);
        // The first load must arrive before any slot row can be tapped, since the lists fill
        // asynchronously.
        assertTrue(TestSupport.until(() -> goods.getAdapter().getItemCount() > 0));

        row(times, 0).performClick();
        // Slot 0 and slot 4 are expected to yield 5 and 4 goods from the backend data. Differing
        // counts show that the slot choice reached the request.
        assertTrue(TestSupport.until(() -> goods.getAdapter().getItemCount() == 5));
        row(times, 4).performClick();
        assertTrue(TestSupport.until(() -> goods.getAdapter().getItemCount() == 4));
        // Drains pending posts so the rebinding of row 0 has finished before its title is read.
        shadowOf(Looper.getMainLooper()).idle();
        View first = row(goods, 0);
        assertTrue(((TextView) first.findViewById(R.id.title_child)).getText().toString().contains("女士帆布包"));
        // The click goes to the row's swipe child rather than to the item view itself.
        first.findViewById(R.id.swipe).performClick();
        Intent detail = shadowOf(screen).getNextStartedActivity();
        assertEquals(PromotionDetailsActivity.class.getName(), detail.getComponent().getClassName());
        assertEquals("600006", detail.getStringExtra("num_iid"));
    }
}
