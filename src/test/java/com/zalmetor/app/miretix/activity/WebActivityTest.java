/*
 * Opens the red-packet web screen through the home module router and drives it through its
 * JavaScript bridge the way the page would. Each test builds the screen in setUp and posts JSON
 * messages through the bridge object. It then checks which screen each message starts or which URL
 * the web view is told to load next. A signed-in session backs calls that need the server, such as
 * the user profile, the Pdd authorisation and the ad settings, and the user info placed in the
 * application is cleared after each test.
 */
package com.zalmetor.app.miretix.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.TextView;

import com.bytedance.sdk.openadsdk.TTAdSdk;
import com.google.gson.Gson;
import com.qq.e.comm.managers.GDTADManager;
import com.zalmetor.app.CaiNiaoApplication;
import com.zalmetor.app.R;
import com.zalmetor.app.SignedIn;
import com.zalmetor.app.activity.PddDetailsActivity;
import com.zalmetor.app.bean.UserInfoBean;
import com.zalmetor.app.miretix.ApiRequest.HtmlUrl;
import com.zalmetor.app.miretix.ProjectUtil;
import com.zalmetor.app.miretix.activity.origin.MarketingActivity;
import com.zalmetor.app.miretix.activity.origin.OtherCommissionActivity;
import com.zalmetor.app.miretix.ui.dialog.BindAuthDialog;
import com.zalmetor.app.widget.LoadingDialog;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.LooperMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowWebView;

import miretix.ui.activitys.InviteFriendActivity;

@RunWith(RobolectricTestRunner.class)
@LooperMode(LooperMode.Mode.PAUSED)
public class WebActivityTest {
    /**
     * A signed-in session with its own backend, started before and stopped after each test.
     */
    private SignedIn user;
    private WebActivity page;
    private HtmlInterface js;

    @Before
    public void setUp() throws Exception {
        user = SignedIn.start();
        // the red-packet rain entry of the home (module "34")
        Activity home = Robolectric.buildActivity(Activity.class).setup().get();
        // Module "34" is routed by operateIntent, and the started intent is used to build the web
        // screen exactly as the home screen would open it.
        ProjectUtil.operateIntent(home, "34");
        page = Robolectric.buildActivity(WebActivity.class, shadowOf(home).getNextStartedActivity()).setup().get();
        // The bridge the page calls is the object registered on the web view under the name
        // "xlywebmsg".
        js = (HtmlInterface) web().getJavascriptInterface("xlywebmsg");
    }

    @After
    public void tearDown() {
        // The user info is static application state; it is cleared so the profile set in one test
        // does not reach the next.
        CaiNiaoApplication.setUserInfoBean(null);
        user.stop();
    }

    private ShadowWebView web() {
        return shadowOf(page.getWebView());
    }

    /**
     * Sends a page message whose params are raw JSON, then returns the screen it started, or null
     * if none was started.
     */
    private Intent post(String type, String params) {
        js.postMessage("{\"type\":\"" + type + "\",\"params\":" + params + "}");
        return shadowOf(page).getNextStartedActivity();
    }

    @Test
    public void loadsThePageWithItsParamsUserAgentAndBridge() {
        assertEquals("红包雨", ((TextView) page.findViewById(R.id.tv_title)).getText().toString());
        String url = web().getLastLoadedUrl();
        assertTrue(url, url.startsWith(HtmlUrl.RED_PACKET));
        // The loaded URL carries the session token, the platform and a time parameter.
        assertTrue(url, url.contains("token=" + user.token) && url.contains("platform=android") && url.contains("time="));
        assertTrue(page.getWebView().getSettings().getUserAgentString().endsWith(" xly/android"));
    }

