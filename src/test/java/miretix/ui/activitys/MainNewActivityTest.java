/*
 * Robolectric tests of the main screen: the first-run dialog chain, tab login checks and events,
 * the back key, recreation, requests on resume, push routing and deep links. Each test runs
 * against a new BackendServer whose url is set as the host property. setUp and tearDown reset the
 * static state a new process would not have, so no test inherits another's session. await drives
 * the paused main looper in 100 ms steps while giving worker threads real time. shown and find
 * look up dialogs and views. signIn and agreed store the token and first-run flags before the
 * activity is built, so the screen starts in that state.
 */
package miretix.ui.activitys;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Dialog;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.constraint.ConstraintLayout;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.zalmetor.app.CaiNiaoApplication;
import com.zalmetor.app.R;
import com.zalmetor.app.activity.AgreementActivity;
import com.zalmetor.app.activity.CommissionActivity;
import com.zalmetor.app.activity.DailyBonusActivity;
import com.zalmetor.app.activity.JdDetailsActivity;
import com.zalmetor.app.activity.PromotionDetailsActivity;
import com.zalmetor.app.bean.MessageEvent;
import com.zalmetor.app.fragments.CommuitityFragment;
import com.zalmetor.app.fragments.HomeFragment;
import com.zalmetor.app.fragments.MyFragment;
import com.zalmetor.app.common.SPUtils;
import com.zalmetor.app.config.Constants;
import com.zalmetor.app.miretix.ApiRequest.ApiRequest;
import com.zalmetor.app.miretix.activity.SplashNew3Activity;
import com.zalmetor.app.miretix.activity.WebActivity;
import com.zalmetor.app.miretix.activity.origin.WelActivity;
import com.zalmetor.app.miretix.fragments.BusinessSchoolFrag;
import com.zalmetor.app.miretix.fragments.PHBFragment;
import com.zalmetor.app.miretix.ui.BannerPopWinDialog;
import com.zalmetor.app.miretix.ui.dialog.TaoGiftGoldDialog;
import com.zalmetor.app.my.BalanceActivity;
import com.zalmetor.app.my.MyOrderActivity;
import com.zalmetor.app.wmm.NotificcationClickReceiver;
import com.miretix.dialog.AppUpdateDialog;
import com.miretix.okhttplib.OkhttpManager;
import com.miretix.okhttplib.OkhttpParam;
import com.miretix.util.ClickUtil;
import com.miretix.util.SPUtil;
import com.miretix.widget.TabHostView;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.LooperMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.util.ReflectionHelpers;

import java.io.InputStream;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.time.Duration;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.function.Supplier;
import java.util.stream.Collectors;

import backend.BackendServer;
import jd.union.open.goods.query.response.GoodsResp;
import miretix.ui.widget.NoviceGuideView;
import miretix.util.NoviceGuideUtil;

@RunWith(RobolectricTestRunner.class)
@LooperMode(LooperMode.Mode.PAUSED)
public class MainNewActivityTest {
    /**
     * Each test changes what it serves with set(file, key, json) and reads the requests it got
     * with calls(), one line per request.
     */
    private BackendServer backend;

    @Before
    public void setUp() throws Exception {
        // A new process: the guide config is fetched again, no user info is kept.
        ReflectionHelpers.setStaticField(NoviceGuideUtil.class, "noviceGuideBean", null);
        CaiNiaoApplication.setUserInfoBean(null);
        backend = BackendServer.start();
        // The app takes its server address from this property, so every request goes to this
        // test's backend.
        System.setProperty(Constants.HOST_PROPERTY, backend.url());
    }

