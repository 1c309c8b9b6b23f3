/*
 * Passes the title 京喜 to PlainActivity and adds no behaviour.
 */
package com.zalmetor.app.activity;

/**
 * 京喜(路由 41)。
 */
public class WebViewActivity2 extends PlainActivity {
    public WebViewActivity2() {
        super("京喜");
    }
}
