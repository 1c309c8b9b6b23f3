/*
 * Signed-in user record with no setters, so its values are fixed by whichever constructor builds
 * it.
 */
package com.zalmetor.app.bean;

/**
 * 当前登录用户
 */
public class UserBean {
    private String uid;
    private String groupId;
    private String token;
    private String avatar;
    private String name;
    private String isForever;

    /**
     * Short form for when only the id, group and token are known; avatar, name and isForever stay
     * null.
     */
    public UserBean(String uid, String groupId, String token) {
        this.uid = uid;
        this.groupId = groupId;
        this.token = token;
    }

    /**
     * Passes the first three values to the short constructor, then fills the profile fields.
     */
    public UserBean(String uid, String groupId, String token, String avatar, String name, String isForever) {
        this(uid, groupId, token);
        this.avatar = avatar;
        this.name = name;
        this.isForever = isForever;
    }

    public String getUid() {
        return uid;
    }

    public String getAvatar() {
        return avatar;
    }

    public String getName() {
        return name;
    }
}
