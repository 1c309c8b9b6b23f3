/*
 * Tests that ProjectNewUtil's jump helpers and DiyFunctionUtil open the right screen with the
 * right extras, launched from a bare Robolectric activity and read back from its shadow's queue of
 * started intents. setUp starts a fresh signed-in session for each test and tearDown stops it. The
 * session supplies the token that web jumps must carry and a backend whose requests can be
 * counted. Because the looper is paused, jumps that wait on the server are polled through
 * awaitNext, while plain jumps are read at once with next.
 */
package miretix.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.ClipboardManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.kd.charge.entrance.KdCharge;
import com.zalmetor.app.SignedIn;
import com.zalmetor.app.activity.DailyBonusActivity;
import com.zalmetor.app.activity.JsWebViewActivity;
import com.zalmetor.app.activity.PromotionDetailsActivity;
import com.zalmetor.app.activity.QdActivity;
import com.zalmetor.app.activity.ResidenceActivity;
import com.zalmetor.app.activity.TaoBaoActivity;
import com.zalmetor.app.activity.WebViewActivity2;
import com.zalmetor.app.common.SPUtils;
import com.zalmetor.app.miretix.ApiRequest.HtmlUrl;
import com.zalmetor.app.miretix.activity.WebActivity;
import com.zalmetor.app.miretix.activity.origin.MarketingActivity;
import com.zalmetor.app.miretix.activity.origin.OtherCommissionActivity;
import com.zalmetor.app.miretix.activity.origin.WelActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.LooperMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;

import backend.BackendServer;
import miretix.bean.diy.base.DiyViewFunctionBean;
import miretix.ui.activitys.XmMarketingToolActivity;

@RunWith(RobolectricTestRunner.class)
@LooperMode(LooperMode.Mode.PAUSED)
public class ProjectNewUtilTest {
    /**
     * The signed-in session for the current test. Its token must reach WebActivity jumps, and its
     * backend records the requests that server-backed actions make.
     */
    private SignedIn user;
    private Activity screen;

    @Before
    public void setUp() throws Exception {
        user = SignedIn.start();
        // A bare Activity acts as the launcher, so each jump's Intent lands in its shadow's queue
        // of started activities.
        screen = Robolectric.buildActivity(Activity.class).setup().get();
    }

    @After
    public void tearDown() {
        user.stop();
    }

    /**
     * Removes and returns the oldest started intent not yet read, or null when none is queued.
     * Each call consumes one intent, so a null after a jump's intent shows that only one screen
     * was started.
     */
    private Intent next() {
        return shadowOf(screen).getNextStartedActivity();
    }

    private Intent awaitNext() throws InterruptedException {
        // The one-element array lets the lambda store each intent it polls, since a lambda can
        // capture only effectively final locals.
        Intent[] next = new Intent[1];
        SignedIn.await(() -> (next[0] = next()) != null);
        return next[0];
    }

    /**
     * Works only for explicit intents, because an implicit intent has no component; the
     * ACTION_VIEW jump is checked by action and data instead.
     */
    private static String screenOf(Intent intent) {
        return intent.getComponent().getClassName();
    }

