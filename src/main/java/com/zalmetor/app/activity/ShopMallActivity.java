/*
 * A PlainActivity page whose constructor only fixes the displayed title.
 */
package com.zalmetor.app.activity;

/**
 * 商城。
 */
public class ShopMallActivity extends PlainActivity {
    public ShopMallActivity() {
        super("商城");
    }
}
