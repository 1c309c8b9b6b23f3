/*
 * Tests the home fragment's menu area in two layouts, chosen by the "menuType" field of the
 * "kingKong" config. With the config as the backend serves it, taps on menu cells and on a group
 * tab are checked against the started activity classes and the "url" extra. With a config built in
 * the test, it checks that the item marked "isTop" "y" sits in its own list, that the twelve
 * others fill the paged grid, and that the indicator gets two dots. Each test gets a fresh
 * MainScreen from setUp, which tearDown closes.
 */
package com.zalmetor.app.miretix.fragments;

import static com.zalmetor.app.MainScreen.next;
import static com.zalmetor.app.MainScreen.shown;
import static com.zalmetor.app.MainScreen.tap;
import static com.zalmetor.app.MainScreen.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;

import com.zalmetor.app.MainScreen;
import com.zalmetor.app.R;
import com.zalmetor.app.activity.PddActivity;
import com.zalmetor.app.activity.TaoBaoActivity;
import com.zalmetor.app.activity.JsWebViewActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.LooperMode;

import miretix.ui.activitys.MainNewActivity;

@RunWith(RobolectricTestRunner.class)
@LooperMode(LooperMode.Mode.PAUSED)
public class HomeKingKongAreaFragTest {
    private MainScreen screen;

    @Before
    public void setUp() throws Exception {
        screen = new MainScreen();
    }

    @After
    public void tearDown() {
        screen.close();
    }

    /**
     * Returns the root view of the fragment tagged "HomeFragment"; findFragmentByTag gives null
     * when no fragment has that tag, and the getView call would then throw.
     */
    private static View home(MainNewActivity main) {
        return main.getSupportFragmentManager().findFragmentByTag("HomeFragment").getView();
    }

    /** menuType 1: a tab per menu group; a tap goes through the router, a web item (-1) opens its link. */
    @Test
    public void tabbedMenusOpenTheirScreensThroughTheRouter() throws Exception {
        MainNewActivity main = screen.main();
        View home = home(main);
        tap((View) shown(home, "签到").getParent());
        assertEquals(TaoBaoActivity.class.getName(), next(main).getComponent().getClassName());

        // Tapping the group tab "生活" switches the shown items, so "活动" can be found on the next
        // line.
        tap(shown(home, "生活"));
        tap((View) shown(home, "活动").getParent());
        Intent web = next(main);
        assertEquals(JsWebViewActivity.class.getName(), web.getComponent().getClassName());
        // The extra is compared in full, so the relative link must arrive without a host added.
        assertEquals("/Public/h5app/#/act", web.getStringExtra("url"));
    }

    /** menuType -1: items marked top sit in their own row, the rest fill pages of ten with a dot each; cells open their screens. */
    @Test
    public void pagedGridKeepsTopItemsApartAndPagesTheRest() throws Exception {
        // Builds the menuList JSON by hand: one top item with id 1, then ids 10 to 21, twelve
        // items in all, each with "isTop" "n".
        StringBuilder items = new StringBuilder("{\"tabsId\": 1, \"isTop\": \"y\", \"info\": {\"id\": 1, \"name\": \"签到\", \"icon\": \"\", \"value\": \"\", \"link\": \"\"}}");
        for (int i = 10; i < 22; i++) {
            items.append(",{\"tabsId\": 1, \"isTop\": \"n\", \"info\": {\"id\": ").append(i)
                    .append(", \"name\": \"入口").append(i).append("\", \"icon\": \"\", \"value\": \"\", \"link\": \"\"}}");
        }
        // Set before screen.main() builds the activity, so the home page loads with this config.
        screen.backend.set("config.json", "kingKong", "{\"menuType\": -1, \"menuTabs\": [], \"menuList\": [" + items + "]}");
        MainNewActivity main = screen.main();
        View home = home(main);
        RecyclerView top = home.findViewById(R.id.rv_no_label_top_type);
        RecyclerView grid = home.findViewById(R.id.rv_no_label_type);
        // The grid fills only after the config is read, so its count is polled; the other counts
        // are read only after this wait.
        assertTrue(waitFor(() -> grid.getAdapter().getItemCount() > 0));
        assertEquals(1, top.getAdapter().getItemCount());
        assertEquals(12, grid.getAdapter().getItemCount());
        // Twelve grid items at ten per page need 2 pages (10 on the first, 2 on the second), hence
        // two indicator children.
        assertEquals(2, ((ViewGroup) home.findViewById(R.id.view_no_label_indicator)).getChildCount());
        // both grids show their cells, and a tap opens the cell's screen
        tap((View) shown(top, "签到").getParent());
        assertEquals(TaoBaoActivity.class.getName(), next(main).getComponent().getClassName());
        tap((View) shown(grid, "入口10").getParent());
        assertEquals(PddActivity.class.getName(), next(main).getComponent().getClassName());
    }
}
