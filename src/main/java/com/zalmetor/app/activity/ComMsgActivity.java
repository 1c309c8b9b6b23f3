/*
 * Passes the label 消息通知 to PlainActivity and adds no behaviour.
 */
package com.zalmetor.app.activity;

/**
 * 我的页的消息通知。
 */
public class ComMsgActivity extends PlainActivity {
    public ComMsgActivity() {
        super("消息通知");
    }
}
