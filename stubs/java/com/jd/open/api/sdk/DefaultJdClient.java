// Stand-in for the JD Union open API client (no registry serves it). It never calls the fixed JD
// host it is given: it posts the request, blocking, to the app's own server's goods query
// (app.php?c=Jd&a=goodsQuery on the host set with OkhttpParam.setHost), as a form with method,
// app_key, access_token, param_json and the query's skuIds joined by commas, and reads the app
// server's {code, msg, data} reply, code 0 meaning success.
package com.jd.open.api.sdk;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.miretix.okhttplib.OkhttpParam;

import java.io.IOException;

import jd.union.open.goods.query.request.UnionOpenGoodsQueryRequest;
import jd.union.open.goods.query.response.UnionOpenGoodsQueryResponse;
import okhttp3.FormBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

public class DefaultJdClient implements JdClient {
    private static final OkHttpClient HTTP = new OkHttpClient();
    private final String accessToken;
    private final String appKey;

    /**
     * serverUrl and appSecret are ignored; the real client sends to serverUrl and signs each
     * request with appSecret.
     */
    public DefaultJdClient(String serverUrl, String accessToken, String appKey, String appSecret) {
        this.accessToken = accessToken;
        this.appKey = appKey;
    }

    @Override
    public UnionOpenGoodsQueryResponse execute(UnionOpenGoodsQueryRequest request) throws JdException {
        Gson gson = new Gson();
        FormBody form = new FormBody.Builder()
                .add("method", UnionOpenGoodsQueryRequest.METHOD)
                .add("app_key", appKey)
                .add("access_token", accessToken)
                .add("param_json", gson.toJson(request))
                .add("skuIds", gson.toJsonTree(request).getAsJsonObject().getAsJsonObject("goodsReqDTO").get("skuIds").toString().replaceAll("[\\[\\]]", ""))
                .build();
        try {
            Request httpRequest = new Request.Builder().url(OkhttpParam.getFullUrl("app.php?c=Jd&a=goodsQuery")).post(form).build();
            try (Response response = HTTP.newCall(httpRequest).execute()) {
                if (!response.isSuccessful()) throw new JdException("HTTP " + response.code(), null);
                JsonObject reply = gson.fromJson(response.body().string(), JsonObject.class);
                if (reply == null || !reply.has("code") || reply.get("code").getAsInt() != 0) {
                    throw new JdException(reply != null && reply.has("msg") ? reply.get("msg").getAsString() : "no reply", null);
                }
                return gson.fromJson(reply, UnionOpenGoodsQueryResponse.class);
            }
        } catch (IOException | RuntimeException e) {
            throw new JdException(e.getMessage(), e);
        }
    }
}