    @Test
    public void eachTypeCodeOpensItsScreenWithItsExtras() {
        // Type code 1 with position "3" opens the TaoBao list with the extra type "20", so the
        // code is mapped rather than passed through.
        ProjectNewUtil.gotoActivity(screen, 1, "聚划算", "3");
        Intent list = next();
        assertEquals(TaoBaoActivity.class.getName(), screenOf(list));
        assertEquals("20", list.getStringExtra("type"));
        assertEquals("3", list.getStringExtra("position"));

        // The type code can also be given as a String: "45" opens goods details with the last
        // argument as num_iid.
        ProjectNewUtil.gotoActivity(screen, "45", "商品", "6001");
        Intent goods = next();
        assertEquals(PromotionDetailsActivity.class.getName(), screenOf(goods));
        assertEquals("6001", goods.getStringExtra("num_iid"));

        ProjectNewUtil.gotoActivity(screen, 38, "专场", "act9");
        Intent web = next();
        assertEquals(WebActivity.class.getName(), screenOf(web));
        assertEquals(HtmlUrl.ACTIVITY_SPECIAL_SHOW, web.getStringExtra("url"));
        // The page's query is sent as two parallel lists, so each value is read at the index of
        // its key.
        ArrayList<String> keys = web.getStringArrayListExtra("paramKey");
        ArrayList<String> values = web.getStringArrayListExtra("paramValue");
        assertEquals(user.token, values.get(keys.indexOf("token")));
        assertEquals("act9", values.get(keys.indexOf("activityid")));

        ProjectNewUtil.gotoNativeActivity(screen, 36);
        assertEquals(MarketingActivity.class.getName(), screenOf(next()));
        ProjectNewUtil.gotoNativeActivity(screen, 17);
        assertEquals(DailyBonusActivity.class.getName(), screenOf(next()));
        ProjectNewUtil.gotoNativeActivity(screen, 1007);
        Intent income = next();
        assertEquals(OtherCommissionActivity.class.getName(), screenOf(income));
        assertEquals("income", income.getStringExtra("type"));
    }

    @Test
    public void jingXiOpensItsPlainScreenWithItsNameAndABackButton() {
        // Type 41 opens the plain web screen, which is then built from that intent to check that
        // it shows the name passed in and that tv_left finishes it.
        ProjectNewUtil.gotoActivity(screen, 41, "京喜", "");
        Intent jingXi = next();
        assertEquals(WebViewActivity2.class.getName(), screenOf(jingXi));
        Activity page = Robolectric.buildActivity(WebViewActivity2.class, jingXi).setup().get();
        assertEquals("京喜", ((TextView) page.findViewById(com.zalmetor.app.R.id.tv_title)).getText().toString());
        page.findViewById(com.zalmetor.app.R.id.tv_left).performClick();
        assertTrue(page.isFinishing());
    }

    @Test
    public void withoutATokenTheJumpGoesToLogin() {
        // An empty token in shared preferences counts as signed out, so the welcome screen opens
        // instead of the target. The following null shows that the target was not also queued.
        SPUtils.saveStringData(screen, "token", "");
        ProjectNewUtil.gotoNativeActivity(screen, 36);
        assertEquals(WelActivity.class.getName(), screenOf(next()));
        assertNull(next());
    }

    @Test
    public void webItemsOpenTheirLinkAndMaterialItemsTheirPlace() {
        // the king-kong menu passes (material id, link); the mine page's Xiaoman tile (place id, "")
        ProjectNewUtil.gotoActivity(screen, -1, "活动", "m88", "https://h5.example/act");
        Intent web = next();
        assertEquals(JsWebViewActivity.class.getName(), screenOf(web));
        assertEquals("https://h5.example/act", web.getStringExtra("url"));

        ProjectNewUtil.gotoActivity(screen, 66, "剪羊毛", "77_a", "");
        Intent tool = next();
        assertEquals(XmMarketingToolActivity.class.getName(), screenOf(tool));
        assertEquals("77", tool.getStringExtra("xmPlaceId"));
    }

    @Test
    public void diyFunctionsOfTypeOneGoThroughTheRouter() {
        // A config of type 1 hands its data (code 45, name, id) to the same router, so the result
        // matches a direct gotoActivity with 45. A function with a null config starts nothing.
        DiyViewFunctionBean function = new DiyViewFunctionBean("module", new DiyViewFunctionBean.ConfigBean(1,
                new DiyViewFunctionBean.ConfigBean.DataBean(45, "好物", "6002")));
        DiyFunctionUtil.execute(screen, function);
        Intent goods = next();
        assertEquals(PromotionDetailsActivity.class.getName(), screenOf(goods));
        assertEquals("6002", goods.getStringExtra("num_iid"));

        DiyFunctionUtil.execute(screen, new DiyViewFunctionBean("module", null));
        assertNull(next());
    }

