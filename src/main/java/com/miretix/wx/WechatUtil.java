/*
 * Runs WeChat OAuth login as a chain of static steps over shared static state. init stores the app
 * id and secret and registers an IWXAPI; gotoWechatAuth sends a SendAuth request; handleIntent and
 * handleResp receive the result; then getAccessToken and getUserInfo make two OkHttp GET calls in
 * sequence. Progress and failures reach onWeChatStatus as STATUS_ codes, and the token and user
 * info arrive through their own callbacks, all posted to the main thread. init must run before
 * gotoWechatAuth or handleIntent, since both use api without a null check.
 */
package com.miretix.wx;

import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;

import com.google.gson.Gson;
import com.miretix.bean.AccessTokenBean;
import com.miretix.bean.WXUserInfoBean;
import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.modelmsg.SendAuth;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import java.io.IOException;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.HttpUrl;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

/**
 * 微信登录：拉起微信授权，授权码换 access_token，再取用户信息，各步结果通过 OnWeChatLoginListener 在主线程回调。
 * 先调用 init；微信的回调由应用的 wxapi.WXEntryActivity 交给 handleIntent。
 */
public class WechatUtil {
    public static final int STATUS_UNINSTALLED = 1; //未安装微信
    public static final int STATUS_AUTH_SUCCESS = 3; //授权成功，开始获取用户信息
    public static final int STATUS_AUTH_DENIED = 5; //拒绝授权
    public static final int STATUS_AUTH_CANCEL = 6; //取消授权
    public static final int STATUS_AUTH_FAIL = 8; //授权失败
    public static final int STATUS_TOKEN_FAIL = 16; //获取access_token失败
    public static final int STATUS_USER_INFO_FAIL = 18; //获取用户信息失败
    public static final int STATUS_RESULT_ERROR = 20; //微信接口返回错误

    /**
     * 微信接口地址
     */
    public static String apiHost = "https://api.weixin.qq.com";

    /**
     * Sent with the auth request and compared on return; a successful response carrying any other
     * state is reported as STATUS_AUTH_FAIL.
     */
    static final String STATE = "miretix_wechat_login";
    /**
     * OkHttp callbacks run on worker threads, so every listener call is posted through this
     * main-looper handler.
     */
    private static final Handler MAIN = new Handler(Looper.getMainLooper());
    /**
     * One client shared by both requests.
     */
    private static final OkHttpClient CLIENT = new OkHttpClient();
    private static IWXAPI api;
    private static String appId;
    private static String appSecret;
    /**
     * Only one listener exists; setting a new one replaces the old one. Posted callbacks read it
     * when they run, not when they were posted.
     */
    private static OnWeChatLoginListener listener;

    public interface OnWeChatLoginListener {
        void onWeChatStatus(int status);

        void onWeChatToken(AccessTokenBean accessTokenBean);

        void onWeChatUserInfo(WXUserInfoBean wxUserInfoBean);
    }

    public static void init(Context context, String appId, String appSecret) {
        WechatUtil.appId = appId;
        WechatUtil.appSecret = appSecret;
        // The application context keeps the static api from holding on to an activity.
        api = WXAPIFactory.createWXAPI(context.getApplicationContext(), appId, true);
        api.registerApp(appId);
    }

    public static void setOnWeChatListener(OnWeChatLoginListener onWeChatLoginListener) {
        listener = onWeChatLoginListener;
    }

    /**
     * 拉起微信授权登录
     */
    public static void gotoWechatAuth() {
        // When WeChat is not installed, nothing is sent and STATUS_UNINSTALLED is the only event.
        if (!api.isWXAppInstalled()) {
            status(STATUS_UNINSTALLED);
            return;
        }
        SendAuth.Req req = new SendAuth.Req();
        // The userinfo scope is what allows the later /sns/userinfo call.
        req.scope = "snsapi_userinfo";
        req.state = STATE;
        // false means the request was not handed to WeChat. Otherwise the result arrives later
        // through handleIntent.
        if (!api.sendReq(req)) {
            status(STATUS_AUTH_FAIL);
        }
    }

    /**
     * 交给微信SDK解析 WXEntryActivity 收到的回调
     */
    public static boolean handleIntent(Intent intent) {
        // Returns the SDK's answer on whether it handled the intent. Incoming requests (onReq) are
        // ignored.
        return api.handleIntent(intent, new IWXAPIEventHandler() {
            @Override
            public void onReq(BaseReq baseReq) {
            }

            @Override
            public void onResp(BaseResp baseResp) {
                handleResp(baseResp);
            }
        });
    }

