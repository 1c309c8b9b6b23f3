package com.zalmetor.app.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.zalmetor.app.R;
import com.zalmetor.app.miretix.ApiRequest.ApiRequest;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.LooperMode;

import backend.BackendServer;
import miretix.util.CacheUtil;
import miretix.util.ProjectNewUtil;

@RunWith(RobolectricTestRunner.class)
@LooperMode(LooperMode.Mode.PAUSED)
public class SearchResultActivityTest {
    private BackendServer backend;

    @After
    public void tearDown() {
        TestSupport.stop(backend);
    }

    /** Nothing in the first commit opens the results; by its intent with a keyword: the server's matches are listed with their pictures, a new keyword replaces them. */
    @Test
    public void listsTheMatchesAndSearchesAgain() throws Exception {
        backend = TestSupport.signedIn();
        // The keyword comes in the intent. The server's data gives three matches for it and two
        // for the second keyword.
        SearchResultActivity screen = Robolectric.buildActivity(SearchResultActivity.class, new Intent().putExtra("keyword", "套")).setup().get();
        RecyclerView list = screen.findViewById(R.id.recyclerView);
        assertTrue(TestSupport.until(() -> list.getAdapter().getItemCount() == 3));
        // This binds the pending rows before layout, so getChildAt(0) is the first match.
        shadowOf(Looper.getMainLooper()).idle();
        list.measure(0, 0);
        list.layout(0, 0, 1080, 4000);
        // The four leading spaces are part of the expected title text.
        assertEquals("    厨房刀具套装", ((TextView) list.getChildAt(0).findViewById(R.id.title_child)).getText().toString());
        ImageView picture = list.getChildAt(0).findViewById(R.id.image);
        assertTrue(TestSupport.until(() -> TestSupport.pictured(picture))); // the server's picture, not the placeholder

        ((EditText) screen.findViewById(R.id.tv_title)).setText("礼盒");
        screen.findViewById(R.id.tv_search).performClick();
        assertTrue(TestSupport.until(() -> list.getAdapter().getItemCount() == 2));
    }

    /** Router 1000 (as the home search bar) opens the search page with an empty box: nothing is asked until a keyword is typed and 搜索 tapped. */
    @Test
    public void searchOpensWithAnEmptyBoxAndListsTheTypedKeyword() throws Exception {
        backend = TestSupport.signedIn();
        Activity from = Robolectric.buildActivity(Activity.class).setup().get();
        // The router leaves its intent on the shadow of `from`, and the search screen is started
        // with exactly that intent.
        ProjectNewUtil.gotoNativeActivity(from, 1000);
        SearchActivity screen = Robolectric.buildActivity(SearchActivity.class, shadowOf(from).getNextStartedActivity()).setup().get();
        screen.findViewById(R.id.tv_search).performClick();
        // This is a fixed wait rather than until(), because the check is that a call never
        // happens, so there is no condition to wait for.
        TestSupport.settle();
        // Calls are logged as the route followed by a space. The space keeps a longer route with
        // the same prefix from matching.
        assertTrue(backend.calls().stream().noneMatch(c -> c.startsWith("Tbk/search ")));

        ((EditText) screen.findViewById(R.id.tv_title)).setText("礼盒");
        screen.findViewById(R.id.tv_search).performClick();
        RecyclerView list = screen.findViewById(R.id.recyclerView);
        assertTrue(TestSupport.until(() -> list.getAdapter().getItemCount() == 2));
    }

    /** Once the account config (the user's 35% share) has come, as the main screen asks it, each row shows its reward. */
    @Test
    public void rowsShowTheUsersReward() throws Exception {
        backend = TestSupport.signedIn();
        // The reward depends on the cached commission rate, so the rate is fetched and awaited
        // before the screen opens.
        ApiRequest.getInstance().getAccountConfig();
        assertTrue(TestSupport.until(() -> CacheUtil.getCommissionRate() > 0));
        SearchResultActivity screen = Robolectric.buildActivity(SearchResultActivity.class, new Intent().putExtra("keyword", "套")).setup().get();
        RecyclerView list = screen.findViewById(R.id.recyclerView);
        assertTrue(TestSupport.until(() -> list.getAdapter().getItemCount() == 3));
        list.measure(0, 0);
        list.layout(0, 0, 1080, 4000);
        // 78.30 × 0.25 = 19.575, and 19.575 × 0.35 = 6.851, shown to two places as 6.85.
        assertEquals("奖¥6.85", ((TextView) list.getChildAt(0).findViewById(R.id.tx4)).getText().toString()); // 78.30 at 25%, 35% of it
    }
}
