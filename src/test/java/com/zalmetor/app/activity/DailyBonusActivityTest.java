/*
 * Robolectric tests of the daily check-in page, run with the main looper paused, each against the
 * user session that SignedIn.start sets up before a test and stop ends after it. open() reaches
 * the page the way the home does: ProjectNewUtil.gotoNativeActivity is called with type 17, and
 * the intent it started is built into the page. The test then waits until the user's name, three
 * task rows and the sign-in count tag have all arrived. Taps go through tap(), which runs the main
 * looper's due work. Server-fed results are polled with SignedIn.await, and sign-in results are
 * read from the SignInDialog the page starts.
 */
package com.zalmetor.app.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.zalmetor.app.R;
import com.zalmetor.app.SignedIn;
import com.miretix.widget.CountdownTextView;
import com.zalmetor.app.miretix.ProjectUtil;
import com.zalmetor.app.miretix.activity.ShowActivity;

import org.json.JSONArray;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.LooperMode;

import java.time.Duration;

import miretix.ui.activitys.MainNewActivity;
import miretix.util.ProjectNewUtil;

@RunWith(RobolectricTestRunner.class)
@LooperMode(LooperMode.Mode.PAUSED)
public class DailyBonusActivityTest {
    /**
     * The session fixture; useAds changes what it serves for a test, and call sends a controller
     * and action straight to the server and returns the parsed answer.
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

    /** The check-in page as the home's sign-in icon opens it (native type 17), once its requests have answered. */
    private DailyBonusActivity open() throws InterruptedException {
        // A bare activity stands in the home's place only to call the router and record what it
        // starts.
        Activity home = Robolectric.buildActivity(Activity.class).setup().get();
        ProjectNewUtil.gotoNativeActivity(home, 17);
        // The intent the router started is handed to the new page, so the page gets exactly the
        // extras that type 17 produces.
        DailyBonusActivity page = Robolectric.buildActivity(DailyBonusActivity.class, shadowOf(home).getNextStartedActivity()).setup().get();
        // The layout's own "用户" shows until the user's info has come.
        assertTrue(SignedIn.await(() -> !"用户".equals(text(page, R.id.tv_username)) && tasks(page).getChildCount() == 3
                && page.txtQdOne.getTag(R.id.signInNum) != null));
        // The page is returned only after all three conditions hold, so every test starts from a
        // fully answered page.
        return page;
    }

    private static String text(Activity page, int id) {
        return ((TextView) page.findViewById(id)).getText().toString();
    }

    private static RecyclerView tasks(Activity page) {
        return page.findViewById(R.id.nvrv_integral_task);
    }

    private static String signInMessage(DailyBonusActivity page) throws InterruptedException {
        // A one-element array lets the lambda store the intent it finds, since a captured local
        // must stay effectively final.
        Intent[] dialog = new Intent[1];
        // Each poll takes the next started activity, so a dialog started earlier and not yet read
        // would be picked up here first.
        SignedIn.await(() -> (dialog[0] = shadowOf(page).getNextStartedActivity()) != null);
        assertEquals(SignInDialog.class.getName(), dialog[0].getComponent().getClassName());
        // The dialog shows the server's sign-in message as its "msg" extra.
        return dialog[0].getStringExtra("msg");
    }

