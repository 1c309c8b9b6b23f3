/*
 * Generic envelope that each typed API response is parsed into, with data bound to T.
 */
package com.zalmetor.app.bean;

/**
 * 接口响应外层 {"code":0,"msg":"...","data":{...}}，code 为 0 表示成功
 */
public class Response<T> {
    private int code;
    private String msg;
    private T data;

    /**
     * A body without a code key leaves the int at 0, so it also counts as success.
     */
    public boolean isSuccess() {
        return code == 0;
    }

    public int getCode() {
        return code;
    }

    public String getMsg() {
        return msg;
    }

    public T getData() {
        return data;
    }
}
