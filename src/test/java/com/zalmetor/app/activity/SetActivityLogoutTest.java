/*
 * Verifies logout from the settings screen. A real session token for the default phone is written
 * to both SPUtils and ACache, then the logout row is tapped. The test expects the welcome screen
 * to start with FLAG_ACTIVITY_CLEAR_TASK and both token stores to be emptied. It starts its own
 * backend and sets the host property itself instead of going through TestSupport, so tearDown
 * undoes both directly.
 */
package com.zalmetor.app.activity;

import static com.zalmetor.app.miretix.activity.origin.WelActivityTest.nextScreen;
import static com.zalmetor.app.miretix.activity.origin.WelActivityTest.tap;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.content.Intent;

import com.zalmetor.app.R;
import com.zalmetor.app.common.ACache;
import com.zalmetor.app.common.SPUtils;
import com.zalmetor.app.config.Constants;
import com.zalmetor.app.miretix.activity.origin.WelActivity;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.LooperMode;

import backend.BackendServer;

@RunWith(RobolectricTestRunner.class)
@LooperMode(LooperMode.Mode.PAUSED)
public class SetActivityLogoutTest {
    private BackendServer backend;

    @After
    public void tearDown() {
        backend.stop();
        System.clearProperty(Constants.HOST_PROPERTY);
    }

    @Test
    public void logoutClearsTheSessionAndOpensTheWelcomeScreen() throws Exception {
        backend = BackendServer.start();
        System.setProperty(Constants.HOST_PROPERTY, backend.url());
        Context app = RuntimeEnvironment.getApplication();
        String token = backend.sessionOf(BackendServer.DEFAULT_PHONE);
        // The token goes into both stores because the test checks that each is cleared. Seeding
        // only one would let the other assertion pass without logout doing anything.
        SPUtils.saveStringData(app, "token", token);
        ACache.get(app).put("token", token);
        SetActivity set = Robolectric.buildActivity(SetActivity.class).setup().get();
        tap(set, R.id.tv_ten);
        Intent next = nextScreen(set);
        assertEquals(WelActivity.class.getName(), next.getComponent().getClassName());
        // FLAG_ACTIVITY_CLEAR_TASK drops the existing task, so back navigation cannot return to
        // the signed-in screens.
        assertTrue((next.getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TASK) != 0);
        // With an empty default, this read passes whether the key was removed or overwritten with
        // an empty value.
        assertEquals("", SPUtils.getStringData(app, "token", ""));
        assertEquals("", ACache.get(app).getAsString("token"));
    }
}
