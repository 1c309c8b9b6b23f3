/*
 * A PlainActivity page whose only own setting is the title.
 */
package com.zalmetor.app.activity;

/**
 * 我的页的市场收益。
 */
public class TeamInComeActivity extends PlainActivity {
    public TeamInComeActivity() {
        super("市场收益");
    }
}
