/*
 * Drives the main screen under Robolectric against a local BackendServer, whose address reaches
 * the app through the Constants.HOST_PROPERTY system property. The first test stores a token the
 * backend never issued and opens the mine tab. It then checks that the app wipes the token, shows
 * the signed-out panel and a toast, and that tapping that panel starts WelActivity. The second
 * test starts with no token and checks that the profile request still goes out but leaves no phone
 * number stored. Each test starts its own backend, and tearDown stops it and clears the property,
 * so no server state passes between tests.
 */
package com.zalmetor.app.fragments;

import static com.zalmetor.app.miretix.activity.origin.WelActivityTest.nextScreen;
import static com.zalmetor.app.miretix.activity.origin.WelActivityTest.toast;
import static com.zalmetor.app.miretix.activity.origin.WelActivityTest.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import com.miretix.widget.TabHostView;
import com.zalmetor.app.MineSession;
import com.zalmetor.app.R;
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
import miretix.ui.activitys.MainNewActivity;

@RunWith(RobolectricTestRunner.class)
@LooperMode(LooperMode.Mode.PAUSED)
public class MyFragmentLogoutTest {
    /**
     * Started by each test and stopped by tearDown.
     */
    private BackendServer backend;

    @After
    public void tearDown() {
        backend.stop();
        // Cleared so a later test never inherits this backend's address.
        System.clearProperty(Constants.HOST_PROPERTY);
    }

    @Test
    public void aSessionTheServerEndedIsClearedOnTheMinePageWhichThenLeadsToTheWelcomeScreen() throws Exception {
        backend = BackendServer.start();
        System.setProperty(Constants.HOST_PROPERTY, backend.url());
        Context app = RuntimeEnvironment.getApplication();
        // Stored before the activity is built, so its startup already reads it.
        SPUtils.saveBoolean(app, "AgreementActivity", true);
        // The backend did not issue this token, so it answers the profile request as it would for
        // a session the server has ended.
        SPUtils.saveStringData(app, "token", "ended-session");
        MainNewActivity main = Robolectric.buildActivity(MainNewActivity.class).setup().get();
        TabHostView tabs = main.findViewById(R.id.thv_main);
        // Asks the tab host for MyFragment's index instead of using a fixed position, so
        // reordering the tabs does not break the click.
        tabs.getTabHostBar().getChildAt(tabs.getTab(MyFragment.class)).performClick();
        // Runs the work the click posted; the server's answer comes later, hence the waitFor
        // below.
        shadowOf(Looper.getMainLooper()).idle();
        View login = main.findViewById(R.id.ll_info2);
        waitFor(() -> login.getVisibility() == View.VISIBLE);
        assertEquals(View.VISIBLE, login.getVisibility());
        assertEquals(View.GONE, main.findViewById(R.id.ll_info).getVisibility());
        // The app must have removed the stored token after the server refused it.
        assertEquals("", SPUtils.getStringData(app, "token", ""));
        assertTrue(shadowOf(RuntimeEnvironment.getApplication()).getShownToasts().stream().anyMatch(t -> "登录已过期，请重新登录".contentEquals(((TextView) t.getView()).getText())));

        login.performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(WelActivity.class.getName(), nextScreen(main).getComponent().getClassName());
    }

    @Test
    public void beforeAnyLoginTheMinePageKeepsNoUsersPhone() throws Exception {
        backend = BackendServer.start();
        System.setProperty(Constants.HOST_PROPERTY, backend.url());
        SPUtils.saveBoolean(RuntimeEnvironment.getApplication(), "AgreementActivity", true);
        Robolectric.buildActivity(MainNewActivity.class).setup();
        // Backend calls are logged as the controller and action followed by a space and more text,
        // so the trailing space makes this match only getUserMsg.
        waitFor(() -> backend.calls().stream().anyMatch(c -> c.startsWith("User/getUserMsg ")));
        MineSession.settle();
        assertEquals("", SPUtils.getStringData(RuntimeEnvironment.getApplication(), "phone", ""));
        assertEquals("请先登录", toast()); // nobody signed in: no session had ended
    }
}
