/*
 * Turns a text response into a typed callback: the body is parsed into a Response, then passed to
 * the abstract onSuccess or sent to onFailure. A business error with a non-zero code still arrives
 * through onSuccess, so callers check isSuccess themselves.
 */
package com.zalmetor.app.https;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.reflect.TypeToken;
import com.loopj.android.http.TextHttpResponseHandler;
import com.zalmetor.app.bean.Response;

import cz.msebera.android.httpclient.Header;

/**
 * 把 {"code","msg","data"} 响应按 TypeToken 解析成 Response&lt;T&gt;；不是这种 json 时走 onFailure
 */
public abstract class onOKJsonHttpResponseHandler<T> extends TextHttpResponseHandler {
    /**
     * Must describe Response<T> itself, because the parse result is assigned to Response<T>
     * unchecked.
     */
    private final TypeToken<?> typeToken;

    public onOKJsonHttpResponseHandler(TypeToken<?> typeToken) {
        this.typeToken = typeToken;
    }

    public abstract void onSuccess(int statusCode, Response<T> response);

    @Override
    public void onSuccess(int statusCode, Header[] headers, String responseString) {
        Response<T> response;
        try {
            response = new Gson().fromJson(responseString, typeToken.getType());
        } catch (Exception e) {
            // Example: {"code":1,"msg":"x","data":""} with an object T fails the first parse, and
            // errorAnswer then yields code 1, msg "x" and data null.
            response = errorAnswer(responseString);
            if (response == null) {
                onFailure(statusCode, headers, responseString, e);
                return;
            }
        }
        if (response == null) {
            // Gson returns null for an empty body, so that case fails here as well.
            onFailure(statusCode, headers, responseString, new IllegalStateException("empty response"));
            return;
        }
        onSuccess(statusCode, response);
    }

    /** 业务错误（code 非 0）的 data 常是 ""，不合 T：只取 code 和 msg；不是这种响应时返回 null */
    private Response<T> errorAnswer(String responseString) {
        try {
            JsonObject json = JsonParser.parseString(responseString).getAsJsonObject();
            json.remove("data");
            Response<T> response = new Gson().fromJson(json, typeToken.getType());
            // A code of 0, or no code at all, cannot be the business-error case, so null sends the
            // original parse error on to onFailure.
            return response.isSuccess() ? null : response;
        } catch (Exception e) {
            return null;
        }
    }
}
