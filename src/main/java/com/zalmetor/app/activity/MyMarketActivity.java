/*
 * Opens a screen titled 我的市场 through PlainActivity, which lists its extras.
 */
package com.zalmetor.app.activity;

/**
 * 我的市场(type t1)。
 */
public class MyMarketActivity extends PlainActivity {
    public MyMarketActivity() {
        super("我的市场");
    }
}
