/*
 * Passes the label 收货地址 to PlainActivity and adds no behaviour.
 */
package com.zalmetor.app.activity;

/**
 * 设置页的收货地址。
 */
public class AddressActivity extends PlainActivity {
    public AddressActivity() {
        super("收货地址");
    }
}
