package com.zalmetor.app.miretix.activity.origin;

import static com.zalmetor.app.MainScreen.next;
import static com.zalmetor.app.MainScreen.tap;
import static com.zalmetor.app.MainScreen.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.support.v4.app.FragmentActivity;
import android.view.View;

import com.zalmetor.app.MainScreen;
import com.zalmetor.app.R;
import com.zalmetor.app.activity.BaoYouActivity;
import com.zalmetor.app.activity.JsWebViewActivity;
import com.zalmetor.app.fragments.YxFragment;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.LooperMode;

/** The marketing image list: MarketingActivity (native 36) and YxFragment, the same list as a page. */
@RunWith(RobolectricTestRunner.class)
@LooperMode(LooperMode.Mode.PAUSED)
public class MarketingActivityTest {
    private MainScreen screen;

    @Before
    public void setUp() throws Exception {
        screen = new MainScreen();
    }

    @After
    public void tearDown() {
        screen.close();
    }

    /** One tile per image, the rest hidden; a "banner" tile goes through RouterUtils, a "diy" tile through operateIntent. */
    private static void imageListOpensItsScreens(Activity host, View page) throws InterruptedException {
        View first = page.findViewById(R.id.iv_img1);
        View second = page.findViewById(R.id.iv_img2);
        assertTrue(waitFor(() -> second.getVisibility() == View.VISIBLE));
        assertEquals(View.VISIBLE, first.getVisibility());
        assertEquals(View.GONE, page.findViewById(R.id.iv_img3).getVisibility());
        tap(first);
        assertEquals(JsWebViewActivity.class.getName(), next(host).getComponent().getClassName());
        tap(second);
        assertEquals(BaoYouActivity.class.getName(), next(host).getComponent().getClassName());
    }

    @Test
    public void marketingScreenShowsTheImageList() throws Exception {
        MarketingActivity marketing = Robolectric.buildActivity(MarketingActivity.class).setup().get();
        imageListOpensItsScreens(marketing, marketing.getWindow().getDecorView());
    }

    /** Nothing in the app shows YxFragment; it is hosted here as any activity would host it. */
    @Test
    public void yxPageShowsTheImageList() throws Exception {
        FragmentActivity host = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, new YxFragment()).commitNow();
        imageListOpensItsScreens(host, host.getWindow().getDecorView());
    }
}
