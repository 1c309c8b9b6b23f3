/*
 * A PlainActivity page whose only own behaviour is its title text.
 */
package com.zalmetor.app.activity;

/**
 * 我的页的积分。
 */
public class ScoreActivity extends PlainActivity {
    public ScoreActivity() {
        super("我的积分");
    }
}
