/*
 * Calls ApiRequest and SMSUtil against a local BackendServer and checks what reaches the listener.
 * Result records either callback and sets done. The static await polls a condition for up to ten
 * seconds and idles the main looper between checks, so callbacks posted there get to run. The
 * register helper chains the steps: send SMS, verify, then phoneRegister. Some tests save a token
 * into SPUtils first, because the user-scoped calls read it from there.
 */
package com.zalmetor.app.miretix.ApiRequest;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.os.Looper;


import com.miretix.util.GsonUtil;
import com.zalmetor.app.common.SPUtils;
import com.zalmetor.app.config.Constants;
import com.zalmetor.app.miretix.BeanConstants;
import com.zalmetor.app.miretix.SMSUtil;
import com.zalmetor.app.miretix.bean.BannerBean;
import com.zalmetor.app.miretix.bean.IntegralTaskBean;
import com.zalmetor.app.miretix.bean.RegisterLoginInfoBean;
import com.zalmetor.app.miretix.bean.ServiceVersionInfoBean;

import org.json.JSONArray;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.List;
import java.util.function.Supplier;

import backend.BackendServer;
import miretix.bean.diy.home.DiyAHomeBean;
import miretix.bean.diy.home.DiyRecommendForYouBean;
import miretix.bean.user.UserInfoNewBean;
import miretix.util.CacheUtil;

@RunWith(RobolectricTestRunner.class)
public class ApiRequestTest {
    private BackendServer backend;
    private Context context;

    /**
     * Listener that keeps the last success value, or error code and message, so a test can assert
     * after await returns.
     */
    static class Result<T> implements ApiRequest.ApiListener<T> {
        T value;
        String code, msg;
        boolean done;

        @Override
        public void onSuccess(T t) {
            value = t;
            done = true;
        }

        @Override
        public void onError(String code, String msg) {
            this.code = code;
            this.msg = msg;
            done = true;
        }

        /**
         * Returns this, so a call chain such as verify.await().value reads the result right after
         * it arrives.
         */
        Result<T> await() {
            ApiRequestTest.await(() -> done);
            return this;
        }
    }

