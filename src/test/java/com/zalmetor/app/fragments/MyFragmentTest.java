/*
 * Exercises the mine page of the main screen for a signed-in session held by MineSession, whose
 * backend field is the local server the app talks to. openMine builds MainNewActivity, selects the
 * fifth tab and waits until the invite code and balance arrive from the server. It then drops the
 * intents started so far, so later checks see only what the test's own taps start. tap clicks a
 * view, runs the main looper and returns the next started intent, and screen reduces that intent
 * to a class name. The tests cover the account fields, each tile's target screen, the invite-code
 * dialog and the authorisation step before the orders open.
 */
package com.zalmetor.app.fragments;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.TextView;

import com.miretix.widget.TabHostView;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.zalmetor.app.CaiNiaoApplication;
import com.zalmetor.app.MineSession;
import com.zalmetor.app.R;
import com.zalmetor.app.activity.BindTaoBao;
import com.zalmetor.app.activity.ComMsgActivity;
import com.zalmetor.app.activity.FeedBackActivity;
import com.zalmetor.app.activity.InComeActivity;
import com.zalmetor.app.activity.JsWebViewActivity;
import com.zalmetor.app.activity.MessageActivity;
import com.zalmetor.app.activity.MyMarketActivity;
import com.zalmetor.app.activity.NewClassActivity;
import com.zalmetor.app.activity.NewsActivity;
import com.zalmetor.app.activity.ScoreActivity;
import com.zalmetor.app.activity.SetActivity;
import com.zalmetor.app.activity.TaoBaoActivity;
import com.zalmetor.app.activity.TurnLinkActivity;
import com.zalmetor.app.activity.UnBindTaoBao;
import com.zalmetor.app.miretix.activity.BindAlipayActivity;
import com.zalmetor.app.miretix.activity.CustomerServiceActivity;
import com.zalmetor.app.my.CollectionActivity;
import com.zalmetor.app.my.FootPrintActivity;
import com.zalmetor.app.my.MyInformationActivity;
import com.zalmetor.app.my.MyMessageActivity;
import com.zalmetor.app.my.MyOrderActivity;
import com.zalmetor.app.my.PutForwardActivity;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.LooperMode;
import org.robolectric.shadows.ShadowDialog;

import backend.BackendServer;
import miretix.ui.activitys.InviteFriendActivity;
import miretix.ui.activitys.MainNewActivity;
import miretix.ui.activitys.XmMarketingToolActivity;

@RunWith(RobolectricTestRunner.class)
@LooperMode(LooperMode.Mode.PAUSED)
public class MyFragmentTest {
    /**
     * A new session for each test, created in setUp and closed in tearDown.
     */
    private MineSession session;
    /**
     * Set by openMine; text, tap and the tests read main and mine, so openMine must run first.
     */
    private MainNewActivity main;
    private View mine;

    @Before
    public void setUp() throws Exception {
        session = new MineSession();
    }

    @After
    public void tearDown() {
        session.close();
        // Cleared even in tests that did not set them, so a value set in one test cannot reach the
        // next.
        System.clearProperty("alibc.login.userid");
        System.clearProperty("xmsdk.material.path");
    }

    /** Starts the main screen, taps the "mine" tab and waits until the profile has arrived. */
    private void openMine() throws Exception {
        main = Robolectric.buildActivity(MainNewActivity.class).setup().get();
        TabHostView tabs = main.findViewById(R.id.thv_main);
        // Selects the tab by its fixed position 4 on the bar, so this index has to change if the
        // tabs are reordered.
        tabs.getTabHostBar().getChildAt(4).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // Read after idle() so the tab switch has already created the fragment's view.
        mine = tabs.getFragment(MyFragment.class).getView();
        // Both fields are filled from the server's profile answer, so the wait ensures the profile
        // has loaded before any assertion.
        MineSession.waitFor(() -> text(R.id.txt_code).length() > 0 && text(R.id.txt_ye).length() > 0);
        // Discards intents started during loading, so nextScreen in tap returns only the one the
        // tap caused.
        shadowOf(main).clearNextStartedActivities();
    }

