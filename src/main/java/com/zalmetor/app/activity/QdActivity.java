/*
 * A PlainActivity page whose only own setting is its fixed title.
 */
package com.zalmetor.app.activity;

/**
 * 红包领取结果(money)。
 */
public class QdActivity extends PlainActivity {
    public QdActivity() {
        super("签到红包");
    }
}
