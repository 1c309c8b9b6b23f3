/*
 * Holds four strings: uid, token, group id and a message; none is checked or defaulted here.
 */
package com.zalmetor.app.miretix.bean;

import com.google.gson.annotations.SerializedName;

/**
 * 注册/登录结果
 */
public class RegisterLoginInfoBean {
    private String uid;
    private String token;
    /**
     * The input key group_id is mapped onto this camel-case field.
     */
    @SerializedName("group_id")
    private String groupId;
    private String msg;

    public String getUid() {
        return uid;
    }

    public String getToken() {
        return token;
    }

    public String getGroupId() {
        return groupId;
    }

    public String getMsg() {
        return msg;
    }
}