    @After
    public void tearDown() {
        // The process ends: the session's headers, public params, click state and request setup go with it.
        ReflectionHelpers.setStaticField(ApiRequest.class, "instance", null);
        // With the response listener cleared, a late answer cannot reach the last test's
        // callbacks.
        ReflectionHelpers.setStaticField(OkhttpManager.class, "responseListener", null);
        ((java.util.Map<?, ?>) ReflectionHelpers.getStaticField(OkhttpParam.class, "headerMap")).clear();
        ((java.util.Map<?, ?>) ReflectionHelpers.getStaticField(OkhttpParam.class, "publicParamMap")).clear();
        // Resets the fast-tap guard, so the next test's first tap is not taken as a double tap.
        ReflectionHelpers.setStaticField(ClickUtil.class, "instance", null);
        backend.stop();
        System.clearProperty(Constants.HOST_PROPERTY);
    }

    /** Lets the main looper and the app's worker threads run until the value shows up; null if it never does. */
    private static <T> T await(Supplier<T> value) throws InterruptedException {
        // 600 rounds of 100 ms give at most 60 s of looper time, plus 20 ms of real sleep per
        // round for the network threads.
        for (int i = 0; i < 600; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            T t = value.get();
            // A Boolean result counts only when TRUE, and any other non-null value counts as
            // found; so false keeps polling, while an Intent or a dialog is returned at once.
            if (t != null && !Boolean.FALSE.equals(t)) {
                return t;
            }
            Thread.sleep(20);
        }
        return null;
    }

    private static <T extends Dialog> T shown(Class<T> type) {
        // The shadow's list also keeps dialogs shown earlier, so isShowing picks only the ones
        // still up.
        for (Dialog dialog : ShadowDialog.getShownDialogs()) {
            if (type.isInstance(dialog) && dialog.isShowing()) {
                return type.cast(dialog);
            }
        }
        return null;
    }

