/*
 * A screen with no logic of its own; its constructor only passes PlainActivity one fixed string.
 */
package com.zalmetor.app.miretix.activity;

import com.zalmetor.app.activity.PlainActivity;

/**
 * 绑定支付宝。
 */
public class BindAlipayActivity extends PlainActivity {
    public BindAlipayActivity() {
        super("绑定支付宝");
    }
}
