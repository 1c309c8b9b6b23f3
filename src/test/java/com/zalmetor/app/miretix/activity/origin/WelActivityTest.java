/*
 * Tests the welcome screen's login paths against a local backend, and offers shared helpers that
 * the other screen tests import. waitFor alternates main-looper time with short real sleeps so the
 * app's background threads can finish. nextScreen, toast, tap and waitForText read results through
 * Robolectric shadows. One-key login needs the agreement, then logs a registered carrier number
 * in, registers a new one, or opens registration when an invite code is required. WeChat login is
 * answered by a local HTTP server standing in for the WeChat API, which echoes the authorisation
 * code back as the openid.
 */
package com.zalmetor.app.miretix.activity.origin;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.telephony.TelephonyManager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.miretix.bean.WXUserInfoBean;
import com.miretix.wx.WechatUtil;
import com.mob.MobSDK;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.modelmsg.SendAuth;
import com.zalmetor.app.R;
import com.zalmetor.app.common.SPUtils;
import com.zalmetor.app.config.Constants;
import com.zalmetor.app.login.v2.BindPhoneActivity;
import com.zalmetor.app.miretix.ApiRequest.ApiRequest;
import com.zalmetor.app.miretix.BeanConstants;
import com.zalmetor.app.miretix.activity.RegisterNewActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.LooperMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.time.Duration;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.function.BooleanSupplier;

import backend.BackendServer;
import miretix.ui.activitys.MainNewActivity;

@RunWith(RobolectricTestRunner.class)
@LooperMode(LooperMode.Mode.PAUSED)
public class WelActivityTest {
    /**
     * Started in setUp with its URL set as the host property, and stopped in tearDown.
     */
    private BackendServer backend;
    private Context app;
    /**
     * Created only by the WeChat test, so tearDown stops it only when it exists.
     */
    private HttpServer weChat;

    @Before
    public void setUp() throws Exception {
        backend = BackendServer.start();
        System.setProperty(Constants.HOST_PROPERTY, backend.url());
        app = RuntimeEnvironment.getApplication();
        // Static flags are reset so each test starts with the agreement unticked and no invite
        // code required.
        BeanConstants.isWelAgreeProtocol = false;
        Constants.invite_code = "0";
        // Makes the shadow telephony service report a ready SIM.
        shadowOf((TelephonyManager) app.getSystemService(Context.TELEPHONY_SERVICE)).setSimState(TelephonyManager.SIM_STATE_READY);
    }

    @After
    public void tearDown() {
        if (weChat != null) weChat.stop(0);
        // Restores the WeChat API host that the WeChat test redirects to the local server.
        WechatUtil.apiHost = "https://api.weixin.qq.com";
        backend.stop();
        System.clearProperty(Constants.HOST_PROPERTY);
    }

    /** Lets the app's threads and the main looper run until done (for at most a few seconds). */
    public static void waitFor(BooleanSupplier done) throws InterruptedException {
        // Makes at most 150 rounds, each moving the main looper 100 ms of fake time and sleeping
        // 20 ms of real time: about 3 s real and 15 s looper time. It returns quietly on timeout,
        // so callers assert afterwards.
        for (int i = 0; i < 150 && !done.getAsBoolean(); i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            Thread.sleep(20);
        }
    }

    /** The screen this one opens once the app's threads have done their work; null if none. */
    public static Intent nextScreen(Activity from) throws InterruptedException {
        Intent[] next = new Intent[1];
        // getNextStartedActivity removes the intent it returns, so the lambda keeps it instead of
        // reading it a second time.
        waitFor(() -> (next[0] = shadowOf(from).getNextStartedActivity()) != null);
        return next[0];
    }

    /** The shown dialog's view with this text, once the app's threads have brought it up. */
    private static View waitForText(String text) throws InterruptedException {
        View[] found = new View[1];
        waitFor(() -> {
            Dialog dialog = ShadowDialog.getLatestDialog();
            // Only the latest dialog is searched, and only while it is showing.
            return dialog != null && dialog.isShowing() && (found[0] = findText(dialog.getWindow().getDecorView(), text)) != null;
        });
        return found[0];
    }