    private String text(int id) {
        return ((TextView) mine.findViewById(id)).getText().toString();
    }

    private Intent tap(int id) throws InterruptedException {
        mine.findViewById(id).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // Clicks, runs the posted work on the main looper, then returns what
        // MineSession.nextScreen reports for main.
        return MineSession.nextScreen(main);
    }

    private static String screen(Intent intent) {
        // Maps a missing intent to null, so an assertion on it fails with a readable message
        // instead of a NullPointerException.
        return intent == null ? null : intent.getComponent().getClassName();
    }

    @Test
    public void mineShowsTheAccountAndEachTileOpensItsScreen() throws Exception {
        // These server calls run before the page opens, so the first profile load already reflects
        // the bonus and sign-in; the statistics are fetched the same way to get the expected point
        // and exp values.
        session.post("UserBalanceRecord", "receiveBonus");
        session.post("UserSign", "singin");
        JSONObject stats = new JSONObject(session.post("UserBalanceRecord", "statistics2")).getJSONObject("data");
        // Set before openMine so the page can read it while it builds its grid.
        System.setProperty("xmsdk.material.path", session.backend.url() + "Public/xm/7704.png");
        openMine();
        assertEquals("用户0000", text(R.id.tv_username));
        assertEquals("ZX0001", text(R.id.txt_code));
        assertEquals("¥1.88", text(R.id.txt_ye));
        assertEquals("¥1.88", text(R.id.txt_today));
        assertEquals("VIP会员", text(R.id.txt_two));
        assertEquals(stats.getString("point"), text(R.id.jf_txt));
        // The experience text can arrive after the other fields, so it is polled instead of
        // asserted once.
        assertTrue(MineSession.waitFor(() -> text(R.id.jyz_txt).equals("经验值：" + stats.optString("exp"))));

        // Each row pairs a clickable view id with the activity its click must start; ll_xy and
        // ll_about both open NewsActivity, and this loop checks only the class.
        Object[][] tiles = {
                {R.id.txt_set, SetActivity.class}, {R.id.txt_msg, MessageActivity.class},
                {R.id.civ_head, MyInformationActivity.class}, {R.id.jf_view, ScoreActivity.class},
                {R.id.ll_wt, MyMessageActivity.class}, {R.id.txt_sy, InComeActivity.class},
                {R.id.ll_kf, CustomerServiceActivity.class}, {R.id.txt_tj, InviteFriendActivity.class},
                {R.id.ll_xy, NewsActivity.class}, {R.id.ll_about, NewsActivity.class},
                {R.id.ll_mes, ComMsgActivity.class}, {R.id.tv_userlever, JsWebViewActivity.class},
                {R.id.btn_tx, BindAlipayActivity.class}, {R.id.ll_tbsq, BindTaoBao.class}};
        for (Object[] tile : tiles) {
            assertEquals(((Class<?>) tile[1]).getName(), screen(tap((Integer) tile[0])));
        }
        // ll_fk and ll_hz differ only by the type extra, 1 and 2; the default 0 makes a missing
        // extra fail the check.
        assertEquals(1, tap(R.id.ll_fk).getIntExtra("type", 0));
        assertEquals(2, tap(R.id.ll_hz).getIntExtra("type", 0));
        Intent market = tap(R.id.txt_market);
        assertEquals(MyMarketActivity.class.getName(), screen(market));
        assertEquals("t1", market.getStringExtra("type"));

        // The banner's first child holds its pages, which come from the server, hence the wait for
        // a child.
        ViewGroup banner = (ViewGroup) ((ViewGroup) mine.findViewById(R.id.my_banner)).getChildAt(0);
        assertTrue(MineSession.waitFor(() -> banner.getChildCount() > 0));
        banner.getChildAt(0).performClick();
        assertEquals(TaoBaoActivity.class.getName(), screen(MineSession.nextScreen(main)));

        GridView grid = mine.findViewById(R.id.gv);
        Class<?>[] gridScreens = {NewClassActivity.class, CollectionActivity.class, FootPrintActivity.class,
                JsWebViewActivity.class, TurnLinkActivity.class};
        // Grid positions 0 to 4 each open the screen at the same index in gridScreens; the view is
        // null and the id equals the position.
        for (int i = 0; i < gridScreens.length; i++) {
            grid.performItemClick(null, i, i);
            assertEquals(gridScreens[i].getName(), screen(MineSession.nextScreen(main)));
        }
        grid.performItemClick(null, 5, 5); // the mini program opens in WeChat, which this device lacks
        assertNull(shadowOf(main).getNextStartedActivity());
        // the Xiaoman tool's tile, added from its material
        assertEquals(7, grid.getAdapter().getCount());
        grid.performItemClick(null, 6, 6);
        assertEquals(XmMarketingToolActivity.class.getName(), screen(MineSession.nextScreen(main)));

        // with an Alipay account bound, withdrawing opens the withdraw screen with the balance
        session.backend.bindAlipay(BackendServer.DEFAULT_PHONE, "pay@example.com");
        ((SmartRefreshLayout) mine.findViewById(R.id.refresh_layout)).autoRefresh();
        // The refresh reloads the profile after the server-side binding; waiting on the
        // application-wide user bean makes sure the tap below sees the bound account.
        MineSession.waitFor(() -> !CaiNiaoApplication.getUserInfoBean().user_msg.alipay_account.isEmpty());
        Intent withdraw = tap(R.id.btn_tx);
        assertEquals(PutForwardActivity.class.getName(), screen(withdraw));
        // The balance extra is the bare number, without the currency sign txt_ye shows.
        assertEquals("1.88", withdraw.getStringExtra("balance"));
    }

