/*
 * Robolectric tests of the DIY home fragment, hosted in a bare FragmentActivity, with a MainScreen
 * opened in setUp and closed in tearDown. The page is built from the server's config as component
 * views under lly_content. components() lists their class names, leaving out the banner background
 * holder. pull() calls SpringView's private listener directly, as a user's pull would fire it.
 * waitFor polls while the config and list requests fill the page, and MainScreen.tap and next do
 * the tapping and read the started intent.
 */
package miretix.fragments;

import static com.zalmetor.app.MainScreen.next;
import static com.zalmetor.app.MainScreen.shown;
import static com.zalmetor.app.MainScreen.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.graphics.drawable.StateListDrawable;
import android.support.v4.app.FragmentActivity;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.miretix.springview.widget.SpringView;
import com.taogn.tky.R;
import com.zalmetor.app.MainScreen;
import com.zalmetor.app.activity.BaoYouActivity;
import com.zalmetor.app.activity.PromotionDetailsActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.LooperMode;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

import miretix.ui.diycomponent.base.BannerComponent;
import miretix.ui.diycomponent.home.RecommendForYouComponent;
import miretix.ui.diycomponent.home.SixGongGeComponent;

/** The DIY home. Nothing in the app shows it; it is hosted here as any activity would host it. */
@RunWith(RobolectricTestRunner.class)
@LooperMode(LooperMode.Mode.PAUSED)
public class HomeNewFragmentTest {
    /**
     * Kept only to be closed in tearDown; the page under test is not its main activity.
     */
    private MainScreen screen;
    private FragmentActivity host;
    private View page;

    @Before
    public void setUp() throws Exception {
        screen = new MainScreen();
        host = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        HomeNewFragment home = new HomeNewFragment();
        // commitNow adds the fragment synchronously, so getView on the next line is already
        // non-null.
        host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, home).commitNow();
        page = home.getView();
    }

    @After
    public void tearDown() {
        screen.close();
    }

    private List<String> components() {
        List<String> names = new ArrayList<>();
        ViewGroup content = page.findViewById(R.id.lly_content);
        for (int i = 0; i < content.getChildCount(); i++) {
            // The banner background frame is also a child of the content but holds the
            // BannerComponent, which is checked on its own.
            if (content.getChildAt(i).getId() != R.id.fly_banner_bg) {
                names.add(content.getChildAt(i).getClass().getSimpleName());
            }
        }
        return names;
    }

    /** The pull the user makes on the page: refresh (true) or load more (false). */
    private void pull(boolean refresh) throws Exception {
        // Reads SpringView's private listener field by name, so a rename there breaks this lookup.
        Field listener = SpringView.class.getDeclaredField("listener");
        listener.setAccessible(true);
        SpringView.OnFreshListener pull = (SpringView.OnFreshListener) listener.get(page.findViewById(R.id.spv_home_new));
        if (refresh) {
            pull.onRefresh();
        } else {
            pull.onLoadmore();
        }
    }

    @Test
    public void pageIsBuiltFromTheServersConfigAndRefreshRebuildsIt() throws Exception {
        assertNotNull(shown(page, "搜索商品领优惠券"));
        assertNotNull(shown(page, "爆款"));
        assertNotNull(shown(page, "女装"));
        // The config arrives asynchronously, so the test first waits for any component and only
        // then asserts the full order.
        assertTrue(waitFor(() -> components().size() > 0));
        List<String> built = components();
        assertEquals("[KingKongAreaComponent, NoticeComponent, LineGongGeComponent, FiveGongGeComponent, SixGongGeComponent, "
                + "PlaceholderComponent, GoodThingComponent, LimitTimeSecKillComponent, RecommendForYouComponent]", built.toString());
        ViewGroup bannerBg = page.findViewById(R.id.fly_banner_bg);
        // Child 1 of the banner frame is the BannerComponent.
        assertTrue(bannerBg.getChildAt(1) instanceof BannerComponent);

        // A refresh rebuilds the page from the config again.
        pull(true);
        MainScreen.settle();
        assertEquals(built, components());
        // The same component list and still two children in the banner frame show that the rebuild
        // replaced the views instead of adding to them.
        assertEquals(2, bannerBg.getChildCount());
    }

    /** The line grid's pictures and the top menu's "more" backgrounds load as the server gives them; a cell opens its module. */
    @Test
    public void lineGridAndMoreButtonShowTheirPicturesAndACellOpensItsModule() throws Exception {
        // The grid cell does not exist until the line grid is built, so its presence is checked
        // before its drawable.
        assertTrue(waitFor(() -> page.findViewById(R.id.iv_line_gong_ge_1) != null
                && ((ImageView) page.findViewById(R.id.iv_line_gong_ge_1)).getDrawable() != null));
        // A StateListDrawable background is taken as the sign that the server's pictures for the
        // more button have been applied.
        assertTrue(waitFor(() -> page.findViewById(R.id.fly_top_menu).findViewById(R.id.cb_open_menu).getBackground() instanceof StateListDrawable));
        MainScreen.tap(page.findViewById(R.id.iv_line_gong_ge_1));
        // The first line grid cell opens BaoYouActivity.
        assertEquals(BaoYouActivity.class.getName(), next(host).getComponent().getClassName());
    }

    /** The six grid takes a view handed to it, once laid out, into its middle banner. */
    @Test
    public void sixGridTakesTheLastViewIntoItsMiddleBanner() throws Exception {
        // sixGongGeComponent is set on the fragment once the grid has been built, so it is read
        // from the fragment and polled.
        HomeNewFragment home = (HomeNewFragment) host.getSupportFragmentManager().findFragmentById(android.R.id.content);
        assertTrue(waitFor(() -> home.sixGongGeComponent != null));
        SixGongGeComponent grid = home.sixGongGeComponent;
        View banner = new View(host);
        ((ViewGroup) page.findViewById(R.id.lly_content)).addView(banner);
        grid.setLastView(banner);
        // The move happens only after layout, so the new parent is polled for.
        assertTrue(waitFor(() -> banner.getParent() == grid.findViewById(R.id.fly_middle_banner)));
    }

    @Test
    public void recommendedGoodsPageOnAndOpenTheirDetails() throws Exception {
        ViewGroup content = page.findViewById(R.id.lly_content);
        assertTrue(waitFor(() -> content.getChildAt(content.getChildCount() - 1) instanceof RecommendForYouComponent));
        RecyclerView goods = content.findViewById(R.id.rv_recommend_for_you);
        // The first page holds 10 goods, and one load-more brings the total to 20.
        assertTrue(waitFor(() -> goods.getAdapter().getItemCount() == 10));
        pull(false);
        assertTrue(waitFor(() -> goods.getAdapter().getItemCount() == 20));

        // Scrolling to the top and waiting for laid-out children makes child 0 the first goods row
        // before it is tapped.
        goods.scrollToPosition(0);
        waitFor(() -> goods.getChildCount() > 0);
        MainScreen.tap(goods.getChildAt(0));
        Intent details = next(host);
        assertEquals(PromotionDetailsActivity.class.getName(), details.getComponent().getClassName());
    }
}
