/*
 * Opens the marketing screen through the native router with module 36 and checks its tool images
 * against the backend's marketing banners. The images load asynchronously and are shown or hidden
 * according to how many tools the backend returns. Tapping an image routes the tool by its
 * function type, either as a web link or as a module. A pull-to-refresh after the backend's list
 * is shortened hides the images past the new end.
 */
package com.zalmetor.app.miretix.activity.origin;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;

import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.zalmetor.app.R;
import com.zalmetor.app.SignedIn;
import com.zalmetor.app.activity.BaoYouActivity;
import com.zalmetor.app.activity.JsWebViewActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.LooperMode;

import miretix.util.ProjectNewUtil;

@RunWith(RobolectricTestRunner.class)
@LooperMode(LooperMode.Mode.PAUSED)
public class MarketingActivityTest {
    /**
     * A signed-in session whose backend serves the marketing data, started and stopped around each
     * test.
     */
    private SignedIn user;

    @Before
    public void setUp() throws Exception {
        user = SignedIn.start();
    }

    @After
    public void tearDown() {
        user.stop();
    }

    @Test
    public void showsTheToolImagesAndOpensEachByItsType() throws Exception {
        Activity home = Robolectric.buildActivity(Activity.class).setup().get();
        // Module id 36 is routed to MarketingActivity, and its started intent builds the page.
        ProjectNewUtil.gotoNativeActivity(home, 36);
        MarketingActivity page = Robolectric.buildActivity(MarketingActivity.class, shadowOf(home).getNextStartedActivity()).setup().get();
        View first = page.findViewById(R.id.iv_img1);
        View second = page.findViewById(R.id.iv_img2);
        // The images are filled in once the asynchronous load returns; with the default data, the
        // third stays hidden.
        assertTrue(SignedIn.await(() -> first.getVisibility() == View.VISIBLE && second.getVisibility() == View.VISIBLE));
        assertEquals(View.GONE, page.findViewById(R.id.iv_img3).getVisibility());

        // a "banner" tool goes through RouterUtils: a web type opens its link under the title's first part
        first.performClick();
        // Runs the work the click posted before the started intent is read.
        shadowOf(Looper.getMainLooper()).idle();
        Intent web = shadowOf(page).getNextStartedActivity();
        assertEquals(JsWebViewActivity.class.getName(), web.getComponent().getClassName());
        // The title passed is "爆款", and the link goes along as the url extra.
        assertEquals("爆款", web.getStringExtra("title"));
        assertEquals("https://h5.example/hot", web.getStringExtra("url"));

        // a "diy" tool without a link goes through operateIntent by its type as module id
        second.performClick();
        shadowOf(Looper.getMainLooper()).idle();
        Intent list = shadowOf(page).getNextStartedActivity();
        assertEquals(BaoYouActivity.class.getName(), list.getComponent().getClassName());
        // The module's type travels as the "type" extra, here "9".
        assertEquals("9", list.getStringExtra("type"));

        // a refresh to a shorter list hides the tiles past it
        user.backend.set("banners.json", "marketing", "[{\"id\": \"203\", \"title\": \"新品\", \"img\": \"/Public/market/3.png\", \"type\": \"1\", \"function_type\": \"banner\"}]");
        ((SmartRefreshLayout) page.findViewById(R.id.refresh_layout)).autoRefresh();
        // The refreshed list has one tool, so the second image is hidden while the first stays
        // shown.
        assertTrue(SignedIn.await(() -> second.getVisibility() == View.GONE));
        assertEquals(View.VISIBLE, first.getVisibility());
    }
}
