/*
 * Holds the user-info reply named in the class comment, under fields named like its keys. Only
 * openid, nickname, avatar URL, unionid and errcode can be read. errcode keeps the int default 0
 * unless it is set, and the other fields stay private with no getter.
 */
package com.miretix.bean;

/**
 * 微信 userinfo 接口的返回，失败时只有 errcode、errmsg
 */
public class WXUserInfoBean {
    private String openid;
    private String nickname;
    private int sex;
    private String province;
    private String city;
    private String country;
    private String headimgurl;
    private String unionid;
    private int errcode;
    private String errmsg;

    public String getOpenid() {
        return openid;
    }

    public String getNickname() {
        return nickname;
    }

    public String getHeadimgurl() {
        return headimgurl;
    }

    public String getUnionid() {
        return unionid;
    }

    public int getErrcode() {
        return errcode;
    }
}
