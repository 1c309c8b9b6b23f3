/*
 * Checks where ProjectUtil's jump helpers send the user and how its reward-ad helper picks a
 * network. Each test starts with a SignedIn session and a blank Activity, and that Activity starts
 * every screen checked here. next pops the next started intent from the screen's shadow, so
 * intents are consumed in the order they were started. awaitNext polls for jumps that only come
 * after a network answer. The reward-ad tests set the network through user.useAds and then merge
 * what both listener objects received.
 */
package com.zalmetor.app.miretix;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;

import com.kd.charge.entrance.KdCharge;
import com.miretix.thirdadlib.ThirdAdSdk;
import com.miretix.thirdadlib.chuanshanjia.CsjAdListener;
import com.miretix.thirdadlib.guangdiantong.GdtAdListener;
import com.qq.e.comm.managers.GDTADManager;
import com.zalmetor.app.SignedIn;
import com.zalmetor.app.activity.JdDetailsActivity;
import com.zalmetor.app.activity.JsWebViewActivity;
import com.zalmetor.app.activity.NewsActivity;
import com.zalmetor.app.activity.PromotionDetailsActivity;
import com.zalmetor.app.activity.QdActivity;
import com.zalmetor.app.activity.ShopDetailActivity;
import com.zalmetor.app.activity.VipDetailsActivity;
import com.zalmetor.app.bean.SetBean;
import com.zalmetor.app.common.SPUtils;
import com.zalmetor.app.miretix.activity.BusinessSchoolListActivity;
import com.zalmetor.app.miretix.activity.WebActivity;
import com.zalmetor.app.miretix.activity.origin.MarketingActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.LooperMode;

import java.lang.reflect.Proxy;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

@RunWith(RobolectricTestRunner.class)
@LooperMode(LooperMode.Mode.PAUSED)
public class ProjectUtilTest {
    private SignedIn user;
    private Activity screen;

    @Before
    public void setUp() throws Exception {
        // SignedIn.start gives a logged-in user plus a backend, and tearDown stops them.
        user = SignedIn.start();
        screen = Robolectric.buildActivity(Activity.class).setup().get();
    }

    @After
    public void tearDown() {
        // The global reward callback set by one test is cleared so it cannot fire in another.
        ThirdAdSdk.setOnRewardAdWholeCallback(null, null);
        user.stop();
    }

    private Intent next() {
        return shadowOf(screen).getNextStartedActivity();
    }

    private Intent awaitNext() throws InterruptedException {
        Intent[] next = new Intent[1];
        // The one-element array lets the lambda store the intent it polled, which the method then
        // returns.
        SignedIn.await(() -> (next[0] = next()) != null);
        return next[0];
    }

    @Test
    public void operateIntentOpensLinksOrModulesAndTheRedPacketOnce() throws Exception {
        SetBean.Item link = new SetBean.Item();
        link.name = "爆款";
        link.link = "https://h5.example/hot";
        link.is_link = "Y";
        // is_link "Y" makes the item open its link in JsWebViewActivity with the url extra,
        // instead of going by a module number.
        ProjectUtil.operateIntent(screen, link);
        Intent web = next();
        assertEquals(JsWebViewActivity.class.getName(), web.getComponent().getClassName());
        assertEquals("https://h5.example/hot", web.getStringExtra("url"));

        ProjectUtil.operateIntent(screen, "36");
        assertEquals(MarketingActivity.class.getName(), next().getComponent().getClassName());

        SPUtils.saveStringData(screen, "phone", "13900000001");
        // Type "32" builds a charge order whose platformCode is the phone saved in SPUtils, and it
        // is not paid yet.
        ProjectUtil.operateIntent(screen, "32");
        assertEquals("13900000001", KdCharge.getInstance().getOrder().get("platformCode"));
        assertFalse(KdCharge.getInstance().isPaid());

        ProjectUtil.operateIntent(screen, "16");
        // The red packet needs a server answer first, so the QdActivity intent is awaited rather
        // than read at once.
        Intent packet = awaitNext();
        assertEquals(QdActivity.class.getName(), packet.getComponent().getClassName());
        assertEquals("1.88", packet.getStringExtra("money"));
        assertEquals("新年红包已存至余额~", packet.getStringExtra("mess"));
        ProjectUtil.operateIntent(screen, "16");
        // A second claim still opens QdActivity, but with the already-claimed message.
        assertEquals("红包已领取过", awaitNext().getStringExtra("mess"));
    }

    @Test
    public void typedJumpsCarryTheirValue() {
        // Type "9" carries its value as num_iid. Type "28" carries it as id to ShopDetailActivity.
        ProjectUtil.openIntentByType(screen, "", "9", "6001");
        assertEquals("6001", next().getStringExtra("num_iid"));
        ProjectUtil.openIntentByType(screen, "", "28", "shop5");
        Intent shop = next();
        assertEquals(ShopDetailActivity.class.getName(), shop.getComponent().getClassName());
        assertEquals("shop5", shop.getStringExtra("id"));

        // The second argument selects the detail screen: "1" gives promotion, "2" gives JD with
        // the value parsed to a long skuId, "4" gives VIP with goodsId.
        ProjectUtil.activitySpecialIntent(screen, "6001", "1");
        assertEquals(PromotionDetailsActivity.class.getName(), next().getComponent().getClassName());
        ProjectUtil.activitySpecialIntent(screen, "100012", "2");
        Intent jd = next();
        assertEquals(JdDetailsActivity.class.getName(), jd.getComponent().getClassName());
        assertEquals(100012L, jd.getLongExtra("skuId", 0));
        ProjectUtil.activitySpecialIntent(screen, "v7", "4");
        Intent vip = next();
        assertEquals(VipDetailsActivity.class.getName(), vip.getComponent().getClassName());
        assertEquals("v7", vip.getStringExtra("goodsId"));
    }

