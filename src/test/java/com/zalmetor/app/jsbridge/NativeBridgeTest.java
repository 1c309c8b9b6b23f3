/*
 * Checks the native methods a web page can call through the DSBridge interface of
 * JsWebViewActivity. setUp signs a user in with SignedIn, opens a web-type banner from a plain
 * activity and builds JsWebViewActivity from the intent that it started. It then takes the object
 * registered under "_dsbridge" on the page's DWebView. call wraps the argument as {"data": ...}
 * and returns the method's reply string, and jump returns the intent the page starts next. The
 * tests cover session and app data, the clipboard, the title, screen openers, image saving and
 * each jump type.
 */
package com.zalmetor.app.jsbridge;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.os.Environment;

import com.kd.charge.entrance.KdCharge;
import com.zalmetor.app.R;
import com.zalmetor.app.SignedIn;
import com.zalmetor.app.activity.DailyBonusActivity;
import com.zalmetor.app.activity.DouActivity;
import com.zalmetor.app.activity.JsWebViewActivity;
import com.zalmetor.app.activity.MallGoodsDetailsActivity;
import com.zalmetor.app.activity.SetActivity;
import com.zalmetor.app.common.SPUtils;
import com.zalmetor.app.miretix.ProjectUtil;
import com.zalmetor.app.miretix.activity.WebActivity;
import com.zalmetor.app.miretix.activity.origin.WelActivity;
import com.zalmetor.app.my.MyInformationActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.LooperMode;

import java.io.File;

import backend.BackendServer;
import miretix.ui.activitys.InviteFriendActivity;
import wendu.dsbridge.DWebView;

@RunWith(RobolectricTestRunner.class)
@LooperMode(LooperMode.Mode.PAUSED)
public class NativeBridgeTest {
    /**
     * Started in setUp and stopped in tearDown; its token is the value the bridge's token method
     * must return.
     */
    private SignedIn user;
    private JsWebViewActivity page;
    private DWebView.Bridge bridge;

    @Before
    public void setUp() throws Exception {
        user = SignedIn.start();
        // a banner of web type opens the DSBridge screen
        Activity home = Robolectric.buildActivity(Activity.class).setup().get();
        ProjectUtil.openIntentByType(home, "活动", "1", "https://h5.example/act");
        // The intent started from home is passed to buildActivity, so the page gets its title and
        // URL the way the app passes them.
        page = Robolectric.buildActivity(JsWebViewActivity.class, shadowOf(home).getNextStartedActivity()).setup().get();
        bridge = (DWebView.Bridge) shadowOf((DWebView) page.findViewById(R.id.web_view)).getJavascriptInterface("_dsbridge");
    }

    @After
    public void tearDown() {
        user.stop();
    }

    private String call(String method, String data) {
        // data is inserted as raw JSON, so callers pass JSON objects or arrays, not bare text.
        return bridge.call(method, "{\"data\":" + data + "}");
    }

    private Intent jump(String data) {
        call("jump", data);
        // Returns null when the jump started no activity.
        return shadowOf(page).getNextStartedActivity();
    }

    @Test
    public void pageScriptsReadTheSessionAppAndClipboard() {
        assertEquals("活动", page.tvTitle.getText().toString());
        // Replies are JSON strings with code 0 and the value under data.
        assertEquals("{\"code\":0,\"data\":\"" + user.token + "\"}", call("token", "{}"));
        assertEquals("{\"code\":0,\"data\":\"示例商城\"}", call("appName", "{}"));
        ((ClipboardManager) page.getSystemService(Context.CLIPBOARD_SERVICE)).setPrimaryClip(ClipData.newPlainText("l", "￥abc￥"));
        assertEquals("{\"code\":0,\"data\":\"￥abc￥\"}", call("getClipboard", "{}"));
        call("changeTitle", "{\"title\":\"新标题\"}");
        assertEquals("新标题", page.tvTitle.getText().toString());

        SPUtils.saveStringData(page, "token", "");
        // With the stored token emptied, token answers an empty string and also sends the page to
        // WelActivity.
        assertEquals("{\"code\":0,\"data\":\"\"}", call("token", "{}"));
        assertEquals(WelActivity.class.getName(), shadowOf(page).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void pageScriptsOpenScreensAndSaveImages() throws Exception {
        call("openSet", "{}");
        assertEquals(SetActivity.class.getName(), shadowOf(page).getNextStartedActivity().getComponent().getClassName());
        call("openMyInfo", "{}");
        assertEquals(MyInformationActivity.class.getName(), shadowOf(page).getNextStartedActivity().getComponent().getClassName());

        String img = user.backend.url() + "app.php?c=Index&a=getServiceVersionInfo";
        // Both URLs point at the local backend and differ only by the b parameter, and the check
        // expects one saved file per URL.
        call("saveImg", "{\"urls\":[\"" + img + "\",\"" + img + "&b=2\"]}");
        File pictures = page.getExternalFilesDir(Environment.DIRECTORY_PICTURES);
        // Saving finishes later, so the pictures directory is polled until it holds two files.
        assertTrue(SignedIn.await(() -> pictures.list() != null && pictures.list().length == 2));
    }

    @Test
    public void jumpOpensEachTypeWithItsExtras() {
        Intent link = jump("{\"type\":\"link\",\"title\":\"专题\",\"url\":\"https://h5.example/t\"}");
        assertEquals(WebActivity.class.getName(), link.getComponent().getClassName());
        assertEquals("https://h5.example/t", link.getStringExtra("url"));
        Intent goods = jump("{\"type\":\"mall_good\",\"goods_id\":\"g9\"}");
        assertEquals(MallGoodsDetailsActivity.class.getName(), goods.getComponent().getClassName());
        assertEquals("g9", goods.getStringExtra("goods_id"));
        assertEquals(InviteFriendActivity.class.getName(), jump("{\"type\":\"invitation\"}").getComponent().getClassName());
        // With type "id" the numeric id picks the target: here 17 opens DailyBonusActivity, 27
        // opens DouActivity and 32 goes to the charge SDK.
        assertEquals(DailyBonusActivity.class.getName(), jump("{\"type\":\"id\",\"id\":\"17\"}").getComponent().getClassName());

        Intent dou = jump("{\"type\":\"id\",\"id\":\"27\"}");
        assertEquals(DouActivity.class.getName(), dou.getComponent().getClassName());
        // DouActivity receives "0" as its id extra, not the 27 the page sent.
        assertEquals("0", dou.getStringExtra("id"));

        jump("{\"type\":\"id\",\"id\":\"32\"}");
        // Id 32 starts no screen to check; instead the charge SDK's order carries the signed-in
        // phone as platformCode and is not yet paid.
        assertEquals(BackendServer.DEFAULT_PHONE, KdCharge.getInstance().getOrder().get("platformCode"));
        assertFalse(KdCharge.getInstance().isPaid());
    }
}
