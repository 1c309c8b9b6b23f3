/*
 * Passes the title 会员开通 to PlainActivity and adds no behaviour.
 */
package com.zalmetor.app.activity;

/**
 * 会员开通与续费(position)。
 */
public class VIPActivity extends PlainActivity {
    public VIPActivity() {
        super("会员开通");
    }
}