    @Test
    public void theInviteCodeDialogCopiesTheCodeAndSavesItsQrCode() throws Exception {
        openMine();
        mine.findViewById(R.id.lly_copy_invite).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // Taken after idle() so the dialog opened by the click is already the latest one.
        android.app.Dialog dialog = ShadowDialog.getLatestDialog();
        dialog.findViewById(R.id.tv_copy_invite).performClick();
        ClipboardManager clipboard = (ClipboardManager) main.getSystemService(Context.CLIPBOARD_SERVICE);
        // The copy button puts the same invite code on the clipboard that txt_code shows.
        assertEquals("ZX0001", clipboard.getPrimaryClip().getItemAt(0).getText().toString());
        dialog.findViewById(R.id.tv_save_qrcode).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("已保存到手机相册", MineSession.toast());
    }

    @Test
    public void taobaoAuthorisationBindsTheReorderedUserIdThenOpensTheOrders() throws Exception {
        openMine();
        // the user closes the Taobao authorisation page
        mine.findViewById(R.id.txt_dd).performClick();
        // While alibc.login.userid is unset, the tap only produces a toast: no screen starts and
        // the backend stores no id for the phone.
        MineSession.waitFor(() -> MineSession.toast() != null);
        assertEquals("请您进行淘宝授权后再进行操作", MineSession.toast());
        assertNull(shadowOf(main).getNextStartedActivity());
        assertNull(session.backend.taobaoUid(BackendServer.DEFAULT_PHONE));

        System.setProperty("alibc.login.userid", "2200123456");
        assertEquals(MyOrderActivity.class.getName(), screen(tap(R.id.txt_dd)));
        // The backend ends up with "125634" for the phone, not the property's raw value.
        assertEquals("125634", session.backend.taobaoUid(BackendServer.DEFAULT_PHONE));
        // once bound, the orders open straight away and the authorisation entry offers the unbinding
        System.clearProperty("alibc.login.userid");
        assertEquals(MyOrderActivity.class.getName(), screen(tap(R.id.txt_dd)));
        assertEquals(UnBindTaoBao.class.getName(), screen(tap(R.id.ll_tbsq)));
    }
}
