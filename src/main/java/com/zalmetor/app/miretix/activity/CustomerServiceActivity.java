/*
 * Adds nothing to PlainActivity except the fixed string its constructor passes up.
 */
package com.zalmetor.app.miretix.activity;

import com.zalmetor.app.activity.PlainActivity;

/**
 * 客服。
 */
public class CustomerServiceActivity extends PlainActivity {
    public CustomerServiceActivity() {
        super("客服");
    }
}
