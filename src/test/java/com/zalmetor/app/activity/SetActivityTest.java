/*
 * Exercises the settings screen inside a MineSession, which owns a backend with a signed-in user
 * and is closed after each test. Each test opens SetActivity and first waits for the bind-label
 * row to show the expected text, which shows that the user data has loaded. Rows are then tapped,
 * and the intent each tap started is read back through MineSession.nextScreen. The WeChat test
 * also runs a local HTTP server for the OAuth endpoints and points the static WechatUtil.apiHost
 * at it. It restores the public host in a finally block so the change does not leak into later
 * tests.
 */
package com.zalmetor.app.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.widget.TextView;

import com.zalmetor.app.MineSession;
import com.zalmetor.app.R;
import com.zalmetor.app.miretix.ApiRequest.ApiRequest;
import com.zalmetor.app.miretix.activity.BindAlipayActivity;
import com.zalmetor.app.miretix.bean.ServiceVersionInfoBean;
import com.zalmetor.app.miretix.activity.UpdateBindPhoneNumActivity;
import com.zalmetor.app.my.ResetPasswordActivity;

import com.miretix.wx.WechatUtil;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.modelmsg.SendAuth;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.LooperMode;

import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;

import backend.BackendServer;
import miretix.ui.activitys.PermissionManagerActivity;

@RunWith(RobolectricTestRunner.class)
@LooperMode(LooperMode.Mode.PAUSED)
public class SetActivityTest {
    private MineSession session;
    /**
     * Set by openSettings. label and tap both read it, so they may only run after openSettings.
     */
    private SetActivity set;

    @Before
    public void setUp() throws Exception {
        session = new MineSession();
    }

    @After
    public void tearDown() {
        session.close();
    }

    /** Opens the settings as the mine page does and waits for the Taobao label. */
    private void openSettings(String taobaoLabel) throws InterruptedException {
        set = Robolectric.buildActivity(SetActivity.class).setup().get();
        // The label text depends on whether the backend reports a bound account, so reaching the
        // expected text signals that the screen's data request completed.
        assertTrue(MineSession.waitFor(() -> taobaoLabel.equals(label())));
    }

    private String label() {
        return ((TextView) set.findViewById(R.id.tv_tb)).getText().toString();
    }

    private Intent tap(int id) throws InterruptedException {
        set.findViewById(id).performClick();
        // The click handler may post its startActivity call, so the looper is drained before the
        // started intent is read.
        shadowOf(Looper.getMainLooper()).idle();
        return MineSession.nextScreen(set);
    }

    @Test
    public void eachSettingOpensItsScreen() throws Exception {
        // the version the splash screen fetched on a pool thread
        Thread splash = new Thread(() -> ApiRequest.getInstance().getServiceVersionInfoSync(new ApiRequest.ApiListener<ServiceVersionInfoBean>() {
            @Override
            public void onSuccess(ServiceVersionInfoBean bean) {
            }

            @Override
            public void onError(String code, String msg) {
                throw new AssertionError(msg);
            }
        }));
        // The synchronous fetch runs on a separate thread that is joined, so its result is in
        // place before the settings screen opens and the version check below runs.
        splash.start();
        splash.join();
        openSettings("绑定淘宝号");
        // Each pair holds a row id and the activity class its tap must start. Two rows share
        // NewsActivity, so the class alone does not tell them apart.
        Object[][] items = {
                {R.id.tv_phone, UpdateBindPhoneNumActivity.class}, {R.id.tv_eight, ClearCache.class},
                {R.id.tv_seven, ResetPasswordActivity.class}, {R.id.tv_address, AddressActivity.class},
                {R.id.tv_zfb, BindAlipayActivity.class}, {R.id.tv_log_off, logOffActivity.class},
                {R.id.tv_tb, BindTaoBao.class}, {R.id.tv_zc, NewsActivity.class}, {R.id.tv_xy, NewsActivity.class}};
        for (Object[] item : items) {
            assertEquals(((Class<?>) item[1]).getName(), tap((Integer) item[0]).getComponent().getClassName());
        }
        // The invite row is checked by its type extra, 2, rather than by its class. The default 0
        // would mean the extra was missing.
        assertEquals(2, tap(R.id.tv_yqm).getIntExtra("type", 0));

        Intent permissions = tap(R.id.tv_permission_manage);
        assertEquals(PermissionManagerActivity.class.getName(), permissions.getComponent().getClassName());
        PermissionManagerActivity manager = Robolectric.buildActivity(PermissionManagerActivity.class, permissions).setup().get();
        RecyclerView list = manager.findViewById(R.id.plv_permission_manage);
        // More than one entry shows that the permission list was filled.
        assertTrue(list.getAdapter().getItemCount() > 1);

        set.findViewById(R.id.tv_nine).performClick();
        // The wait's result is not asserted here; the next line makes the check, so a timeout
        // shows up there as a mismatch.
        MineSession.waitFor(() -> MineSession.toast() != null);
        assertEquals("当前版本已经是最新版", MineSession.toast());
        set.findViewById(R.id.tv_bind_wechat).performClick();
        // Robolectric has no WeChat app installed, so the bind row is expected to end at the
        // install prompt.
        MineSession.waitFor(() -> "请安装微信".equals(MineSession.toast()));
        assertEquals("请安装微信", MineSession.toast());
    }

