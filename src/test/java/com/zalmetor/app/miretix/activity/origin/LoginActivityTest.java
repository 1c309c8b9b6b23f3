/*
 * Tests password login as the welcome screen's other-login button opens it, against a local
 * backend. The login helper builds the welcome screen, follows the intent to LoginActivity and
 * ticks the agreement. The enter helper fills the phone and password fields and taps confirm. A
 * correct login saves the session, the uid and the group to local storage and opens the main
 * screen. An empty or wrong password is refused with a toast and saves nothing, and the forgot
 * link opens password recovery.
 */
package com.zalmetor.app.miretix.activity.origin;

import static com.zalmetor.app.miretix.activity.origin.WelActivityTest.nextScreen;
import static com.zalmetor.app.miretix.activity.origin.WelActivityTest.tap;
import static com.zalmetor.app.miretix.activity.origin.WelActivityTest.toast;
import static com.zalmetor.app.miretix.activity.origin.WelActivityTest.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.view.ViewGroup;
import android.widget.EditText;

import com.zalmetor.app.R;
import com.zalmetor.app.common.ACache;
import com.zalmetor.app.common.SPUtils;
import com.zalmetor.app.config.Constants;
import com.zalmetor.app.login.v2.RetrievePasswordActivity;
import com.zalmetor.app.miretix.BeanConstants;

import org.junit.After;
import org.junit.Before;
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
public class LoginActivityTest {
    private BackendServer backend;

    @Before
    public void setUp() throws Exception {
        backend = BackendServer.start();
        System.setProperty(Constants.HOST_PROPERTY, backend.url());
        // The agreement flag is static, so it is reset to unticked before each test.
        BeanConstants.isLoginAgreeProtocol = false;
    }

    @After
    public void tearDown() {
        backend.stop();
        System.clearProperty(Constants.HOST_PROPERTY);
    }

    /** The login screen as the welcome screen's "other login" button opens it, with the agreement ticked. */
    private LoginActivity login() {
        WelActivity wel = Robolectric.buildActivity(WelActivity.class).setup().get();
        tap(wel, R.id.tv_other_login);
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class, shadowOf(wel).getNextStartedActivity()).setup().get();
        ((ViewGroup) login.findViewById(R.id.ppv_common_login)).getChildAt(0).performClick();
        return login;
    }

    /**
     * Fills both fields and then taps confirm; a refused login shows its reason as a toast.
     */
    private static void enter(LoginActivity login, String phone, String pwd) {
        ((EditText) login.findViewById(R.id.et_input_phone_num)).setText(phone);
        ((EditText) login.findViewById(R.id.et_input_psw)).setText(pwd);
        tap(login, R.id.tv_confirm);
    }

    @Test
    public void loginStoresTheSessionAndReturnsToTheMainScreen() throws Exception {
        LoginActivity login = login();
        enter(login, BackendServer.DEFAULT_PHONE, BackendServer.DEFAULT_PWD);
        // Waits for the login request on the app's threads to finish and start the next screen.
        Intent next = nextScreen(login);
        assertEquals(MainNewActivity.class.getName(), next.getComponent().getClassName());
        Context app = RuntimeEnvironment.getApplication();
        assertEquals("1", SPUtils.getStringData(app, "uid", ""));
        // The saved token is 32 characters long.
        assertEquals(32, SPUtils.getStringData(app, "token", "").length());
        // The group id is kept in ACache rather than in the shared preferences.
        assertEquals("1", ACache.get(app).getAsString("group_id"));
    }

    @Test
    public void emptyOrWrongPasswordIsToldAndForgotPasswordOpensItsScreen() throws Exception {
        LoginActivity login = login();
        // A password of one space is refused as if it were empty, before any request is sent.
        enter(login, BackendServer.DEFAULT_PHONE, " ");
        assertEquals("请输入密码", toast());
        // A wrong password is refused by the server, and the toast shows its message.
        enter(login, BackendServer.DEFAULT_PHONE, "654321");
        waitFor(() -> "密码错误".equals(toast()));
        assertEquals("密码错误", toast());
        assertNull(shadowOf(login).getNextStartedActivity());
        // A refused login neither starts a screen nor leaves a token behind.
        assertEquals("", SPUtils.getStringData(login, "token", ""));

        tap(login, R.id.tv_forgot);
        assertEquals(RetrievePasswordActivity.class.getName(), shadowOf(login).getNextStartedActivity().getComponent().getClassName());
    }
}
