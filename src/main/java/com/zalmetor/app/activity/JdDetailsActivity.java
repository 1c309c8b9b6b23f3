/*
 * Passes the label 京东商品详情 to PlainActivity and adds no behaviour.
 */
package com.zalmetor.app.activity;

/**
 * 京东商品详情(skuId，或推送的 goods)。
 */
public class JdDetailsActivity extends PlainActivity {
    public JdDetailsActivity() {
        super("京东商品详情");
    }
}
