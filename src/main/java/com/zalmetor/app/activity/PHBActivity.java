/*
 * Opens a screen titled 排行榜 through PlainActivity, which lists its extras.
 */
package com.zalmetor.app.activity;

/**
 * 排行榜。
 */
public class PHBActivity extends PlainActivity {
    public PHBActivity() {
        super("排行榜");
    }
}