    @Test
    public void unbindingTaobaoRefreshesTheSettings() throws Exception {
        // Binds a uid for the default user on the backend first, so the screen opens in its bound
        // state and the row leads to the unbind screen.
        session.post("User", "bindingTaobao", "tb_uid", "125634");
        openSettings("淘宝号解绑");
        Intent unbind = tap(R.id.tv_tb);
        assertEquals(UnBindTaoBao.class.getName(), unbind.getComponent().getClassName());
        UnBindTaoBao screen = Robolectric.buildActivity(UnBindTaoBao.class, unbind).setup().get();
        // Confirming here must both clear the uid on the backend and turn the settings label back,
        // which the two checks below verify.
        screen.findViewById(R.id.arg_noOk).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(MineSession.waitFor(() -> "绑定淘宝号".equals(label())));
        assertNull(session.backend.taobaoUid(BackendServer.DEFAULT_PHONE));
    }

    @Test
    public void weChatBindingTellsWhetherTheAccountWasBound() throws Exception {
        // a WeChat account "o-2" that another user already bound
        String other = "13900000002";
        // Registers and signs in a second phone, then binds openid o-2 to it. A later grant of o-2
        // to the default user therefore takes the already-bound branch.
        session.post("Sms", "sendCode", "phone", other, "type", "register");
        session.post("UserAccount", "register", "phone", other, "code", session.backend.smsCode(other), "pwd1", "123456", "pwd2", "123456");
        String otherToken = new JSONObject(session.post("UserAccount", "login", "account", other, "pwd", "123456")).getString("token");
        session.post("User", "bindWechat", "token", otherToken, "wx_info", "{\"openid\":\"o-2\"}");

        // Port 0 lets the system pick a free loopback port, which is read back below to build
        // apiHost.
        HttpServer weChat = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        // The token endpoint echoes the code from the query as access_token, and the userinfo
        // endpoint echoes that token as openid. So the code passed to weChatGrants becomes the
        // openid: code o-2 gives access_token o-2, then openid o-2.
        weChat.createContext("/sns/oauth2/access_token", ex -> reply(ex, "{\"access_token\":\"" + ex.getRequestURI().getQuery().replaceAll(".*code=([^&]*).*", "$1") + "\"}"));
        weChat.createContext("/sns/userinfo", ex -> reply(ex, "{\"openid\":\"" + ex.getRequestURI().getQuery().replaceAll(".*access_token=([^&]*).*", "$1") + "\"}"));
        weChat.start();
        WechatUtil.apiHost = "http://127.0.0.1:" + weChat.getAddress().getPort();
        try {
            openSettings("绑定淘宝号");
            weChatGrants("o-2");
            assertTrue(MineSession.waitFor(() -> "该微信已绑定其他账号".equals(MineSession.toast())));
            weChatGrants("o-1");
            assertTrue(MineSession.waitFor(() -> "绑定成功".equals(MineSession.toast())));
        } finally {
            weChat.stop(0);
            WechatUtil.apiHost = "https://api.weixin.qq.com";
        }
    }

    /** WeChat hands back the granted authorisation (through WXEntryActivity on a device); the code becomes the openid. */
    private static void weChatGrants(String code) {
        SendAuth.Resp resp = new SendAuth.Resp();
        resp.errCode = BaseResp.ErrCode.ERR_OK;
        resp.code = code;
        resp.state = "miretix_wechat_login";
        WechatUtil.handleResp(resp);
    }

    private static void reply(HttpExchange ex, String body) throws java.io.IOException {
        byte[] bytes = body.getBytes(StandardCharsets.UTF_8);
        // The content length is the UTF-8 byte count rather than the character count, so non-ASCII
        // bodies are not cut short.
        ex.sendResponseHeaders(200, bytes.length);
        try (OutputStream out = ex.getResponseBody()) {
            out.write(bytes);
        }
    }
}
