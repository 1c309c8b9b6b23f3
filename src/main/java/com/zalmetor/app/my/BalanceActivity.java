/*
 * Only supplies PlainActivity a fixed string; no fields or callbacks are declared.
 */
package com.zalmetor.app.my;

import com.zalmetor.app.activity.PlainActivity;

/**
 * 余额(service、plantform)。
 */
public class BalanceActivity extends PlainActivity {
    public BalanceActivity() {
        super("余额");
    }
}