    /**
     * Fails with "no answer from the backend" after 10,000 ms. Each round idles the main looper
     * and then sleeps 10 ms, so answers from background threads get delivered.
     */
    static void await(Supplier<Boolean> condition) {
        long end = System.currentTimeMillis() + 10_000;
        while (!condition.get()) {
            assertTrue("no answer from the backend", System.currentTimeMillis() < end);
            shadowOf(Looper.getMainLooper()).idle();
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
    }

    @Before
    public void setUp() throws Exception {
        backend = BackendServer.start();
        System.setProperty(Constants.HOST_PROPERTY, backend.url());
        context = RuntimeEnvironment.getApplication();
        // CacheUtil has to be initialised before the config and version calls, which write into
        // it.
        CacheUtil.init(context);
    }

    @After
    public void tearDown() {
        backend.stop();
        System.clearProperty(Constants.HOST_PROPERTY);
    }

    private String register(String phone) {
        // Set to "2" before sending, the same value the config test expects the login config to
        // set, so the code goes out over the backend's SMS path.
        Constants.sms_type = "2";
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        SMSUtil.getInstance().sendSmsCode(activity, phone, SMSUtil.TYPE_SERVER, true);
        await(() -> backend.smsCode(phone) != null);
        String code = backend.smsCode(phone);
        Result<String> verify = new Result<>();
        SMSUtil.getInstance().verifySmsCode(phone, code, verify);
        Result<RegisterLoginInfoBean> registered = new Result<>();
        // The value from verifySmsCode is passed on to phoneRegister, so verification must succeed
        // before registering.
        ApiRequest.getInstance().phoneRegister(phone, "secret1", code, verify.await().value, "", registered);
        // Both await calls block until the backend answers, so the token returned belongs to the
        // account just created.
        return registered.await().value.getToken();
    }

    @Test
    public void registerWithSmsCodeGivesTokenOfNewUser() {
        Result<Boolean> before = new Result<>();
        ApiRequest.getInstance().checkPhoneIsRegister("13900000001", before);
        // The number is unknown at first, and the test checks again at the end that registering
        // changed this.
        assertFalse(before.await().value);

        SPUtils.saveStringData(context, "token", register("13900000001"));
        Result<UserInfoNewBean> info = new Result<>();
        ApiRequest.getInstance().getUserInfo(info);
        assertEquals("2", info.await().value.getUserMsg().getUid());

        Result<Boolean> after = new Result<>();
        ApiRequest.getInstance().checkPhoneIsRegister("13900000001", after);
        assertTrue(after.await().value);
    }

    @Test
    public void wrongSmsCodeComesBackAsErrorText() {
        Constants.sms_type = "2";
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        SMSUtil.getInstance().sendSmsCode(activity, "13900000002", SMSUtil.TYPE_SERVER, true);
        await(() -> backend.smsCode("13900000002") != null);
        Result<String> verify = new Result<>();
        SMSUtil.getInstance().verifySmsCode("13900000002", "wrong", verify);
        assertEquals("验证码错误", verify.await().value);
    }

    @Test
    public void unknownTokenIsAnErrorCode() {
        SPUtils.saveStringData(context, "token", "expired");
        Result<UserInfoNewBean> info = new Result<>();
        ApiRequest.getInstance().getUserInfo(info);
        // An unknown token gives onError with "401" and the re-login message, not a success with
        // empty data.
        assertEquals("401", info.await().code);
        assertEquals("登录已过期，请重新登录", info.msg);
    }

    @Test
    public void failedConnectionIsNetError() {
        // Stopping the server first turns the request into a connection failure, reported as
        // CODE_NET_ERROR.
        backend.stop();
        Result<Boolean> result = new Result<>();
        ApiRequest.getInstance().isBindTaoBao(result);
        assertEquals(ApiRequest.CODE_NET_ERROR, result.await().code);
    }

    @Test
    public void homeContentBannersAndDiyPages() {
        Result<List<BannerBean.ListBean>> banners = new Result<>();
        // The sync call blocks until the answer comes, so it runs on its own thread while await
        // keeps idling the main looper on this one.
        new Thread(() -> ApiRequest.getInstance().getBannerSync(1, banners)).start();
        assertEquals("夏季清凉节", banners.await().value.get(0).getTitle());

        Result<String> home = new Result<>();
        ApiRequest.getInstance().getDiyData(1, 1, "Home", home);
        // getDiyData hands back raw JSON, which the test parses itself to check that the first
        // view is the search bar.
        DiyAHomeBean page = GsonUtil.parseJson(home.await().value, DiyAHomeBean.class);
        assertEquals("MHomeSearch", page.getView().get(0).getViewName());

        Result<JSONArray> school = new Result<>();
        ApiRequest.getInstance().getDiyFaceConfig("BusinessSchool", school);
        assertEquals(5, school.await().value.length());
    }

    @Test
    public void goodsPageOnFromMinId() {
        Result<DiyRecommendForYouBean> first = new Result<>();
        // An empty minId asks for the first page of ten items. The minId that page returns then
        // asks for the next one.
        ApiRequest.getInstance().recommendForYou("", first);
        assertEquals(10, first.await().value.getData().size());
        Result<DiyRecommendForYouBean> second = new Result<>();
        ApiRequest.getInstance().recommendForYou(first.value.getMinId(), second);
        assertNotEquals(first.value.getData().get(0).getItemid(), second.await().value.getData().get(0).getItemid());
    }

    @Test
    public void taskLogMovesTaskState() {
        // Uses the backend's session for its default account, so the task log is booked to a user
        // that already exists.
        SPUtils.saveStringData(context, "token", backend.sessionOf(BackendServer.DEFAULT_PHONE));
        Result<String> log = new Result<>();
        ApiRequest.getInstance().integralTaskLog("browse_goods", log);
        log.await();
        Result<List<IntegralTaskBean>> tasks = new Result<>();
        ApiRequest.getInstance().getIntegralTask(tasks);
        // Index 1 holds the browse_goods task, and index 0 must stay untouched by the log call.
        IntegralTaskBean browse = tasks.await().value.get(1);
        assertEquals("browse_goods", browse.getType());
        assertEquals(2, browse.getTaskState()); // in progress (1 = done, as DailyBonusActivity reads it)
        assertEquals(0, tasks.value.get(0).getTaskState());
    }

    @Test
    public void configsAreKeptForTheApp() throws Exception {
        // Starts from "1" so the wait below can see the login config change it to "2".
        Constants.sms_type = "1";
        ApiRequest.getInstance().getAccountConfig();
        ApiRequest.getInstance().getLoginConfig();
        // The two config calls return nothing directly, so the test waits for the static values
        // they set.
        await(() -> "2".equals(Constants.sms_type) && BeanConstants.regShareUrl.contains("{{inviteCode}}"));
        assertEquals(0.35f, CacheUtil.getCommissionRate(), 0.001f);

        Result<ServiceVersionInfoBean> version = new Result<>();
        // As with banners, the sync version call runs off the test thread. The answer is also
        // cached, and CacheUtil is read back afterwards.
        Thread splash = new Thread(() -> ApiRequest.getInstance().getServiceVersionInfoSync(version));
        splash.start();
        assertTrue(version.await().value.getAndroid().isCheckVersion());
        assertEquals("263", CacheUtil.getServiceVersionInfo().getAndroid().getVersionCode());
    }
}
