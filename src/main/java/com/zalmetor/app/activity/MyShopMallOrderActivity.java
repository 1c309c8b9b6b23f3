/*
 * Opens a screen titled 商城订单 through PlainActivity, which lists its extras.
 */
package com.zalmetor.app.activity;

/**
 * 商城订单(type 0)。
 */
public class MyShopMallOrderActivity extends PlainActivity {
    public MyShopMallOrderActivity() {
        super("商城订单");
    }
}
