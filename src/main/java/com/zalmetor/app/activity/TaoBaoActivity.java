/*
 * A PlainActivity page that adds only a fixed title string.
 */
package com.zalmetor.app.activity;

/**
 * 淘宝商品(type)。
 */
public class TaoBaoActivity extends PlainActivity {
    public TaoBaoActivity() {
        super("淘宝");
    }
}
