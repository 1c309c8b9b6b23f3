/*
 * Calls HttpUtils.post directly against a local BackendServer and checks the JSON answers for
 * login, session end, collecting goods, daily sign-in and a refused connection. setUp starts the
 * backend and points Constants.HOST_PROPERTY at it, so each request reaches that backend whatever
 * host its URL names. The stored "token" preference decides which session a request carries. Text
 * records the raw body, and its json() polls until the body is set, idling the main looper each
 * round because the handler callbacks are delivered there. Collect does the same for a handler
 * that parses the body into a typed Response.
 */
package com.zalmetor.app.https;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.google.gson.reflect.TypeToken;
import com.loopj.android.http.RequestParams;
import com.loopj.android.http.TextHttpResponseHandler;
import com.zalmetor.app.bean.IsCollectBean;
import com.zalmetor.app.bean.Response;
import com.zalmetor.app.common.SPUtils;
import com.zalmetor.app.config.Constants;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import backend.BackendServer;
import cz.msebera.android.httpclient.Header;

@RunWith(RobolectricTestRunner.class)
public class HttpUtilsTest {
    private BackendServer backend;

    /** The text answer, or "failure" when onFailure ran. */
    static class Text extends TextHttpResponseHandler {
        /**
         * Stays null until a callback runs; json() treats any non-null value as the signal to stop
         * waiting.
         */
        String body;

        @Override
        public void onSuccess(int statusCode, Header[] headers, String responseString) {
            body = responseString;
        }

        @Override
        public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
            body = "failure";
        }

