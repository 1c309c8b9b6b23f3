/*
 * Passes the label 佣金 to PlainActivity and adds no behaviour.
 */
package com.zalmetor.app.activity;

/**
 * 佣金记录(type 2 为提现)。
 */
public class CommissionActivity extends PlainActivity {
    public CommissionActivity() {
        super("佣金");
    }
}