    private static void tap(View view) {
        view.performClick();
        // In paused mode, idle runs only tasks due now; work posted with a delay needs idleFor.
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void showsTheUserAndSignsInOnce() throws Exception {
        DailyBonusActivity page = open();
        assertEquals("用户0000", text(page, R.id.tv_username));
        assertEquals("0", text(page, R.id.txt_num));
        assertEquals("连续签到，获得更多积分", text(page, R.id.qd_txt));
        assertEquals("积分+10", text(page, R.id.txt_seven));
        assertEquals("立即签到", page.txtQdOne.getText().toString());

        tap(page.txtQdOne);
        assertEquals("签到成功，获得1积分", signInMessage(page));
        // The count only moves from "0" to "1" and the button only disables after the server's
        // answer has been handled, so both are polled instead of read at once.
        assertTrue(SignedIn.await(() -> "1".equals(text(page, R.id.txt_num)) && !page.txtQdOne.isEnabled()));
        assertEquals("已签到", page.txtQdOne.getText().toString());
    }

    @Test
    public void theSecondSignInIsLoggedOnlyAfterTheRewardAd() throws Exception {
        // With ads switched on for this session, the first sign-in leaves the button offering a
        // reward ad for a second claim.
        user.useAds("1");
        DailyBonusActivity page = open();
        // The first sign-in goes through txtQd here, which leaves txtQdOne free to become the ad
        // button checked next.
        tap(page.txtQd);
        signInMessage(page);
        assertTrue(SignedIn.await(() -> "看广告再领一次".equals(page.txtQdOne.getText().toString())));

        tap(page.txtQdOne);
        // One second of looper time lets the ad flow start without letting it finish.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        // while the video plays the server has not been told the ad was watched
        assertEquals(1, user.call("UserSign", "singin", "").getInt("code"));

        // A second SignInDialog comes only once the ad flow has completed, and it carries the same
        // message as the first.
        assertEquals("签到成功，获得1积分", signInMessage(page));
        assertTrue(SignedIn.await(() -> "已签到".equals(page.txtQdOne.getText().toString()) && !page.txtQd.isEnabled()));
    }

    @Test
    public void tasksOpenTheirGuideOrStartTheBrowseCountdown() throws Exception {
        DailyBonusActivity page = open();
        RecyclerView list = tasks(page);
        // The row title id comes from com.miretix.R, not the app's R, because the row layout uses
        // that id.
        assertEquals("每日签到", ((TextView) list.getChildAt(0).findViewById(com.miretix.R.id.tv_title)).getText().toString());
        assertEquals("去完成", ((TextView) list.getChildAt(2).findViewById(R.id.tv_operate)).getText().toString());

        // Row 2 is the share task: its button opens the ShowActivity guide with title 分享商品 and
        // type 1.
        tap(list.getChildAt(2).findViewById(R.id.tv_operate));
        Intent guide = shadowOf(page).getNextStartedActivity();
        assertEquals(ShowActivity.class.getName(), guide.getComponent().getClassName());
        assertEquals("分享商品", guide.getStringExtra("title"));
        assertEquals(1, guide.getIntExtra("type", 0));
        ShowActivity shown = Robolectric.buildActivity(ShowActivity.class, guide).setup().get();
        assertEquals("分享商品", ((TextView) shown.findViewById(R.id.tv_title)).getText().toString());

        // Row 1 is the browse task: its button sends the user to the main screen, which runs the
        // countdown.
        tap(list.getChildAt(1).findViewById(R.id.tv_operate));
        Intent browse = shadowOf(page).getNextStartedActivity();
        assertEquals(MainNewActivity.class.getName(), browse.getComponent().getClassName());
        // the main screen runs the countdown on resume (MainNewActivity.onResume), here on a plain host
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        CountdownTextView countdown = new CountdownTextView(host);
        TextView hint = new TextView(host);
        // The countdown is called directly on a plain host with its own countdown and hint views,
        // which is what the main screen does on resume.
        ProjectUtil.taskBrowserGoodsCountdown(host, countdown, hint);
        assertEquals(View.VISIBLE, countdown.getVisibility());
        // 31 seconds of looper time carries the countdown past its end, after which the hint
        // changes.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(31));
        assertEquals("返回领取奖励", hint.getText().toString());
        tap(hint);
        // Tapping the finished hint finishes the host; this is polled because the finish follows a
        // server call.
        assertTrue(SignedIn.await(host::isFinishing));
        JSONArray state = user.call("IntegralTask", "getList", "").getJSONArray("data");
        assertEquals("browse_goods", state.getJSONObject(1).getString("module"));
        // The server's task list confirms the browse task's new state, not only the screen.
        assertEquals(2, state.getJSONObject(1).getInt("task_state"));
    }
}
