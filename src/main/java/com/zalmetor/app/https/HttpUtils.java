/*
 * Sends backend requests through one static AsyncHttpClient. Each post or get first maps the path
 * with getUrl. The post forms also add a token header read from preferences at call time, so a
 * token saved after login is used by the next request. Every variant hands the caller's handler
 * straight to the client and returns nothing.
 */
package com.zalmetor.app.https;

import android.content.Context;

import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.RequestHandle;
import com.loopj.android.http.RequestParams;
import com.loopj.android.http.ResponseHandlerInterface;
import com.zalmetor.app.common.CommonUtils;
import com.zalmetor.app.common.SPUtils;
import com.zalmetor.app.config.Constants;

import cz.msebera.android.httpclient.Header;
import cz.msebera.android.httpclient.client.methods.HttpUriRequest;
import cz.msebera.android.httpclient.impl.client.DefaultHttpClient;
import cz.msebera.android.httpclient.message.BasicHeader;
import cz.msebera.android.httpclient.protocol.BasicHttpContext;
import cz.msebera.android.httpclient.protocol.HttpContext;

/**
 * 后台 app.php 接口请求(表单 POST)，登录用户的 token 放在请求头；
 * 地址经 Constants.getUrl，app.host 设置时发往该主机
 */
public class HttpUtils {
    /**
     * Held statically, so every request made from this class shares this one client, its timeout
     * and its connection handling.
     */
    private static final AsyncHttpClient client = new AsyncHttpClient() {
        /**
         * 每个请求用自己的 context(取值仍可落到共用的那个)：共用 context 里的当前连接会被并发的请求读到，
         * 那个连接释放后本请求就以 "Connection has been shut down" 失败
         */
        @Override
        protected RequestHandle sendRequest(DefaultHttpClient client, HttpContext httpContext, HttpUriRequest uriRequest,
                                            String contentType, ResponseHandlerInterface responseHandler, Context context) {
            return super.sendRequest(client, new BasicHttpContext(httpContext), uriRequest, contentType, responseHandler, context);
        }
    };

    static {
        // 20 * 1000 = 20000 ms, applied to every request because the client is shared.
        client.setTimeout(20 * 1000);
    }

    public static void post(String url, RequestParams params, ResponseHandlerInterface handler) {
        post(false, url, params, handler);
    }

    /**
     * @param noToken true 时不带 token(注册等未登录的请求)
     */
    public static void post(boolean noToken, String url, RequestParams params, ResponseHandlerInterface handler) {
        // With noToken false the header array holds only the token header; with true no headers
        // are added here at all.
        client.post(null, getUrl(url), noToken ? null : tokenHeader(), params, null, handler);
    }

    /**
     * 不带 token 的请求(第三方开放平台)
     */
    public static void post1(String url, RequestParams params, ResponseHandlerInterface handler) {
        post(true, url, params, handler);
    }

    /**
     * 不带 token 的 GET(第三方开放平台)
     */
    public static void get(String url, RequestParams params, ResponseHandlerInterface handler) {
        // GET passes no header array, so no token goes with it even when one is stored.
        client.get(null, getUrl(url), null, params, handler);
    }

    /**
     * 后台绝对地址，app.host 设置时换到该主机
     */
    public static String getUrl(String url) {
        return Constants.getUrl(url);
    }

    private static Header[] tokenHeader() {
        Context context = CommonUtils.getAppContext();
        // Without an app context the header is still sent, with an empty value, rather than being
        // dropped.
        String token = context == null ? "" : SPUtils.getStringData(context, "token", "");
        return new Header[]{new BasicHeader("token", token)};
    }
}
