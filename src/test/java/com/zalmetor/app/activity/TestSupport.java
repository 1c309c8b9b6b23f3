package com.zalmetor.app.activity;

import static org.robolectric.Shadows.shadowOf;

import android.graphics.drawable.Drawable;
import android.graphics.drawable.TransitionDrawable;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.bumptech.glide.load.resource.drawable.GlideDrawable;
import com.google.gson.Gson;
import com.zalmetor.app.CaiNiaoApplication;
import com.zalmetor.app.bean.UserInfoBean;
import com.zalmetor.app.common.SPUtils;
import com.zalmetor.app.config.Constants;

import org.robolectric.RuntimeEnvironment;

import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.time.Duration;
import java.util.function.BooleanSupplier;

import backend.BackendServer;

/** Test plumbing for the goods screens: the backend stand-in, a signed-in user, waiting as a user would. */
public final class TestSupport {
    private TestSupport() {
    }

    /** Starts the stand-in, points the app's host setting at it, signs the default user in (token in SP) and
     *  keeps the user info as the mine tab does. */
    public static BackendServer signedIn() throws Exception {
        BackendServer backend = BackendServer.start();
        System.setProperty(Constants.HOST_PROPERTY, backend.url());
        // Login goes straight over HTTP rather than through the app, and only its token and user
        // info are seeded.
        String reply = call(backend, "c=UserAccount&a=login&account=" + BackendServer.DEFAULT_PHONE + "&pwd=" + BackendServer.DEFAULT_PWD, null);
        String token = com.alibaba.fastjson.JSONObject.parseObject(reply).getString("token");
        SPUtils.saveStringData(RuntimeEnvironment.getApplication(), "token", token);
        String user = com.alibaba.fastjson.JSONObject.parseObject(call(backend, "c=User&a=getUserMsg", token)).getString("data");
        CaiNiaoApplication.setUserInfoBean(new Gson().fromJson(user, UserInfoBean.class));
        return backend;
    }

    /** Asks the stand-in directly, as another client would. */
    public static String call(BackendServer backend, String query, String token) throws Exception {
        HttpURLConnection c = (HttpURLConnection) new URL(backend.url() + "app.php?" + query).openConnection();
        // A null token sends the request without the header, as for login.
        if (token != null) c.setRequestProperty("token", token);
        try (InputStream in = c.getInputStream()) {
            return new String(in.readAllBytes(), StandardCharsets.UTF_8);
        }
    }

    public static String token() {
        return SPUtils.getStringData(RuntimeEnvironment.getApplication(), "token", "");
    }

    /** Runs the main looper while the app's threads work, until the condition holds (bounded). */
    public static boolean until(BooleanSupplier condition) throws InterruptedException {
        // Each of the 800 rounds advances the paused looper by 50 ms, then sleeps 20 ms of real
        // time so the app's threads can post results. That gives at most 40 s of looper time and
        // about 16 s of sleeping.
        for (int i = 0; i < 800; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            if (condition.getAsBoolean()) return true;
            Thread.sleep(20);
        }
        return false;
    }

    /** Waits until the server has been asked the route and the screen has had its answer. */
    public static void answered(BackendServer backend, String route) throws InterruptedException {
        // The trailing space keeps a route from matching a longer route that starts with it.
        if (!until(() -> backend.calls().stream().anyMatch(call -> call.startsWith(route + " ")))) {
            throw new AssertionError("never asked: " + route);
        }
        // A logged call does not mean the screen has handled the reply yet, so the looper is run
        // on for a while.
        settle();
    }

    public static void stop(BackendServer backend) {
        if (backend != null) backend.stop();
        // The property is cleared even when the backend is null, so a test whose start failed
        // still resets the host.
        System.clearProperty(Constants.HOST_PROPERTY);
    }

    /** The task's state for the signed-in user (0 not started, 2 in progress, 1 done). */
    public static int taskState(BackendServer backend, String type) throws Exception {
        for (Object o : com.alibaba.fastjson.JSONObject.parseObject(call(backend, "c=IntegralTask&a=getList", token())).getJSONArray("data")) {
            com.alibaba.fastjson.JSONObject task = (com.alibaba.fastjson.JSONObject) o;
            if (type.equals(task.getString("type"))) return task.getIntValue("task_state");
        }
        throw new AssertionError("no task " + type);
    }

    /** The text of the latest toast, a plain one or the app's own (ToastUtil's TextView). */
    public static String toast() {
        android.widget.Toast t = org.robolectric.shadows.ShadowToast.getLatestToast();
        // This is null when no toast has been shown in the test.
        if (t == null) return null;
        return t.getView() instanceof android.widget.TextView ? ((android.widget.TextView) t.getView()).getText().toString()
                : org.robolectric.shadows.ShadowToast.getTextOfLatestToast();
    }

    /** Whether an ImageView in the view shows a picture Glide loaded (at the end of its fade-in), not a placeholder. */
    public static boolean pictured(View view) {
        if (view instanceof ImageView) {
            Drawable d = ((ImageView) view).getDrawable();
            // Glide's fade-in wraps the result in a TransitionDrawable whose layer 1 is the loaded
            // picture, so that layer is the one checked.
            return (d instanceof TransitionDrawable ? ((TransitionDrawable) d).getDrawable(1) : d) instanceof GlideDrawable;
        }
        // The loop condition checks for a ViewGroup, so a plain View falls through to false
        // without a cast.
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            if (pictured(((ViewGroup) view).getChildAt(i))) return true;
        }
        return false;
    }

    /** Lets the app's threads and the main looper run for about a second and a half. */
    public static void settle() throws InterruptedException {
        // Fifteen rounds of 100 ms looper time plus 100 ms real sleep give 1.5 s of each.
        for (int i = 0; i < 15; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            Thread.sleep(100);
        }
    }
}