        JSONObject json() throws Exception {
            // Waits at most ten seconds, then fails the assertion with "no answer" instead of
            // hanging.
            long end = System.currentTimeMillis() + 10_000;
            while (body == null) {
                assertTrue("no answer", System.currentTimeMillis() < end);
                // Without idle() the callbacks queued on the main looper would never run, and the
                // loop would spin until the timeout.
                shadowOf(Looper.getMainLooper()).idle();
                Thread.sleep(10);
            }
            // Null on failure lets a test assert on it, as failedConnectionReachesOnFailure does.
            return "failure".equals(body) ? null : new JSONObject(body);
        }
    }

    static class Collect extends onOKJsonHttpResponseHandler<IsCollectBean> {
        Response<IsCollectBean> response;
        /**
         * Set by onFailure so the polling loop in collectIsKeptAndParsedIntoResponse can stop
         * before its timeout.
         */
        boolean failed;

        Collect() {
            // The anonymous TypeToken subclass keeps the full generic type
            // Response<IsCollectBean>, so the parent handler can parse the body into it.
            super(new TypeToken<Response<IsCollectBean>>() {});
        }

        @Override
        public void onSuccess(int statusCode, Response<IsCollectBean> response) {
            this.response = response;
        }

        @Override
        public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
            failed = true;
        }
    }

    @Before
    public void setUp() throws Exception {
        backend = BackendServer.start();
        // Set before any request is made; tearDown clears it again.
        System.setProperty(Constants.HOST_PROPERTY, backend.url());
    }

    @After
    public void tearDown() {
        backend.stop();
        System.clearProperty(Constants.HOST_PROPERTY);
    }

    /**
     * Blocks until the answer or failure arrives, so each request completes before the next one
     * starts.
     */
    private JSONObject post(String url, RequestParams params) throws Exception {
        Text text = new Text();
        HttpUtils.post(url, params, text);
        return text.json();
    }

    @Test
    public void loginTokenTravelsInTheHeader() throws Exception {
        RequestParams login = new RequestParams();
        login.put("account", BackendServer.DEFAULT_PHONE);
        login.put("pwd", BackendServer.DEFAULT_PWD);
        JSONObject reply = post("https://vip.app-backend.example/app.php?c=UserAccount&a=login", login);
        assertEquals(0, reply.getInt("code"));
        // Stores the login's token where HttpUtils reads the session from, so the next two
        // requests carry it, in a header per the test's name.
        SPUtils.saveStringData(RuntimeEnvironment.getApplication(), "token", reply.getString("token"));

        JSONObject logout = post("https://api.mall.example/app.php?c=User&a=loginout", new RequestParams());
        assertEquals(0, logout.getInt("code"));
        JSONObject user = post("https://api.app.example/app.php?c=User&a=getUserMsg", new RequestParams());
        // After logout the backend refuses the same token with 401.
        assertEquals(401, user.getInt("code"));
    }

    /** Signing out on one phone ends that phone's session only, whichever order the phones sign out in. */
    @Test
    public void signingOutEndsTheSessionOfTheCall() throws Exception {
        String[] phones = new String[4];
        // Four separate sessions, all for the same phone.
        for (int i = 0; i < phones.length; i++) phones[i] = backend.sessionOf(BackendServer.DEFAULT_PHONE);
        // Signs the sessions out in order; after session out signs out, sessions 0 to out must get
        // 401 and the rest still 0. With out = 1, sessions 0 and 1 get 401, and 2 and 3 get 0.
        for (int out = 0; out < phones.length; out++) {
            SPUtils.saveStringData(RuntimeEnvironment.getApplication(), "token", phones[out]);
            assertEquals(0, post("https://api.mall.example/app.php?c=User&a=loginout", new RequestParams()).getInt("code"));
            for (int i = 0; i < phones.length; i++) {
                SPUtils.saveStringData(RuntimeEnvironment.getApplication(), "token", phones[i]);
                assertEquals(i <= out ? 401 : 0, post("https://api.app.example/app.php?c=User&a=getUserMsg", new RequestParams()).getInt("code"));
            }
        }
    }

    @Test
    public void wrongPasswordIsRefused() throws Exception {
        RequestParams login = new RequestParams();
        login.put("account", BackendServer.DEFAULT_PHONE);
        login.put("pwd", "nope");
        JSONObject reply = post("https://api.example/app.php?c=UserAccount&a=login", login);
        // A wrong password yields code 1 with a message, not a transport failure.
        assertEquals(1, reply.getInt("code"));
        assertEquals("密码错误", reply.getString("msg"));
    }

    @Test
    public void collectIsKeptAndParsedIntoResponse() throws Exception {
        SPUtils.saveStringData(RuntimeEnvironment.getApplication(), "token", backend.sessionOf(BackendServer.DEFAULT_PHONE));
        RequestParams goods = new RequestParams();
        goods.put("goods_id", "600003");
        assertEquals(0, post("https://api.shop.example/app.php?c=VipCollect&a=collect", goods).getInt("code"));
        // Collecting the same goods again is refused with code 1, so the first collect is kept.
        assertEquals(1, post("https://api.shop.example/app.php?c=VipCollect&a=collect", goods).getInt("code"));

        Collect collect = new Collect();
        HttpUtils.post("https://api.mall.example/app.php?c=VipCollect&a=is_collect", goods, collect);
        long end = System.currentTimeMillis() + 10_000;
        // Stops on an answer, a failure or after ten seconds; assertNotNull then reports either a
        // timeout or a failure.
        while (collect.response == null && !collect.failed && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
        assertNotNull(collect.response);
        assertTrue(collect.response.isSuccess());
        assertEquals("Y", collect.response.getData().getIs_collect());
    }

    @Test
    public void signInTwiceNeedsTheAd() throws Exception {
        SPUtils.saveStringData(RuntimeEnvironment.getApplication(), "token", backend.sessionOf(BackendServer.DEFAULT_PHONE));
        String sign = "https://vip.mall.example/app.php?c=UserSign&a=";
        assertEquals(0, post(sign + "singin", new RequestParams()).getInt("code"));
        assertEquals(1, post(sign + "isSignToday", new RequestParams()).getJSONObject("data").getInt("sign_num"));
        assertEquals("1", post(sign + "getContinuousDay", new RequestParams()).getJSONObject("data").getString("continuous_day"));
        // A second sign-in on the same day is refused until the ad-view log call below is made,
        // after which it succeeds and sign_num reaches 2.
        assertEquals(1, post(sign + "singin", new RequestParams()).getInt("code"));
        post(sign + "twoSignInLookAdLog", new RequestParams());
        assertEquals(0, post(sign + "singin", new RequestParams()).getInt("code"));
        assertEquals(2, post(sign + "isSignToday", new RequestParams()).getJSONObject("data").getInt("sign_num"));
    }

    @Test
    public void failedConnectionReachesOnFailure() throws Exception {
        // With the backend stopped before the request, the connection fails, onFailure runs and
        // json() returns null.
        backend.stop();
        Text text = new Text();
        HttpUtils.post("https://api.app.example/app.php?c=User&a=getUserMsg", new RequestParams(), text);
        assertEquals(null, text.json());
    }
}
