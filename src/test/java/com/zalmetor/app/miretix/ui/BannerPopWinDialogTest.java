/*
 * Exercises BannerPopWinDialog on a bare Robolectric activity with a signed-in user. setData(1) is
 * expected to show the dialog with a pager of two banner pages, and a click on the first page must
 * start exactly one web screen titled by that banner. setData(5) is expected to yield no banners;
 * the dialog then cancels itself, which the test sees through its cancel listener.
 */
package com.zalmetor.app.miretix.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;

import com.zalmetor.app.SignedIn;
import com.zalmetor.app.activity.JsWebViewActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.LooperMode;

@RunWith(RobolectricTestRunner.class)
@LooperMode(LooperMode.Mode.PAUSED)
public class BannerPopWinDialogTest {
    private SignedIn user;
    private Activity screen;

    @Before
    public void setUp() throws Exception {
        user = SignedIn.start();
        screen = Robolectric.buildActivity(Activity.class).setup().get();
    }

    @After
    public void tearDown() {
        user.stop();
    }

    /**
     * Depth-first search of the view tree for the first ViewPager; returns null when the view is
     * neither a pager nor a group that contains one.
     */
    private static ViewPager pager(View view) {
        if (view instanceof ViewPager) {
            return (ViewPager) view;
        }
        // The instanceof check sits in the loop condition, so a leaf view runs zero iterations and
        // falls through to null.
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            ViewPager found = pager(((ViewGroup) view).getChildAt(i));
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    @Test
    public void aBannerClickOpensOneScreen() throws Exception {
        BannerPopWinDialog dialog = new BannerPopWinDialog(screen).build().setData(1);
        ViewPager[] pages = new ViewPager[1];
        // The one-element array lets the lambda store the pager it found for use after the wait;
        // the condition also waits until both pages are attached.
        assertTrue(SignedIn.await(() -> dialog.isShowing() && (pages[0] = pager(dialog.bannerCycleView)) != null
                && pages[0].getChildCount() == 2));
        // the first of the two home banners is of web type
        pages[0].getChildAt(0).performClick();
        // Runs the work the click posted, so the start request is recorded before it is read.
        shadowOf(Looper.getMainLooper()).idle();
        Intent web = shadowOf(screen).getNextStartedActivity();
        assertEquals(JsWebViewActivity.class.getName(), web.getComponent().getClassName());
        assertEquals("夏季清凉节", web.getStringExtra("title"));
        // A second read that returns null proves the click started only one activity.
        assertNull(shadowOf(screen).getNextStartedActivity());
    }

    @Test
    public void withNoBannersTheChainGoesOn() throws Exception {
        boolean[] cancelled = new boolean[1];
        BannerPopWinDialog dialog = new BannerPopWinDialog(screen).build();
        dialog.setOnCancelListener(d -> cancelled[0] = true);
        dialog.setData(5);
        assertTrue(SignedIn.await(() -> cancelled[0]));
        assertFalse(dialog.isShowing());
    }
}
