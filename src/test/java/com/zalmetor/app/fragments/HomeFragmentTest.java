/*
 * Tests the home fragment of the main screen through a MainScreen helper, which provides the
 * running MainNewActivity and a backend. Each test looks up the HomeFragment view by tag and ends
 * by closing the helper. Content arrives asynchronously, so the checks poll with waitFor. Refresh
 * and load-more are driven by calling the refresh layout's private listener, read by reflection,
 * rather than by gestures. Each tap is followed by next(main) to read the intent the tap started.
 */
package com.zalmetor.app.fragments;

import static com.zalmetor.app.MainScreen.next;
import static com.zalmetor.app.MainScreen.shown;
import static com.zalmetor.app.MainScreen.tap;
import static com.zalmetor.app.MainScreen.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.AdapterView;
import android.widget.TextView;

import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshLoadMoreListener;
import com.zalmetor.app.MainScreen;
import com.zalmetor.app.R;
import com.zalmetor.app.miretix.activity.CustomerServiceActivity;
import com.zalmetor.app.activity.BaoYouActivity;
import com.zalmetor.app.activity.TestSupport;
import com.zalmetor.app.activity.MessageActivity;
import com.zalmetor.app.activity.PromotionDetailsActivity;
import com.zalmetor.app.activity.SearchActivity;
import com.zalmetor.app.activity.ShopActivity;
import com.zalmetor.app.activity.TaoBaoActivity;
import com.zalmetor.app.bean.HaoDanBean;
import com.zalmetor.app.common.SPUtils;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.LooperMode;

import java.lang.reflect.Field;
import java.util.HashSet;
import java.util.Set;

import miretix.ui.activitys.MainNewActivity;

@RunWith(RobolectricTestRunner.class)
@LooperMode(LooperMode.Mode.PAUSED)
public class HomeFragmentTest {
    private MainScreen screen;
    private MainNewActivity main;
    private View home;

    @Before
    public void setUp() throws Exception {
        screen = new MainScreen();
        main = screen.main();
        // Looked up by tag once the activity is set up. The resulting view is shared by every
        // helper and test below.
        home = main.getSupportFragmentManager().findFragmentByTag("HomeFragment").getView();
    }

    @After
    public void tearDown() {
        screen.close();
    }

    /** The recommended goods grid ("必推精选"), brought on screen as a user scrolls to it. */
    private AdapterView<?> recommended() throws InterruptedException {
        RecyclerView list = home.findViewById(R.id.home_recyclerView);
        // The scroll repeats inside the poll because sections keep arriving. The grid exists only
        // once its row has been bound.
        waitFor(() -> {
            list.scrollToPosition(list.getAdapter().getItemCount() - 1);
            return list.findViewById(R.id.gv) != null;
        });
        return list.findViewById(R.id.gv);
    }

    /**
     * Counts distinct item ids rather than adapter size, so pages appended twice would show up as
     * a shortfall.
     */
    private static Set<Object> ids(AdapterView<?> grid) {
        Set<Object> ids = new HashSet<>();
        for (int i = 0; i < grid.getAdapter().getCount(); i++) {
            ids.add(((HaoDanBean) grid.getAdapter().getItem(i)).itemid);
        }
        return ids;
    }

    private static void tapItem(AdapterView<?> grid, int position) {
        // The item click is dispatched directly, with the row index used for both position and id.
        grid.performItemClick(grid.getChildAt(position), position, position);
        tap(grid);
    }

    @Test
    public void homeFeedShowsItsSectionsAndGoodsOpenTheirDetails() throws Exception {
        // Waits for the earnings line of the signed-in default user, who has earned nothing yet.
        assertNotNull(shown(home, "用户138****0000赚取了：¥0.00"));
        // the header takes the shown banner slide's colour
        assertTrue(waitFor(() -> !"".equals(SPUtils.getStringData(main, "color", ""))));
        assertTrue(waitFor(() -> TestSupport.pictured(home.findViewById(R.id.main_banner)))); // Glide follows app.host
        AdapterView<?> flashSale = home.findViewById(R.id.listView1);
        assertTrue(waitFor(() -> flashSale.getAdapter().getCount() > 0));
        assertTrue(waitFor(() -> TestSupport.pictured(flashSale))); // the goods' own pictures, not the placeholder
        // the earlier hour slot shows that slot's goods
        Object current = ((HaoDanBean) flashSale.getAdapter().getItem(0)).itemid;
        tap(home.findViewById(R.id.tv_time1));
        assertTrue(waitFor(() -> !current.equals(((HaoDanBean) flashSale.getAdapter().getItem(0)).itemid)));

        AdapterView<?> goods = recommended();
        // The first recommended page holds 10 goods.
        assertEquals(10, goods.getAdapter().getCount());
        assertTrue(waitFor(() -> TestSupport.pictured(goods)));
        tapItem(goods, 0);
        Intent details = next(main);
        assertEquals(PromotionDetailsActivity.class.getName(), details.getComponent().getClassName());
        // 600001 is the first goods of the recommended page in the backend data.
        assertEquals("600001", details.getStringExtra("num_iid"));
    }

