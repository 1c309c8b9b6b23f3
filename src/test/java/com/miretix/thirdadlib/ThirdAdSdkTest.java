/*
 * Exercises the ad wrapper for the Csj and Gdt networks. Splash ads load, get skipped, time out or
 * fail over to the other network. Reward ads run their full lifecycle through the shared whole
 * callbacks, while the per-load listener only sees isCanGetAward and errors. Every listener is a
 * recording proxy that appends its calls to one events list, so each test asserts the exact order
 * of calls. setUp resets both fill switches and the init flag, so each test starts from a fresh
 * init.
 */
package com.miretix.thirdadlib;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.view.View;
import android.widget.FrameLayout;

import com.bytedance.sdk.openadsdk.TTAdSdk;
import com.miretix.thirdadlib.chuanshanjia.CsjAdListener;
import com.miretix.thirdadlib.guangdiantong.GdtAdListener;
import com.qq.e.comm.managers.GDTADManager;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.lang.reflect.Proxy;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class ThirdAdSdkTest {
    private final List<String> events = new ArrayList<>();
    private Activity activity;
    private FrameLayout container;

    @Before
    public void setUp() {
        activity = Robolectric.buildActivity(Activity.class).setup().get();
        container = new FrameLayout(activity);
        activity.setContentView(container);
        TTAdSdk.setNoFill(false);
        GDTADManager.getInstance().setNoFill(false);
        // Clearing isInit lets init run again in every test instead of being skipped after the
        // first one.
        ThirdAdSdk.isInit = false;
        ThirdAdSdk.init(activity.getApplication(), "gdt-app", "csj-app");
        // Passing nulls removes any whole callbacks left by an earlier test.
        ThirdAdSdk.setOnRewardAdWholeCallback(null, null);
    }

    /** Records each call as "tag.method" (":arg" for a boolean); a loaded splash view goes on screen. */
    @SuppressWarnings("unchecked")
    private <T> T recorder(Class<T> type, String tag) {
        // Every proxied method returns null, so the recorded interfaces must declare only void or
        // object results, because a primitive result cannot be unboxed from null.
        return (T) Proxy.newProxyInstance(type.getClassLoader(), new Class[]{type}, (proxy, method, args) -> {
            // Only the first argument is inspected, and a method without arguments receives args
            // as null.
            Object arg = args == null ? null : args[0];
            events.add(tag + "." + method.getName() + (arg instanceof Boolean ? ":" + arg : ""));
            if (arg instanceof View) container.addView((View) arg);
            return null;
        });
    }

    private void idle(long seconds) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(seconds));
    }

    @Test
    public void splashShowsAndIsSkipped() {
        ThirdAdSdk.loadCsjSplashAd(activity, "csj-splash", true, 3000, recorder(CsjAdListener.SplashAdListener.class, "csj"));
        // Zero seconds runs only the tasks already due, which is enough for the load callback
        // without letting the 3000 ms splash time pass.
        idle(0);
        assertEquals(Arrays.asList("csj.onSplashAdLoad"), events);

        ArrayList<View> skip = new ArrayList<>();
        // The skip button is found by its text inside the splash view that the recorder added to
        // container.
        container.findViewsWithText(skip, "跳过", View.FIND_VIEWS_WITH_TEXT);
        skip.get(0).performClick();
        // Ten seconds outlast the 3000 ms limit, and the exact list shows that a skipped splash
        // reports no onAdTimeOver afterwards.
        idle(10);
        assertEquals(Arrays.asList("csj.onSplashAdLoad", "csj.onAdSkip"), events);
    }

    @Test
    public void splashFailsAndFallsBackToTheOtherNetwork() {
        TTAdSdk.setNoFill(true);
        ThirdAdSdk.loadCsjSplashAd(activity, "csj-splash", true, 3000, new CsjAdListener.SplashAdListener() {
            @Override
            public void onSplashAdLoad(View view) {
            }

            @Override
            public void onError(int code, String msg) {
                events.add("csj.onError");
                // The fallback load starts inside the error callback, which is how a caller chains
                // the second network.
                ThirdAdSdk.loadGdtSplashAd(activity, "gdt-splash", 3000, recorder(GdtAdListener.SplashAdListener.class, "gdt"));
            }

            @Override
            public void onAdSkip() {
            }

            @Override
            public void onAdTimeOver() {
            }
        });
        idle(0);
        assertEquals(Arrays.asList("csj.onError", "gdt.onSplashAdLoad"), events);
        // Only the Gdt view reaches the container, because this Csj listener's onSplashAdLoad adds
        // nothing.
        assertEquals(1, container.getChildCount());

        idle(10);
        // Left on screen past its 3000 ms limit, the Gdt splash ends with onAdTimeOver.
        assertEquals(Arrays.asList("csj.onError", "gdt.onSplashAdLoad", "gdt.onAdTimeOver"), events);
    }

    @Test
    public void rewardAdsLoadShowRewardAndCloseThroughTheWholeCallback() {
        ThirdAdSdk.setOnRewardAdWholeCallback(recorder(CsjAdListener.OnRewardAdWholeCallback.class, "csjAll"),
                recorder(GdtAdListener.OnRewardAdWholeCallback.class, "gdtAll"));

        ThirdAdSdk.loadCsjRewardAd(activity, "csj-reward", recorder(CsjAdListener.class, "csj"));
        idle(10);
        // The Csj flow reports load, cache, show, complete and verify through the whole callback,
        // then passes true to the per-load listener's isCanGetAward before onAdClose.
        assertEquals(Arrays.asList("csjAll.onRewardVideoAdLoad", "csjAll.onRewardVideoCached", "csjAll.onAdShow",
                "csjAll.onVideoComplete", "csjAll.onRewardVerify:true", "csj.isCanGetAward:true", "csjAll.onAdClose"), events);

        events.clear();
        ThirdAdSdk.loadGdtRewardAd(activity, "gdt-reward", true, "info", "123", recorder(GdtAdListener.class, "gdt"));
        idle(10);
        // The Gdt flow reports expose and reward before complete, then the same isCanGetAward:true
        // step before close.
        assertEquals(Arrays.asList("gdtAll.onADLoad", "gdtAll.onVideoCached", "gdtAll.onADShow", "gdtAll.onADExpose",
                "gdtAll.onReward", "gdtAll.onVideoComplete", "gdt.isCanGetAward:true", "gdtAll.onADClose"), events);
    }

    @Test
    public void rewardAdsThatFailToLoadReportTheError() {
        ThirdAdSdk.setOnRewardAdWholeCallback(recorder(CsjAdListener.OnRewardAdWholeCallback.class, "csjAll"),
                recorder(GdtAdListener.OnRewardAdWholeCallback.class, "gdtAll"));
        TTAdSdk.setNoFill(true);
        GDTADManager.getInstance().setNoFill(true);

        ThirdAdSdk.loadCsjRewardAd(activity, "csj-reward", recorder(CsjAdListener.class, "csj"));
        ThirdAdSdk.loadGdtRewardAd(activity, "gdt-reward", true, "info", "123", recorder(GdtAdListener.class, "gdt"));
        idle(10);
        // With both networks set to no fill, each network reports its error first to the per-load
        // listener and then to the whole callback, Csj before Gdt as they were called.
        assertEquals(Arrays.asList("csj.onError", "csjAll.onError", "gdt.onError", "gdtAll.onError"), events);
    }
}
