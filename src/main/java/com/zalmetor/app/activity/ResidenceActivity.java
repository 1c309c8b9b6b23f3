/*
 * A PlainActivity page defined only by the title string it passes up.
 */
package com.zalmetor.app.activity;

/**
 * 个人商家入驻。
 */
public class ResidenceActivity extends PlainActivity {
    public ResidenceActivity() {
        super("个人入驻");
    }
}
