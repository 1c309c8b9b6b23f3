/*
 * A PlainActivity page defined entirely by the title it passes up.
 */
package com.zalmetor.app.activity;

/**
 * 淘宝搜索结果。
 */
public class TbSearchResultActivity extends PlainActivity {
    public TbSearchResultActivity() {
        super("淘宝搜索结果");
    }
}
