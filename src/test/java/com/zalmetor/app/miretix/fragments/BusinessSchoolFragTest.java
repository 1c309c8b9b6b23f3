/*
 * Drives the main screen under Robolectric with a paused main looper, switches to the tab at index
 * 2 and checks the page of the fragment tagged "BusinessSchoolFrag". It first asserts that the
 * section titles are shown. It then taps cells and the "更多" link and reads each resulting start
 * request back through MainScreen.next, comparing the target activity class and the "moduleId" or
 * "article_id" extra.
 */
package com.zalmetor.app.miretix.fragments;

import static com.zalmetor.app.MainScreen.next;
import static com.zalmetor.app.MainScreen.shown;
import static com.zalmetor.app.MainScreen.tap;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.View;

import com.miretix.widget.TabHostView;
import com.zalmetor.app.MainScreen;
import com.zalmetor.app.R;
import com.zalmetor.app.activity.NewsActivity;
import com.zalmetor.app.miretix.activity.BusinessSchoolListActivity;
import com.zalmetor.app.miretix.activity.origin.MarketingActivity;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.LooperMode;

import miretix.ui.activitys.MainNewActivity;

@RunWith(RobolectricTestRunner.class)
@LooperMode(LooperMode.Mode.PAUSED)
public class BusinessSchoolFragTest {
    /**
     * Created inside the test rather than in a setup method, and closed after each test.
     */
    private MainScreen screen;

    @After
    public void tearDown() {
        screen.close();
    }

    /** The 商学院 tab shows the page its DIY config describes, and each tap opens its screen. */
    @Test
    public void businessSchoolTabBuildsItsPageAndTapsOpenTheirScreens() throws Exception {
        screen = new MainScreen();
        MainNewActivity main = screen.main();
        TabHostView tabs = main.findViewById(R.id.thv_main);
        // Child 2 of the tab bar is the third tab, and the test expects this tap to put the
        // fragment tagged "BusinessSchoolFrag" on screen.
        tap(tabs.getTabHostBar().getChildAt(2));
        View page = main.getSupportFragmentManager().findFragmentByTag("BusinessSchoolFrag").getView();
        assertTrue(page.isShown());

        assertNotNull(shown(page, "商学院"));
        assertNotNull(shown(page, "如何领取优惠券"));
        assertNotNull(shown(page, "推荐课程"));
        // Discards any start request made while the page loaded, so each later next(main) pairs
        // with the tap just before it.
        next(main);

        // The click goes to the label's parent, the cell that holds the text, not to the text view
        // itself.
        tap((View) shown(page, "新手课堂").getParent());
        Intent list = next(main);
        assertEquals(BusinessSchoolListActivity.class.getName(), list.getComponent().getClassName());
        // The extra is a string, so "2" is compared as text, not as a number.
        assertEquals("2", list.getStringExtra("moduleId"));
        tap((View) shown(page, "营销素材").getParent());
        assertEquals(MarketingActivity.class.getName(), next(main).getComponent().getClassName());

        tap((View) shown(page, "分享赚钱").getParent());
        Intent article = next(main);
        assertEquals(NewsActivity.class.getName(), article.getComponent().getClassName());
        assertEquals("7", article.getStringExtra("article_id"));

        // "更多" opens the module's list once
        tap(shown(page, "更多"));
        assertEquals("1", next(main).getStringExtra("moduleId"));
        assertNull(next(main));
    }
}
