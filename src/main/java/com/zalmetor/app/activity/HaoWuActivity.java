/*
 * Passes the label 好物推荐 to PlainActivity and adds no behaviour.
 */
package com.zalmetor.app.activity;

/**
 * 首页的好物推荐。
 */
public class HaoWuActivity extends PlainActivity {
    public HaoWuActivity() {
        super("好物推荐");
    }
}