    /**
     * Load-more pages on by min_id until an empty page ends them, the section kept; pull-to-refresh starts over with
     * one page. The pulls reach the page's own listener as the refresh layout hands them on (its spinner is left out:
     * it would keep Robolectric's clock running).
     */
    @Test
    public void recommendedGoodsPageOnAndRefreshStartsOver() throws Exception {
        // The private listener field is read by reflection so the page's own handler can be called
        // without a drag gesture.
        Field field = SmartRefreshLayout.class.getDeclaredField("listener");
        field.setAccessible(true);
        SmartRefreshLayout refresh = home.findViewById(R.id.refresh_layout);
        OnRefreshLoadMoreListener pull = (OnRefreshLoadMoreListener) field.get(refresh);
        AdapterView<?> picks = home.findViewById(R.id.listView_hw); // 好物, refreshed too
        AdapterView<?> goods = recommended();
        assertEquals(10, goods.getAdapter().getCount());
        pull.onLoadMore(refresh);
        // Each load-more appends a page of 10, so the count goes from 10 to 20 and then to 30.
        assertTrue(waitFor(() -> goods.getAdapter().getCount() == 20));
        // Twenty distinct ids show that the second page did not repeat the first.
        assertEquals(20, ids(goods).size());
        pull.onLoadMore(refresh);
        assertTrue(waitFor(() -> goods.getAdapter().getCount() == 30));
        RecyclerView.Adapter<?> sections = ((RecyclerView) home.findViewById(R.id.home_recyclerView)).getAdapter();
        // The section count is recorded before the empty page, to confirm that an empty result
        // leaves the sections unchanged.
        int count = sections.getItemCount();
        pull.onLoadMore(refresh);
        // With 30 goods shown, the next load-more asks from min_id 31. That page comes back empty
        // and ends the paging.
        assertTrue(waitFor(() -> screen.backend.calls().stream().anyMatch(c -> c.contains("min_id=31"))));
        MainScreen.settle();
        assertEquals(count, sections.getItemCount());
        // Recorded before the refresh, to confirm that the refresh reloads this list to the same
        // size rather than appending to it.
        int picked = picks.getAdapter().getCount();
        assertTrue(picked > 0);

        pull.onRefresh(refresh);
        // Refresh starts over, so the grid shrinks back to one page of 10 distinct goods.
        assertTrue(waitFor(() -> ids(goods).size() == 10));
        // Exactly two calls means the initial load plus this refresh, so the load-more pages went
        // through another route.
        assertTrue(waitFor(() -> screen.backend.calls().stream().filter(c -> c.startsWith("Tbk/getHotGoodsList ")).count() == 2));
        MainScreen.settle();
        assertEquals(10, goods.getAdapter().getCount());
        assertEquals(picked, picks.getAdapter().getCount());
    }

    @Test
    public void iconsAndCategoryTabsOpenTheirScreens() throws Exception {
        tap(home.findViewById(R.id.tv_title_content));
        assertEquals(SearchActivity.class.getName(), next(main).getComponent().getClassName());
        tap(home.findViewById(R.id.tv_right));
        assertEquals(MessageActivity.class.getName(), next(main).getComponent().getClassName());
        tap(home.findViewById(R.id.img_head));
        assertEquals(CustomerServiceActivity.class.getName(), next(main).getComponent().getClassName());

        tap(shown(home, "家居"));
        Intent shop = next(main);
        assertEquals(ShopActivity.class.getName(), shop.getComponent().getClassName());
        // The category tab passes its position as index. The -1 default makes a missing extra
        // fail.
        assertEquals(1, shop.getIntExtra("index", -1));
    }

    /** The earnings ticker shows every user in turn (one more signs up, the page is pulled), each sliding in once. */
    @Test
    public void earningsTickerShowsEveryUserInTurn() throws Exception {
        assertNotNull(shown(home, "用户138****0000赚取了：¥0.00"));
        // A second phone signs in through the backend's mobile-login route, so the ticker has
        // another user to show after the refresh.
        TestSupport.call(screen.backend, "c=UserAccount&a=loginMobPhone2&phone=13900000001", null);
        Field field = SmartRefreshLayout.class.getDeclaredField("listener");
        field.setAccessible(true);
        SmartRefreshLayout refresh = home.findViewById(R.id.refresh_layout);
        ((OnRefreshLoadMoreListener) field.get(refresh)).onRefresh(refresh);
        TextView line = shown(home, "用户139****0001赚取了：¥0.00");
        // its slide-in ends before the next tick restarts it
        assertTrue(waitFor(() -> line.getAnimation() == null));
    }

    /** The new-user pair and the six-picture grid open the items they show, past their "-2" background items. */
    @Test
    public void gridPicturesOpenTheirOwnItems() throws Exception {
        // Waits until the grid route has been asked and answered, since the targets these views
        // open come from that reply.
        TestSupport.answered(screen.backend, "Bk/getBkList");
        assertEquals(TaoBaoActivity.class.getName(), opened(R.id.img_zero));
        assertEquals(BaoYouActivity.class.getName(), opened(R.id.img_new));
        assertEquals(TaoBaoActivity.class.getName(), opened(R.id.ll_home_one));
        assertEquals(BaoYouActivity.class.getName(), opened(R.id.ll_home_two));
    }

    /**
     * Taps a view and returns the class name of the activity the tap started.
     */
    private String opened(int id) {
        tap(home.findViewById(id));
        return next(main).getComponent().getClassName();
    }
}
