/*
 * Runs the main registration screen end to end against a local BackendServer. setUp agrees to the
 * protocol and makes the invite code optional. It also selects SMS type "2", which has the backend
 * send the code. One test reaches the screen from WelActivity and walks the whole path: phone
 * check, code, register, login and the registration report. The other switches to a required
 * invite code and the SDK code path. It then checks that a missing invite code or a wrong code
 * blocks registration until both are right.
 */
package com.zalmetor.app.miretix.activity;

import static com.zalmetor.app.miretix.activity.origin.WelActivityTest.nextScreen;
import static com.zalmetor.app.miretix.activity.origin.WelActivityTest.tap;
import static com.zalmetor.app.miretix.activity.origin.WelActivityTest.toast;
import static com.zalmetor.app.miretix.activity.origin.WelActivityTest.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.view.MotionEvent;
import android.widget.EditText;

import com.miretix.util.SPUtil;
import com.zalmetor.app.R;
import com.zalmetor.app.common.SPUtils;
import com.zalmetor.app.config.Constants;
import com.zalmetor.app.miretix.BeanConstants;
import com.zalmetor.app.miretix.activity.origin.WelActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.LooperMode;

import java.util.Collections;

import backend.BackendServer;
import cn.smssdk.SMSSDK;
import miretix.ui.activitys.MainNewActivity;

@RunWith(RobolectricTestRunner.class)
@LooperMode(LooperMode.Mode.PAUSED)
public class RegisterNewActivityTest {
    private BackendServer backend;
    private final Context app = RuntimeEnvironment.getApplication();

    @Before
    public void setUp() throws Exception {
        backend = BackendServer.start();
        System.setProperty(Constants.HOST_PROPERTY, backend.url());
        // Statics reset before each test, because the tests change them and they would carry over
        // otherwise.
        BeanConstants.isRegisterAgreeProtocol = true;
        Constants.invite_code = "0";
        Constants.sms_type = "2";
    }

    @After
    public void tearDown() {
        backend.stop();
        System.clearProperty(Constants.HOST_PROPERTY);
    }

    /**
     * The extra idle runs work that onCreate posted to the main looper, such as filling fields
     * from the intent or SPUtils.
     */
    private RegisterNewActivity register(Intent intent) {
        RegisterNewActivity register = Robolectric.buildActivity(RegisterNewActivity.class, intent).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        return register;
    }

    static EditText field(Activity activity, int id) {
        return activity.findViewById(id);
    }


    /**
     * The code button acts on a touch-down event, so the test dispatches ACTION_DOWN instead of a
     * click and then idles the looper.
     */
    static void sendCode(Activity activity, int id) {
        activity.findViewById(id).dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 0, 0, 0));
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void registerChecksThePhoneSendsAndVerifiesTheCodeThenLogsInAndReports() throws Exception {
        // Saved before the screen opens, so the invite field starts filled.
        SPUtils.saveStringData(app, "inviteCode", "ZX0001"); // left by the invite link the app was opened from
        // Stored under "flag" and later expected as the only registration report the backend
        // receives.
        SPUtil.get(app).setSP("flag", "f7");
        WelActivity wel = Robolectric.buildActivity(WelActivity.class).setup().get();
        tap(wel, R.id.tv_register);
        RegisterNewActivity register = register(shadowOf(wel).getNextStartedActivity());
        assertEquals("ZX0001", field(register, R.id.et_input_invite_code).getText().toString());

        field(register, R.id.et_input_phone_num).setText(BackendServer.DEFAULT_PHONE);
        // The phone check is asynchronous. The test waits until the field shows the
        // already-registered error.
        waitFor(() -> field(register, R.id.et_input_phone_num).getError() != null && "该手机号已注册".contentEquals(field(register, R.id.et_input_phone_num).getError()));
        assertEquals("该手机号已注册", field(register, R.id.et_input_phone_num).getError().toString());
        sendCode(register, R.id.ccv_check_code);
        // For a number already registered, pressing the code button sends nothing to the backend.
        assertNull(backend.smsCode(BackendServer.DEFAULT_PHONE));

        field(register, R.id.et_input_phone_num).setText("13900000003");
        waitFor(() -> field(register, R.id.et_input_phone_num).getError() == null);
        sendCode(register, R.id.ccv_check_code);
        waitFor(() -> backend.smsCode("13900000003") != null);
        field(register, R.id.et_input_check_code).setText(backend.smsCode("13900000003"));
        field(register, R.id.et_input_psw).setText("abc123");
        tap(register, R.id.tv_confirm_register);
        Intent next = nextScreen(register);
        assertEquals(MainNewActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("2", SPUtils.getStringData(app, "uid", ""));
        // Registration logs the user straight in and saves a 32-character token.
        assertEquals(32, SPUtils.getStringData(app, "token", "").length());
        waitFor(() -> !backend.registerReports().isEmpty());
        assertEquals(Collections.singletonList("f7"), backend.registerReports());
    }

    @Test
    public void requiredInviteCodeAndAWrongMobCodeStopTheRegisterOfTheNumberTheWelcomeScreenPassed() throws Exception {
        // "1" makes the invite code required, which the hint shows. sms_type "1" sends through
        // SMSSDK, and the test reads the code back with country "86".
        Constants.invite_code = "1";
        Constants.sms_type = "1";
        RegisterNewActivity register = register(new Intent(app, RegisterNewActivity.class).putExtra("phone", "13900000004"));
        assertEquals("13900000004", field(register, R.id.et_input_phone_num).getText().toString());
        assertEquals("点此输入邀请码(必填)", field(register, R.id.et_input_invite_code).getHint().toString());
        sendCode(register, R.id.ccv_check_code);
        String sms = SMSSDK.getSentCode("86", "13900000004");
        field(register, R.id.et_input_psw).setText("abc123");
        // The "x" prefix makes the code wrong, but the missing invite code is reported first.
        field(register, R.id.et_input_check_code).setText("x" + sms);
        tap(register, R.id.tv_confirm_register);
        assertEquals("请输入邀请码", toast());

        field(register, R.id.et_input_invite_code).setText("ZX0001");
        tap(register, R.id.tv_confirm_register);
        waitFor(() -> "验证码错误".equals(toast()));
        assertEquals("验证码错误", toast());
        // A wrong code keeps the user on the screen: no next activity is started.
        assertNull(shadowOf(register).getNextStartedActivity());

        field(register, R.id.et_input_check_code).setText(sms);
        tap(register, R.id.tv_confirm_register);
        assertEquals(MainNewActivity.class.getName(), nextScreen(register).getComponent().getClassName());
    }
}
