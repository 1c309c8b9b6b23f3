/*
 * A PlainActivity page that contributes nothing except its fixed title.
 */
package com.zalmetor.app.activity;

/**
 * 淘抢购。
 */
public class TqgNewActivity extends PlainActivity {
    public TqgNewActivity() {
        super("淘抢购");
    }
}
