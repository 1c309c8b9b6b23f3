/*
 * Tests RouterUtils.routerChange with HomeGridBean values built from a type code and an empty
 * type_value. Type "10" is expected to start a screen whose url ends with the user's uid path,
 * type "7" a QdActivity carrying money "1.88", and type "26" a dialog whose "企业" option opens
 * QyResidenceActivity. Started intents are polled from the Robolectric shadow of one bare
 * activity.
 */
package com.zalmetor.app.utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.zalmetor.app.SignedIn;
import com.zalmetor.app.activity.QdActivity;
import com.zalmetor.app.activity.QyResidenceActivity;
import com.zalmetor.app.bean.HomeGridBean;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.LooperMode;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
@LooperMode(LooperMode.Mode.PAUSED)
public class RouterUtilsTest {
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
     * Each call routes with a fresh RouterUtils instance.
     */
    private void route(String type, String typeValue) {
        HomeGridBean bean = new HomeGridBean();
        bean.type = type;
        bean.type_value = typeValue;
        new RouterUtils().routerChange(screen, bean);
    }

    /**
     * Polls until a start request appears and returns it; if the wait ends without one, null is
     * returned and the caller's next call on it throws.
     */
    private Intent awaitNext() throws InterruptedException {
        Intent[] next = new Intent[1];
        SignedIn.await(() -> (next[0] = shadowOf(screen).getNextStartedActivity()) != null);
        return next[0];
    }

    /**
     * Depth-first search that clicks the first TextView whose text matches exactly, then stops; it
     * returns performClick's result, which is true only when a click listener ran.
     */
    private static boolean tap(View view, String text) {
        if (view instanceof TextView && text.equals(((TextView) view).getText().toString())) {
            return view.performClick();
        }
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            if (tap(((ViewGroup) view).getChildAt(i), text)) {
                return true;
            }
        }
        return false;
    }

    @Test
    public void gridTypesOpenTheirPagesAndActions() throws Exception {
        route("10", "");
        assertTrue(awaitNext().getStringExtra("url").endsWith("/Rookie/index/uid/" + user.uid));

        route("7", "");
        Intent packet = awaitNext();
        assertEquals(QdActivity.class.getName(), packet.getComponent().getClassName());
        assertEquals("1.88", packet.getStringExtra("money"));

        route("26", "");
        // Type 26 shows a dialog instead of starting an activity, so its option is clicked in the
        // dialog window before the wait for the start.
        assertTrue(tap(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "企业"));
        assertEquals(QyResidenceActivity.class.getName(), awaitNext().getComponent().getClassName());
    }
}
