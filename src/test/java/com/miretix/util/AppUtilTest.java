/*
 * Covers the small app helpers: starting a screen with extras, logging out to a fresh task,
 * clipboard copy and paste, fast-click and double-back exit detection, a countdown and a repeating
 * timer. Timed behaviour is driven by advancing the main looper, except for the timer, which is
 * awaited on a latch.
 */
package com.miretix.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.KeyEvent;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.time.Duration;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

@RunWith(RobolectricTestRunner.class)
public class AppUtilTest {
    /**
     * Public and static, so the started intent can name it as a component class.
     */
    public static class Home extends Activity {
    }

    /**
     * JUnit builds a new test instance for each test method, so each test gets its own activity.
     */
    private final Activity activity = Robolectric.buildActivity(Activity.class).setup().get();

    @Test
    public void opensScreenWithExtrasLogsOutAndCopiesText() {
        HashMap<String, Object> extra = new HashMap<>();
        extra.put("title", "Web");
        extra.put("id", 7);
        // The map values keep their types in the intent: the String reads back through
        // getStringExtra and the Integer through getIntExtra.
        AppUtil.gotoActivity(activity, Home.class, extra);
        Intent intent = shadowOf(activity).getNextStartedActivity();
        assertEquals(Home.class.getName(), intent.getComponent().getClassName());
        assertEquals("Web", intent.getStringExtra("title"));
        assertEquals(7, intent.getIntExtra("id", 0));
        // Besides the given extras, gotoActivity adds className holding the caller's simple class
        // name, here "Activity".
        assertEquals("Activity", intent.getStringExtra("className"));

        AppUtil.logoutApp(activity, Home.class);
        intent = shadowOf(activity).getNextStartedActivity();
        // The new-task and clear-task flags start the target as the only screen, and the current
        // activity is finished.
        assertEquals(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK, intent.getFlags());
        assertTrue(activity.isFinishing());

        AppUtil.copyText(activity, "code-123");
        assertEquals("code-123", AppUtil.pasteText(activity));
    }

    @Test
    public void clickUtilBlocksFastClicksAndExitsOnSecondBack() {
        ClickUtil click = ClickUtil.build(1);
        // The first click passes and marks the time, so the second one, within 1000 ms, counts as
        // fast.
        assertFalse(click.isFastClick(1000));
        assertTrue(click.isFastClick(1000));
        // The first back press only arms the exit; it still returns true without finishing.
        assertTrue(click.isExit(activity, KeyEvent.KEYCODE_BACK));
        assertFalse(activity.isFinishing());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(2100));
        // The 2100 ms wait outlasts the armed window, so this press arms the exit again instead of
        // finishing.
        assertTrue(click.isExit(activity, KeyEvent.KEYCODE_BACK));
        assertFalse(activity.isFinishing());
        // A second back press within the window finishes the activity.
        assertTrue(click.isExit(activity, KeyEvent.KEYCODE_BACK));
        assertTrue(activity.isFinishing());
        // Keys other than back are not handled and return false.
        assertFalse(click.isExit(activity, KeyEvent.KEYCODE_MENU));
    }

    @Test
    public void countdownTicksToFinishAndTimerRepeats() throws Exception {
        List<String> events = new ArrayList<>();
        CountdownUtil countdown = new CountdownUtil() {
            @Override
            public void onTick(long millisUntilFinished) {
                // Adding 500 rounds the remaining milliseconds to whole seconds, so for example
                // 2990 becomes 3.
                events.add("tick " + (millisUntilFinished + 500) / 1000);
            }

            @Override
            public void onFinish() {
                events.add("finish");
            }
        }.setTime(3000);
        countdown.start();
        // 3100 ms cover the whole 3000 ms countdown, giving three ticks and then finish.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(3100));
        assertEquals("[tick 3, tick 2, tick 1, finish]", events.toString());

        CountDownLatch runs = new CountDownLatch(3);
        TimerUtil timer = new TimerUtil() {
            @Override
            public void runnable() {
                runs.countDown();
            }
        };
        // The timer starts with zero delay and a 20 ms period, so three runs bring the latch to
        // zero; await returns false if that takes longer than five seconds.
        timer.start(0, 20);
        assertTrue(runs.await(5, TimeUnit.SECONDS));
        timer.stop();
    }
}
