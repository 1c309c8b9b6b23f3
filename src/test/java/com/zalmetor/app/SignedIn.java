package com.zalmetor.app;

import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.os.Looper;

import com.zalmetor.app.bean.UserBean;
import com.zalmetor.app.common.SPUtils;
import com.bytedance.sdk.openadsdk.TTAdSdk;
import com.miretix.thirdadlib.ThirdAdSdk;
import com.qq.e.comm.managers.GDTADManager;
import com.zalmetor.app.config.Constants;
import com.zalmetor.app.miretix.ApiRequest.ApiRequest;
import com.zalmetor.app.miretix.BeanConstants;
import com.zalmetor.app.miretix.ProjectUtil;
import com.zalmetor.app.miretix.bean.AdPosInitBean;

import org.json.JSONObject;
import org.robolectric.RuntimeEnvironment;

import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.time.Duration;
import java.util.function.BooleanSupplier;

import backend.BackendServer;

/**
 * Test support for tests that need a signed-in user: the backend stand-in with the app's host setting pointed at it and the
 * default user signed in, stored as the login screen stores a session (SP token, uid, phone; the user bean).
 */
public final class SignedIn {
    public final BackendServer backend;
    public final String token;
    public final String uid;

    /**
     * Private constructor: instances come only from start().
     */
    private SignedIn(BackendServer backend, String token, String uid) {
        this.backend = backend;
        this.token = token;
        this.uid = uid;
    }

    public static SignedIn start() throws Exception {
        BackendServer backend = BackendServer.start();
        System.setProperty(Constants.HOST_PROPERTY, backend.url());
        // The form is sent as a raw body, with the phone and password put in unescaped.
        JSONObject login = new JSONObject(post(backend, "UserAccount", "login",
                "account=" + BackendServer.DEFAULT_PHONE + "&pwd=" + BackendServer.DEFAULT_PWD));
        Context context = RuntimeEnvironment.getApplication();
        SPUtils.saveStringData(context, "token", login.getString("token"));
        SPUtils.saveStringData(context, "uid", login.getString("uid"));
        SPUtils.saveStringData(context, "phone", BackendServer.DEFAULT_PHONE);
        // The user is held in memory as well as in SP. stop() clears it.
        CaiNiaoApplication.setUserBean(new UserBean(login.getString("uid"), login.getString("group_id"), login.getString("token")));
        return new SignedIn(backend, login.getString("token"), login.getString("uid"));
    }

    /**
     * The server's ad positions for one network ("1" Pangle, "2" GDT, "0" either, null none listed), fetched and the ad SDKs
     * started as the splash does.
     */
    public void useAds(String advertiser) throws Exception {
        // The list has one entry of type "1" for the given advertiser, or is empty for null. The
        // config for both networks is always sent, so only the list entry changes between calls.
        backend.set("config.json", "adPosInit", "{\"list\":[" + (advertiser == null ? "" : "{\"type\":\"1\",\"advertiser\":\"" + advertiser + "\"}") + "],"
                + "\"config\":{\"1\":{\"appId\":\"csj-app\",\"codeId1\":\"csj-splash\",\"codeId3\":\"csj-reward\"},"
                + "\"2\":{\"appId\":\"gdt-app\",\"codeId1\":\"gdt-splash\",\"codeId3\":\"gdt-reward\"}}}");
        // Cleared first, so the wait below sees this fetch's result and not one left over from
        // before.
        BeanConstants.adPosInitBean = null;
        ApiRequest.getInstance().getAdPosInitSync(new ApiRequest.ApiListener<AdPosInitBean>() {
            @Override
            public void onSuccess(AdPosInitBean bean) {
                BeanConstants.adPosInitBean = bean;
            }

            @Override
            public void onError(String code, String msg) {
            }
        });
        await(() -> BeanConstants.adPosInitBean != null);
        // Cleared so that the ad SDK setup runs again with the new positions.
        ThirdAdSdk.isInit = false;
        ProjectUtil.initThirdAd(RuntimeEnvironment.getApplication());
    }

    public void stop() {
        // Undoes useAds and the no-fill flags a test may set, so the next test starts without ads.
        BeanConstants.adPosInitBean = null;
        TTAdSdk.setNoFill(false);
        GDTADManager.getInstance().setNoFill(false);
        backend.stop();
        System.clearProperty(Constants.HOST_PROPERTY);
        CaiNiaoApplication.setUserBean(null);
    }

    /** A request of the user's own, straight to the server (to see what the app has told it). */
    public JSONObject call(String c, String a, String form) throws Exception {
        // An empty form sends only the token.
        return new JSONObject(post(backend, c, a, "token=" + token + (form.isEmpty() ? "" : "&" + form)));
    }

    private static String post(BackendServer backend, String c, String a, String form) throws Exception {
        HttpURLConnection http = (HttpURLConnection) new URL(backend.url() + "app.php?c=" + c + "&a=" + a).openConnection();
        // setDoOutput with a written body makes this a POST. A non-2xx reply throws from
        // getInputStream.
        http.setDoOutput(true);
        try (OutputStream out = http.getOutputStream()) {
            out.write(form.getBytes(StandardCharsets.UTF_8));
        }
        try (InputStream in = http.getInputStream()) {
            return new String(in.readAllBytes(), StandardCharsets.UTF_8);
        }
    }

    /** Runs the main looper, as the app's pool and network threads answer, until the condition holds (bounded). */
    public static boolean await(BooleanSupplier condition) throws InterruptedException {
        // Up to 2000 rounds: 400 s of looper time and at least 20 s of real sleep. The condition
        // is checked after each clock step.
        for (int i = 0; i < 2000; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
            if (condition.getAsBoolean()) {
                return true;
            }
            Thread.sleep(10);
        }
        return false;
    }
}
