/*
 * Keeps one shared OkHttpClient.Builder, created with fixed timeouts when the class loads, that
 * callers extend with interceptors, a proxy and a per-host cookie store. Requests are started
 * through ok(). Live calls are tracked in callMap by full URL so cancelOkhttp can cancel them.
 * addResponse stores a single global response listener and checks by reflection that its data
 * field exists and is a String; a failed check only prints a stack trace.
 */
package com.miretix.okhttplib;

import android.content.Context;
import android.content.SharedPreferences;

import java.lang.reflect.Field;
import java.net.Proxy;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.TimeUnit;

import okhttp3.Call;
import okhttp3.Interceptor;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

public class OkhttpManager {
    /**
     * A single global listener that each addResponse call replaces.
     */
    static OkhttpResponseListener responseListener;
    static OkHttpClient.Builder okHttpClient;
    /**
     * Keyed by the URL from OkhttpParam.getFullUrl, so cancelOkhttp normalises its argument the
     * same way before looking it up.
     */
    static final ConcurrentHashMap<String, Call> callMap = new ConcurrentHashMap<>();

    static {
        // Runs once at class load, so the builder exists before any static method uses it.
        setOkhttpConfig();
    }

    private OkhttpManager() {
    }

    public static OkhttpRequest ok() {
        return new OkhttpRequest();
    }

    public static void addResponse(OkhttpResponseListener responseListener) {
        OkhttpManager.responseListener = responseListener;

        try {
            // getDeclaredField sees only fields declared on getJsonCls itself, not inherited ones.
            Field field = responseListener.getJsonCls().getDeclaredField(responseListener.getDataField());
            field.setAccessible(true);
            String name = field.getType().getSimpleName().toLowerCase();
            // The exception is thrown and caught at once, so it is only printed and the listener
            // stays registered.
            if (!name.equals("string")) {
                try {
                    throw new JsonStateException(String.format("%s 请使用String类型", responseListener.getDataField()));
                } catch (JsonStateException e) {
                    e.printStackTrace();
                }
            }
        } catch (NoSuchFieldException e) {
            try {
                throw new JsonStateException(String.format("未找到: %s", responseListener.getDataField()));
            } catch (JsonStateException e1) {
                e1.printStackTrace();
            }
        }
    }

    public static void cancelOkhttp(String url) {
        url = OkhttpParam.getFullUrl(url);
        if (callMap.containsKey(url)) {
            Call call = callMap.get(url);
            if (call != null) {
                call.cancel();
            }
            // The entry is removed even when its stored call was null.
            callMap.remove(url);
        }
    }


    /**
     * add a interceptor for request and response
     *
     * @param interceptor interceptor
     */
    public static void addInterceptor(Interceptor interceptor) {
        okHttpClient.addInterceptor(interceptor);
    }

    /**
     * Add network interceptor for okhttpclient
     *
     * @param interceptor interceptor
     */
    public static void addNetworkInterceptor(Interceptor interceptor) {
        okHttpClient.addNetworkInterceptor(interceptor);
    }

    /**
     * 缓存并自动更新OkhttpClient中的cookie，按主机分开存放，只发回设置它的主机
     *
     * @param context 上下文
     */
    public static void usedCookieInterceptor(final Context context) {

        // Stores this host's cookies after each response and merges them with the ones already
        // kept.
        okHttpClient.addInterceptor(chain -> {
            Response originalResponse = chain.proceed(chain.request());
            //这里获取请求返回的cookie
            List<String> cookies = originalResponse.headers("Set-Cookie");
            String key = cookieKey(chain.request());
            if (!cookies.isEmpty()) {
                //cookie去重
                Set<String> cookieSet = new HashSet<>(cookies);
                SharedPreferences sp = context
                        .getSharedPreferences(context.getPackageName() + ".OkhttpCookies", Context.MODE_PRIVATE);
                // Example: stored {"a=1; Path=/", "b=2"} and a response setting "a=3" keep {"a=3",
                // "b=2"}, because old cookie a has the same name as a new one.
                for (String old : sp.getStringSet(key, new HashSet<String>())) {
                    boolean replaced = false;
                    for (String c : cookies) {
                        // Only names are compared, so a new cookie with different attributes still
                        // replaces the old one.
                        replaced |= cookieName(c).equals(cookieName(old));
                    }
                    if (!replaced) {
                        cookieSet.add(old);
                    }
                }
                // 这里保存最新的cookie
                sp.edit()
                        .putStringSet(key, cookieSet)
                        .apply();
            }


            //返回
            return originalResponse;
        });

        // Before each request, adds every stored cookie for the host as its own Cookie header.
        okHttpClient.addInterceptor(chain -> {

            //这里在请求之前检查本地是否有cookie
            Request.Builder builder = chain.request().newBuilder();
            Set<String> preferences = context
                    .getSharedPreferences(context.getPackageName() + ".OkhttpCookies", Context.MODE_PRIVATE)
                    .getStringSet(cookieKey(chain.request()), new HashSet<String>());
            if (preferences != null) {
                for (String cookie : preferences) {
                    //为请求头添加cookie
                    builder.addHeader("Cookie", cookie.split(";")[0].trim());
                }
            }


            // The request proceeds with the added headers whether or not any cookies were found.
            return chain.proceed(builder.build());
        });

    }

    /**
     * 清除本地的cookie
     *
     * @param context 上下文
     */
    public static void clearCookie(Context context) {
        SharedPreferences.Editor edit = context
                .getSharedPreferences(context.getPackageName() + ".OkhttpCookies", Context.MODE_PRIVATE).edit();
        // Clears the cookies of every host at once, since they all share this preferences file.
        edit.clear();
        edit.apply();
    }

    /** Each host's cookies are kept under their own key. */
    private static String cookieKey(Request request) {
        // Uses only the host, so the same host on different ports or paths shares one cookie set.
        return "cookie_" + request.url().host();
    }

    private static String cookieName(String cookie) {
        // "a=1; Path=/" gives "a"; a pair with no '=' is used whole as the name.
        String pair = cookie.split(";")[0];
        int end = pair.indexOf('=');
        return (end < 0 ? pair : pair.substring(0, end)).trim();
    }


    /**
     * 使用代理
     *
     * @param proxy 代理
     */
    public static void setProxy(Proxy proxy) {
        okHttpClient.proxy(proxy);
    }

    /**
     * Okhttp全局配置
     */
    private static void setOkhttpConfig() {
        // Called only from the static block, so the builder is not replaced after callers have
        // configured it.
        okHttpClient = new OkHttpClient.Builder();

        // Read 20 s, connect 10 s, write 60 s.
        okHttpClient.readTimeout(20, TimeUnit.SECONDS);
        okHttpClient.connectTimeout(10, TimeUnit.SECONDS);
        okHttpClient.writeTimeout(60, TimeUnit.SECONDS);
    }
}
