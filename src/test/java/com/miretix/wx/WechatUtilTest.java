/*
 * Drives WechatUtil's login flow under Robolectric and records every listener callback as a string
 * in events, so each test checks the exact order of callbacks. setUp initialises the util and
 * registers the listener before each test. One test starts an auth and expects only the
 * uninstalled status. The other serves both HTTP endpoints from a local server, points apiHost at
 * it, and feeds auth replies to handleResp. It then pumps the main looper until the status, token
 * and user-info callbacks have arrived.
 */
package com.miretix.wx;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.miretix.bean.AccessTokenBean;
import com.miretix.bean.WXUserInfoBean;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.modelmsg.SendAuth;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class WechatUtilTest {
    /**
     * Ordered log of callbacks, fresh for each test instance; the second test clears it between
     * its granted and denied phases.
     */
    private final List<String> events = new ArrayList<>();
    private HttpServer server;

    @Before
    public void setUp() {
        // Runs before every test, so the listener registered next writes into this instance's list
        // rather than a previous test's.
        WechatUtil.init(RuntimeEnvironment.getApplication(), "wx-app", "wx-secret");
        WechatUtil.setOnWeChatListener(new WechatUtil.OnWeChatLoginListener() {
            @Override
            public void onWeChatStatus(int status) {
                events.add("status " + status);
            }

            @Override
            public void onWeChatToken(AccessTokenBean accessTokenBean) {
                events.add("token " + accessTokenBean.getOpenid());
            }

            @Override
            public void onWeChatUserInfo(WXUserInfoBean wxUserInfoBean) {
                events.add("user " + wxUserInfoBean.getNickname() + " " + wxUserInfoBean.getUnionid());
            }
        });
    }

    @After
    public void tearDown() {
        // Only the second test creates a server; stop(0) closes it without waiting for open
        // exchanges.
        if (server != null) server.stop(0);
    }

    @Test
    public void authWithoutWeChatInstalledReportsItMissing() {
        WechatUtil.gotoWechatAuth();
        // Runs whatever the util posted to the paused main looper, so the status callback has
        // landed before the assertion.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(Arrays.asList("status " + WechatUtil.STATUS_UNINSTALLED), events);
    }

    @Test
    public void grantedAuthFetchesTokenThenUserInfoAndRefusalIsReported() throws Exception {
        // Port 0 lets the system choose a free port, which is read back for apiHost below.
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        // Answers with token t1 and openid o1 only when the query carries code=c1, so a code that
        // was not passed on yields an error body and no token event.
        server.createContext("/sns/oauth2/access_token", ex -> reply(ex,
                ex.getRequestURI().getQuery().contains("code=c1") ? "{\"access_token\":\"t1\",\"openid\":\"o1\"}" : "{\"errcode\":40029}"));
        // The user-info reply needs exactly access_token=t1&openid=o1, which proves the values
        // from the token reply are forwarded in that order.
        server.createContext("/sns/userinfo", ex -> reply(ex,
                ex.getRequestURI().getQuery().equals("access_token=t1&openid=o1")
                        ? "{\"openid\":\"o1\",\"nickname\":\"Nick\",\"unionid\":\"u1\"}" : "{\"errcode\":40001}"));
        server.start();
        WechatUtil.apiHost = "http://127.0.0.1:" + server.getAddress().getPort();

        WechatUtil.handleResp(authResp(BaseResp.ErrCode.ERR_OK, "c1"));
        // The HTTP calls run off the main thread, so each round sleeps in real time and then idles
        // the looper; the loop stops at three events or after 250 × 20 ms, about 5 s.
        for (int i = 0; i < 250 && events.size() < 3; i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertEquals(Arrays.asList("status " + WechatUtil.STATUS_AUTH_SUCCESS, "token o1", "user Nick u1"), events);

        events.clear();
        // A denied auth with no code must report only the denied status, with no token or user
        // event.
        WechatUtil.handleResp(authResp(BaseResp.ErrCode.ERR_AUTH_DENIED, null));
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(Arrays.asList("status " + WechatUtil.STATUS_AUTH_DENIED), events);
    }

    /**
     * The state field is set to WechatUtil.STATE, the util's own constant.
     */
    private static SendAuth.Resp authResp(int errCode, String code) {
        SendAuth.Resp resp = new SendAuth.Resp();
        resp.errCode = errCode;
        resp.code = code;
        resp.state = WechatUtil.STATE;
        return resp;
    }

    /**
     * The content length is the UTF-8 byte count, not the character count, and closing the body
     * stream ends the exchange.
     */
    private static void reply(HttpExchange exchange, String body) throws IOException {
        byte[] bytes = body.getBytes(StandardCharsets.UTF_8);
        exchange.sendResponseHeaders(200, bytes.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(bytes);
        }
    }
}