    @Test
    public void outsideAppsGetTheTextCopiedOnlyWhenInstalled() {
        // Robolectric's package manager starts empty, so Taobao is registered with a MAIN/LAUNCHER
        // filter to count as installed; Pinduoduo is not registered.
        ComponentName taobao = new ComponentName("com.taobao.taobao", "com.taobao.Main");
        shadowOf(screen.getPackageManager()).addActivityIfNotPresent(taobao);
        IntentFilter launcher = new IntentFilter(Intent.ACTION_MAIN);
        launcher.addCategory(Intent.CATEGORY_LAUNCHER);
        shadowOf(screen.getPackageManager()).addIntentFilterForActivity(taobao, launcher);

        ProjectNewUtil.gotoActivity(screen, 42, "淘宝", "￥tb123￥");
        assertEquals("com.taobao.taobao", next().getComponent().getPackageName());
        ClipboardManager clipboard = (ClipboardManager) screen.getSystemService(Context.CLIPBOARD_SERVICE);
        assertEquals("￥tb123￥", clipboard.getPrimaryClip().getItemAt(0).getText().toString());

        // The clipboard still holds the Taobao text afterwards, so the missing app gets only the
        // toast and no copy.
        ProjectNewUtil.gotoActivity(screen, 44, "拼多多", "pdd456");
        assertNull(next());
        assertEquals("未安装拼多多客户端", ShadowToast.getTextOfLatestToast());
        assertEquals("￥tb123￥", clipboard.getPrimaryClip().getItemAt(0).getText().toString());
    }

    @Test
    public void serverBackedActions() throws Exception {
        // Code 16 asks the server for the new-user red packet and opens QdActivity with the amount
        // the server returned.
        ProjectNewUtil.gotoNativeActivity(screen, 16);
        Intent packet = awaitNext();
        assertEquals(QdActivity.class.getName(), screenOf(packet));
        assertEquals("1.88", packet.getStringExtra("money"));
        // asked again, the server answers that it was taken: the spinner goes and nothing opens
        ProjectNewUtil.gotoNativeActivity(screen, 16);
        Dialog loading = ShadowDialog.getLatestDialog();
        assertTrue(loading.isShowing());
        // Waits until the backend has seen two drawNewPeopleRedPacket calls and the loading dialog
        // has closed. Only then does the null from next() prove nothing opened, since a pending
        // answer could still start a screen.
        assertTrue(SignedIn.await(() -> user.backend.calls().stream().filter(c -> c.startsWith("Activity/drawNewPeopleRedPacket ")).count() == 2 && !loading.isShowing()));
        assertNull(next());

        // Type 62 gets its link from the server and opens it as an implicit ACTION_VIEW intent.
        ProjectNewUtil.gotoActivity(screen, 62, "美团", "mt");
        Intent takeaway = awaitNext();
        assertEquals(Intent.ACTION_VIEW, takeaway.getAction());
        assertEquals("https://meituan.example/waimai", takeaway.getDataString());

        // Code 49 shows a choice dialog; tapping the item labelled "个人" opens ResidenceActivity.
        ProjectNewUtil.gotoNativeActivity(screen, 49);
        tap(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "个人");
        assertEquals(ResidenceActivity.class.getName(), screenOf(awaitNext()));
    }

    @Test
    public void phoneBillRechargeIsForTheUsersPhoneAndStaysUnpaid() {
        ProjectNewUtil.gotoNativeActivity(screen, 32);
        assertEquals(BackendServer.DEFAULT_PHONE, KdCharge.getInstance().getOrder().get("platformCode"));
        assertFalse(KdCharge.getInstance().isPaid());
    }

    /**
     * Depth-first search of the view tree that clicks the first TextView whose text equals the
     * given text. Returns that click's result, or false when no view matches.
     */
    static boolean tap(View view, String text) {
        if (view instanceof TextView && text.equals(((TextView) view).getText().toString())) {
            return view.performClick();
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                if (tap(((ViewGroup) view).getChildAt(i), text)) {
                    return true;
                }
            }
        }
        return false;
    }
}
