/*
 * Splits the user response into user_detail, holding identity and avatar, and user_msg, holding
 * group, contact and balance fields; either is null when its key is missing.
 */
package com.zalmetor.app.bean;

/**
 * 用户信息(User/getUserMsg)
 */
public class UserInfoBean {
    public UserDetail user_detail;
    public UserMsg user_msg;

    public static class UserDetail {
        public String user_id;
        public String avatar;
        public String nickname;
    }

    /**
     * Every value here, balances included, is a string, so arithmetic needs parsing first.
     */
    public static class UserMsg {
        public String group_id;
        public String group_name;
        public String group_icon;
        public String is_forever;
        public String phone;
        public String auth_code;
        public String alipay_account;
        public String balance;
        public String balance_user;
        public String balance_service;
        public String balance_plantform;
        public String is_complete_info;
        public String is_share_vip;
    }
}
