/*
 * Opens a screen titled 消息中心 through PlainActivity, which lists its extras.
 */
package com.zalmetor.app.activity;

/**
 * 消息中心。
 */
public class MessageActivity extends PlainActivity {
    public MessageActivity() {
        super("消息中心");
    }
}