    /**
     * Searches depth-first and returns the first TextView whose text equals the given one.
     */
    private static View findText(View view, String text) {
        // contentEquals compares the characters of any CharSequence, styled text included.
        if (view instanceof TextView && text.contentEquals(((TextView) view).getText())) return view;
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            View found = findText(((ViewGroup) view).getChildAt(i), text);
            if (found != null) return found;
        }
        return null;
    }

    /**
     * Returns the text of the latest toast, or null if none has been shown.
     */
    public static String toast() {
        Toast toast = ShadowToast.getLatestToast();
        if (toast == null) return null;
        // A toast with a custom TextView view is read from that view; otherwise the shadow's
        // recorded text is used.
        return toast.getView() instanceof TextView ? ((TextView) toast.getView()).getText().toString() : ShadowToast.getTextOfLatestToast();
    }

    public static void tap(Activity activity, int id) {
        activity.findViewById(id).performClick();
        // Idling after the click runs whatever the click posted to the main looper.
        shadowOf(Looper.getMainLooper()).idle();
    }

    private WelActivity welcome() {
        return Robolectric.buildActivity(WelActivity.class).setup().get();
    }

    /**
     * Ticks the agreement by clicking the first child of the ppv_login view.
     */
    private void agree(WelActivity wel) {
        ((ViewGroup) wel.findViewById(R.id.ppv_login)).getChildAt(0).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void oneKeyLoginNeedsTheAgreementThenLogsTheRegisteredNumberIn() throws Exception {
        WelActivity wel = welcome();
        // Without the agreement, one-key login shows a toast, saves no consent and starts nothing.
        tap(wel, R.id.tv_one_key_login);
        assertEquals("请勾选并同意隐私政策和用户协议", toast());
        assertFalse(SPUtils.getBoolean(app, "AgreementActivity", false));
        assertNull(nextScreen(wel));

        agree(wel);
        tap(wel, R.id.tv_one_key_login);
        Intent next = nextScreen(wel);
        assertTrue(SPUtils.getBoolean(app, "AgreementActivity", false));
        // Accepting the agreement also grants the MobSDK privacy policy.
        assertTrue(MobSDK.isPolicyGranted());
        assertEquals(MainNewActivity.class.getName(), next.getComponent().getClassName());
        assertFalse(SPUtils.getStringData(app, "token", "").isEmpty());
        assertEquals("1", SPUtils.getStringData(app, "uid", ""));
    }

    @Test
    public void oneKeyLoginOfAnUnregisteredNumberRegistersItOrOpensRegisterWhenAnInviteCodeIsRequired() throws Exception {
        // The carrier reports an unregistered number, so login registers it as the next user, uid
        // "2".
        backend.setCarrierPhone("13900000001");
        WelActivity wel = welcome();
        agree(wel);
        tap(wel, R.id.tv_one_key_login);
        assertEquals(MainNewActivity.class.getName(), nextScreen(wel).getComponent().getClassName());
        assertEquals("13900000001", SPUtils.getStringData(app, "phone", ""));
        assertEquals("2", SPUtils.getStringData(app, "uid", ""));

        backend.setCarrierPhone("13900000002");
        // Once an invite code is required, the unregistered number opens registration with the
        // phone prefilled instead. No agree call is needed because the consent was saved earlier
        // in this test.
        Constants.invite_code = "1";
        wel = welcome();
        tap(wel, R.id.tv_one_key_login);
        Intent next = nextScreen(wel);
        assertEquals(RegisterNewActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("13900000002", next.getStringExtra("phone"));
        for (Dialog dialog : ShadowDialog.getShownDialogs()) assertFalse(dialog.isShowing()); // none left over the welcome screen
    }

    @Test
    public void otherLoginRegisterAndBackButtons() {
        WelActivity wel = welcome();
        tap(wel, R.id.tv_other_login);
        assertEquals(LoginActivity.class.getName(), shadowOf(wel).getNextStartedActivity().getComponent().getClassName());
        tap(wel, R.id.tv_register);
        assertEquals(RegisterNewActivity.class.getName(), shadowOf(wel).getNextStartedActivity().getComponent().getClassName());
        tap(wel, R.id.iv_back);
        assertEquals(MainNewActivity.class.getName(), shadowOf(wel).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void weChatLoginLogsABoundAccountInAndSendsAnUnboundOneToBindItsPhone() throws Exception {
        // Port 0 on the loopback address lets the system pick a free port.
        weChat = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        // query returns "code=<value>", and substring(5) drops the "code=" part, so the openid
        // equals the code: "o-new" gives openid "o-new".
        weChat.createContext("/sns/oauth2/access_token", ex -> reply(ex, "{\"access_token\":\"t\",\"openid\":\"" + query(ex).substring(5) + "\"}"));
        // Echoes back the openid found in the request's query, with a fixed nickname, avatar and
        // unionid.
        weChat.createContext("/sns/userinfo", ex -> reply(ex, "{\"openid\":\"" + query(ex).replaceAll(".*openid=", "") + "\",\"nickname\":\"Nick\",\"headimgurl\":\"http://img/a.png\",\"unionid\":\"u9\"}"));
        weChat.start();
        WechatUtil.apiHost = "http://127.0.0.1:" + weChat.getAddress().getPort();
        WelActivity wel = welcome();
        agree(wel);
        tap(wel, R.id.itv_wechat_login);
        assertEquals("请安装微信", toast()); // the test device has no WeChat app; it answers below as it would

        weChatAnswers("o-new");
        // The unbound openid makes the app offer binding in a dialog, which appears only after the
        // HTTP calls finish.
        View bindButton = waitForText("去绑定");
        bindButton.performClick();
        Intent bind = shadowOf(wel).getNextStartedActivity();
        assertEquals(BindPhoneActivity.class.getName(), bind.getComponent().getClassName());
        // The bind screen receives the login type and the WeChat profile as extras.
        assertEquals("wx o-new Nick http://img/a.png u9", bind.getStringExtra("type") + " " + bind.getStringExtra("openid") + " "
                + bind.getStringExtra("name") + " " + bind.getStringExtra("avatar") + " " + bind.getStringExtra("unionid"));

        // Binds openid "o-1" to the default account through the API, using its session token.
        SPUtils.saveStringData(app, "token", backend.sessionOf(BackendServer.DEFAULT_PHONE));
        AtomicBoolean bound = new AtomicBoolean();
        ApiRequest.getInstance().bindWechat(new Gson().fromJson("{\"openid\":\"o-1\"}", WXUserInfoBean.class), new ApiRequest.ApiListener<String>() {
            public void onSuccess(String s) {
                bound.set(true);
            }

            public void onError(String code, String msg) {
            }
        });
        waitFor(bound::get);
        // Clears the token so that the next WeChat login starts signed out.
        SPUtils.saveStringData(app, "token", "");
        weChatAnswers("o-1");
        // The bound openid logs straight into the default account, uid "1".
        assertEquals(MainNewActivity.class.getName(), nextScreen(wel).getComponent().getClassName());
        assertEquals("1", SPUtils.getStringData(app, "uid", ""));
        assertFalse(SPUtils.getStringData(app, "token", "").isEmpty());
    }

    /** WeChat hands the granted authorisation back (through WXEntryActivity on a device). */
    private void weChatAnswers(String code) throws InterruptedException {
        SendAuth.Resp resp = new SendAuth.Resp();
        resp.errCode = BaseResp.ErrCode.ERR_OK;
        resp.code = code;
        resp.state = "miretix_wechat_login";
        // Hands an authorisation response to WechatUtil as the WeChat app would return it after
        // the user granted login.
        WechatUtil.handleResp(resp);
    }

    private static String query(HttpExchange ex) {
        // Keeps only the "code=..." parameter; a query without a code is returned unchanged.
        return ex.getRequestURI().getQuery().replaceAll(".*(code=[^&]*).*", "$1");
    }

    private static void reply(HttpExchange ex, String body) throws IOException {
        byte[] bytes = body.getBytes(StandardCharsets.UTF_8);
        // Sends status 200 with the exact byte length; closing the body stream ends the exchange.
        ex.sendResponseHeaders(200, bytes.length);
        try (OutputStream out = ex.getResponseBody()) {
            out.write(bytes);
        }
    }
}
