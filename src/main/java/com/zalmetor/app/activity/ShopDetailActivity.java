/*
 * A PlainActivity page with nothing of its own but its title.
 */
package com.zalmetor.app.activity;

/**
 * 店铺详情。
 */
public class ShopDetailActivity extends PlainActivity {
    public ShopDetailActivity() {
        super("店铺详情");
    }
}
