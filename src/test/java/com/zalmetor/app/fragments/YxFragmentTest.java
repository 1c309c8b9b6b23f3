package com.zalmetor.app.fragments;

import static com.zalmetor.app.MainScreen.next;
import static com.zalmetor.app.MainScreen.tap;
import static com.zalmetor.app.MainScreen.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.support.v4.app.FragmentActivity;
import android.view.View;

import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.zalmetor.app.MainScreen;
import com.zalmetor.app.R;
import com.zalmetor.app.activity.BaoYouActivity;
import com.zalmetor.app.activity.JsWebViewActivity;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.LooperMode;

/**
 * Paused looper: waits and taps idle it.
 */
@RunWith(RobolectricTestRunner.class)
@LooperMode(LooperMode.Mode.PAUSED)
public class YxFragmentTest {
    private MainScreen screen;

    @After
    public void tearDown() {
        screen.close();
    }

    /**
     * Nothing in the app shows YxFragment (MarketingActivity's list as a page); it is hosted here as any activity
     * would host it. One tile per image, the rest hidden (after a refresh too); "banner" goes through RouterUtils, "diy" through operateIntent.
     */
    @Test
    public void imageListOpensItsScreens() throws Exception {
        // Created first for its backend; tearDown closes it.
        screen = new MainScreen();
        FragmentActivity host = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        // commitNow attaches the fragment at once, so its views exist on the next line.
        host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, new YxFragment()).commitNow();
        // The fragment sits in android.R.id.content, so its views are found from the decor view.
        View page = host.getWindow().getDecorView();
        View first = page.findViewById(R.id.iv_img1);
        View second = page.findViewById(R.id.iv_img2);
        // Two images give two visible tiles; the third stays hidden.
        assertTrue(waitFor(() -> second.getVisibility() == View.VISIBLE));
        assertEquals(View.VISIBLE, first.getVisibility());
        assertEquals(View.GONE, page.findViewById(R.id.iv_img3).getVisibility());
        tap(first);
        assertEquals(JsWebViewActivity.class.getName(), next(host).getComponent().getClassName());
        tap(second);
        assertEquals(BaoYouActivity.class.getName(), next(host).getComponent().getClassName());

        // a refresh to a shorter list hides the tiles past it
        screen.backend.set("banners.json", "marketing", "[{\"id\": \"203\", \"title\": \"新品\", \"img\": \"/Public/market/3.png\", \"type\": \"1\", \"function_type\": \"banner\"}]");
        ((SmartRefreshLayout) page.findViewById(R.id.refresh_layout)).autoRefresh();
        assertTrue(waitFor(() -> second.getVisibility() == View.GONE));
        assertEquals(View.VISIBLE, first.getVisibility());
    }
}
