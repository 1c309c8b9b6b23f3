/*
 * Starts SplashNew3Activity under different server and ad settings and checks that it always
 * reaches MainNewActivity. The helper nextScreen moves the paused main looper forward in 100 ms
 * steps, with short real sleeps so background requests can answer. serveAds starts a backend whose
 * config has the splash ad slot use a chosen network, and resets ThirdAdSdk.isInit. Two @After
 * methods stop the backend, clear the host and restore ad fill.
 */
package com.zalmetor.app.miretix.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.bytedance.sdk.openadsdk.TTAdSdk;
import com.miretix.thirdadlib.ThirdAdSdk;
import com.qq.e.comm.managers.GDTADManager;
import com.zalmetor.app.R;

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
        // The unreachable-server test never starts a backend, so this can be null.
        if (backend != null) {
            backend.stop();
        }
        System.clearProperty(Constants.HOST_PROPERTY);
    }

    /** Waits, as a user would, until the splash opens another screen; null if it never does. */
    private static Intent nextScreen(SplashNew3Activity splash) throws InterruptedException {
        // At most 800 rounds: 80 s of looper time and at least 16 s of real sleep before giving up
        // with null.
        for (int i = 0; i < 800; i++) {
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
        // Binding to port 0 takes a free port, and closing it at once leaves a port that refuses
        // connections.
        try (ServerSocket socket = new ServerSocket(0)) {
            closedPort = socket.getLocalPort();
        }
        System.setProperty(Constants.HOST_PROPERTY, "http://127.0.0.1:" + closedPort + "/");
        SplashNew3Activity splash = Robolectric.buildActivity(SplashNew3Activity.class).setup().get();
        assertEquals(MainNewActivity.class.getName(), nextScreen(splash).getComponent().getClassName());
    }

    @Test
    public void splashGoesOnWhenTheVersionInfoLacksItsAndroidPart() throws Exception {
        backend = BackendServer.start();
        System.setProperty(Constants.HOST_PROPERTY, backend.url());
        // The version entry has no android object, and the splash must still continue.
        backend.set("config.json", "version", "{\"versionAndroid\":\"2.6.3\"}");
        SplashNew3Activity splash = Robolectric.buildActivity(SplashNew3Activity.class).setup().get();
        assertEquals(MainNewActivity.class.getName(), nextScreen(splash).getComponent().getClassName());
    }

    private void serveAds(String advertiser) throws Exception {
        backend = BackendServer.start();
        System.setProperty(Constants.HOST_PROPERTY, backend.url());
        // Update checks are turned off so they do not stop the splash.
        backend.set("config.json", "version", "{\"versionAndroid\":\"2.6.3\",\"android\":{\"isCheckVersion\":false,\"isUpdate\":false}}");
        // Slot "1" is the splash slot whose network is varied. "2" is fixed, and each network gets
        // its own ids.
        backend.set("config.json", "adPosInit", "{\"list\":[{\"type\":\"2\",\"advertiser\":\"2\"},{\"type\":\"1\",\"advertiser\":\"" + advertiser + "\"}],"
                + "\"config\":{\"1\":{\"appId\":\"5001\",\"codeId1\":\"887001\"},\"2\":{\"appId\":\"1101\",\"codeId1\":\"9001\"}}}");
        // Reset so the ad SDK sets itself up again from this backend's config.
        ThirdAdSdk.isInit = false;
    }

    @After
    public void fillAds() {
        // The no-fill flags are global and would leak into later tests if left set.
        TTAdSdk.setNoFill(false);
        GDTADManager.getInstance().setNoFill(false);
    }

    @Test
    public void splashBannerCountsDownAndATapSkipsIt() throws Exception {
        backend = BackendServer.start();
        System.setProperty(Constants.HOST_PROPERTY, backend.url());
        // Banner list "9" gives the splash two images, so the banner view and the countdown show
        // instead of an ad.
        backend.set("banners.json", "9", "[{\"id\":\"91\",\"img\":\"/Public/splash/1.png\"},{\"id\":\"92\",\"img\":\"/Public/splash/2.gif\"}]");
        SplashNew3Activity splash = Robolectric.buildActivity(SplashNew3Activity.class).setup().get();
        TextView skip = splash.findViewById(R.id.ctv_splash);
        // Waits, at most 200 rounds, for the skip countdown to appear.
        for (int i = 0; i < 200 && skip.getVisibility() != View.VISIBLE; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(10));
            Thread.sleep(20);
        }
        assertEquals(View.VISIBLE, splash.findViewById(R.id.bcv_splash).getVisibility());
        // It starts at 5 s; the first tick floors the time left, so it reads 4 s once its message ran a moment after the start.
        int left = Integer.parseInt(skip.getText().toString().replaceAll("\\D", ""));
        assertTrue(left == 5 || left == 4);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(2000));
        // Two seconds of looper time lower the displayed count by exactly two.
        assertEquals("跳过" + (left - 2) + "s", skip.getText().toString());
        // No screen opens while the countdown runs, so the tap below is what opens the main
        // screen.
        assertNull(shadowOf(splash).getNextStartedActivity());
        skip.performClick();
        assertEquals(MainNewActivity.class.getName(), shadowOf(splash).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void aPangleSplashAdWithoutFillFallsBackToGdtOnce() throws Exception {
        // The splash slot is set to network "1", the TT one, with no fill.
        serveAds("1");
        TTAdSdk.setNoFill(true);
        SplashNew3Activity splash = Robolectric.buildActivity(SplashNew3Activity.class).setup().get();
        ViewGroup ad = splash.findViewById(R.id.fly_splash_ad);
        // Waits for the fallback to put its ad view into the container.
        for (int i = 0; i < 200 && ad.getChildCount() == 0; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(10));
            Thread.sleep(20);
        }
        assertEquals(View.VISIBLE, ad.getVisibility());
        // Exactly one child shows the fallback ran once and did not stack a second ad view.
        assertEquals(1, ad.getChildCount());
        assertNull(shadowOf(splash).getNextStartedActivity());
        assertEquals(MainNewActivity.class.getName(), nextScreen(splash).getComponent().getClassName());
    }

    @Test
    public void noFillOnBothNetworksOrAnUnknownNetworkGoesOn() throws Exception {
        serveAds("1");
        TTAdSdk.setNoFill(true);
        GDTADManager.getInstance().setNoFill(true);
        SplashNew3Activity splash = Robolectric.buildActivity(SplashNew3Activity.class).setup().get();
        assertEquals(MainNewActivity.class.getName(), nextScreen(splash).getComponent().getClassName());
        assertEquals(0, ((ViewGroup) splash.findViewById(R.id.fly_splash_ad)).getChildCount());
        // Stopped before serveAds starts another backend in its place.
        backend.stop();

        // Advertiser "3" matches neither network, and the splash still goes on.
        serveAds("3");
        splash = Robolectric.buildActivity(SplashNew3Activity.class).setup().get();
        assertEquals(MainNewActivity.class.getName(), nextScreen(splash).getComponent().getClassName());
    }
}
