/*
 * Its constructor passes PlainActivity one fixed string; nothing else is declared here.
 */
package com.zalmetor.app.my;

import com.zalmetor.app.activity.PlainActivity;

/**
 * 我的页的常见问题。
 */
public class MyMessageActivity extends PlainActivity {
    public MyMessageActivity() {
        super("常见问题");
    }
}
