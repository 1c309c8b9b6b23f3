/*
 * Holds the fields of the OAuth access_token reply named in the class comment. Field names match
 * the reply's snake_case keys, and only the token, openid and errcode can be read. errcode keeps
 * the int default 0 unless it is set.
 */
package com.miretix.bean;

/**
 * 微信 oauth2/access_token 接口的返回，失败时只有 errcode、errmsg
 */
public class AccessTokenBean {
    private String access_token;
    private int expires_in;
    private String refresh_token;
    private String openid;
    private String scope;
    private String unionid;
    private int errcode;
    private String errmsg;

    public String getAccess_token() {
        return access_token;
    }

    public String getOpenid() {
        return openid;
    }

    public int getErrcode() {
        return errcode;
    }
}
