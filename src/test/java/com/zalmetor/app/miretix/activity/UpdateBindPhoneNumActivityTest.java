/*
 * Drives the bound-phone change end to end against a local backend. A signed-in user opens the
 * change screen from the settings screen, sends codes to the old and the new number, and is
 * refused once with a wrong new-number code. The change then succeeds with the right code, and the
 * app stores the new number. The backend's registration lookup is used last to confirm that the
 * old number is freed and the new one is taken.
 */
package com.zalmetor.app.miretix.activity;

import static com.zalmetor.app.miretix.activity.RegisterNewActivityTest.field;
import static com.zalmetor.app.miretix.activity.RegisterNewActivityTest.sendCode;
import static com.zalmetor.app.miretix.activity.origin.WelActivityTest.tap;
import static com.zalmetor.app.miretix.activity.origin.WelActivityTest.toast;
import static com.zalmetor.app.miretix.activity.origin.WelActivityTest.waitFor;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.os.Looper;

import com.zalmetor.app.R;
import com.zalmetor.app.activity.SetActivity;
import com.zalmetor.app.common.SPUtils;
import com.zalmetor.app.config.Constants;
import com.zalmetor.app.miretix.ApiRequest.ApiRequest;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.LooperMode;
import org.robolectric.shadows.ShadowToast;

import java.util.HashMap;
import java.util.Map;

import backend.BackendServer;

@RunWith(RobolectricTestRunner.class)
@LooperMode(LooperMode.Mode.PAUSED)
public class UpdateBindPhoneNumActivityTest {
    /**
     * Started inside the test itself and stopped in tearDown.
     */
    private BackendServer backend;

    @After
    public void tearDown() {
        backend.stop();
        // Clears the host so later tests do not reach the stopped server.
        System.clearProperty(Constants.HOST_PROPERTY);
    }

    @Test
    public void changeTheBoundPhoneWithCodesForTheOldAndTheNewNumber() throws Exception {
        backend = BackendServer.start();
        System.setProperty(Constants.HOST_PROPERTY, backend.url());
        Constants.sms_type = "2";
        Context app = RuntimeEnvironment.getApplication();
        // The saved token and phone make SetActivity open as the signed-in default user.
        SPUtils.saveStringData(app, "token", backend.sessionOf(BackendServer.DEFAULT_PHONE));
        SPUtils.saveStringData(app, "phone", BackendServer.DEFAULT_PHONE);
        SetActivity set = Robolectric.buildActivity(SetActivity.class).setup().get();
        tap(set, R.id.tv_phone);
        // Builds the change screen from the intent that tapping the phone row made SetActivity
        // start.
        UpdateBindPhoneNumActivity update = Robolectric.buildActivity(UpdateBindPhoneNumActivity.class, shadowOf(set).getNextStartedActivity()).setup().get();
        // Runs the startup work the new screen posted to the main looper.
        shadowOf(Looper.getMainLooper()).idle();

        // Confirming with nothing entered is refused before any request goes out.
        tap(update, R.id.tv_confirm_update);
        assertEquals("请输入原手机验证码", toast());
        sendCode(update, R.id.ccv_old_phone_sms);
        field(update, R.id.et_new_phone_num).setText("13900000006");
        // Waits until the new number is accepted and no error is shown, so the second send is not
        // rejected.
        waitFor(() -> field(update, R.id.et_new_phone_num).getError() == null);
        sendCode(update, R.id.ccv_new_phone_sms);
        // both sends have answered in the app too (验证码已发送 after 请输入原手机验证码), so no late toast follows
        waitFor(() -> ShadowToast.shownToastCount() == 3);
        field(update, R.id.et_old_phone_sms).setText(backend.smsCode(BackendServer.DEFAULT_PHONE));
        // A code of "0" is wrong for the new number while the old number's code is right, so only
        // the new-number check fails.
        field(update, R.id.et_new_phone_sms).setText("0");
        tap(update, R.id.tv_confirm_update);
        waitFor(() -> "验证码错误".equals(toast()));
        assertEquals("验证码错误", toast());
        field(update, R.id.et_new_phone_sms).setText(backend.smsCode("13900000006"));
        tap(update, R.id.tv_confirm_update);
        waitFor(() -> "修改成功".equals(toast()));
        assertEquals("13900000006", SPUtils.getStringData(app, "phone", ""));

        Map<String, Boolean> registered = new HashMap<>();
        // Waits until the backend no longer holds a code for the new number before asking who is
        // registered.
        waitFor(() -> backend.smsCode("13900000006") == null);
        for (String phone : new String[]{BackendServer.DEFAULT_PHONE, "13900000006"}) {
            // Errors are ignored, so a failed lookup leaves the map short, and the asserts below
            // then see null.
            ApiRequest.getInstance().checkPhoneIsRegister(phone, new ApiRequest.ApiListener<Boolean>() {
                public void onSuccess(Boolean yes) {
                    registered.put(phone, yes);
                }

                public void onError(String code, String msg) {
                }
            });
        }
        // There are two entries only once both lookups have answered, which must happen before the
        // map is read.
        waitFor(() -> registered.size() == 2);
        assertEquals(Boolean.FALSE, registered.get(BackendServer.DEFAULT_PHONE));
        assertEquals(Boolean.TRUE, registered.get("13900000006"));
    }
}
