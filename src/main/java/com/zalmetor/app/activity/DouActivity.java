/*
 * Passes the label 抖券 to PlainActivity and adds no behaviour.
 */
package com.zalmetor.app.activity;

/**
 * 抖券。
 */
public class DouActivity extends PlainActivity {
    public DouActivity() {
        super("抖券");
    }
}
