package com.zalmetor.app;

import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.os.Looper;

import com.zalmetor.app.bean.UserBean;
import com.zalmetor.app.common.SPUtils;
import com.zalmetor.app.config.Constants;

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
 * Test support for the job tests: the backend stand-in with the app's host setting pointed at it and the
 * default user signed in, stored as the login screen stores a session (SP token, uid, phone; the user bean).
 */
public final class SignedIn {
    public final BackendServer backend;
    public final String token;
    public final String uid;

    private SignedIn(BackendServer backend, String token, String uid) {
        this.backend = backend;
        this.token = token;
        this.uid = uid;
    }

    public static SignedIn start() throws Exception {
        BackendServer backend = BackendServer.start();
        System.setProperty(Constants.HOST_PROPERTY, backend.url());
        JSONObject login = new JSONObject(post(backend, "UserAccount", "login",
                "account=" + BackendServer.DEFAULT_PHONE + "&pwd=" + BackendServer.DEFAULT_PWD));
        Context context = RuntimeEnvironment.getApplication();
        SPUtils.saveStringData(context, "token", login.getString("token"));
        SPUtils.saveStringData(context, "uid", login.getString("uid"));
        SPUtils.saveStringData(context, "phone", BackendServer.DEFAULT_PHONE);
        CaiNiaoApplication.setUserBean(new UserBean(login.getString("uid"), login.getString("group_id"), login.getString("token")));
        return new SignedIn(backend, login.getString("token"), login.getString("uid"));
    }

    public void stop() {
        backend.stop();
        System.clearProperty(Constants.HOST_PROPERTY);
        CaiNiaoApplication.setUserBean(null);
    }

    /** A request of the user's own, straight to the server (to see what the app has told it). */
    public JSONObject call(String c, String a, String form) throws Exception {
        return new JSONObject(post(backend, c, a, "token=" + token + (form.isEmpty() ? "" : "&" + form)));
    }

    private static String post(BackendServer backend, String c, String a, String form) throws Exception {
        HttpURLConnection http = (HttpURLConnection) new URL(backend.url() + "app.php?c=" + c + "&a=" + a).openConnection();
        http.setDoOutput(true);
        try (OutputStream out = http.getOutputStream()) {
            out.write(form.getBytes(StandardCharsets.UTF_8));
        }
        try (InputStream in = http.getInputStream()) {
            return new String(in.readAllBytes(), StandardCharsets.UTF_8);
        }
    }

    /** Runs the main looper, as the app's pool and network threads answer, until the condition holds (at most 10 s). */
    public static boolean await(BooleanSupplier condition) throws InterruptedException {
        for (int i = 0; i < 200; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            if (condition.getAsBoolean()) {
                return true;
            }
            Thread.sleep(20);
        }
        return false;
    }
}
