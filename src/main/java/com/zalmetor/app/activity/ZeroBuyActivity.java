/*
 * Passes the title 0元购 to PlainActivity and adds no behaviour.
 */
package com.zalmetor.app.activity;

/**
 * 0元购。
 */
public class ZeroBuyActivity extends PlainActivity {
    public ZeroBuyActivity() {
        super("0元购");
    }
}