    @Test
    public void pageMessagesOpenTheirScreens() throws Exception {
        assertEquals(InviteFriendActivity.class.getName(), post("invite_btn_click", "{}").getComponent().getClassName());
        Intent goods = post("goodscell_click", "{\"goods_id\":\"p42\",\"user_type\":\"3\"}");
        assertEquals(PddDetailsActivity.class.getName(), goods.getComponent().getClassName());
        assertEquals("p42", goods.getStringExtra("goodsId"));
        assertEquals("https://h5.example/x", post("openweblink_click", "{\"weblink\":\"https://h5.example/x\"}").getDataString());
        // Module messages carry functiondic as a JSON string inside the JSON, so the escaping is
        // doubled; a type of 1 with id "36" routes to the marketing screen.
        assertEquals(MarketingActivity.class.getName(), post("module_click",
                "{\"functiondic\":\"{\\\"config\\\":{\\\"type\\\":1,\\\"data\\\":{\\\"id\\\":\\\"36\\\"}}}\"}").getComponent().getClassName());
        // A type of 6 with linkType 4 opens its url directly as the intent's data.
        assertEquals("https://m.example/brand", post("module_click",
                "{\"functiondic\":\"{\\\"config\\\":{\\\"type\\\":6,\\\"data\\\":{\\\"linkType\\\":4,\\\"url\\\":\\\"https://m.example/brand\\\"}}}\"}").getDataString());
        assertEquals("https://item.example/tb1", post("openapp_tb", "{\"pageurl\":\"https://item.example/tb1\"}").getDataString());
        assertEquals("https://item.example/jd1", post("openapp_jd", "{\"pageurl\":\"https://item.example/jd1\"}").getDataString());
        assertEquals(OtherCommissionActivity.class.getName(), post("otherprofit_click", "{}").getComponent().getClassName());

        // Loads the profile from the backend into the application, because the poster needs the
        // invite code.
        CaiNiaoApplication.setUserInfoBean(new Gson().fromJson(
                user.call("User", "getUserMsg", "").getJSONObject("data").toString(), UserInfoBean.class));
        Intent poster = post("poster_share_click",
                "{\"functiondic\":\"{\\\"bgurl\\\":\\\"/Public/poster.png\\\",\\\"qrcodetext\\\":\\\"https://h5.example/reg?t={token}&c={inviteCode}\\\"}\"}");
        assertEquals(SharePosterActivity.class.getName(), poster.getComponent().getClassName());
        assertEquals("/Public/poster.png", poster.getStringExtra("bgUrl"));
        // The {token} and {inviteCode} placeholders are replaced with the session token and the
        // profile's code, giving t=<token>&c=ZX0001.
        assertEquals("https://h5.example/reg?t=" + user.token + "&c=ZX0001", poster.getStringExtra("qrcodeUrl"));

        // The back message closes the screen.
        post("home_back_click", "{}");
        assertTrue(page.isFinishing());
        // a page that starts loading while the screen closes shows no loading box
        web().getWebViewClient().onPageStarted(page.getWebView(), "https://h5.example/next", null);
        assertTrue(ShadowDialog.getShownDialogs().stream().noneMatch(d -> d instanceof LoadingDialog));
    }

    @Test
    public void aPddModuleOpensOnlyOnceTheUserHasAuthorisedPdd() throws Exception {
        String pdd = "{\"functiondic\":\"{\\\"config\\\":{\\\"type\\\":6,\\\"data\\\":{\\\"linkType\\\":3,\\\"url\\\":\\\"https://m.example/pdd\\\"}}}\"}";
        // Before authorisation, the Pdd link starts nothing and shows the binding dialog instead,
        // which arrives asynchronously.
        assertNull(post("module_click", pdd));
        assertTrue(SignedIn.await(() -> ShadowDialog.getLatestDialog() instanceof BindAuthDialog && ShadowDialog.getLatestDialog().isShowing()));
        ShadowDialog.getLatestDialog().dismiss();

        // Once the backend marks the user as authorised, the same message opens the link, after
        // the app's asynchronous check.
        user.call("Pdd", "authorize", "");
        post("module_click", pdd);
        Intent[] next = new Intent[1];
        assertTrue(SignedIn.await(() -> (next[0] = shadowOf(page).getNextStartedActivity()) != null));
        assertEquals("https://m.example/pdd", next[0].getDataString());
    }

    private String adResult(String spreadType) throws InterruptedException {
        // Blanking the page first resets the last loaded URL, so the wait below ends only on the
        // new javascript: URL the ad result produces.
        page.getWebView().loadUrl("about:blank");
        js.postMessage("{\"type\":\"play_video_ad\",\"params\":{\"spread_type\":\"" + spreadType + "\"}}");
        SignedIn.await(() -> String.valueOf(web().getLastLoadedUrl()).startsWith("javascript:"));
        return web().getLastLoadedUrl();
    }

    @Test
    public void aRewardVideoPostsItsResultToThePageFallingBackOnce() throws Exception {
        user.useAds("0");
        // With both ad SDKs filling, spread_type "1" reports platform "1".
        assertEquals("javascript:window.msg_web_to_vue('{\"type\":\"video_adplay_result\",\"params\":{\"platform\":\"1\"}}')", adResult("1"));
        TTAdSdk.setNoFill(true);
        // When the TTAdSdk side has no fill, the same request falls back and reports platform "2".
        assertTrue(adResult("1").contains("{\"platform\":\"2\"}"));
        GDTADManager.getInstance().setNoFill(true);
        // When both have no fill, spread_type "2" reports "1,2".
        assertTrue(adResult("2").contains("{\"platform\":\"1,2\"}"));
    }
}
