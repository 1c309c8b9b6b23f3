/*
 * Declares no behavior; only a fixed string is given to PlainActivity on construction.
 */
package com.zalmetor.app.my;

import com.zalmetor.app.activity.PlainActivity;

/**
 * 我的订单。
 */
public class MyOrderActivity extends PlainActivity {
    public MyOrderActivity() {
        super("我的订单");
    }
}
