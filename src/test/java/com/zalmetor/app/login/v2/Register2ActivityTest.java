/*
 * Drives the second registration step through its form, with no earlier screen involved. setUp
 * starts a local BackendServer and points Constants.HOST_PROPERTY at it, and tearDown stops it and
 * clears the property again. The test first gets a real SMS code from the backend and passes it in
 * as an intent extra. It then checks the client-side validation toasts one at a time. Last, it
 * checks that a valid submission lands on MainNewActivity with uid and token stored.
 */
package com.zalmetor.app.login.v2;

import static com.zalmetor.app.miretix.activity.origin.WelActivityTest.nextScreen;
import static com.zalmetor.app.miretix.activity.origin.WelActivityTest.tap;
import static com.zalmetor.app.miretix.activity.origin.WelActivityTest.toast;
import static com.zalmetor.app.miretix.activity.origin.WelActivityTest.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.content.Intent;
import android.widget.CheckBox;
import android.widget.EditText;

import com.zalmetor.app.R;
import com.zalmetor.app.common.SPUtils;
import com.zalmetor.app.config.Constants;
import com.zalmetor.app.miretix.ApiRequest.ApiRequest;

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

/** Register2Activity: nothing in the first commit opens it, so it is opened by its intent, with the extras of the step before it. */
@RunWith(RobolectricTestRunner.class)
@LooperMode(LooperMode.Mode.PAUSED)
public class Register2ActivityTest {
    /**
     * A fresh server per test, so each test starts with no SMS codes and only the backend's
     * default account.
     */
    private BackendServer backend;
    private final Context app = RuntimeEnvironment.getApplication();

    @Before
    public void setUp() throws Exception {
        backend = BackendServer.start();
        // Requests from the app go to this test's backend for as long as the property is set.
        System.setProperty(Constants.HOST_PROPERTY, backend.url());
        // Constants.invite_code is static, so it is reset here to keep state from another test
        // class out of this one.
        Constants.invite_code = "0";
    }

    @After
    public void tearDown() {
        backend.stop();
        // Cleared so a later test class does not reach the port of this stopped server.
        System.clearProperty(Constants.HOST_PROPERTY);
    }

    /**
     * Fills password, repeat password and invite code, then taps register, so each call resubmits
     * the form with all three values.
     */
    private static void enter(Register2Activity reg, String pwd, String again, String invite) {
        ((EditText) reg.findViewById(R.id.et_psw)).setText(pwd);
        ((EditText) reg.findViewById(R.id.et_pswtwo)).setText(again);
        ((EditText) reg.findViewById(R.id.et_four)).setText(invite);
        tap(reg, R.id.btn_reg);
    }

    @Test
    public void registersWithTheCheckedCodeThenLogsIn() throws Exception {
        // The code has to exist on the backend before the screen is built, because it is passed in
        // as the "code" extra.
        ApiRequest.getInstance().sendSmsCode("13900000005", true, null);
        waitFor(() -> backend.smsCode("13900000005") != null);
        Register2Activity reg = Robolectric.buildActivity(Register2Activity.class, new Intent(app, Register2Activity.class)
                .putExtra("phone", "13900000005").putExtra("code", backend.smsCode("13900000005")).putExtra("status", "1")).setup().get();
        // The register button stays disabled until the agreement box is checked.
        assertFalse(reg.findViewById(R.id.btn_reg).isEnabled());
        ((CheckBox) reg.findViewById(R.id.cb_agree)).setChecked(true);
        enter(reg, "abc123", "abc124", "");
        assertEquals("抱歉两次输入密码不一致", toast());
        enter(reg, "abc123", "abc123", "12345");
        assertEquals("邀请码格式不正确", toast());

        // The backend's default phone number is used as the invite code here and passes, where the
        // five-digit "12345" failed the format check.
        enter(reg, "abc123", "abc123", BackendServer.DEFAULT_PHONE);
        assertEquals(MainNewActivity.class.getName(), nextScreen(reg).getComponent().getClassName());
        // Registering also logs in: the new account's uid "2" and a non-empty token end up in
        // SPUtils.
        assertEquals("2", SPUtils.getStringData(app, "uid", ""));
        assertTrue(SPUtils.getStringData(app, "token", "").length() > 0);
    }
}
