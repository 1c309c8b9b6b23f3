/*
 * Only passes a fixed string to PlainActivity; the class declares nothing else.
 */
package com.zalmetor.app.my;

import com.zalmetor.app.activity.PlainActivity;

/**
 * 提现(balance 为余额)。
 */
public class PutForwardActivity extends PlainActivity {
    public PutForwardActivity() {
        super("提现");
    }
}
