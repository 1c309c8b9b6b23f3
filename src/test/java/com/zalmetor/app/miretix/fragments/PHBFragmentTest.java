/*
 * One Robolectric test of the 热销 ranking tab inside the main screen that MainScreen builds and
 * close tears down. The test switches to the tab, checks the default ranking list, and switches to
 * another ranking tab. It then opens a goods from that list and finally checks the requests the
 * backend recorded for the lists.
 */
package com.zalmetor.app.miretix.fragments;

import static com.zalmetor.app.MainScreen.next;
import static com.zalmetor.app.MainScreen.shown;
import static com.zalmetor.app.MainScreen.tap;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.View;

import com.miretix.widget.TabHostView;
import com.zalmetor.app.MainScreen;
import com.zalmetor.app.R;
import com.zalmetor.app.activity.PromotionDetailsActivity;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.LooperMode;

import miretix.ui.activitys.MainNewActivity;

@RunWith(RobolectricTestRunner.class)
@LooperMode(LooperMode.Mode.PAUSED)
public class PHBFragmentTest {
    private MainScreen screen;

    @After
    public void tearDown() {
        screen.close();
    }

    /** The 热销 tab: three ranking tabs, each its pid's list; a goods tap opens its details. */
    @Test
    public void rankingTabsShowTheirListsAndGoodsOpenDetails() throws Exception {
        screen = new MainScreen();
        MainNewActivity main = screen.main();
        TabHostView tabs = main.findViewById(R.id.thv_main);
        // Child 1 of the tab bar is the 热销 tab.
        tap(tabs.getTabHostBar().getChildAt(1));
        // The fragment is looked up by the tag the tab host added it under.
        View page = main.getSupportFragmentManager().findFragmentByTag("PHBFragment").getView();

        assertNotNull(shown(page, "纯棉短袖T恤"));
        tap(shown(page, "今日爆单榜"));
        View goods = shown(page, "保温杯大容量");
        // Climbs from the title text up to the row view with id swipe, which is the view tapped as
        // the goods.
        while (goods.getId() != R.id.swipe) {
            goods = (View) goods.getParent();
        }
        tap(goods);
        Intent details = next(main);
        assertEquals(PromotionDetailsActivity.class.getName(), details.getComponent().getClassName());
        // The details get the goods id as num_iid.
        assertEquals("600002", details.getStringExtra("num_iid"));
        // The third ranking tab is still shown after the tab switch and the goods tap.
        assertNotNull(shown(page, "昨日爆单榜"));
        // The lists come from the outside open platform, which gets no session token.
        assertTrue(screen.backend.calls().stream().filter(c -> c.startsWith("/sales_list/")).allMatch(c -> c.contains(" token=null ")));
    }
}