    @Test
    public void diyModulesGoByUrlThenModuleThenDataTypeElseArticle() {
        // Arguments go title, url, module id, data type, value. A non-empty url wins over
        // everything else.
        ProjectUtil.diyModuleHandler(screen, "课", "https://h5.example/c", "m1", "2", "x");
        assertEquals(WebActivity.class.getName(), next().getComponent().getClassName());
        ProjectUtil.diyModuleHandler(screen, "课", "", "m1", "2", "x");
        Intent module = next();
        assertEquals(BusinessSchoolListActivity.class.getName(), module.getComponent().getClassName());
        assertEquals("m1", module.getStringExtra("moduleId"));
        ProjectUtil.diyModuleHandler(screen, "课", "", "", "2", "x");
        assertEquals(MarketingActivity.class.getName(), next().getComponent().getClassName());
        // Data type "2" with an empty value starts nothing at all.
        ProjectUtil.diyModuleHandler(screen, "课", "", "", "2", "");
        assertNull(next());
        // With no url, module or data type, the value is used as an article id.
        ProjectUtil.diyModuleHandler(screen, "课", "", "", "", "a12");
        Intent article = next();
        assertEquals(NewsActivity.class.getName(), article.getComponent().getClassName());
        assertEquals("a12", article.getStringExtra("article_id"));
    }

    /** Records the reward callbacks a network gives: "csj"/"gdt" for isCanGetAward(true), "error" for onError. */
    private static class Rewards implements CsjAdListener, GdtAdListener {
        /**
         * Events in the order they arrived. playRewardAd appends the gdt list to the csj one.
         */
        final List<String> events = new ArrayList<>();
        String network;

        @Override
        public void isCanGetAward(boolean canGet) {
            // A callback with false is recorded as "no reward", so the tests' single-element lists
            // show the user was granted the reward.
            events.add(canGet ? network : "no reward");
        }

        @Override
        public void onError(int code, String msg) {
            events.add("error");
        }
    }

    /**
     * Passes both recorders to thirdAd and waits until either one hears anything. The merged csj
     * list shows which network answered.
     */
    private Rewards playRewardAd() throws InterruptedException {
        Rewards csj = new Rewards();
        csj.network = "csj";
        Rewards gdt = new Rewards();
        gdt.network = "gdt";
        ProjectUtil.thirdAd(screen, csj, gdt);
        SignedIn.await(() -> !csj.events.isEmpty() || !gdt.events.isEmpty());
        csj.events.addAll(gdt.events);
        return csj;
    }

    @Test
    public void rewardAdsPlayOnTheConfiguredNetwork() throws Exception {
        user.useAds("1");
        // useAds "1" picks csj and "2" picks gdt. With "0", either one is accepted.
        assertEquals(List.of("csj"), playRewardAd().events);
        user.useAds("2");
        assertEquals(List.of("gdt"), playRewardAd().events);
        user.useAds("0");
        List<String> either = playRewardAd().events;
        assertTrue(either.equals(List.of("csj")) || either.equals(List.of("gdt")));
    }

    @Test
    public void aGdtRewardIsVerifiedForTheSignedInUser() throws Exception {
        Object[] reward = new Object[1];
        // A dynamic proxy implements the callback interface, so only onReward has to be handled.
        // Every other method returns null.
        GdtAdListener.OnRewardAdWholeCallback whole = (GdtAdListener.OnRewardAdWholeCallback) Proxy.newProxyInstance(
                getClass().getClassLoader(), new Class<?>[]{GdtAdListener.OnRewardAdWholeCallback.class}, (proxy, method, args) -> {
                    if (method.getName().equals("onReward")) {
                        reward[0] = args[0];
                    }
                    return null;
                });
        ThirdAdSdk.setOnRewardAdWholeCallback(null, whole);
        user.useAds("2");
        assertEquals(List.of("gdt"), playRewardAd().events);
        // The reward reported for gdt names the signed-in user as userId.
        assertEquals(user.uid, ((Map<?, ?>) reward[0]).get("userId"));
    }

    @Test
    public void aFailedLoadIsReportedAndAServerListingNoNetworkGetsEither() throws Exception {
        user.useAds("2");
        // With the gdt manager set to no fill, the listener gets onError and no reward.
        GDTADManager.getInstance().setNoFill(true);
        assertEquals(List.of("error"), playRewardAd().events);

        GDTADManager.getInstance().setNoFill(false);
        // A null ad setting falls back to either network, as with "0".
        user.useAds(null);
        List<String> either = playRewardAd().events;
        assertTrue(either.equals(List.of("csj")) || either.equals(List.of("gdt")));
    }
}
