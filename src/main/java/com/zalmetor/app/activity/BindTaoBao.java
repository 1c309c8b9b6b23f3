/*
 * Passes the label 淘宝授权 to PlainActivity and adds no behaviour.
 */
package com.zalmetor.app.activity;

/**
 * 设置页和我的页的淘宝授权绑定。
 */
public class BindTaoBao extends PlainActivity {
    public BindTaoBao() {
        super("淘宝授权");
    }
}
