/*
 * Subclasses PlainActivity and only forwards a fixed string through its constructor.
 */
package com.zalmetor.app.my;

import com.zalmetor.app.activity.PlainActivity;

/**
 * 我的足迹。
 */
public class FootPrintActivity extends PlainActivity {
    public FootPrintActivity() {
        super("我的足迹");
    }
}
