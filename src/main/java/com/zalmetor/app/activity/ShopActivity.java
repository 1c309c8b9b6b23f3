/*
 * A PlainActivity page set up solely by the title passed to super.
 */
package com.zalmetor.app.activity;

/**
 * 商品分类(index 为分类)。
 */
public class ShopActivity extends PlainActivity {
    public ShopActivity() {
        super("商品");
    }
}
