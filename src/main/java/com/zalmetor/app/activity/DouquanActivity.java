/*
 * Passes the label 每日抖券 to PlainActivity and adds no behaviour.
 */
package com.zalmetor.app.activity;

/**
 * 每日抖券。
 */
public class DouquanActivity extends PlainActivity {
    public DouquanActivity() {
        super("每日抖券");
    }
}
