package com.zalmetor.app;

import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;

import com.zalmetor.app.common.SPUtils;
import com.zalmetor.app.config.Constants;

import org.json.JSONObject;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;
import android.widget.TextView;

import java.time.Duration;
import java.util.function.BooleanSupplier;

import backend.BackendServer;
import okhttp3.FormBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;

/** The backend stand-in with the app's host setting pointed at it, and the default user signed in. */
public class MineSession {
    public final BackendServer backend;
    public final String token;

    public MineSession() throws Exception {
        backend = BackendServer.start();
        System.setProperty(Constants.HOST_PROPERTY, backend.url());
        // The login goes through the same form post as later requests. token is still null here,
        // so no token field is sent.
        token = new JSONObject(post("UserAccount", "login", "account", BackendServer.DEFAULT_PHONE,
                "pwd", BackendServer.DEFAULT_PWD)).getString("token");
        // signed in after agreeing to the terms, which starts the third-party SDKs
        SPUtils.saveBoolean(RuntimeEnvironment.getApplication(), "AgreementActivity", true);
        CaiNiaoApplication.getInstances().initThirdSdk();
        SPUtils.saveStringData(RuntimeEnvironment.getApplication(), "token", token);
    }

    /** Sends a request as the signed-in user; returns the reply text. */
    public String post(String c, String a, String... params) throws Exception {
        FormBody.Builder body = new FormBody.Builder();
        if (token != null) body.add("token", token);
        // Params come as name, value pairs. An odd count throws on the last name.
        for (int i = 0; i < params.length; i += 2) body.add(params[i], params[i + 1]);
        // A new client per call. execute() blocks the calling thread until the reply comes.
        return new OkHttpClient().newCall(new Request.Builder().url(backend.url() + "app.php?c=" + c + "&a=" + a)
                .post(body.build()).build()).execute().body().string();
    }

    public void close() {
        backend.stop();
        System.clearProperty(Constants.HOST_PROPERTY);
    }

    /** Lets the main looper and the app's worker threads run until the condition holds (bounded). */
    public static boolean waitFor(BooleanSupplier done) throws InterruptedException {
        // The clock moves 100 ms before each check, so the condition always sees at least one
        // round. There are up to 400 rounds: 40 s of looper time, at least 8 s of real time.
        for (int i = 0; i < 400; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            if (done.getAsBoolean()) return true;
            Thread.sleep(20);
        }
        return false;
    }

    /** Lets the main looper and the worker threads run for about a second. */
    public static void settle() throws InterruptedException {
        // 10 rounds give 1 s of looper time and at least 0.2 s of real sleep.
        for (int i = 0; i < 10; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            Thread.sleep(20);
        }
    }

    /** The text of the last toast (the app's toasts carry a TextView of their own). */
    public static String toast() {
        android.widget.Toast toast = ShadowToast.getLatestToast();
        if (toast == null) return null;
        // A toast with its own TextView has its text there. Otherwise the shadow's recorded text
        // is used.
        return toast.getView() instanceof TextView ? ((TextView) toast.getView()).getText().toString() : ShadowToast.getTextOfLatestToast();
    }

    /** The next screen the activity opened, waiting for it. */
    public static Intent nextScreen(android.app.Activity from) throws InterruptedException {
        Intent[] next = new Intent[1];
        // Consumes the intent. Returns null when none came within the wait.
        waitFor(() -> (next[0] = shadowOf(from).getNextStartedActivity()) != null);
        return next[0];
    }
}
