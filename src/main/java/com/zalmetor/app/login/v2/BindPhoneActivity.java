/*
 * Only passes its title to PlainActivity; the screen's behaviour comes from that base class.
 */
package com.zalmetor.app.login.v2;

import com.zalmetor.app.activity.PlainActivity;

/**
 * 绑定手机(微信登录时 type、openid、name、avatar、unionid)。
 */
public class BindPhoneActivity extends PlainActivity {
    public BindPhoneActivity() {
        super("绑定手机");
    }
}