    /**
     * 处理授权结果，分享等其他结果不处理
     */
    public static void handleResp(BaseResp resp) {
        // Share and other responses come through the same handler and are dropped here, so
        // WXEntryActivity can pass every response in.
        if (!(resp instanceof SendAuth.Resp)) {
            return;
        }
        SendAuth.Resp authResp = (SendAuth.Resp) resp;
        switch (resp.errCode) {
            case BaseResp.ErrCode.ERR_OK:
                // STATUS_AUTH_SUCCESS is posted before the token request is queued. The
                // main-thread queue is FIFO, so the listener sees success, then the token, then
                // user info or a failure status.
                if (STATE.equals(authResp.state)) {
                    status(STATUS_AUTH_SUCCESS);
                    getAccessToken(authResp.code);
                } else {
                    status(STATUS_AUTH_FAIL);
                }
                break;
            case BaseResp.ErrCode.ERR_AUTH_DENIED:
                status(STATUS_AUTH_DENIED);
                break;
            case BaseResp.ErrCode.ERR_USER_CANCEL:
                status(STATUS_AUTH_CANCEL);
                break;
            default:
                // Any other error code, such as a failed send, ends as STATUS_AUTH_FAIL.
                status(STATUS_AUTH_FAIL);
                break;
        }
    }

    private static void getAccessToken(String code) {
        // apiHost is public and read on each call, so changing it affects the next request;
        // addQueryParameter encodes every value.
        HttpUrl url = HttpUrl.get(apiHost + "/sns/oauth2/access_token").newBuilder()
                .addQueryParameter("appid", appId)
                .addQueryParameter("secret", appSecret)
                .addQueryParameter("code", code)
                .addQueryParameter("grant_type", "authorization_code")
                .build();
        get(url, AccessTokenBean.class, STATUS_TOKEN_FAIL, token -> {
            // The body parses even when the API reports an error, so a non-zero errcode becomes
            // STATUS_RESULT_ERROR and the chain stops before getUserInfo.
            if (token.getErrcode() != 0) {
                status(STATUS_RESULT_ERROR);
                return;
            }
            // The token is delivered before the user-info request starts.
            if (listener != null) listener.onWeChatToken(token);
            getUserInfo(token);
        });
    }

    private static void getUserInfo(AccessTokenBean token) {
        HttpUrl url = HttpUrl.get(apiHost + "/sns/userinfo").newBuilder()
                .addQueryParameter("access_token", token.getAccess_token())
                .addQueryParameter("openid", token.getOpenid())
                .build();
        get(url, WXUserInfoBean.class, STATUS_USER_INFO_FAIL, userInfo -> {
            // A non-zero errcode is reported as STATUS_RESULT_ERROR instead of delivering the user
            // info.
            if (userInfo.getErrcode() != 0) {
                status(STATUS_RESULT_ERROR);
            } else if (listener != null) {
                listener.onWeChatUserInfo(userInfo);
            }
        });
    }

    /**
     * The callback type used by get; onResult always runs on the main thread.
     */
    private interface OnResult<T> {
        void onResult(T t);
    }

    /**
     * GET 请求并把 JSON 解析为 cls，结果在主线程回调；请求或解析失败回调 failStatus
     */
    private static <T> void get(HttpUrl url, final Class<T> cls, final int failStatus, final OnResult<T> onResult) {
        // enqueue is asynchronous, and both callbacks run on an OkHttp worker thread, hence the
        // posting through MAIN.
        CLIENT.newCall(new Request.Builder().url(url).build()).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                status(failStatus);
            }

            @Override
            public void onResponse(Call call, Response response) {
                // The HTTP status code is not checked: any body that parses to a non-null object
                // counts as a result, and API errors are left to the errcode checks.
                T result = null;
                try {
                    // Gson returns null for an empty body, which falls through to failStatus
                    // below; malformed JSON throws and is caught here.
                    result = new Gson().fromJson(response.body().string(), cls);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                final T t = result;
                if (t == null) {
                    status(failStatus);
                } else {
                    MAIN.post(() -> onResult.onResult(t));
                }
            }
        });
    }

    /**
     * Posting makes the callback run on the main thread whatever thread calls this.
     */
    private static void status(final int status) {
        MAIN.post(() -> {
            if (listener != null) listener.onWeChatStatus(status);
        });
    }
}
