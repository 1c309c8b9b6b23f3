package com.zalmetor.app.https;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.loopj.android.http.TextHttpResponseHandler;
import com.zalmetor.app.bean.Response;

import cz.msebera.android.httpclient.Header;

/**
 * 把 {"code","msg","data"} 响应按 TypeToken 解析成 Response&lt;T&gt;；不是这种 json 时走 onFailure
 */
public abstract class onOKJsonHttpResponseHandler<T> extends TextHttpResponseHandler {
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
            onFailure(statusCode, headers, responseString, e);
            return;
        }
        if (response == null) {
            onFailure(statusCode, headers, responseString, new IllegalStateException("empty response"));
            return;
        }
        onSuccess(statusCode, response);
    }
}
