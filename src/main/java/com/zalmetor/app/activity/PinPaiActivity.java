/*
 * Opens a screen titled 品牌 through PlainActivity, which lists its extras.
 */
package com.zalmetor.app.activity;

/**
 * 品牌。
 */
public class PinPaiActivity extends PlainActivity {
    public PinPaiActivity() {
        super("品牌");
    }
}
