/*
 * Opens a screen titled 拼多多 through PlainActivity, which lists its extras.
 */
package com.zalmetor.app.activity;

/**
 * 拼多多商品(position 为入口)。
 */
public class PddActivity extends PlainActivity {
    public PddActivity() {
        super("拼多多");
    }
}
