/*
 * Passes the label 我的收益 to PlainActivity and adds no behaviour.
 */
package com.zalmetor.app.activity;

/**
 * 我的页的收益。
 */
public class InComeActivity extends PlainActivity {
    public InComeActivity() {
        super("我的收益");
    }
}
