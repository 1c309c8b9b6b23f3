/*
 * Contributes nothing but a fixed string handed to the PlainActivity constructor.
 */
package com.zalmetor.app.my;

import com.zalmetor.app.activity.PlainActivity;

/**
 * 个人资料。
 */
public class MyInformationActivity extends PlainActivity {
    public MyInformationActivity() {
        super("个人资料");
    }
}
