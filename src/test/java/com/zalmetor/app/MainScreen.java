package com.zalmetor.app;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.google.gson.JsonParser;
import com.zalmetor.app.common.SPUtils;
import com.zalmetor.app.config.Constants;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.io.InputStreamReader;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.time.Duration;
import java.util.function.BooleanSupplier;

import backend.BackendServer;
import miretix.ui.activitys.MainNewActivity;

/**
 * Test aid for tests of the main screen: the backend stand-in with the app's host setting on it, the default user
 * logged in as the login screen leaves it (token in SP, agreement accepted), and waiting as a user
 * waits while the app's threads work. Call close() in @After.
 */
public final class MainScreen {
    public final BackendServer backend;

    public MainScreen() throws Exception {
        backend = BackendServer.start();
        System.setProperty(Constants.HOST_PROPERTY, backend.url());
        String reply = new String(new URL(backend.url() + "app.php?c=UserAccount&a=login&account="
                + BackendServer.DEFAULT_PHONE + "&pwd=" + BackendServer.DEFAULT_PWD).openStream().readAllBytes(),
                StandardCharsets.UTF_8);
        // A reply without a string "token" field fails here, before any test runs.
        SPUtils.saveStringData(RuntimeEnvironment.getApplication(), "token",
                JsonParser.parseString(reply).getAsJsonObject().get("token").getAsString());
        SPUtils.saveBoolean(RuntimeEnvironment.getApplication(), "AgreementActivity", true);
    }

    /** The main screen as the splash hands over to it. */
    public MainNewActivity main() {
        // Built with no intent extras, unlike AppStart, which passes the splash's intent.
        return Robolectric.buildActivity(MainNewActivity.class).setup().get();
    }

    public void close() {
        backend.stop();
        System.clearProperty(Constants.HOST_PROPERTY);
    }

    /** Idles the main looper until the condition holds (bounded); returns the condition. */
    public static boolean waitFor(BooleanSupplier condition) throws InterruptedException {
        // At most 400 rounds, each moving the looper clock 100 ms and sleeping 20 ms real time: 40
        // s of looper time and at least 8 s of real time. A condition already true costs no round.
        for (int i = 0; i < 400 && !condition.getAsBoolean(); i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            Thread.sleep(20);
        }
        // Checked again, so the caller gets false after a timeout.
        return condition.getAsBoolean();
    }

    /** Lets the app's requests come back (about 1 s of real time, the clock held), for a check that nothing more came. */
    public static void settle() throws InterruptedException {
        // idle() runs only what is already due and never moves the clock, so delayed posts stay
        // pending. 20 × 50 ms gives about 1 s of real time for replies to come.
        for (int i = 0; i < 20; i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idle();
        }
    }

    /** Taps as a user taps. */
    public static void tap(View view) {
        view.performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** The shown view under root whose text (trimmed) is the given text, or null. */
    public static TextView text(View root, String text) {
        // Subtrees that are not VISIBLE are not searched. The first match in depth-first order
        // wins.
        if (root.getVisibility() != View.VISIBLE) {
            return null;
        }
        if (root instanceof TextView && text.equals(((TextView) root).getText().toString().trim())) {
            return (TextView) root;
        }
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                TextView found = text(((ViewGroup) root).getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /** Waits for the view showing the text; fails the wait with null. */
    public static TextView shown(View root, String text) throws InterruptedException {
        // The wait's result is ignored. The second lookup returns null if the wait ran out.
        waitFor(() -> text(root, text) != null);
        return text(root, text);
    }

    /** The next screen the activity opened, or null. */
    public static Intent next(Activity activity) {
        // Consumes the intent, so a second call returns the screen started after it.
        return shadowOf(activity).getNextStartedActivity();
    }
}
