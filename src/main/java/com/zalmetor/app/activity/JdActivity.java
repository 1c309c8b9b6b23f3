/*
 * Passes the label 京东 to PlainActivity and adds no behaviour.
 */
package com.zalmetor.app.activity;

/**
 * 京东商品。
 */
public class JdActivity extends PlainActivity {
    public JdActivity() {
        super("京东");
    }
}
