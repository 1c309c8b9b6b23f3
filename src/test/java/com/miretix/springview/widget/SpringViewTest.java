/*
 * Drives the pull-to-refresh container with synthetic touch drags. A short pull springs back, a
 * long downward pull calls onRefresh and holds the header open, and a long upward pull calls
 * onLoadmore and holds the footer open. Each time, onFinishFreshAndLoad returns the scroll to
 * zero. Every drag ends by advancing the main looper one second, so the spring animation settles
 * before scrollY is read.
 */
package com.miretix.springview.widget;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.miretix.springview.defaultcontainer.DefaultFooter;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class SpringViewTest {
    private SpringView springView;

    @Test
    public void pullingPastTheLimitRefreshesOrLoadsMoreUntilFinished() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        springView = new SpringView(activity);
        // The inner child gives the container content to pull the header and footer around.
        springView.addView(new FrameLayout(activity));
        activity.setContentView(springView, new ViewGroup.LayoutParams(480, 800));
        // the app's own header (SwipeHeader) comes with the home screen; the footer serves as header here
        springView.setHeader(new DefaultFooter(activity, android.R.drawable.ic_popup_sync));
        springView.setFooter(new DefaultFooter(activity, android.R.drawable.ic_popup_sync));
        List<String> calls = new ArrayList<>();
        springView.setListener(new SpringView.OnFreshListener() {
            @Override
            public void onRefresh() {
                calls.add("refresh");
            }

            @Override
            public void onLoadmore() {
                calls.add("loadmore");
            }
        });
        idle();

        drag(100, 110);  // too short: springs back without a call
        assertEquals(0, springView.getScrollY());
        // A 400-pixel downward pull passes the refresh limit, and a negative scrollY means the
        // header is shown above the content.
        drag(100, 500);
        assertEquals(Arrays.asList("refresh"), calls);
        assertTrue(springView.getScrollY() < 0);
        springView.onFinishFreshAndLoad();
        idle();
        assertEquals(0, springView.getScrollY());

        // Dragging upward from 500 to 100 pulls the footer in, so scrollY turns positive and
        // loadmore is recorded after the earlier refresh.
        drag(500, 100);
        assertEquals(Arrays.asList("refresh", "loadmore"), calls);
        assertTrue(springView.getScrollY() > 0);
        springView.onFinishFreshAndLoad();
        idle();
        assertEquals(0, springView.getScrollY());
    }

    private void drag(float fromY, float toY) {
        long t = SystemClock.uptimeMillis();
        // The gesture is DOWN, four evenly spaced MOVEs and UP, all at x 10. For 100 to 500 the
        // moves land at 200, 300, 400 and 500, 10 ms apart, with UP at 50 ms.
        springView.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 10, fromY, 0));
        for (int i = 1; i <= 4; i++) {
            float y = fromY + (toY - fromY) * i / 4;
            springView.dispatchTouchEvent(MotionEvent.obtain(t, t + i * 10, MotionEvent.ACTION_MOVE, 10, y, 0));
        }
        springView.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, 10, toY, 0));
        idle();
    }

    private static void idle() {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
    }
}
