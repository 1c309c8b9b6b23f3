package com.zalmetor.app.miretix.activity;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;

import com.zalmetor.app.config.Constants;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.LooperMode;

import java.net.ServerSocket;
import java.time.Duration;

import backend.BackendServer;
import miretix.ui.activitys.MainNewActivity;

@RunWith(RobolectricTestRunner.class)
@LooperMode(LooperMode.Mode.PAUSED)
public class SplashNew3ActivityTest {
    private BackendServer backend;

    @After
    public void tearDown() {
        if (backend != null) {
            backend.stop();
        }
        System.clearProperty(Constants.HOST_PROPERTY);
    }

    /** Waits, as a user would, until the splash opens another screen; null if it never does. */
    private static Intent nextScreen(SplashNew3Activity splash) throws InterruptedException {
        for (int i = 0; i < 200; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            Intent next = shadowOf(splash).getNextStartedActivity();
            if (next != null) {
                return next;
            }
            Thread.sleep(20);
        }
        return null;
    }

    @Test
    public void splashHandsOverToTheMainScreen() throws Exception {
        backend = BackendServer.start();
        System.setProperty(Constants.HOST_PROPERTY, backend.url());
        SplashNew3Activity splash = Robolectric.buildActivity(SplashNew3Activity.class).setup().get();
        assertEquals(MainNewActivity.class.getName(), nextScreen(splash).getComponent().getClassName());
    }

    @Test
    public void splashDoesNotStallWhenTheServerCannotBeReached() throws Exception {
        int closedPort;
        try (ServerSocket socket = new ServerSocket(0)) {
            closedPort = socket.getLocalPort();
        }
        System.setProperty(Constants.HOST_PROPERTY, "http://127.0.0.1:" + closedPort + "/");
        SplashNew3Activity splash = Robolectric.buildActivity(SplashNew3Activity.class).setup().get();
        assertEquals(MainNewActivity.class.getName(), nextScreen(splash).getComponent().getClassName());
    }
}
