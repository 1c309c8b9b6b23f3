/*
 * Passes the label 返佣榜单 to PlainActivity and adds no behaviour.
 */
package com.zalmetor.app.activity;

/**
 * 返佣榜单。
 */
public class CommissionPhbActivity extends PlainActivity {
    public CommissionPhbActivity() {
        super("返佣榜单");
    }
}