    /**
     * Depth-first search that returns the first match in child order, the root view included.
     */
    private static <T extends View> T find(View view, Class<T> type) {
        if (type.isInstance(view)) {
            return type.cast(view);
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                T found = find(((ViewGroup) view).getChildAt(i), type);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /** The close icon under a pop-up's banner. */
    private static View closeIcon(BannerPopWinDialog dialog) {
        // The icon is the second child of the first ConstraintLayout found in the dialog's window.
        return find(dialog.getWindow().getDecorView(), ConstraintLayout.class).getChildAt(1);
    }

    private static void tap(View view) {
        view.performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Signs the default user in on the server, as the login screen does, and keeps the token where the app keeps it. */
    private String signIn() throws Exception {
        // Logs in over plain HTTP with the server's default phone and password and reads the token
        // from the JSON answer.
        URL url = new URL(backend.url() + "app.php?c=UserAccount&a=login&account=" + BackendServer.DEFAULT_PHONE + "&pwd=" + BackendServer.DEFAULT_PWD);
        try (InputStream in = url.openStream()) {
            String token = new JSONObject(new String(in.readAllBytes(), StandardCharsets.UTF_8)).getString("token");
            // Stored under "token" in the app's preferences, where the app looks for the session.
            SPUtils.saveStringData(RuntimeEnvironment.getApplication(), "token", token);
            return token;
        }
    }

    private static void agreed() {
        // Marks the agreement as accepted and the main guide as seen, so neither AgreementActivity
        // nor the guide interrupts the test.
        SPUtils.saveBoolean(RuntimeEnvironment.getApplication(), "AgreementActivity", true);
        SPUtil.get(RuntimeEnvironment.getApplication(), "NewPeopleGuide").setSP("main", false);
    }

    @Test
    public void firstRunShowsAgreementPermissionGuideBannerActivityPopUpAndUpdateInThatOrder() throws Exception {
        signIn();
        // A version config with isUpdate true places the update dialog at the end of the start-up
        // chain.
        backend.set("config.json", "version", "{\"versionAndroid\":\"2.6.4\",\"android\":{\"isCheckVersion\":true,\"isUpdate\":true,"
                + "\"isForceUpdate\":false,\"versionCode\":\"264\",\"content\":\"修复已知问题\",\"apk\":\"\",\"md5\":\"\"}}");
        // Banner category 5 is given one pop-up banner, the first pop-up of the chain.
        backend.set("banners.json", "5", "[{\"id\":\"51\",\"cat_id\":\"5\",\"title\":\"新人弹窗\",\"img\":\"/Public/banner/pop.png\",\"href\":\"\",\"type\":\"1\",\"type_value\":\"\",\"color\":\"\"}]");
        // isPopup 1 with one list entry gives the second pop-up of the chain.
        backend.set("config.json", "activityPop", "{\"isPopup\":1,\"list\":[{\"extend\":\"activity_id=1\","
                + "\"diyView\":{\"type\":1,\"dataid\":1,\"page\":\"Popup\"},\"share\":{\"text\":\"\",\"image\":\"\"}}]}");
        SplashNew3Activity splash = Robolectric.buildActivity(SplashNew3Activity.class).setup().get();
        // The splash starts the main screen after its own requests; that intent is what the main
        // screen is built from.
        Intent toMain = await(() -> shadowOf(splash).getNextStartedActivity());
        MainNewActivity main = Robolectric.buildActivity(MainNewActivity.class, toMain).setup().get();

        // Before the agreement is accepted, the main screen starts AgreementActivity for a result.
        Intent agreement = shadowOf(main).getNextStartedActivityForResult().intent;
        assertEquals(AgreementActivity.class.getName(), agreement.getComponent().getClassName());
        AgreementActivity agreementScreen = Robolectric.buildActivity(AgreementActivity.class, agreement).setup().get();
        tap(agreementScreen.findViewById(R.id.arg_ok));
        // No dialog may show while the agreement is still open.
        assertNull(shown(Dialog.class));
        // Handing the agreement screen's result back is what moves the chain on to the permission
        // request.
        shadowOf(main).receiveResult(agreement, shadowOf(agreementScreen).getResultCode(), null);

        // The first permission asked for is read storage.
        String[] asked = shadowOf(main).getLastRequestedPermission().requestedPermissions;
        assertEquals(Manifest.permission.READ_EXTERNAL_STORAGE, asked[0]);
        shadowOf(main).grantPermissions(asked);
        // The result callback is called by hand with both permissions granted, which lets the
        // chain continue to the guide.
        main.onRequestPermissionsResult(0, asked, new int[]{PackageManager.PERMISSION_GRANTED, PackageManager.PERMISSION_GRANTED});

        NoviceGuideView guide = await(() -> find(main.getWindow().getDecorView(), NoviceGuideView.class));
        // The banner pop-up waits until the guide is done.
        assertNull(shown(BannerPopWinDialog.class));
        // Taps step through the guide's pages, up to 5 times, and stop as soon as the guide hides.
        for (int i = 0; i < 5 && guide.getVisibility() == View.VISIBLE; i++) {
            tap(guide);
        }
        BannerPopWinDialog banner = await(() -> shown(BannerPopWinDialog.class));
        tap(closeIcon(banner));
        BannerPopWinDialog activityPop = await(() -> shown(BannerPopWinDialog.class));
        // A different dialog instance shows that the activity pop-up came only after the banner
        // was closed.
        assertTrue(activityPop != banner);
        // The update dialog waits until the activity pop-up has been closed.
        assertNull(shown(AppUpdateDialog.class));
        tap(closeIcon(activityPop));
        AppUpdateDialog update = await(() -> shown(AppUpdateDialog.class));
        assertNotNull(update);
        // By the end of the chain the main guide has been saved as seen.
        assertFalse(SPUtil.get(main, "NewPeopleGuide").getBoolean("main", true));
    }

    @Test
    public void popUpChainGoesOnWithoutAGuideAndWhenTheBannerFetchFails() throws Exception {
        signIn();
        SPUtils.saveBoolean(RuntimeEnvironment.getApplication(), "AgreementActivity", true);
        // With the guide off and the banner answer a bare string, the chain has to skip both and
        // still reach the activity pop-up.
        backend.set("config.json", "noviceGuide", "{\"isGuide\":\"n\",\"table\":[]}");
        backend.set("banners.json", "5", "\"维护中\"");
        backend.set("config.json", "activityPop", "{\"isPopup\":1,\"list\":[{\"extend\":\"activity_id=2\","
                + "\"diyView\":{\"type\":1,\"dataid\":1,\"page\":\"Popup\"},\"share\":{\"text\":\"\",\"image\":\"\"}}]}");
        MainNewActivity main = Robolectric.buildActivity(MainNewActivity.class).setup().get();
        // The agreement was saved as accepted, so nothing is started.
        assertNull(shadowOf(main).getNextStartedActivity());
        assertNotNull(await(() -> shown(BannerPopWinDialog.class)));
        assertNull(find(main.getWindow().getDecorView(), NoviceGuideView.class));
    }

    @Test
    public void tabsAskForLoginWithoutATokenAndTheEventNamesTheTab() throws Exception {
        agreed();
        MainNewActivity main = Robolectric.buildActivity(MainNewActivity.class).setup().get();
        TabHostView tabs = main.findViewById(R.id.thv_main);
        ViewGroup bar = tabs.getTabHostBar();
        // Without a token, each of tabs 1 to 4 starts the login screen WelActivity and leaves the
        // home tab (0) selected.
        for (int tab = 1; tab <= 4; tab++) {
            // 510 ms of real time between taps keeps the tab bar's fast-tap guard from dropping
            // the next tap.
            Thread.sleep(510);
            tap(bar.getChildAt(tab));
            assertEquals(WelActivity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
            assertEquals(0, tabs.getCurrTab());
        }

        signIn();
        Thread.sleep(510);
        tap(bar.getChildAt(1));
        assertEquals(1, tabs.getCurrTab());
        // Each event name selects its tab: "shequ" selects 3, "huiyuan" selects 2, "ziyin" selects
        // 0.
        EventBus.getDefault().post(new MessageEvent("shequ"));
        assertEquals(3, tabs.getCurrTab());
        EventBus.getDefault().post(new MessageEvent("huiyuan"));
        assertEquals(2, tabs.getCurrTab());
        EventBus.getDefault().post(new MessageEvent("ziyin"));
        assertEquals(0, tabs.getCurrTab());

        // The first back press is consumed without finishing the screen.
        assertTrue(main.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK)));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(2100));
        // Made 2100 ms after the first press, this press does not finish the screen, so it counts
        // as a new first press.
        main.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        assertFalse(main.isFinishing());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1000));
        // Made 1000 ms after the press before, this press finishes the screen, so the exit window
        // lies between 1 s and 2.1 s.
        main.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        assertTrue(main.isFinishing());
    }

    /** Recreated (as on rotation), the main screen takes its restored tab pages back into its container, one of each, home shown. */
    @Test
    public void aRecreatedMainScreenKeepsOneOfEachTabPage() throws Exception {
        agreed();
        signIn();
        ActivityController<MainNewActivity> controller = Robolectric.buildActivity(MainNewActivity.class).setup();
        // Tab 4 is selected before recreation, to check whether the choice carries over.
        tap(((TabHostView) controller.get().findViewById(R.id.thv_main)).getTabHostBar().getChildAt(4));
        // recreate saves the state and restores it into a new activity, which brings back the
        // fragments the manager kept.
        MainNewActivity main = controller.recreate().get();
        TabHostView tabs = main.findViewById(R.id.thv_main);
        for (Class<? extends Fragment> tab : Arrays.asList(HomeFragment.class, PHBFragment.class, BusinessSchoolFrag.class, CommuitityFragment.class, MyFragment.class)) {
            List<Fragment> pages = main.getSupportFragmentManager().getFragments().stream().filter(tab::isInstance).collect(Collectors.toList());
            // Each tab class has exactly one fragment, and it is the one the tab host holds.
            assertEquals(Collections.singletonList(tabs.getFragment(tab)), pages);
            // The view's grandparent being the tab host shows the restored page was put back into
            // the host's own container.
            assertSame(tabs, pages.get(0).getView().getParent().getParent());
            // Only the home page is visible after recreation, although tab 4 was selected before
            // it.
            assertEquals(tab.getSimpleName(), tab == HomeFragment.class, !pages.get(0).isHidden());
        }
    }

    @Test
    public void resumeSendsTheTokenFetchesTheSessionShowsTheGiftAndCountsTheBrowseTask() throws Exception {
        agreed();
        String token = signIn();
        // The saved flag together with the served taoGiftGold config makes the gift dialog show on
        // start; the flag is then cleared.
        SPUtil.get(RuntimeEnvironment.getApplication()).setSP("isTaoGiftGold", true);
        backend.set("config.json", "taoGiftGold", "{\"isDraw\":\"y\",\"goods\":{\"picturl\":\"/Public/goods/1.png\",\"title\":\"淘礼金好物\",\"sendUrl\":\"\"}}");
        // Setting these static fields before start puts the browse-goods countdown on the main
        // screen, with a short browse time so it finishes quickly.
        DailyBonusActivity.browseGoodsTime = 2;
        DailyBonusActivity.browseGoodsState = 0;
        MainNewActivity main = Robolectric.buildActivity(MainNewActivity.class).setup().get();

        TaoGiftGoldDialog gift = await(() -> shown(TaoGiftGoldDialog.class));
        assertEquals("淘礼金好物", ((TextView) gift.findViewById(R.id.tv_goods_title)).getText().toString());
        assertFalse(SPUtil.get(main).getBoolean("isTaoGiftGold", true));
        // Each of these six calls is awaited, since they run in the background after start.
        for (String call : new String[]{"User/getUserInfo", "Config/getAccountConfig", "Config/getLoginConfig",
                "Config/getArticleConfig", "User/getRebateExplain", "Config/getUserAgent"}) {
            assertNotNull(call, await(() -> backend.calls().stream().filter(c -> c.startsWith(call + " ")).findFirst().orElse(null)));
        }
        String userInfo = backend.calls().stream().filter(c -> c.startsWith("User/getUserInfo ")).findFirst().get();
        // The recorded line carries the request params and ends with the X-Token header, which
        // must equal the stored token.
        assertTrue(userInfo, userInfo.contains("platform=android") && userInfo.endsWith("X-Token=" + token));

        TextView countdown = main.findViewById(R.id.ctv_countdown);
        assertEquals(View.VISIBLE, countdown.getVisibility());
        assertNotNull(await(() -> "完成".contentEquals(countdown.getText())));
        tap(countdown);
        // Tapping the finished countdown finishes the main screen and logs the browse_goods task
        // on the server.
        assertTrue(await(main::isFinishing));
        assertTrue(backend.calls().stream().anyMatch(c -> c.startsWith("IntegralTask/log ") && c.contains("module=browse_goods")));
    }

    @Test
    public void aPushClickOpensTheMainScreenWhichOpensTheGoods() throws Exception {
        agreed();
        // A "goods" push with message "taobao:600001" makes the receiver start the main screen,
        // carrying the push.
        new NotificcationClickReceiver().onReceive(RuntimeEnvironment.getApplication(),
                new Intent().putExtra("title", "goods").putExtra("message", "taobao:600001"));
        Intent toMain = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(MainNewActivity.class.getName(), toMain.getComponent().getClassName());
        MainNewActivity main = Robolectric.buildActivity(MainNewActivity.class, toMain).setup().get();
        // The main screen starts the goods details on creation, without any wait.
        Intent details = shadowOf(main).getNextStartedActivity();
        assertEquals(PromotionDetailsActivity.class.getName(), details.getComponent().getClassName());
        assertEquals("600001", details.getStringExtra("num_iid"));
    }

    @Test
    public void pushTitlesRouteOnceEach() throws Exception {
        agreed();
        signIn();
        MainNewActivity main = Robolectric.buildActivity(MainNewActivity.class).setup().get();
        // Routing waits for the user info, because the balance route reads "0.00" from it.
        assertNotNull(await(CaiNiaoApplication::getUserInfoBean));
        // Drops the activities started during start-up, so each route reads only its own start.
        shadowOf(main).clearNextStartedActivities();
        String[][] routes = {{"order", "", MyOrderActivity.class.getName()},
                {"withdrawal", "", CommissionActivity.class.getName()},
                {"banlance", "", BalanceActivity.class.getName()},
                {"article", backend.url() + "article/1", WebActivity.class.getName()}};
        for (String[] route : routes) {
            SPUtils.saveStringData(main, "inform_title", route[0]);
            SPUtils.saveStringData(main, "inform_message", route[1]);
            main.theNotic();
            Intent next = shadowOf(main).getNextStartedActivity();
            assertEquals(route[2], next.getComponent().getClassName());
            if (route[0].equals("banlance")) {
                assertEquals("0.00", next.getStringExtra("balance"));
            }
            // Repeating the call starts nothing, because each stored notice routes only once.
            main.theNotic();
            assertNull(shadowOf(main).getNextStartedActivity());
        }
        SPUtils.saveStringData(main, "inform_title", "goods");
        SPUtils.saveStringData(main, "inform_message", "pdd:600002");
        main.theNotic();
        // The pdd goods route goes through a request, so its start is polled.
        assertNotNull(await(() -> shadowOf(main).getNextStartedActivity()));
        // After routing, the stored message is set to "-1".
        assertEquals("-1", SPUtils.getStringData(main, "inform_message", ""));
        SPUtils.saveStringData(main, "inform_title", "goods");
        SPUtils.saveStringData(main, "inform_message", "jingdong:600003");
        main.theNotic();
        Intent jd = await(() -> shadowOf(main).getNextStartedActivity());
        assertEquals(JdDetailsActivity.class.getName(), jd.getComponent().getClassName());
        // The JD route puts the fetched GoodsResp in a "goods" bundle; its sku id must match the
        // pushed 600003.
        assertEquals(Long.valueOf(600003), ((GoodsResp) jd.getBundleExtra("goods").getSerializable("goods")).getSkuId());
    }

    @Test
    public void aMobLinkSceneIsSavedAndItsGiftShown() throws Exception {
        agreed();
        signIn();
        backend.set("config.json", "taoGiftGold", "{\"isDraw\":\"y\",\"goods\":{\"picturl\":\"\",\"title\":\"分享的淘礼金\",\"sendUrl\":\"\"}}");
        ActivityController<MainNewActivity> controller = Robolectric.buildActivity(MainNewActivity.class).setup();
        MainNewActivity main = controller.get();
        // The user-agent call comes late in the resume requests, and no gift dialog shows before
        // the link arrives.
        assertTrue(await(() -> backend.calls().stream().anyMatch(c -> c.startsWith("Config/getUserAgent "))));
        assertNull(shown(TaoGiftGoldDialog.class));
        // The deep link comes as a new intent delivered between pause and resume, as when the app
        // is opened from a link while running.
        controller.pause().newIntent(new Intent(Intent.ACTION_VIEW,
                Uri.parse("zalmetor://zalmetor/invate?inviteCode=ZX0001&module=tbgift&flag=poster&channel=huawei"))).resume();
        assertEquals("ZX0001", SPUtils.getStringData(main, "inviteCode", ""));
        assertEquals("poster", SPUtil.get(main).getString("flag", ""));
        assertEquals("huawei", SPUtils.getStringData(main, "channel", ""));
        // The tbgift module in the link shows the gift dialog.
        assertNotNull(await(() -> shown(TaoGiftGoldDialog.class)));
        controller.pause().newIntent(new Intent(Intent.ACTION_VIEW, Uri.parse("zalmetor://zalmetor/invate?inviteCode=ZX0002"))).resume();
        assertEquals("ZX0002", SPUtils.getStringData(main, "inviteCode", ""));
        // A link without a channel stores an empty channel; the default "x" shows the key is
        // present but empty.
        assertEquals("", SPUtils.getStringData(main, "channel", "x"));
    }
}
