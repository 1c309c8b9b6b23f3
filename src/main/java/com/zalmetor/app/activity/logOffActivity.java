/*
 * Passes the title 注销账号 to PlainActivity and adds no behaviour.
 */
package com.zalmetor.app.activity;

/**
 * 设置页的注销账号。
 */
public class logOffActivity extends PlainActivity {
    public logOffActivity() {
        super("注销账号");
    }
}
